/*
 * Immutable pair of title and id, fixed by the constructor; there are no setters.
 */
package com.altalor.app.Shop.Datamodel;

/**
 * One category row: its title and category id.
 */
public class Datamodel_shop_category_doreh {

    String title, id;

    public Datamodel_shop_category_doreh(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}

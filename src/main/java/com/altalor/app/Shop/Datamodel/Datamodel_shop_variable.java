/*
 * Write-only holder for one variation: id, sku, price, stock and option can be set, but the class
 * has no getters.
 */
package com.altalor.app.Shop.Datamodel;

/**
 * One variation of a variable product (Shop_product's variation spinner).
 */
public class Datamodel_shop_variable {

    String id, sku, price, stock, option;

    public void setId(String id) {
        this.id = id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setOption(String option) {
        this.option = option;
    }
}

package com.altalor.app.Majaleh;

/**
 * Holds one magazine issue, with every field a string, including id.
 */
public class Datamodel_kahroba {

    String id;
    String title;
    String url;
    String image;
    String name;

    /**
     * Used by Api_kahroba, which fills the fields through the setters while parsing JSON.
     */
    public Datamodel_kahroba() {}

    /**
     * Argument order is id, title, url, image, name; image comes before name.
     */
    public Datamodel_kahroba(String i, String t, String u, String m, String n) {
        id = i;
        title = t;
        url = u;
        image = m;
        name = n;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

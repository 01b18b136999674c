/*
 * Holds one category's data, filled through setters and read back through getters with no
 * conversion or checks. Every field is a String, so fields that were never set read as null.
 */
package com.altalor.app.Datamodel;

public class Datamodel_category {

    String id;
    String parent;
    String title;
    String link;
    String imageurl;
    /**
     * count stays text like the rest, so callers that need a number must parse it and cope with
     * null.
     */
    String count;


    public String getId() {
        return id;
    }

    public String getParent() {
        return parent;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getCount() {
        return count;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setParent(final String parent) {
        this.parent = parent;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setLink(final String link) {
        this.link = link;
    }

    public void setImageurl(final String imageurl) {
        this.imageurl = imageurl;
    }

    public void setCount(final String count) {
        this.count = count;
    }
}

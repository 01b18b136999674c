/*
 * Holds one comment's data as strings, set and read with no parsing or validation. Fields that are
 * never set return null from their getters.
 */
package com.altalor.app.Datamodel;

public class Datamodel_comment {

    /**
     * All seven fields are package-private, so classes in this package can read or write them
     * directly and bypass the setters.
     */
    String id, postid, parent, name, date, content, avatar;


    public String getPostid() {
        return postid;
    }

    public String getId() {
        return id;
    }

    public String getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }


    public void setId(final String id) {
        this.id = id;
    }

    public void setPostid(final String postid) {
        this.postid = postid;
    }

    public void setParent(final String parent) {
        this.parent = parent;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setContent(final String content) {
        this.content = content;
    }

}

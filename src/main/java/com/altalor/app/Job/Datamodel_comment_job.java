/*
 * Holds one comment's date, author name, avatar location, body and id as strings. Every field is
 * null until its setter is called. Adapter_comment_job reads everything except the id.
 */
package com.altalor.app.Job;

/**
 * Has no constructor beyond the default, so a value is filled only through the setters.
 */
public class Datamodel_comment_job {
    String date;
    String name;
    String avatar;
    String content;
    String id;



    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}

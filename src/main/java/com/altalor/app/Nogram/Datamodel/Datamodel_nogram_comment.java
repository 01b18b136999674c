/*
 * Carries one comment's id, author id, author name and image, text and date as mutable strings.
 * Each is null until its setter is called, and getters and setters pass values through unchanged.
 */
package com.altalor.app.Nogram.Datamodel;

public class Datamodel_nogram_comment {
    /**
     * id and userid are strings, so compare them with equals rather than as numbers; "07" and "7"
     * are different values here.
     */
    String id;
    String userid;
    String username;
    String userimage;
    String comment;
    String date;

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUsername() {
        return username;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

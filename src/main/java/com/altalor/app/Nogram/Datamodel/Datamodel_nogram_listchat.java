/*
 * Holds one row of a chat list: a user's id, name, image and token, plus the latest message with
 * its date, time, seen flag and type, and a message count. The int id defaults to 0 and every
 * String to null until set. Nothing ties the row's fields together or checks them.
 */
package com.altalor.app.Nogram.Datamodel;

public class Datamodel_nogram_listchat {
    /**
     * id is the only int field, so an unset row reports 0 rather than null, and callers cannot
     * tell that apart from a real id of 0.
     */
    int id;
    String userid;
    String username;
    String userimage;
    String usermessage;
    String userdate;
    String usertime;
    String userseen;
    /**
     * messagecount is text, so a count of 3 is stored as "3" and needs Integer.parseInt before it
     * can be added to or compared numerically.
     */
    String messagecount;
    String usertoken;
    String typemessage;
    String imagemessage;

    public int getId() {
        return id;
    }

    public String getImagemessage() {
        return imagemessage;
    }

    public String getMessagecount() {
        return messagecount;
    }

    public String getTypemessage() {
        return typemessage;
    }

    public String getUserdate() {
        return userdate;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUsermessage() {
        return usermessage;
    }

    public String getUsername() {
        return username;
    }

    public String getUserseen() {
        return userseen;
    }

    public String getUsertime() {
        return usertime;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagemessage(String imagemessage) {
        this.imagemessage = imagemessage;
    }

    public void setMessagecount(String messagecount) {
        this.messagecount = messagecount;
    }

    public void setTypemessage(String typemessage) {
        this.typemessage = typemessage;
    }

    public void setUserdate(String userdate) {
        this.userdate = userdate;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setUsermessage(String usermessage) {
        this.usermessage = usermessage;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserseen(String userseen) {
        this.userseen = userseen;
    }

    public void setUsertime(String usertime) {
        this.usertime = usertime;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }
}

/*
 * Represents one group as a plain record: its identifiers and names, description and image, type
 * and category, creator, link, and user and chat counts. Each setter overwrites its field without
 * checking. Each getter returns the stored value, which is null for an unset String and 0 for the
 * unset int id.
 */
package com.altalor.app.Nogram.Datamodel;

public class Datamodel_nogram_listgroup {
    /**
     * The int id and the String idname are independent values, and nothing keeps them in step.
     */
    int id;
    String idname;
    String name;
    String des;
    String image;
    String type;
    String category;
    String creator;
    String link;
    /**
     * The counts are held as text, so "120" must be converted with Integer.parseInt before summing
     * or comparing, and a null count makes that call throw NumberFormatException.
     */
    String usercount;
    String chatcount;

    public String getCategory() {
        return category;
    }

    public String getChatcount() {
        return chatcount;
    }

    public String getCreator() {
        return creator;
    }

    public String getDes() {
        return des;
    }

    public int getId() {
        return id;
    }

    public String getIdname() {
        return idname;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChatcount(String chatcount) {
        this.chatcount = chatcount;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdname(String idname) {
        this.idname = idname;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }
}

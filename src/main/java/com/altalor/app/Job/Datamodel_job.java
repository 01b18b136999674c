/*
 * Holds one job post as eight strings. Every field is null until set. Adapter_job reads all of
 * them through the getters and copies them into the Intent that opens More_job. Two accessor pairs
 * use underscored names over camel-case fields: getUrl_post maps to urlPost and getId_category
 * maps to idCategory.
 */
package com.altalor.app.Job;

public class Datamodel_job {

    String id;
    String title;
    String date;
    String content;
    String category;
    /**
     * Reached only through getUrl_post and setUrl_post.
     */
    String urlPost;
    String idCategory;
    String author;

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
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

    /**
     * Returns idCategory. The underscored name is the one Adapter_job calls.
     */
    public String getId_category() {
        return idCategory;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl_post() {
        return urlPost;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public void setId_category(String id_category) {
        this.idCategory = id_category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl_post(String url_post) {
        this.urlPost = url_post;
    }
}

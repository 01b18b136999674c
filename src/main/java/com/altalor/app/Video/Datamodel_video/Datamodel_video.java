/*
 * Holds one video record as plain strings, with getters and setters that do no checks or
 * conversion, so a field stays null until its setter runs. The fields idCategory and urlPost are
 * reached only through getId_category/setId_category and getUrl_post/setUrl_post, so callers must
 * use those underscored accessor names.
 */
package com.altalor.app.Video.Datamodel_video;

public class Datamodel_video {

    String id;
    String title;
    String author;
    String content;
    String video;
    /**
     * time and view are kept as strings like the rest. Nothing here parses them, so any number or
     * date handling is left to whoever reads them.
     */
    String time;
    String view;
    String idCategory;
    String category;
    String image;
    String urlPost;

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getId_category() {
        return idCategory;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl_post() {
        return urlPost;
    }

    public String getVideo() {
        return video;
    }

    public String getView() {
        return view;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setId_category(String id_category) {
        this.idCategory = id_category;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl_post(String url_post) {
        this.urlPost = url_post;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setView(String view) {
        this.view = view;
    }
}

/*
 * Holds four strings with no checks, so any of them may be null or empty. Gson matches JSON keys
 * to these field names, so renaming a field changes the key it reads and writes, and lists saved
 * earlier would no longer fill that field.
 */
package com.caltelix.utils;

/**
 * One news row: its id, title, content and image address. Gson saves and restores it by its fields.
 */
public class NewsAppObj {

    private String id;
    private String title;
    private String content;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

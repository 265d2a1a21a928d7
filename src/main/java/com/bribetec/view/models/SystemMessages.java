/*
 * One system message with type, title, content, cover image and date, read and written through
 * accessors.
 */
package com.bribetec.view.models;

public class SystemMessages {
    /**
     * typeId and enablePublish have setters only, so once set they cannot be read through this
     * class. enablePublish is a String, not a boolean.
     */
    private String id, type, title, content, cover, date, typeId, enablePublish;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public void setEnablePublish(String enablePublish) { this.enablePublish = enablePublish; }
}

/*
 * One search result, with id, contact, type code, a readable type name, title and description, all
 * Strings set and read through paired accessors.
 */
package com.bribetec.view.models;

public class SearchItem {
    /**
     * type and typename are stored separately, and nothing keeps them consistent, so callers must
     * set both.
     */
    private String id, contact, type, desc, title, typename;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTypename() { return typename; }
    public void setTypename(String typename) { this.typename = typename; }
}

/*
 * Mutable record of a person listing: identity, image, text, company and flags. Each field is read
 * and written through paired accessors with no validation.
 */
package com.bribetec.view.models;

public class Pers {
    /**
     * vip, online and businessType are plain Strings, so whatever encoding the caller uses is
     * stored unchanged. Every field is null until set, and the date is text rather than a parsed
     * date.
     */
    private String id, name, image, content, company, vip, online, date, businessType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getOnline() { return online; }
    public void setOnline(String online) { this.online = online; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getBusinessType() { return businessType; }
    public void setBusinessType(String businessType) { this.businessType = businessType; }
}

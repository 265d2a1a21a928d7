/*
 * Holder of four String fields with setters only, so values set here cannot be read back through
 * this class.
 */
package com.bribetec.view.models;

public class Lawyer {
    private String id, name, headImg, company;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setHeadImg(String headImg) { this.headImg = headImg; }
    public void setCompany(String company) { this.company = company; }
}

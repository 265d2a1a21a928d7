/*
 * Holds a business entry's id and name plus a status flag, each read and written through a plain
 * getter and setter.
 */
package com.bribetec.view.models;

public class Business {
    private String id, name;
    private boolean status;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
}

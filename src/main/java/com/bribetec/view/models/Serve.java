/*
 * Name and status pair. Here status is a String, not a boolean, and both fields start null.
 */
package com.bribetec.view.models;

public class Serve {
    private String name, status;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}

/*
 * One answer option: id, option label and content text, plus a boolean status that starts false.
 * option has a setter but no getter.
 */
package com.bribetec.view.models;

public class Survey {
    private String id, option, content;
    private boolean status;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setOption(String option) { this.option = option; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
}

/*
 * One survey question: its id, topic, a multiple-choice flag kept as a String, and the list of
 * Survey options under it.
 */
package com.bribetec.view.models;

public class Questionnaire {
    private String id, isMultiple, num, topic;
    /**
     * getSurveys returns the stored list itself, so a caller's changes show up here. The list is
     * null until setSurveys is called, and num has a setter only.
     */
    private java.util.ArrayList<Survey> surveys;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIsMultiple() { return isMultiple; }
    public void setIsMultiple(String isMultiple) { this.isMultiple = isMultiple; }
    public void setNum(String num) { this.num = num; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public java.util.ArrayList<Survey> getSurveys() { return surveys; }
    public void setSurveys(java.util.ArrayList<Survey> surveys) { this.surveys = surveys; }
}

/*
 * Builds Lawyer beans from a JSON array that uses short keys ("n", "i", "c"), putting publicsUrl
 * in front of each head-image path.
 */
package com.bribetec.view.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LawyerList {
    private List<Lawyer> lawyerlist;
    public LawyerList(){
        this.lawyerlist = new ArrayList<Lawyer>();
    }
    public List<Lawyer> getLawyerlist() {
        return lawyerlist;
    }
    /**
     * A null array gives an empty list. A missing key or an element that is not an object is
     * logged and skipped, so the result can be shorter than the input.
     */
    public static LawyerList parse(JSONArray response, String publicsUrl){
        LawyerList list = new LawyerList();
        if(response != null){
            for(int i = 0; i < response.length(); i++){
                JSONObject item = null;
                try {
                    item = response.getJSONObject(i);
                    Lawyer l = new Lawyer();
                    l.setId(item.getString("id"));
                    l.setName(item.getString("n"));
                    l.setHeadImg(publicsUrl+item.getString("i"));
                    l.setCompany(item.getString("c"));
                    list.lawyerlist.add(l);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

}

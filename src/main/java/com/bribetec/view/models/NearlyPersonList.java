/*
 * Produces one NearlyPerson for each JSON-object element of the array. Each person gets the same
 * fixed literal values; the element's fields and publicsUrl are not used.
 */
package com.bribetec.view.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NearlyPersonList {
    private List<NearlyPerson> list;

    public NearlyPersonList(){
        this.list = new ArrayList<NearlyPerson>();
    }

    public List<NearlyPerson> getNearlyPersonList(){
        return list;
    }
    /**
     * A null array gives an empty list; an element that is not an object is logged and skipped,
     * and the rest are kept.
     */
    public static NearlyPersonList parse(JSONArray response,String publicsUrl){
        NearlyPersonList list=new NearlyPersonList();
        if(response != null){
            for(int i = 0; i < response.length(); i++){
                try {
                    // Return value ignored; the call is kept only because it throws for a
                    // non-object element.
                    response.getJSONObject(i);
                    NearlyPerson person=new NearlyPerson();
                    person.setDesc("开始的警方联手对付势力扩大解放拉萨");
                    person.setDistance("111米附近");
                    person.setIconImg("http://img3.imgtn.bdimg.com/it/u=2117727038,2641018931&fm=21&gp=0.jpg");
                    person.setName("sampleuser");
                    person.setSex("1");
                    list.list.add(person);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}

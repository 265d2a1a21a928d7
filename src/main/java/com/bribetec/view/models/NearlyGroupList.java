/*
 * Produces one NearlyGroup for each JSON-object element of the array. Every group is filled with
 * the same fixed literal values; the element's contents and publicsUrl are never read.
 */
package com.bribetec.view.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NearlyGroupList {

    private List<NearlyGroup> list;

    public NearlyGroupList(){
        this.list = new ArrayList<NearlyGroup>();
    }

    public List<NearlyGroup> getNearlyGroupList(){
        return list;
    }
    /**
     * A null array gives an empty list; an array of n objects gives n identical groups.
     */
    public static NearlyGroupList parse(JSONArray response,String publicsUrl){
       NearlyGroupList list=new NearlyGroupList();
        if(response != null){
            for(int i = 0; i < response.length(); i++){
                try {
                    // The returned object is discarded. The call's only effect is to throw for an
                    // element that is not a JSON object, so that element is logged and no group is
                    // added for it.
                    response.getJSONObject(i);
                    NearlyGroup product=new NearlyGroup();
                    product.setDesc("开始的警方联手对付势力扩大解放拉萨");
                    product.setDistance("111米附近");
                    product.setIconImg("http://img3.imgtn.bdimg.com/it/u=2117727038,2641018931&fm=21&gp=0.jpg");
                    product.setName("sampleuser的群");
                    product.setLevel("VIP6.0");
                    product.setCount("120/500");
                    list.list.add(product);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}

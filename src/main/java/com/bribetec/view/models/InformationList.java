/*
 * Builds a list of Information beans in two ways: from raw JSON objects that use short keys, or
 * from already-parsed NewsListItem objects such as NewsDetail.getNewsAbout(). Both paths put
 * publicsUrl in front of the image path and map the same seven properties, so either source gives
 * the view identically shaped items.
 */
package com.bribetec.view.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationList {
    private List<Information> infoList;

    public InformationList(){
        this.infoList = new ArrayList<Information>();
    }
    public List<Information> getInfolist(){
        return infoList;
    }
    /**
     * A null array gives an empty list. An element missing any of the seven keys throws
     * JSONException inside the try block, so it is logged and left out, and parsing continues with
     * the next index.
     */
    public static InformationList parse(JSONArray response,String publicsUrl){
        InformationList list=new InformationList();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = null;
                try {
                    item = response.getJSONObject(i);
                    Information n=new Information();
                    n.setDate(item.getString("d"));
                    n.setInfoImg(publicsUrl+item.getString("i"));
                    n.setTitle(item.getString("t"));
                    n.setViewCount(item.getString("v"));
                    // The only long key in this object; the others are single letters apart from
                    // "id".
                    n.setCommentNum(item.getString("commentCount"));
                    n.setContent(item.getString("c"));
                    n.setId(item.getString("id"));
                    list.infoList.add(n);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * No null check here: a null newsList throws NullPointerException at size(). No exception is
     * caught, and every item is copied in order.
     */
    public static InformationList parse(ArrayList<NewsListItem> newsList, String publicsUrl) {

        InformationList list=new InformationList();
            for (int i = 0; i < newsList.size(); i++) {

                Information n=new Information();
                NewsListItem item= newsList.get(i);
                n.setDate(item.getDate());
                // The base URL is joined by concatenation; a null image URL would appear as the
                // text "null" after the base.
                n.setInfoImg(publicsUrl+item.getImageUrl());
                n.setTitle(item.getTitle());
                n.setViewCount(item.getViewCount());
                n.setCommentNum(item.getCommentCount());
                n.setContent(item.getContent());
                n.setId(item.getNewsId());
                list.infoList.add(n);
            }
        return list;
    }

}

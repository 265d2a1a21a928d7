/*
 * Turns a JSON search result array into SearchItem beans, one for each object element. A fixed
 * display label is chosen from the item's "type" value.
 */
package com.bribetec.view.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchItemList {

    private List<SearchItem> list;
    public SearchItemList(){
        this.list=new ArrayList<SearchItem>();
    }
    public List<SearchItem> getSearchItemlist() {
        return list;
    }

    /**
     * optString returns an empty string for missing keys, so only getJSONObject can throw here: an
     * element that is not an object is logged and skipped.
     */
    public static SearchItemList parse(JSONArray response){
        SearchItemList list=new SearchItemList();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = null;
                try
                {
                    item = response.getJSONObject(i);
                    SearchItem searchItem = new SearchItem();
                    // Never null, because optString falls back to an empty string, so the equals
                    // checks below cannot throw.
                    String type=item.optString("type");
                    searchItem.setId(item.optString("id"));
                    // The contact is taken from the JSON "name" key, not from a "contact" key.
                    searchItem.setContact(item.optString("name"));
                    searchItem.setType(type);
                    searchItem.setDesc(item.optString("desc"));
                    searchItem.setTitle(item.optString("title"));
                    // Type "0" and type "1" each get their own fixed label. Any other value,
                    // including a missing type, leaves typename unset by this method.
                    if(type.equals("0"))
                    {
                        searchItem.setTypename("产品");
                    }
                    if(type.equals("1"))
                    {
                        searchItem.setTypename("发布者");
                    }
                    list.list.add(searchItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}

/*
 * Builds Product beans from JSON objects that use short keys, putting publicsUrl in front of each
 * image path. Some properties do not come from the item.
 */
package com.bribetec.view.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearlyProductList {

    private List<Product> productlist;

    public NearlyProductList(){
        this.productlist = new ArrayList<Product>();
    }
    /**
     * Returns the live internal list, not a copy.
     */
    public List<Product> getProductList(){return productlist;}
    /**
     * A null array gives an empty list. Any missing key among "d", "i", "t", "v" and "id" throws
     * JSONException, which drops only that element.
     */
    public static NearlyProductList parse(JSONArray response,String publicsUrl){
        NearlyProductList list = new NearlyProductList();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = null;
                try {
                    item = response.getJSONObject(i);
                    Product product=new Product();
                    product.setDate(item.getString("d"));
                    product.setProductImg(publicsUrl+item.getString("i"));
                    product.setTitle(item.getString("t"));
                    // Filled from the same "t" key as the title, so content and title always hold
                    // the same text.
                    product.setContent(item.getString("t"));
                    product.setViewCount(item.getString("v"));
                    // A fixed literal for every product; no success count is read from the JSON.
                    product.setSuccessCount("13213");
                    product.setId(item.getString("id"));
                    list.productlist.add(product);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}

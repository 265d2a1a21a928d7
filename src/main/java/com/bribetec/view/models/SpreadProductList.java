/*
 * Converts a JSON array into SpreadProduct beans with short-key fields, the base URL put in front
 * of each image, and a parsed last-top date. Unlike the other list parsers in this package, it
 * catches nothing, so one bad element fails the whole call and no partial list is returned.
 */
package com.bribetec.view.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpreadProductList {
    private List<SpreadProduct> infoList;

    public SpreadProductList(){
        this.infoList = new ArrayList<SpreadProduct>();
    }

    public List<SpreadProduct> getSpreadProductList() {
        return infoList;
    }

    /**
     * A null array gives an empty list. A missing key throws JSONException and an unparseable date
     * throws ParseException, both passed on to the caller.
     */
    public static SpreadProductList parse(JSONArray response, String publicsUrl) throws ParseException, JSONException {
        SpreadProductList SpreadProductList = new SpreadProductList();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i);
                SpreadProduct product = new SpreadProduct();
                product.setDate(item.getString("d"));
                product.setProductImg(publicsUrl + item.getString("i"));
                product.setTitle(item.getString("t"));
                product.setBusinessType(item.getString("bt"));
                product.setVerifyState(item.getString("vs"));
                product.setViewCount(item.getString("v"));
                product.setId(item.getString("id"));
                product.setProductDesc(item.getString("desc"));
                product.setCollectCount(item.getString("collect"));
                // A new formatter is built for each item. The pattern needs full date-time text
                // such as year-month-day hours:minutes:seconds, and the text is read in the
                // default time zone.
                SimpleDateFormat gt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                product.setLastTopDate(gt.parse(item.getString("lastTopDate")));
                SpreadProductList.infoList.add(product);
            }
        }
        return SpreadProductList;
    }
}

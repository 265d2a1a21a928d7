/*
 * Packs order number, order date and timeout into one JSONObject under fixed keys.
 */
package com.bribetec.view.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Order JSON handed to the payment plug-in. */
public class OrderBuilder {
    public static JSONObject build(String orderNo, String orderDate, String timeout) {
        JSONObject order = new JSONObject();
        // A null argument leaves its key out, because JSONObject.put with a null value removes the
        // name.
        try {
            order.put("orderNo", orderNo);
            order.put("orderDate", orderDate);
            order.put("timeout", timeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return order;
    }
}

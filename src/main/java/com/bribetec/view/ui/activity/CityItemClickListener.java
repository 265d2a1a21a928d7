/*
 * Saves a tapped city as the new city in shared preferences. It then either returns result 1 to
 * ChooseCityActivity or, when that activity has an action, marks hasLocation and opens
 * MainActivity.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bribetec.view.util.SharedPrefs;

import org.json.JSONObject;

class CityItemClickListener implements View.OnClickListener{
    final CityListHandler parent;
    final JSONObject item;
    CityItemClickListener(CityListHandler parent, JSONObject item){
        this.parent=parent;
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        // The n field is id=name=areaId=areaName: "12=Foo=34=Bar" stores id 12, area 34 and name
        // "Foo-Bar"; with only three parts the name is "Foo-".
        if(item.optString("n").split("=").length>2){
            SharedPrefs.put(parent.activity, "NewCityId", item.optString("n").split("=")[0]);
            SharedPrefs.put(parent.activity, "NewAreaId", item.optString("n").split("=")[2]);
            SharedPrefs.put(parent.activity, "NewCityName", item.optString("n").split("=")[1] + "-" + (item.optString("n").split("=").length>3?item.optString("n").split("=")[3]:""));
        }else {
            // Two parts mean a city without areas, stored with area id "a".
            SharedPrefs.put(parent.activity, "NewCityId", item.optString("n").split("=")[0]);
            SharedPrefs.put(parent.activity, "NewAreaId", "a");
            SharedPrefs.put(parent.activity, "NewCityName", item.optString("n").split("=")[1]);
        }

        if(parent.activity.action==null){
            parent.activity.setResult(1, new Intent());
        }else{
            SharedPrefs.put(parent.activity, "hasLocation",
                    true);
            parent.activity.startActivity(new Intent(parent.activity,
                    MainActivity.class));
        }
        // Both paths close the chooser.
        parent.activity.finish();
    }
}

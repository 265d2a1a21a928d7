/*
 * Turns touches on the letter index strip of ChooseCityActivity into jumps in the city list, and
 * shows the touched letter in a hint view until the finger lifts.
 */
package com.bribetec.view.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class CityIndexTouchListener implements View.OnTouchListener{
    final ChooseCityActivity activity;
    CityIndexTouchListener(ChooseCityActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Y divided by letterHeight picks the letter row, e.g. y 95 with letterHeight 30 gives
        // index 3; values between -letterHeight and 0 truncate to 0.
        int index = (int) (event.getY() / activity.letterHeight);
        if (index > -1 && index < activity.letters.length) {
            String key = activity.letters[index];
            if (activity.cityIndexMap.containsKey(key)) {// 判断该字符列表有key中对应的值
                int pos = activity.cityIndexMap.get(key);
                if (activity.cityList.getHeaderViewsCount() > 0) {
                    activity.cityList.setSelectionFromTop(pos
                            + activity.cityList.getHeaderViewsCount(), 0);// 选择到首字母出现的位置
                } else {
                    activity.cityList.setSelectionFromTop(pos, 0);
                }
                activity.letterHintView.setVisibility(View.VISIBLE);
                activity.letterHintView.setText(activity.letters[index]);
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.letterHintView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning true keeps move events coming, so dragging along the strip keeps updating the
        // jump.
        return true;
    }
}

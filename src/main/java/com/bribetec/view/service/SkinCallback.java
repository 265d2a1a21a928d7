/*
 * Passed by SkinService.applySkin to b_2.a().a(...); its b() stores the service's skinCode under
 * the key skinCode through SharedPrefs, a() does nothing, and a(Exception) logs the exception.
 */
package com.bribetec.view.service;

import android.util.Log;

import com.bribetec.view.util.SharedPrefs;
import com.zhy.changeskin.b.a_2;

class SkinCallback implements a_2 {
    final SkinService service;

    SkinCallback(SkinService service) {
        this.service = service;
    }

    @Override
    public void b() {
        SharedPrefs.putInt(service, "skinCode", service.skinCode);
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Exception e) {
        Log.e("error", e.toString());
    }
}

// Stand-in for the ChangeSkin library's SkinManager (getInstance/init): nothing to set up, no skin is loaded.
package com.zhy.changeskin;

import android.content.Context;

public class SkinManager {
    private static final SkinManager instance = new SkinManager();

    public static SkinManager a() {
        return instance;
    }

    public void a(Context context) {
    }
}

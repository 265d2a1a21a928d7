// Stand-in for the EaseMob chat SDK: SDK helper holding the app context, the settings model and sync state.
package com.easemob.c.a;

import android.content.Context;

import com.easemob.c.b.e_2;

public class a_2 {
    private static final a_2 instance = new a_2();
    private Context context;
    private e_2 model;
    private boolean groupsSynced, contactsSynced, blackListSynced;

    public static a_2 a() {
        return instance;
    }

    public void init(Context context, e_2 model) {
        this.context = context;
        this.model = model;
    }

    public Context b() {
        return context;
    }

    public e_2 c() {
        return model;
    }

    public void a(boolean synced) {
        groupsSynced = synced;
    }

    public void b(boolean synced) {
        contactsSynced = synced;
    }

    public void c(boolean synced) {
        blackListSynced = synced;
    }

    public boolean n() {
        return groupsSynced;
    }

    public boolean o() {
        return contactsSynced;
    }

    /** Ready to receive chat events: this stand-in delivers them as they happen, so nothing is held back. */
    public void q() {
    }
}

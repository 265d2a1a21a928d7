// Stand-in for the EaseMob chat SDK: chat notification settings (notify, sound, vibrate).
package com.easemob.c.b;

public abstract class e_2 {
    public abstract boolean a();

    public abstract boolean b();

    public abstract boolean c();

    public abstract void a(boolean on);

    public abstract void b(boolean on);

    public abstract void c(boolean on);
}

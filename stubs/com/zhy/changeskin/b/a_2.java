// Stand-in for the ChangeSkin library's ISkinChangingCallback (obfuscated b.a).
package com.zhy.changeskin.b;

public interface a_2 {
    /** onStart */
    void a();

    /** onError */
    void a(Exception e);

    /** onComplete */
    void b();
}

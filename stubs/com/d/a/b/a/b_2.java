// Obfuscated name of UIL 1.9.5 FailReason: a copy of the real reason handed to the obfuscated listener callbacks.
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 extends FailReason {
    public b_2(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}

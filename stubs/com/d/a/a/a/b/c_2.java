// Obfuscated name of UIL 1.9.5 Md5FileNameGenerator (disk-cache file names).
package com.d.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
}

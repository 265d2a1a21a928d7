/*
 * Static checks on user input. Two scans walk the text one code point at a time, and a precompiled
 * pattern tests the whole string as an e-mail address.
 */
package com.bribetec.view.util;

import java.util.regex.Pattern;

/** Input checks: emoji, Chinese characters and e-mail format. */
public class EmojiUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean containsEmoji(String text) {
        // Stepping by Character.charCount treats a surrogate pair as one code point, which emoji
        // above U+FFFF need. A null text throws; an empty one returns false.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D || cp == 0x20E3 || cp == 0x3030 || cp == 0x303D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    public static boolean containsChinese(String text) {
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // A single Han-script code point anywhere is enough for true.
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    public static boolean isEmail(String text) {
        return EMAIL.matcher(text).matches();
    }
}

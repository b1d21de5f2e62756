/*
 * Turns a name into a run of initials, one character per HanziToPinyin token, for use as an index
 * letter.
 */
package com.eldavex.category;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Pinyin {

    public static String getFirstPinYin(String str) {
        // Without a Chinese collator locale, or with no tokens, the input comes back unchanged, so
        // callers then see the name's own first character.
        if (Arrays.asList(Collator.getAvailableLocales()).contains(Locale.CHINA)) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(str);
            if (tokens != null && tokens.size() != 0) {
                StringBuffer sb = new StringBuffer();
                for (HanziToPinyin.Token token : tokens) {
                    // pinyin and Latin tokens carry a usable first letter; anything else becomes "#"
                    if (token.type == HanziToPinyin.Token.PINYIN || token.type == HanziToPinyin.Token.LATIN) {
                        sb.append(token.target.charAt(0));
                    } else {
                        sb.append("#");
                    }
                }
                return sb.toString();
            }
        }
        return str;
    }
}

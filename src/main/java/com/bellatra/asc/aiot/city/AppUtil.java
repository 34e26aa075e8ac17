/*
 * Builds an uppercase sort key from text by joining each token's pinyin when its type is 2, else
 * its source text.
 */
package com.bellatra.asc.aiot.city;

import java.util.ArrayList;

public class AppUtil {
    /**
     * @description 获取汉字的拼音
     * @param hanzi 汉字
     */
    public static String getPingYin(String hanzi) {
        ArrayList<HanziToPinyin.Token> list = HanziToPinyin.getInstance().get(hanzi);
        StringBuilder sb = new StringBuilder();
        // A null or empty token list leaves the builder empty, so the key is then an empty string.
        if (list != null && list.size() >0) {
            for (HanziToPinyin.Token token:list) {
                // 2: token converted to pinyin
                if (2 == token.type) {
                    sb.append(token.target);
                }else{
                    sb.append(token.source);
                }
            }
        }
        // 英文的自动补全大写字母
        return sb.toString().toUpperCase();
    }
}

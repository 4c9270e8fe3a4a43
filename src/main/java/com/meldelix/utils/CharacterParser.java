/*
 * Turns Chinese characters into toneless lowercase pinyin through one shared pinyin4j output
 * format, and passes every other character through unchanged. getInstance lazily builds the single
 * instance, whose constructor fixes the format before getSelling uses it.
 */
package com.meldelix.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音, 用于按拼音排序和搜索
 */
public class CharacterParser {
    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from each
     * building one.
     */
    private static CharacterParser instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v", so 绿 comes out as "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 汉字换成不带声调的小写拼音, 其他字符不变, 如 "张三" 得到 "zhangsan"
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        // chs must not be null.
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading pinyin4j returns is used, so the other readings of a
                // polyphonic character are dropped.
                sb.append(pinyins[0]);
            } else {
                // pinyin4j returns null for Latin letters, digits and symbols, so they are
                // appended as they are.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

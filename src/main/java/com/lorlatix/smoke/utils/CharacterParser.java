/*
 * Singleton that wraps pinyin4j with a fixed lowercase, toneless output format. getSelling walks
 * the text one char at a time and replaces each Chinese character with its first pinyin reading.
 */
package com.lorlatix.smoke.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于按首字母排序
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/** 把一段文字中的汉字转成拼音，其他字符不变 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// chs must not be null, because toCharArray on null throws.
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				// Returns null for characters that are not Chinese, so the append below keeps
				// those characters unchanged.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 格式固定为小写无声调，不会出现
			}
			// Only the first reading is used for a character with several readings; for example,
			// "A张" becomes "Azhang".
			buffer.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return buffer.toString();
	}
}

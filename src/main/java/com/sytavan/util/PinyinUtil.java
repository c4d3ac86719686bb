package com.sytavan.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Gives the pinyin initials of a Chinese name, used to sort cities and index them by letter.
 */
public class PinyinUtil {

	/**
	 * One lower-case initial per Chinese character, other characters kept as they are:
	 * "北京" gives "bj", "A城" gives "Ac".
	 */
	public String getStringInitial(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0].charAt(0));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

/*
 * Maps a pinyin string to its section label: the uppercased first letter, "热门" when it starts with
 * 1, and "定位" when it is empty or starts with 0 or any other non-letter.
 */
package com.ixvoro.android.chehou.widget.cityPicker;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 拼音首字母工具
 */
public class LetterUtils {

	/** 获取汉字拼音的第一个字母 */
	public static String getFirstLetter(String pinyin) {
		String firstLetter = null;
		if (TextUtils.isEmpty(pinyin)) {
			firstLetter =  "定位";
		}else {
			firstLetter = pinyin.substring(0, 1);
			// 是否为字母
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(firstLetter).matches()) {
				firstLetter = firstLetter.toUpperCase();
			}else if("0".equals(firstLetter)){
				firstLetter = "定位";
			}else if("1".equals(firstLetter)){
				firstLetter = "热门";
			}else{
				firstLetter = "定位";
			}
		}
		return firstLetter;
	}
}

/*
 * Holds a city's name and the pinyin used for grouping; the two-argument constructor stores its
 * letter argument as that pinyin.
 */
package com.ixvoro.android.chehou.widget.cityPicker;

/**
 * 城市数据
 */
public class CityItem {

	private String name;

	private String pinyin; // 汉字转换成拼音

	public CityItem() {

	}

	public CityItem(String name, String letter) {
		this.name = name;
		this.pinyin = letter;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}

}

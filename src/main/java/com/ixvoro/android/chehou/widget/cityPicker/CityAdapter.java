/*
 * Feeds a ListView of cities grouped by the first letter of their pinyin, showing a letter header
 * on the first city of each run. The constructor precomputes, for each letter, the index where its
 * run starts, and getPositionForLetter looks that up so a letter bar can scroll the list. getView
 * applies the same current-versus-previous letter comparison, so headers line up with those
 * indexes. It also forwards name clicks to the listener given to setClickListener.
 */
package com.ixvoro.android.chehou.widget.cityPicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.android.chehou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityAdapter extends BaseAdapter {

	private Context context;
	private List<CityItem> cities;
	private LayoutInflater inflater;
	private HashMap<String, Integer> letterPositions; // 字母出现的位置
	private String[] sectionLetters; // 存放存在的汉语拼音首字母
	private OnCityClickListener clickListener;

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	public CityAdapter(Context context, List<CityItem> cities) {
		super();
		this.context = context;
		this.cities = cities;
		this.inflater = LayoutInflater.from(context);
		// Only the local variable is replaced here, so a null list leaves the field null; getCount
		// then reports 0 and getCity returns null.
		if (cities == null) {
			cities = new ArrayList<CityItem>();
		}
		// 获取sectionLetters，letterPositions
		int size = cities.size();
		letterPositions = new HashMap<String, Integer>();
		sectionLetters = new String[size];
		for (int index = 0; index < size; index++) {
			// 当前汉语拼音首字母
			String currentLetter = LetterUtils.getFirstLetter(cities.get(index).getPinyin());

			// 上个首字母，如果不存在为空字符串
			String previousLetter = index >= 1 ? LetterUtils.getFirstLetter(cities.get(index - 1).getPinyin()) : "";
			// Example: pinyins anqing, beijing and baoding give the letters A, B, B, so
			// letterPositions is {A=0, B=1} and sectionLetters is [A, B, null]. A letter that
			// appears again in a later run is remapped to that later start.
			if (!TextUtils.equals(currentLetter, previousLetter)) {
				// 添加字母和字母position的map项
				letterPositions.put(currentLetter, index);
				// 存入首字母
				sectionLetters[index] = currentLetter;
			}
		}
	}

	/**
	 * Returns -1 for a letter that no city starts with, such as one shown on the bar with no
	 * matching cities.
	 */
	public int getPositionForLetter(String letter) {
		Integer position = letterPositions.get(letter);
		return position == null ? -1 : position;
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	public CityItem getCity(int position) {
		return cities == null ? null : cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 
	 * 可复用的View内部类
	 * 
	 */
	public static class ViewHolder {
		/** 字母栏 */
		TextView letterView;
		/** 城市名称栏 */
		TextView nameView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		ViewHolder holder;
		if (convertView == null) {
			itemView = inflater.inflate(R.layout.cp_item_city_listview, parent, false);
			holder = new ViewHolder();
			// 初始化布局中的控件实例
			holder.letterView = (TextView) itemView.findViewById(R.id.tv_item_city_listview_letter);
			holder.nameView = (TextView) itemView.findViewById(R.id.tv_item_city_listview_name);
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String name = cities.get(position).getName();
		holder.nameView.setText(name);
		// 当前汉语拼音首字母
		String currentLetter = LetterUtils.getFirstLetter(cities.get(position).getPinyin());
		// 上一个汉语拼音首字母，如果不存在为空字符串
		String previousLetter = position >= 1 ? LetterUtils.getFirstLetter(cities.get(position - 1).getPinyin()) : "";
		if (!TextUtils.equals(currentLetter, previousLetter)) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(currentLetter);
		} else {
			holder.letterView.setVisibility(View.GONE);
		}
		// The listener field is read at click time, so calling setClickListener later also affects
		// rows already bound.
		holder.nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onCityClick(name);
				}
			}
		});
		return itemView;
	}

	public void setClickListener(OnCityClickListener listener) {
		this.clickListener = listener;
	}

	public interface OnCityClickListener {
		void onCityClick(String name);
	}

}

package com.eldavex.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list rows of Smsmain and SMSbackup: the row text and a check box. The check marks are kept
 * by row position in a static map, which the screens read back; each new adapter clears it.
 */
public class MyAdapter<T> extends ArrayAdapter<T> {
	private static HashMap<Integer, Boolean> isSelected;
	private HashMap<Integer, Boolean> selected;

	public MyAdapter(ArrayList<T> list, Context context) {
		this(list, context, isSelected = new HashMap<Integer, Boolean>());
	}

	protected MyAdapter(ArrayList<T> list, Context context, HashMap<Integer, Boolean> selected) {
		super(context, R.layout.listviewitem, list);
		this.selected = selected;
		for (int i = 0; i < list.size(); i++) {
			selected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listviewitem, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(getItem(position).toString());
		holder.cb.setChecked(selected.get(position));
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv;
		public CheckBox cb;
	}
}

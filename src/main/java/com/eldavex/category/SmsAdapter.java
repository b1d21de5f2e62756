package com.eldavex.category;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The chosen recipients of Smssend_Care, one padded "name number" line a row.
 */
public class SmsAdapter<T> extends ArrayAdapter<T> {

	public SmsAdapter(ArrayList<T> list, Context context) {
		super(context, R.layout.listviewitem1, R.id.item_tv, list);
	}
}

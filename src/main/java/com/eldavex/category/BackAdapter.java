package com.eldavex.category;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list rows of backup and restore, with a selection map of their own, so that the screens
 * do not share their check marks with Smsmain's.
 */
public class BackAdapter extends MyAdapter<String> {
	private static HashMap<Integer, Boolean> isSelected;

	public BackAdapter(ArrayList<String> list, Context context) {
		super(list, context, isSelected = new HashMap<Integer, Boolean>());
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
}

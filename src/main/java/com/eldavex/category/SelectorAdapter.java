package com.eldavex.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.Comparator;
import java.util.List;

/**
 * The contact picker's rows: the index letter where a letter's group starts, the name, the
 * number and a check box that sets the contact's checked flag. The contacts are sorted by letter,
 * so that the side bar finds each group through the SectionIndexer.
 */
public class SelectorAdapter extends ArrayAdapter<Content> implements SectionIndexer {

	public SelectorAdapter(Context context, List<Content> list) {
		super(context, R.layout.contacter_selection_item, list);
		sort(new Comparator<Content>() {
			public int compare(Content c1, Content c2) {
				return c1.getLetter().compareTo(c2.getLetter());
			}
		});
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.contacter_selection_item, null);
		}
		final Content content = getItem(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.contacter_selection_catalog);
		catalog.setText(content.getLetter());
		// the letter shows only on the first row of its group
		if (position > 0 && getItem(position - 1).getLetter().equals(content.getLetter())) {
			catalog.setVisibility(View.GONE);
		} else {
			catalog.setVisibility(View.VISIBLE);
		}
		((TextView) convertView.findViewById(R.id.contacter_selection_title)).setText(content.getName());
		((TextView) convertView.findViewById(R.id.contacter_selection_phoneNumber)).setText(content.getPhone());
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.isCheakBox);
		checkBox.setChecked(content.isChecked());
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				content.setChecked(((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	/**
	 * A section is the letter's character; the first row with that letter, or -1.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getLetter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public int getSectionForPosition(int position) {
		return getItem(position).getLetter().charAt(0);
	}

	public Object[] getSections() {
		return null;
	}
}

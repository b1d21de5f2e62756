package com.eldavex.category;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The contact picker's side bar of index letters. Touching a letter shows it in the overlay text
 * view and scrolls the list to the first contact of that letter.
 */
public class SelectionBar extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private TextView mDialogText;
	private ListView mListView;
	private Paint paint = new Paint();

	public SelectionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		mDialogText = textView;
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() * LETTERS.length / getHeight());
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mDialogText.setVisibility(View.INVISIBLE);
			return true;
		}
		mDialogText.setText(LETTERS[index]);
		mDialogText.setVisibility(View.VISIBLE);
		// the list has a header view, so the letters are looked up in the wrapped adapter
		SectionIndexer indexer = (SectionIndexer) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter();
		int position = indexer.getPositionForSection(LETTERS[index].charAt(0));
		if (position != -1) {
			mListView.setSelection(position + mListView.getHeaderViewsCount());
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = (float) getHeight() / LETTERS.length;
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(height * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height * 0.2f, paint);
		}
	}
}

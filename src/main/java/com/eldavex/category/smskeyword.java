/*
 * An Android screen for editing rows of the "Selectage" SQLite table, each holding a name, a
 * content text and a date, opened through Dbbuild. queryTodo fills the three text fields from the
 * first row and binds every row to the list, and tapping an item copies that row into the fields
 * and records its _id. Save inserts or updates depending on _id, delete removes the row after a
 * confirmation dialog, and add clears the fields and marks the next save as a new row. The fields,
 * _id and myCursor are shared state that each action reads and resets.
 */
package com.eldavex.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class smskeyword extends Activity {
	public static final String FIELD_id = "_id";
	public static final String FIELD_NAME = "Selectage_name";
	public static final String FIELD_workD = "datetime";
	public static final String FIELD_CONT = "Selectage_content";
	public static final String FIELD_STATUS = "status";

	private static SQLiteDatabase db;

	private Dbbuild myDbbuild;
	private ListView myListView;
	/**
	 * Row being edited: above 0 is an existing row, -1 is a new row started by addTodo, and 0
	 * means no row is selected or left.
	 */
	private int _id;
	private String unit_name;
	private EditText unitEditText;
	private EditText workdateText;
	private EditText contratEditText;
	private Cursor myCursor;
	private Button bt_delete;
	private Button bt_add_record;
	private Button bt_save_record;

	private int currentYear = 0;
	private int currentMonth = 0;
	private int currentDay = 0;
	private Calendar cd;

	/**
	 * Item highlighted last, kept so its background can be cleared when another item is tapped.
	 */
	private View oldview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smskeyword);
		cd = Calendar.getInstance();

		unitEditText = (EditText) findViewById(R.id.unitEditText);
		workdateText = (EditText) findViewById(R.id.workdateText);
		contratEditText = (EditText) findViewById(R.id.contratEditText);
		myListView = (ListView) findViewById(R.id.myListView);
		bt_delete = (Button) findViewById(R.id.bt_delete);
		bt_add_record = (Button) findViewById(R.id.bt_add_record);
		bt_save_record = (Button) findViewById(R.id.bt_save_record);

		// The date picker later opens on this calendar's date, which is fixed when the screen is
		// created.
		cd = Calendar.getInstance(Locale.CHINA);
		currentYear = cd.get(Calendar.YEAR);
		currentMonth = cd.get(Calendar.MONTH);
		currentDay = cd.get(Calendar.DATE);
		// Joins year, month and day with no separator; month index 2 becomes format(3), giving
		// "03".
		workdateText.setText(new StringBuilder().append(currentYear).append(
				format(currentMonth + 1)).append(format(currentDay)).toString());

		myDbbuild = new Dbbuild(this);
		db = myDbbuild.getReadableDatabase();
		queryTodo("");

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (oldview != null) {
					oldview.setBackgroundDrawable(null);
				}
				oldview = view;
				view.setBackgroundResource(R.drawable.bcolor1);
				// Reads columns by position (0 id, 1 name, 2 content, 3 date), so this depends on
				// the table's column order.
				if (myCursor.moveToPosition(position)) {
					_id = myCursor.getInt(0);
					unit_name = myCursor.getString(1);
					unitEditText.setText(unit_name);
					workdateText.setText(myCursor.getString(3));
					contratEditText.setText(myCursor.getString(2));
				}
			}
		});

		bt_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteTodo();
			}
		});
		bt_add_record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addTodo();
			}
		});
		bt_save_record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editTodo();
			}
		});

		workdateText.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// A tap sends several touch events; only the lift opens the picker.
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;

				DatePickerDialog dad = new DatePickerDialog(smskeyword.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker dp, int year,
									int monthOfYear, int dayOfMonth) {

								workdateText.setText(new StringBuilder().append(
										year).append("-").append(
										format(monthOfYear + 1)).append("-")
										.append(format(dayOfMonth)).toString());
							}
						}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd
								.get(Calendar.DATE));

				dad.show();

				// show() does not block, so this reset runs at once and the picked date replaces
				// it later in onDateSet. An existing row keeps its date unless one is picked.
				if (_id <= 0)
					workdateText.setText(new StringBuilder().append(currentYear)
							.append(format(currentMonth + 1)).append(
									format(currentDay)).toString());

				// Returning false leaves the event to the EditText's own handling.
				return false;
			}

		});

	}

	private void addTodo() {
		unitEditText.setText("");
		workdateText.setText(new StringBuilder().append(currentYear).append(
				format(currentMonth + 1)).append(format(currentDay)).toString());
		contratEditText.setText("");
		_id = -1;

	}

	/**
	 * Does nothing when the name field is empty.
	 */
	private void editTodo() {
		db = myDbbuild.getWritableDatabase();
		if (!unitEditText.getText().toString().equals("")) {
			String s_name = unitEditText.getText().toString();
			String workdate = workdateText.getText().toString();
			String contrat = contratEditText.getText().toString();
			String where = "_id = ?";

			String[] whereValue = { Integer.toString(_id) };
			ContentValues cv = new ContentValues();
			cv.put(FIELD_NAME, s_name);
			cv.put(FIELD_workD, workdate);
			cv.put(FIELD_CONT, contrat);
			// An _id of -1, set by addTodo, or 0, when no row is chosen, inserts a new row; any other
			// value updates that row.
			if (_id > 0)
				db.update("Selectage", cv, where, whereValue);
			else
				db.insert("Selectage", null, cv);

			// queryTodo below replaces this cursor and reloads the fields, so after saving, the
			// fields show the first row and _id becomes that row's id, not the saved one.
			myCursor.requery();
			myListView.invalidateViews();
			unitEditText.setText("");
			db.close();
			queryTodo("");
		}

	}

	/**
	 * Only builds the confirmation; the row is removed in deleteRecord once the positive button is
	 * pressed.
	 */
	private void deleteTodo() {
		String s_name = unitEditText.getText().toString();
		dialogMsg(" 你确定要删除下面单位吗？\n\n " + s_name + " \n\n" + "系统将同时删除与该单位相关记录");

	}

	private void deleteRecord() {
		db = myDbbuild.getWritableDatabase();
		// With no row chosen (_id 0) nothing is deleted.
		if (_id != 0) {

			String where = "_id = ?";
			String[] whereValue = { Integer.toString(_id) };
			db.delete("Selectage", where, whereValue);
			db.close();
			// queryTodo then sets _id to the first remaining row, or leaves 0 when none remain.
			_id = 0;
			unitEditText.setText("");
			workdateText.setText(getdate());
			queryTodo("");

		}
	}

	protected void dialogMsg(String Msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(smskeyword.this);
		builder.setTitle("  提示  ");
		builder.setMessage(Msg);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteRecord();
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});

		builder.create().show();

	}

	/**
	 * An enter_name of null or at most one character lists all rows; longer values match the name
	 * exactly.
	 */
	private void queryTodo(String enter_name) {
		db = myDbbuild.getReadableDatabase();
		// the cursor of the list shown so far is replaced below
		if (myCursor != null)
			myCursor.close();

		if (enter_name == null || enter_name.length() <= 1)
			myCursor = db.query("Selectage", null, null, null, null, null, null);
		else {

			myCursor = db.query("Selectage", null, FIELD_NAME + "=?",
					new String[] { enter_name }, null, null, null);
		}

		if (myCursor.moveToFirst()) {

			// Uses the first matching row for the fields, then replaces the cursor with one over
			// all rows, so the list always shows every row and the filter only chooses which row
			// fills the fields.
			myCursor.moveToPosition(0);
			_id = myCursor.getInt(0);
			unit_name = myCursor.getString(1);
			unitEditText.setText(myCursor.getString(1));
			workdateText.setText(myCursor.getString(3));
			contratEditText.setText(myCursor.getString(2));
			myCursor.close();
			myCursor = db.query("Selectage", null, null, null, null, null, null);
			// Each list item shows id, name and content in three text views of the htlist layout.
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
					R.layout.htlist, myCursor, new String[] { FIELD_id,
							FIELD_NAME, FIELD_CONT }, new int[] {
							R.id.listTextView1, R.id.listTextView2,
							R.id.listTextView3 });

			myListView.setAdapter(adapter);

			db.close();
		} else {
			unitEditText.setText("");
			workdateText.setText(getdate());
			contratEditText.setText("");
			_id = 0;
			// no rows are left to list
			myListView.setAdapter(null);
		}
	}

	/**
	 * Gives today as yyyy-MM-dd, the dashed form the date picker writes, unlike the undashed form
	 * set in onCreate and addTodo.
	 */
	private String getdate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Pads single digits to two characters: 7 becomes "07" and 12 stays "12".
	 */
	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; repeats from a held key are ignored. This screen is closed
		// and Main started in its place.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			Intent intent = new Intent();
			intent.setClass(smskeyword.this, Main.class);
			startActivity(intent);

		}
		// The event still goes on to the default key handling.
		return super.onKeyDown(keyCode, event);
	}
	

}

/*
 * Lists messages kept in a local SQLite database opened through Dbbuild, lets the user filter them
 * by keyword or group them by conversation, and either copies selected ones back into the system
 * SMS provider or deletes them from the local store. initData turns each result into a
 * newline-joined string whose last lines carry the ids. The click dialogs, Restore and SmsDelete
 * parse those strings back instead of keeping a cursor. thread_status, set by the last initData
 * call, decides whether a row means one message or one conversation, so these actions depend on
 * the current load. Selection lives in BackAdapter's static map keyed by row position, which
 * matches the index into SmsUnit.
 */
package com.eldavex.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class restore extends Activity {

	private Dbbuild myDbbuild;
	private Button bt_allselect, bt_restore, bt_del_record;
	private TextView bt_editagekey;
	private CheckBox checkall = null;
	private BackAdapter mAdapter;
	private ListView myListView;
	/**
	 * One entry per list row, built in initData. For messages the last three lines are _id,
	 * thread_id and type. For conversations they are thread_id, thread_id and 1.
	 */
	private ArrayList<String> SmsUnit = new ArrayList<String>();
	/**
	 * Spinner labels, read from the third column of the Selectage table.
	 */
	private ArrayList<String> SmsUnit1 = new ArrayList<String>();
	static SQLiteDatabase db;
	private Spinner spinner1;
	private ArrayAdapter<String> adapter1;
	/**
	 * Filter text from the spinner: a label containing 全部短信 or 会话组短信, or up to five
	 * comma-separated keywords. The default " , " splits into two single-space keywords, so the
	 * first load lists bodies that contain a space.
	 */
	private String whereage = " , ";
	/**
	 * Non-zero keeps counting and deleting on the local Sms table; 0 switches those paths to the
	 * system SMS provider.
	 */
	private int g_radio = 1;
	/**
	 * 1 while the checkbox is checked; row clicks then toggle selection instead of opening a
	 * dialog.
	 */
	private int l_checkall = 0;
	private int curentrow = 0;
	private int checkNum;
	/**
	 * 0 when rows are single messages, 1 when they are conversations; set by initData and read by
	 * the click handlers, Restore and SmsDelete.
	 */
	private int thread_status = 0;
	private View oldview;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restore);
		SmsUnit = new ArrayList<String>();
		SmsUnit1 = new ArrayList<String>();
		myDbbuild = new Dbbuild(this);
		bt_allselect = (Button) findViewById(R.id.bt_allselect);
		bt_restore = (Button) findViewById(R.id.bt_restore);
		myListView = (ListView) findViewById(R.id.mylistview);
		bt_editagekey = (TextView) findViewById(R.id.bt_agekey);
		checkall = (CheckBox) findViewById(R.id.checkBox1);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		bt_del_record = (Button) findViewById(R.id.bt_del_record);
		// The spinner is filled before the first load, and mAdapter only exists after initData, so
		// dataChanged must not run before this call.
		init_spinner();
		initData();
		bt_allselect.setClickable(false);
		bt_restore.setClickable(false);
		bt_allselect.setEnabled(false);
		bt_restore.setEnabled(false);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				curentrow = position;
				// Choosing a spinner entry replaces the filter and rebuilds the list, which also
				// resets thread_status.
				whereage = adapter1.getItem(position);
				initData();
				parent.setVisibility(View.VISIBLE);
			}
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
		checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
					// Turning the box on enables Restore and the invert button; turning it off
					// disables them and sends row clicks back to dialog mode.
					if (isChecked == true) {
						l_checkall = 1;
						bt_allselect.setClickable(true);
						bt_restore.setClickable(true);
						bt_allselect.setEnabled(true);
						bt_restore.setEnabled(true);
					} else {
						l_checkall = 0;
						bt_allselect.setEnabled(false);
						bt_restore.setEnabled(false);
						bt_allselect.setEnabled(false);
						bt_restore.setEnabled(false);
					}
				}
		});
		bt_restore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Restore();
			}
		});
		bt_allselect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Inverts each row's selection rather than setting it, so pressing twice gives
				// back the previous state.
				for (int i = 0; i < SmsUnit.size(); i++) {
					if (BackAdapter.getIsSelected().get(i)) {
						BackAdapter.getIsSelected().put(i, false);
					} else {
						BackAdapter.getIsSelected().put(i, true);
					}
				}
				checkNum = SmsUnit.size();
				dataChanged();
			}
		});
		bt_del_record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SmsDelete();
				dataChanged();

			}
		});
		// display myListview
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				BackAdapter.ViewHolder holder = (BackAdapter.ViewHolder) arg1
						.getTag();
				// In selection mode the click toggles the row's checkbox and stores the new state
				// under the row position.
				if (l_checkall == 1) {
					holder.cb.toggle();
					BackAdapter.getIsSelected()
							.put(arg2, holder.cb.isChecked());
				} else {
					if (thread_status == 0) {
						// Example: the row "12345\n  hi\nthere\n42\n7\n1" splits into six parts.
						// The title is "12345", the body is parts 1 and 2 joined back together,
						// and the type is "1".
						String[] st = holder.tv.getText().toString().split("\n");
						// the body may span several lines; _id, thread_id and type are the last three
						showSMS(st[0], TextUtils.join("\n", Arrays.asList(st).subList(1, st.length - 3)), st[st.length - 1]);
						}else {
							// Conversation rows open every message of the thread; displaydialog
							// reads the thread id from the row text.
							displaydialog(holder.tv.getText().toString());
						}
					}
				}
		});
	}

	private void init_spinner() {
		// With no rows in Selectage, SmsUnit1 is left as it was, which is empty on the first load.
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		Cursor myCursor = db.query("Selectage", null, null, null, null, null,
				null);
		if (myCursor.moveToFirst()) {
			SmsUnit1.clear();
			do {
				SmsUnit1.add(myCursor.getString(2));
			} while (myCursor.moveToNext());
		}
		adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, SmsUnit1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		myCursor.close();
	}

	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs a query chosen by whereage, turns each result row into one display string and installs
	 * a new BackAdapter over SmsUnit.
	 */
	private void initData() {
		String[] projection1 = new String[]{" _id", "thread_id","address", "person", "date", "subject", "body","type", "status", "read", "protocol", "seen","service_center"};
		String[] projection2 = new String[] { "distinct thread_id ","address","person", " 2 " };
		String where;
		String[] st = whereage.split(",");
		int i = st.length;
		where = "";
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		// The labels are checked before keywords. The conversation label gives one row per
		// distinct thread, the all-messages label matches every non-null body, and anything else
		// is read as keywords.
		if (st[0] != null && ((whereage.indexOf("全部短信")!=-1 ||(whereage.indexOf("会话组短信")!=-1)))) {
			if (whereage.indexOf("会话组短信")!=-1 )
				{
				thread_status = 1;
				where = " 1==1 ";
			} else {
				where = "body like '%%'";
				thread_status = 0;
			}
		} else {
			// If every keyword is empty the selection string stays "", and SQLiteDatabase.query
			// then adds no WHERE clause, so all rows are listed.
			thread_status = 0;
			// keywords are embedded in SQL literals, so single quotes are doubled
			if (st[0] != null && st[0].length() > 0) {
				where = "body like '%" + st[0].replace("'", "''") + "%'";
			}
			// Only the first five comma-separated parts are used. Example: "bank,loan" gives body
			// like '%bank%'or body like '%loan%'.
			if (i > 1 && st[1] != null && st[1].length() > 0) {
				where += "or body like '%" + st[1].replace("'", "''") + "%'";
			}
			if (i > 2 && st[2] != null && st[2].length() > 0) {
				where += "or body like '%" + st[2].replace("'", "''") + "%'";
			}
			if (i > 3 && st[3] != null && st[3].length() > 0) {
				where += "or body like '%" + st[3].replace("'", "''") + "%'";
			}
			if (i > 4 && st[4] != null && st[4].length() > 0) {
				where += "or body like '%" + st[4].replace("'", "''") + "%'";
			}
			// with an empty first keyword the clause would begin with "or"
			if (where.startsWith("or")) {
				where = where.substring(2);
			}
		}
		Cursor myCursor;
		if (thread_status == 1) {
			// distinct covers thread_id, address, person and the constant together, so a thread
			// stored under two addresses gives two rows.
			myCursor = db.query("Sms", projection2, where, null, null, null,"thread_id DESC");
		} else {
			myCursor = db.query("Sms", projection1, where, null, null, null,"_id DESC");
		}
		SmsUnit.clear();
		if (myCursor.moveToFirst()) {
			do {
				String sbody;
				// Conversation rows carry thread_id on both id lines and end with 1, so code
				// reading the second- or third-last line gets the thread id either way.
				if (thread_status == 1) {
					sbody = myCursor.getString(1) + getPeopleName(myCursor.getString(1)) 
							+ "\n" + "  联系人短信会话内容...("+getSmsCount(myCursor.getInt(0))
							+ ")\n" + myCursor.getInt(0) + "\n" + myCursor.getInt(0)+ "\n 1";
				} else {
					// The body may contain newlines, so it sits between the address line and the
					// three id lines _id, thread_id and type.
					sbody = myCursor.getString(2) + getPeopleName(myCursor.getString(2))
							+ "\n " + " " + myCursor.getString(6) + "\n" + myCursor.getInt(0)
							+ "\n" + myCursor.getInt(1) + "\n" + myCursor.getInt(7);
				}
				SmsUnit.add(sbody);
			} while (myCursor.moveToNext());			
		}
		mAdapter = new BackAdapter(SmsUnit, restore.this);
		myListView.setAdapter(mAdapter);
		myListView.setItemsCanFocus(true);
		myCursor.close();
		db.close();
	}

	/**
	 * Any type string containing 1 is drawn in the light color with no prefix; other types get the
	 * [我] prefix.
	 */
	private void showSMS(String title, String msg, String type) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.edittext, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(restore.this);
		builder.setTitle("");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(view);
		TextView edittextsr1 = (TextView) view.findViewById(R.id.editTextsr1);
		edittextsr1.setLineSpacing(2, 1);
		edittextsr1.setTextSize(19);
		edittextsr1.setText(" " + title);
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.shifts);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(this);		
		edittextsr1.setLineSpacing(1, 1);
		tv.setTextSize(18);
		if (type.indexOf("1")!=-1) {
			tv.setTextColor(Color.rgb(250, 240, 230));
			tv.setText("       " + msg + "\n");
		} else {
			tv.setTextColor(Color.rgb(160, 240, 250));
			tv.setText("       [我] " +msg + "\n");
		}
		tv.setLineSpacing(2, 1);
		ll.addView(tv);
		builder.setNegativeButton("退出", null).show();
	}
	
	/**
	 * Gives up if the second-last line is blank or not all ASCII digits. Example: a thread of
	 * three messages gives arrays of length four, with entry 0 holding the address and name of the
	 * newest message, and i ends at 4.
	 */
	private void displaydialog(String strage) {
		String[] projection = new String[] { " _id","thread_id", "address", "person", "date", "subject", "body","type" };
		String[] st = strage.split("\n");
		// the id lines are the last ones, so count them from the end
		String s_threadid = st[st.length - 2].trim();
		if (s_threadid.length() == 0 || !isNumeric(s_threadid)) {
			return;
		}
		int i = 0;
		String where = " thread_id ==" + s_threadid;
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		Cursor myCursor = db.query("Sms", projection, where, null, null, null,"_id DESC");
		// The extra slot holds the header at index 0. The do loop restarts at the first row, so
		// that row feeds both the header and message 1.
		String[] body = new String[myCursor.getCount() + 1];
		int [] type = new int[myCursor.getCount() + 1];
		if (myCursor.moveToFirst()) {
			body[i] = myCursor.getString(2)+getPeopleName(myCursor.getString(2));
			i++;
			do {
				body[i] = myCursor.getString(6);
				type[i] = myCursor.getInt(7);
				i++;
			} while (myCursor.moveToNext());
		}
		setSMSdisplay(body,type,i);
		myCursor.close();
	}

	/**
	 * Back finishes this screen and opens Main; the event is still passed on to the default
	 * handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent intent1 = new Intent();
			intent1.setClass(restore.this, Main.class);
			startActivity(intent1);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Looks the number up both as given and with its first three characters removed. For
	 * "12345678901" the second form is "45678901". A number of three characters or fewer is only
	 * looked up as given, and a message with no number (a draft) gets no name.
	 */
	public String getPeopleName(String mNumber) {
		String peopleName = "";
		String[] projection = { ContactsContract.PhoneLookup.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER };
		if (mNumber == null)
			return peopleName;
		int slen = mNumber.length();
		String subphone = slen > 3 ? mNumber.substring(3,slen) : mNumber;
		// Both number forms are passed as selection arguments, so the number text is not parsed as
		// SQL.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection, ContactsContract.CommonDataKinds.Phone.NUMBER+" = ? or "
						+ ContactsContract.CommonDataKinds.Phone.NUMBER+" = ?", new String[] { mNumber, subphone },
				null);
		if (cursor == null || cursor.getCount() < 1) {
			if (cursor != null)
				cursor.close();
			// With no match, numbers shorter than 15 characters get the 陌生号码 marker and longer
			// ones get two spaces. Example: "10086" has five characters, so it gets "--(陌生号码)".
			if (slen < 15)
				return "--(陌生号码)";
			else
				return "  ";
		}
		String contactName = "";
		int i;
		for (i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			// get name from ContactsContract.PhoneLookup.DISPLAY_NAME's index
			String name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			// Only non-empty names count. When several rows match, the last one wins, and an
			// empty string is returned if none has a name.
			if (name.length() > 0) {
				contactName = name;
				peopleName = " -- " + contactName;
			}
		}
		cursor.close();
		return peopleName;}

	/**
	 * In conversation mode every message of a selected thread is reinserted; in message mode only
	 * the row with that _id is. numb counts rows handled, not messages. Example: two selected
	 * conversations of 5 and 3 messages insert 8 messages and report 2.
	 */
	public void Restore() {	
		String[] projection1 = new String[]{ " _id", "thread_id","address", "person", "date", "subject", "body","type", "status", "read", "protocol", "seen","service_center"};
		Cursor myCursor;
		String where;
		String[] st;
		String s_smsid, s_threadid;
		int numb = 0;
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		for (int i = 0; i < SmsUnit.size(); i++) {
			if (BackAdapter.getIsSelected().get(i)) {
				st = SmsUnit.get(i).split("\n");
				// the body may span several lines, so count the id lines from the end
				s_smsid = st[st.length - 3].trim();
				s_threadid = st[st.length - 2].trim();
				// Rows whose id lines are blank or not all digits are skipped and not counted.
				if (s_smsid.length() == 0 || !isNumeric(s_smsid)
						|| s_threadid.length() == 0 || !isNumeric(s_threadid)) {
					continue;
				}
				if (thread_status == 1) {
					where = "thread_id==" + s_threadid;
					myCursor = db.query("Sms", projection1, where, null,null, null, "_id DESC");
				} else {
					where = "_id==" + s_smsid;
					myCursor = db.query("Sms", projection1, where, null,null, null, "_id DESC");
				}
				SmsRestore(myCursor);
				numb = numb + 1;
				myCursor.close();
			}
		}
		showMsg("提示信息","短信数：" + SmsUnit.size() + "\n" + " 恢复短信数： "+ numb);
		db.close();
	}

	/**
	 * Inserts every row of a cursor built with Restore's projection; indices 2 to 12 follow that
	 * column order. _id and thread_id are left out of the values, so the inserted rows do not keep
	 * them.
	 */
	public void SmsRestore(Cursor cursor) {
		if (cursor.moveToFirst()) {
			do {
				ContentValues cv = new ContentValues();
				cv.put("address", cursor.getString(2));
				cv.put("person", cursor.getString(3));
				cv.put("date", cursor.getLong(4));
				cv.put("subject", cursor.getString(5));
				cv.put("body", cursor.getString(6));
				cv.put("type", cursor.getInt(7));
				cv.put("status", cursor.getInt(8));
				cv.put("read", cursor.getInt(9));
				cv.put("protocol", cursor.getInt(10));
				cv.put("seen", cursor.getInt(11));
				cv.put("service_center", cursor.getString(12));
				getContentResolver().insert(Uri.parse("content://sms"),cv);
			} while (cursor.moveToNext());
		}
	}
	
	/**
	 * msg[0] is the title, and entries 1 to len-1 each become one TextView. len includes the
	 * header, so a thread of three messages passes 4.
	 */
	private void setSMSdisplay(String[] msg,int[] type, int len) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.edittext, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(restore.this);
		builder.setTitle("");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(view);
		TextView edittextsr1 = (TextView) view.findViewById(R.id.editTextsr1);
		edittextsr1.setLineSpacing(2, 1);
		edittextsr1.setTextSize(19);
		edittextsr1.setText(" " + msg[0]);
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.shifts);
		ll.setOrientation(LinearLayout.VERTICAL);
		for(int i=1;i<len;i++) {
			TextView tv = new TextView(this);		
			edittextsr1.setLineSpacing(1, 1);
			tv.setTextSize(18);
			if (type[i]==1) {
				tv.setTextColor(Color.rgb(250, 240, 230));
				tv.setText("       " + msg[i] + "\n");
			} else {
				tv.setTextColor(Color.rgb(160, 240, 250));
				tv.setText("       [我] " +msg[i] + "\n");
			}
			tv.setLineSpacing(2, 1);
			ll.addView(tv);
		}
		builder.setNegativeButton("退出", null).show();
	}
	
	/**
	 * Counts the rows with this thread_id using count(*). With g_radio at its default of 1 it
	 * counts the local Sms table, and it returns 0 when the cursor has no row.
	 */
	public int getSmsCount(int thread_id) {
		String[] projection = new String[] { "count(*)" };
		int numb = 0;
		String where = "thread_id = " + thread_id;
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		Cursor cursor1;
		if (g_radio == 0)
			cursor1 = getContentResolver().query(Uri.parse("content://sms"), projection,
					where, null, "_id DESC");
		else {
			cursor1 = db.query("Sms", projection, where, null, null, null,
					"_id DESC");
		}
		if (cursor1.moveToFirst())
			numb = cursor1.getInt(0);
		cursor1.close();
		return numb;
	}

	/**
	 * True for a non-null string whose every character passes Character.isDigit, which also
	 * accepts non-ASCII digits. An empty string gives true and null gives false.
	 */
	public static boolean validateInt(String value) {
		boolean result = false;
		if (value != null) {
			int sz = value.length();
			for (int i = 0; i < sz; i++) {
				if (Character.isDigit(value.charAt(i)) == false) {
					return result;
				}
			}
			return true;
		}
		return result;
	}

	/**
	 * Deletes one message or a whole conversation per selected row, depending on thread_status,
	 * then reloads the list. The count shown is the number of selected rows.
	 */
	public void SmsDelete() {
		int numb = 0;
		for (int i = 0; i < SmsUnit.size(); i++) {
			if (BackAdapter.getIsSelected().get(i)) {
				if (thread_status == 0) {
					delthreadid(SmsUnit.get(i));
				} else {
					delgroupthreadid(SmsUnit.get(i));
					}
				numb = numb + 1;
				}
			}		
		showMsg("提示信息","短信数：" + SmsUnit.size() + "\n" + " 删除短信数： "+ numb);
		initData();
		dataChanged();
	}

	public void delthreadid(String addbody) {
		String s_smsid, s_threadid;
		s_smsid = "";
		s_threadid = "";
		String[] st = addbody.split("\n");
		// the body may span several lines, even lines of digits, so the ids are counted from the end
		int i = st.length - 2;
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		// First tries the third- and second-last lines (_id, thread_id). If either is not all
		// digits, it shifts down one line once, and it deletes only if the last pair tried is all
		// digits.
		do {
			s_smsid = st[i - 1].trim();
			s_threadid = st[i].trim();
			if (isNumeric(s_threadid) && isNumeric(s_smsid)) {
				break;
			}
			i++;
		} while (i < st.length);
		if (isNumeric(s_threadid) && isNumeric(s_smsid)) {
			if (g_radio == 0) {
				getContentResolver().delete(
						Uri.parse("content://sms/conversations/"
								+ s_threadid), "_id==" + s_smsid,
						null);
			} else {
				// SQLite table names are case-insensitive, so sms here names the same Sms table
				// queried elsewhere.
				db.delete("sms", "_id==" + s_smsid, null);
			}
		}
		db.close();
	}

	public void delgroupthreadid(String addbody) {
		String[] projection = new String[] { " _id","thread_id", "address", "person", "date", "subject", "body" };
		String[] st = addbody.split("\n");
		// Conversation rows hold the thread id at index 3, as built by initData. Each message of
		// the thread is then deleted by its own _id.
		String s_threadid = st[3].trim();
		if (isNumeric(s_threadid)) {
			String where = " thread_id ==" + s_threadid;
			SQLiteDatabase db = myDbbuild.getReadableDatabase();
			Cursor myCursor;
			if (g_radio == 0)
				myCursor = getContentResolver().query(Uri.parse("content://sms"), projection,
						where, null, "_id DESC");
			else {
				myCursor = db.query("Sms", projection, where, null, null, null,
						"_id DESC");
			}
			if (myCursor.moveToFirst()) {
				do {
					if (g_radio == 0) {
						getContentResolver().delete(
								Uri.parse("content://sms/conversations/"
										+ myCursor.getInt(1)),
								"_id==" + myCursor.getInt(0), null);
					} else {
						db.delete("sms", "_id==" + myCursor.getInt(0), null);
					}
				} while (myCursor.moveToNext());
			}
			myCursor.close();
		}
	}

	/**
	 * Scans from the last character backward and is true only when every character is an ASCII
	 * digit from 0 to 9. An empty string returns true, so callers that must reject blanks test the
	 * length first, and null throws NullPointerException.
	 */
	public static boolean isNumeric(String str) {
		int i = str.length();
		do {
			if (--i < 0)
				return true;
		} while (str.charAt(i) >= '0' && str.charAt(i) <= '9');
		return false;
	}

	/**
	 * Shows a one-button dialog; both callers ignore the -1 return value.
	 */
	private int showMsg(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(restore.this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("退出", null);
		builder.create().show();
		return -1;
	}
	}

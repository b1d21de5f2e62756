/*
 * Lists text messages from the system SMS provider and copies the ones the user picks into the
 * local "Sms" table of Dbbuild. onCreate() fills the spinner from the Selectage table and builds
 * the first list; each spinner choice then sets whereage and calls initData(), which rebuilds
 * SmsUnit and a new BackAdapter. initData() also sets thread_status, which decides how rows are
 * built, how a row click is shown (showSMS() or displaydialog()) and what Backup() copies, so it
 * must match the rows currently in SmsUnit. Backup() reads the ids out of each selected row and
 * hands a provider cursor to SmsBackup().
 */
package com.eldavex.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every list row is one string of "\n"-separated lines: 0 address and contact name, then the body
 * text, which may span several lines, then sms _id, thread_id and type as the last three. The click
 * handlers, Backup() and displaydialog() read these lines by position, so the order built in
 * initData() must not change.
 */
public class backup extends Activity {
	/**
	 * Checked, it puts the list into selection mode and enables both buttons; unchecked, row
	 * clicks open a message dialog again.
	 */
	private CheckBox checkall = null;
	private Spinner spinner1;
	private BackAdapter mAdapter;

	private Button bt_allselect;
	private Button bt_backup;
	private ListView myListView;
	private ArrayAdapter<String> adapter1;

	static SQLiteDatabase db;
	private Dbbuild myDbbuild;
	/**
	 * Row strings shown by BackAdapter; index i here is the key i in BackAdapter.getIsSelected().
	 */
	private ArrayList<String> SmsUnit = new ArrayList<String>();
	private ArrayList<String> SmsUnit1 = new ArrayList<String>();
	/**
	 * The current spinner label, used as a comma-separated keyword list; the first initData() call
	 * runs with this default value.
	 */
	private String whereage = " , ";

	/**
	 * 0 makes displaydialog() and getSmsCount() read the system SMS provider; any other value
	 * makes them read the local "Sms" table.
	 */
	private int g_radio = 0;
	/**
	 * 1 while checkall is checked, so that row clicks toggle selection instead of opening a
	 * dialog.
	 */
	private int l_checkall = 0;
	private int checkNum; // 记录选中的条目数量
	private int curentrow = 0;
	private View oldview;
	/**
	 * 1 when the list holds one row per conversation, 0 when it holds one row per message.
	 */
	private int thread_status = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup);
		SmsUnit = new ArrayList<String>();
		SmsUnit1 = new ArrayList<String>();
		myDbbuild = new Dbbuild(this);

		bt_allselect = (Button) findViewById(R.id.bt_allselect);
		bt_backup = (Button) findViewById(R.id.bt_backup);

		myListView = (ListView) findViewById(R.id.mylistview);
		checkall = (CheckBox) findViewById(R.id.checkBox1);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		// init_spinner() must run first, because onItemSelected() reads labels from adapter1.
		init_spinner();
		// With whereage still " , ", the split gives two single-space keywords, so the first list
		// holds messages whose body contains a space.
		initData();
		// Both buttons stay off until checkall is checked.
		bt_allselect.setClickable(false);
		bt_backup.setClickable(false);
		bt_allselect.setEnabled(false);
		bt_backup.setEnabled(false);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a label makes it the new filter and rebuilds the list with a new
				// adapter.
				curentrow = position;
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
				if (isChecked) {
					l_checkall = 1;
					bt_allselect.setClickable(true);
					bt_backup.setClickable(true);
					bt_allselect.setEnabled(true);
					bt_backup.setEnabled(true);
				} else {
					l_checkall = 0;
					bt_allselect.setEnabled(false);
					bt_backup.setEnabled(false);
					bt_allselect.setEnabled(false);
					bt_backup.setEnabled(false);
				}
			}
		});

		// 备份按钮
		bt_backup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Backup();
			}
		});
		// 全选按钮
		bt_allselect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row's selection is inverted rather than set; for example, three rows with
				// only row 1 selected end with rows 0 and 2 selected. checkNum gets the row count
				// whatever the result.
				for (int i = 0; i < SmsUnit.size(); i++) {
					if (BackAdapter.getIsSelected().get(i)) {
						BackAdapter.getIsSelected().put(i, false);
					} else {
						BackAdapter.getIsSelected().put(i, true);
					}
				}
				checkNum = SmsUnit.size(); // 记录选中条目数量
				dataChanged(); // 刷新listview的显示
			}
		});

		/* 添加Listener */
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's ViewHolder comes from the view tag, so the checkbox and the text of
				// the clicked row are reached directly.
				BackAdapter.ViewHolder holder = (BackAdapter.ViewHolder) view
						.getTag();
				if (l_checkall == 1) { // 选中多选操作
					holder.cb.toggle();
					// The state is stored under the list position, which is the index Backup()
					// reads.
					BackAdapter.getIsSelected().put(position,
							holder.cb.isChecked());
				} else {
					if (thread_status == 0) {
						String[] st = holder.tv.getText().toString().split("\n");
						showSMS(st[0], TextUtils.join("\n", Arrays.asList(st).subList(1, st.length - 3)), st[st.length - 1]);
					} else {
						// Conversation rows open the whole thread, found by the thread_id kept in
						// the row.
						displaydialog(holder.tv.getText().toString());
					}
				}
			}
		});
	}

	/**
	 * 初始化下拉组件spinner1，查询Selectage表，获取选择项
	 */
	private void init_spinner() {
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		Cursor myCursor = db.query("Selectage", null, null, null, null, null,
				null);
		if (myCursor.moveToFirst()) {
			SmsUnit1.clear();
			do {
				// Column 2 of Selectage supplies the spinner labels, which initData() then splits
				// on commas.
				SmsUnit1.add(myCursor.getString(2));
			} while (myCursor.moveToNext());
		}

		adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, SmsUnit1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		myCursor.close();
	}

	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化ListView，参数是spinner1的选择内容
	 */
	private void initData() {
		String[] projection1 = { " _id", "thread_id", "address", "person",
				"date", "subject", "body", "type", "status", "read",
				"protocol", "seen", "service_center" };
		// Putting DISTINCT into the first column gives one row per distinct thread_id, address and
		// person; column 0 is thread_id and column 1 is address.
		String[] projection2 = { "distinct thread_id ", "address", "person",
				" 2 " };
		Cursor myCursor = null;

		// At most the first five comma-separated keywords are used, joined with OR. For example,
		// "bank,loan" gives "body like ? or body like ?" with "%bank%" and "%loan%".
		String[] st = whereage.split(",");
		int l = st.length;
		String whereid = "";
		// 关键字作为查询参数传入
		ArrayList<String> whereArgs = new ArrayList<String>();
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		// A label containing 全部短信 or 会话组短信 skips keyword matching entirely.
		if (st[0] != null
				&& ((whereage.indexOf("全部短信") != -1)
						|| (whereage.indexOf("会话组短信") != -1))) {
			if (whereage.indexOf("会话组短信") != -1) {
				thread_status = 1;
				// Matches every row, so every conversation is listed.
				whereid = " 1==1 ";
			} else {
				thread_status = 0;
				// Matches every message with a non-null body.
				whereid = "body like '%%'";
			}
		} else {
			thread_status = 0;
			if (st[0] != null) {
				if (st[0].length() > 0) {
					// Keywords are passed as bound arguments, so commas or quotes in a label never
					// reach the SQL text.
					whereid = whereid + "body like ?";
					whereArgs.add("%" + st[0] + "%");
				}
			}
			if (l > 1)
				if (st[1] != null) {
					if (st[1].length() > 0) {
						whereid = whereid + " or body like ?";
						whereArgs.add("%" + st[1] + "%");
					}
				}
			if (l > 2)
				if (st[2] != null) {
					if (st[2].length() > 0) {
						whereid = whereid + " or body like ?";
						whereArgs.add("%" + st[2] + "%");
					}
				}
			if (l > 3)
				if (st[3] != null) {
					if (st[3].length() > 0) {
						whereid = whereid + " or body like ?";
						whereArgs.add("%" + st[3] + "%");
					}
				}
			if (l > 4)
				if (st[4] != null) {
					if (st[4].length() > 0) {
						whereid = whereid + " or body like ?";
						whereArgs.add("%" + st[4] + "%");
					}
				}
			// with an empty first keyword the clause would begin with " or "
			if (whereid.startsWith(" or "))
				whereid = whereid.substring(4);
		}
		// Conversations are sorted by thread_id and single messages by _id, both descending.
		if (thread_status == 1)
			myCursor = getContentResolver().query(Uri.parse("content://sms"),
					projection2, whereid,
					whereArgs.toArray(new String[0]), "thread_id DESC");
		else
			myCursor = getContentResolver().query(Uri.parse("content://sms"),
					projection1, whereid,
					whereArgs.toArray(new String[0]), "_id DESC");

		// SmsUnit is cleared even when the query finds nothing, which leaves an empty list.
		SmsUnit.clear();
		if (myCursor.moveToFirst()) {
			do {
				String sbody = "";
				if (thread_status == 1) {
					// A conversation row has five lines: address plus name, a summary with the
					// count from getSmsCount(), thread_id twice and " 1". Repeating thread_id puts
					// it at both st[3], read by displaydialog(), and st[length-2], read by
					// Backup().
					sbody = myCursor.getString(1)
							+ getPeopleName(myCursor.getString(1)) + "\n"
							+ "  联系人短信会话内容..." + "("
							+ getSmsCount(myCursor.getInt(0)) + ")" + "\n"
							+ myCursor.getInt(0) + "\n" // thread_id
							+ myCursor.getInt(0) + "\n" // thread_id
							+ " 1"; // type
				} else {
					// Column indexes follow projection1: 2 address, 6 body, 0 _id, 1 thread_id, 7
					// type.
					sbody = myCursor.getString(2)
							+ getPeopleName(myCursor.getString(2)) + "\n  "
							+ myCursor.getString(6) + "\n" // body
							+ myCursor.getInt(0) + "\n"// _id
							+ myCursor.getInt(1) + "\n" // thread_id
							+ myCursor.getInt(7); // type
				}
				SmsUnit.add(sbody);
			} while (myCursor.moveToNext());
		}
		// A new adapter is built over the refilled SmsUnit each time the filter changes.
		mAdapter = new BackAdapter(SmsUnit, this);
		myListView.setAdapter(mAdapter);
		myListView.setItemsCanFocus(true);
		myCursor.close();
		db.close();
	}

	/**
	 * SMS多行短信显示，传入短信字符串
	 * 
	 * @param 第一行
	 *            ，第二行，type 标志，收发
	 */
	private void showSMS(String title, String msg, String type) {
		LayoutInflater factory = LayoutInflater.from(this); // 使用LayoutInflater得到视图
		final View view = factory.inflate(R.layout.edittext, null); // 导入edittext.xml中定义的界面

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this); // dialog
		mBuilder.setTitle("");
		mBuilder.setIcon(android.R.drawable.ic_dialog_info);
		mBuilder.setView(view);
		TextView edittextsr1 = (TextView) view.findViewById(R.id.editTextsr1);
		edittextsr1.setLineSpacing(2f, 1f); // 增加行距
		edittextsr1.setTextSize(19);
		edittextsr1.setText(" " + title);
		// 往LinearLayout里面添加TextView组件

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.shifts);
		ll.setOrientation(LinearLayout.VERTICAL); // 设置为垂直布局(vertical)，缺省情况下为水平布局(horizontal)

		TextView tv = new TextView(this);
		edittextsr1.setLineSpacing(1f, 1f); // 增加行距
		tv.setTextSize(18);
		// The type line holds the provider's message type: "1" is styled as received; any value
		// without a "1" gets the "[我]" sent prefix and colour.
		if (type.indexOf("1") != -1) { // 收
			tv.setTextColor(Color.rgb(250, 240, 230));
			tv.setText("       " + msg + "\n");
		} else { // 发
			tv.setTextColor(Color.rgb(160, 240, 250));
			tv.setText("       [我] " + msg + "\n");
		}
		tv.setLineSpacing(2f, 1f); // 增加行距
		ll.addView(tv);

		// The exit button has no listener, so it only dismisses the dialog.
		mBuilder.setNegativeButton("退出", null).show(); // 显示出对话框

	}

	/**
	 * 会话组短信显示，参数为列表项文本
	 */
	private void displaydialog(String strage) {
		String[] projection1 = { " _id", "thread_id", "address", "person",
				"date", "subject", "body", "type" };
		String[] st = strage.split("\n");
		String s_threadid = st[3];

		Cursor cursor2 = null;
		String whereid = " thread_id ==" + s_threadid;

		int i = 0;
		SQLiteDatabase db = myDbbuild.getReadableDatabase();

		if (g_radio == 0)
			cursor2 = getContentResolver().query(Uri.parse("content://sms"), projection1,
					whereid, null, "_id DESC");
		else
			cursor2 = db.query("Sms", projection1, whereid, null, null, null,
					"_id DESC");

		// Both arrays have one extra slot because index 0 holds the title (address and name of the
		// newest message); messages fill 1..count. For example, 3 messages end with i = 4. With no
		// rows, i stays 0 and no message lines are shown.
		String[] body = new String[cursor2.getCount() + 1];
		int[] type = new int[cursor2.getCount() + 1];
		if (cursor2.moveToFirst()) {
			body[i] = cursor2.getString(2)
					+ getPeopleName(cursor2.getString(2));
			i++;
			do {
				// Indexes 6 and 7 are body and type in this projection1.
				body[i] = cursor2.getString(6);
				type[i] = cursor2.getInt(7);
				i++;
			} while (cursor2.moveToNext());
		}
		setSMSdisplay(body, type, i);
		cursor2.close();
	}

	/**
	 * 返回键检测事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false, so no key is reported as handled; only a first, non-repeated
		// back press closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) { // 按返回键
			this.finish();
			return false;
		}
		return false;
	}

	/**
	 * 查找PhoneBook数据库，输入phone number 返回name
	 * 
	 * @param phone
	 *            number
	 * @return name
	 */
	public String getPeopleName(String mNumber) {
		/* 查询联系人 */
		String name = "";
		String[] projection = {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };

		// A message with no number (a draft) gets no name.
		if (mNumber == null) {
			return name;
		}
		int slen = mNumber.length();
		// The first three characters are dropped for the second match, e.g. "+8612345" gives
		// "12345". A number of three characters or fewer is matched as given.
		String subphone = slen > 3 ? mNumber.substring(3, slen) : mNumber;
		// The phone table is searched for either the full number or the shortened one, so numbers
		// with and without a three-character prefix both match.
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection,
				ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? or "
						+ ContactsContract.CommonDataKinds.Phone.NUMBER
						+ " = ?", new String[] { mNumber, subphone }, null);
		if (cursor == null || cursor.getCount() < 1) {// 无联系人
			if (cursor != null) {
				cursor.close();
			}
			// An unknown number shorter than 15 characters is marked 陌生号码; longer ones get two
			// spaces.
			if (slen < 15) {
				name = "--(陌生号码)";
			} else {
				name = "  ";
			}
		} else {
			int counts = cursor.getCount();
			for (int i = 0; i < counts; i++) {
				cursor.moveToPosition(i); // 先要移动游标到正确的位置
				String displayName = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

				// Empty names are ignored. If several contacts match, the last non-empty name
				// wins.
				if (displayName.length() > 0) {
					name = " -- " + displayName;
				}
			}
			cursor.close();
		}
		return name;
	}

	public void Backup() {
		String[] projection1 = { " _id", "thread_id", "address", "person",
				"date", "subject", "body", "type", "status", "read",
				"protocol", "seen", "service_center" };
		for (int i = 0; i < SmsUnit.size(); i++) {
			// The map is keyed by list position, so SmsUnit and the adapter must come from the
			// same initData() run.
			if (BackAdapter.getIsSelected().get(i)) {
				/* 如果按下时checkbox处于选中状态 */
				String[] st = SmsUnit.get(i).split("\n");
				// the body may span several lines, so the ids are counted from the end
				String s_smsid = st[st.length - 3];
				String s_threadid = st[st.length - 2];
				// Both ids are concatenated into the selection, so only all-digit strings are
				// queried.
				if (validateInt(s_smsid) && validateInt(s_threadid)) {
					Cursor cursor0 = null;
					// In message mode only that _id is copied; in conversation mode the whole
					// thread is copied, because both id lines hold the thread_id.
					if (thread_status == 0)
						cursor0 = getContentResolver().query(Uri.parse("content://sms"),
								projection1, "_id=" + s_smsid, null,
								"_id DESC");
					else
						cursor0 = getContentResolver().query(Uri.parse("content://sms"),
								projection1, "thread_id=" + s_threadid, null,
								"_id DESC");

					SmsBackup(cursor0);
					cursor0.close();
				}
			}
		}
	}

	/**
	 * SMS存储，参数Cursor
	 */
	public void SmsBackup(Cursor cursor0) {
		int i = 0;
		SQLiteDatabase db = myDbbuild.getWritableDatabase();

		if (cursor0.moveToFirst()) {
			do {
				// Counts the inserted rows for the toast, which appears only when at least one row
				// was copied.
				i++;
				ContentValues cv = new ContentValues();
				cv.put("sms_id", cursor0.getInt(0));
				cv.put("thread_id", cursor0.getInt(1));
				cv.put("address", cursor0.getString(2));
				cv.put("person", cursor0.getString(3));
				cv.put("date", cursor0.getLong(4));
				cv.put("subject", cursor0.getString(5));
				cv.put("body", cursor0.getString(6));
				cv.put("type", cursor0.getInt(7));
				cv.put("status", cursor0.getInt(8));
				cv.put("read", cursor0.getInt(9));
				cv.put("protocol", cursor0.getInt(10));
				cv.put("seen", cursor0.getInt(11));
				cv.put("service_center", cursor0.getString(12));
				db.insert("Sms", null, cv);
			} while (cursor0.moveToNext());
			Toast.makeText(getBaseContext(),
					"短信备份了 " + i + "条，请在短信恢复功能查看备份结果", Toast.LENGTH_SHORT)
					.show();
		}
		// The writable database is closed after each cursor, so Backup() opens it again for every
		// selected row.
		db.close();
	}

	/**
	 * SMS多行短信显示，传入短信字符串数组
	 */
	private void setSMSdisplay(String[] msg, int[] type, int len) {// 弹出框全部显示
		LayoutInflater factory = LayoutInflater.from(this); // 使用LayoutInflater得到视图
		final View view = factory.inflate(R.layout.edittext, null); // 导入edittext.xml中定义的界面

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this); // dialog
		mBuilder.setTitle("");
		mBuilder.setIcon(android.R.drawable.ic_dialog_info);
		mBuilder.setView(view);
		TextView edittextsr1 = (TextView) view.findViewById(R.id.editTextsr1);
		edittextsr1.setLineSpacing(2f, 1f); // 增加行距
		edittextsr1.setTextSize(19);
		edittextsr1.setText(" " + msg[0]);
		// 往LinearLayout里面添加TextView组件

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.shifts);
		ll.setOrientation(LinearLayout.VERTICAL); // 设置为垂直布局(vertical)，缺省情况下为水平布局(horizontal)
		int i = 1;
		while (i < len) {

			TextView tv = new TextView(this);
			edittextsr1.setLineSpacing(1f, 1f); // 增加行距
			tv.setTextSize(18);
			if (type[i] == 1) {
				tv.setTextColor(Color.rgb(250, 240, 230));
				tv.setText("       " + msg[i] + "\n");
			} else {
				tv.setTextColor(Color.rgb(160, 240, 250));
				tv.setText("       [我] " + msg[i] + "\n");
			}
			tv.setLineSpacing(2f, 1f); // 增加行距
			ll.addView(tv);
			i = i + 1;
		}
		mBuilder.setNegativeButton("退出", null).show(); // 显示出对话框

	}

	/**
	 * 短信数量统计，通过thread_id
	 * 
	 * @param thread_id
	 *            会话id
	 * @return 短信数量
	 */
	public int getSmsCount(int thread_id) {
		int numb = 0;
		// count(*) returns a single row whose first column is the number of messages in the
		// thread.
		String[] projection = { "count(*)" };
		Cursor cursor1 = null;
		String whereid = "thread_id = " + thread_id;
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		if (g_radio == 0)
			cursor1 = getContentResolver().query(Uri.parse("content://sms"), projection,
					whereid, null, "_id DESC");
		else
			cursor1 = db.query("Sms", projection, whereid, null, null, null,
					"_id DESC");

		if (cursor1.moveToFirst()) {
			numb = cursor1.getInt(0);
		}
		cursor1.close();
		return numb;
	}

	/**
	 * Returns true only for a non-null string made only of digits; for example "123" is true,
	 * while "-5" and " 1" are false.
	 */
	public static boolean validateInt(String value) {
		boolean result = false;
		if (value != null) {
			int sz = value.length();
			result = true;

			for (int i = 0; i < sz; i++) {
				if (Character.isDigit(value.charAt(i)) == false) {
					result = false;
					break;
				}
			}
		}
		return result;
	}
}

/*
 * Lists text messages from the system SMS provider, filtered by keyword groups read from a local
 * "Selectage" table and shown in a spinner, and lets the user view, delete or copy selected
 * messages into a local "Sms" table. initData queries the provider and turns each row into one
 * newline-joined string in Unit, and the adapter shows those strings. The click, delete and backup
 * handlers later split the same strings to recover the ids, so the line layout built in initData
 * is shared by all of them. thread_status, also set by initData, tells every handler whether a row
 * is a single message or a whole thread, and MyAdapter's selection map is read by the same
 * position as Unit.
 */
package com.eldavex.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Menu;
import android.view.MenuItem;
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

/**
 * The activity keeps the list rows, the selection mode and the filter in fields, so each handler
 * works on whatever the last initData call produced.
 */
public class Smsmain extends Activity {

	private Button bt;
	private Button bt_delete;
	private Button bt_allselect;
	private Button bt_backup;
	private ListView myListView;
	private MyAdapter mAdapter;
	private ArrayAdapter<String> adapter1;
	private Spinner spinner1;
	static android.database.sqlite.SQLiteDatabase db;
	private Dbbuild myDbbuild;
	private int checkNum;// 记录选中的条目数量
	private TextView textview1;
	private CheckBox checkall = null;
	/**
	 * Unit holds one row string per list position, the same index used by
	 * MyAdapter.getIsSelected(); Unit1 holds the spinner entries.
	 */
	private ArrayList<String> Unit = new ArrayList<String>();
	private ArrayList<String> Unit1 = new ArrayList<String>();
	/**
	 * A comma-separated keyword group. The initial "%,%" splits into two "%" keywords, giving
	 * "body like '%%%'" twice, which matches every message until the spinner supplies a group.
	 */
	private String whereage = "%,%";
	/**
	 * 1 while the check box is on; list taps then toggle selection instead of opening a dialog.
	 */
	private int l_checkall = 0;
	private int curentrow = 0;
	/**
	 * 0 means each row is one message, 1 means each row is one thread; initData sets it from the
	 * chosen spinner entry.
	 */
	private int thread_status = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsmain);

		myDbbuild = new Dbbuild(Smsmain.this);
		myListView = (ListView) findViewById(R.id.mylistview);
		bt_allselect = (Button) findViewById(R.id.bt_allselect);
		bt_delete = (Button) findViewById(R.id.bt_delete);
		checkall = (CheckBox) findViewById(R.id.checkBox1);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		bt_backup = (Button) findViewById(R.id.bt_backup);
		textview1 = (TextView) findViewById(R.id.textView1);

		Unit = new ArrayList<String>();
		Unit1 = new ArrayList<String>();
		init_spinner();
		initData();

		
        // Delete and select-all stay disabled until the check box turns selection mode on.
        bt_allselect.setEnabled(false);
        bt_delete.setEnabled(false);
 
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The chosen entry becomes the filter, and the list is rebuilt from the provider.
				curentrow = arg2;
				whereage = adapter1.getItem(arg2);
				initData();
				arg0.setVisibility(View.VISIBLE);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 备份按钮
		bt_backup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Backup();
			}
		});

		// 删除按钮
		bt_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int numb = 0;
				// Each selected position is deleted as a single message in message mode or as its
				// whole thread in thread mode; numb counts rows, not messages.
				for (int i = 0; i < Unit.size(); i++) {
					if (MyAdapter.getIsSelected().get(i)) { // 有效数据
						if (thread_status == 0) {
							delthreadid(Unit.get(i));
							numb += 1;
						} else {
							delgroupthreadid(Unit.get(i));
							numb += 1;
						}
						textview1.setText("" + numb);
					}
				}
				showMsg("提示信息", "删除短信数： " + numb);
				textview1.setText("短信管理");
				// The list is rebuilt after deleting, so positions and the selection map line up
				// with the new rows.
				initData();
				dataChanged();
			}
		});

		checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the box both enables the buttons and switches taps to selection;
				// unchecking reverses both.
				if (isChecked) {
					l_checkall = 1;
					bt_allselect.setClickable(true);
					bt_delete.setClickable(true);
					bt_allselect.setEnabled(true);
					bt_delete.setEnabled(true);
				} else {
					l_checkall = 0;
					bt_allselect.setClickable(false);
					bt_delete.setClickable(false);
					bt_allselect.setEnabled(false);
					bt_delete.setEnabled(false);
				}

			}
		});

		// 全选按钮
		bt_allselect.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Each flag is inverted rather than set, so rows already selected become
				// unselected; checkNum is set to the row count either way.
				for (int i = 0; i < Unit.size(); i++) {
					if (MyAdapter.getIsSelected().get(i)) {
						MyAdapter.getIsSelected().put(i, false);
					} else {
						MyAdapter.getIsSelected().put(i, true);
					}
				}
				checkNum = Unit.size();
				dataChanged();
			}
		});
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) arg1
						.getTag();
				// In selection mode the tapped row's check box is toggled and its new state is
				// stored under the tapped position.
				if (l_checkall == 1) {
					holder.cb.toggle();
					MyAdapter.getIsSelected()
							.put(arg2, holder.cb.isChecked());
				} else {
					if (thread_status == 0) {
						String[] st = holder.tv.getText().toString().split("\n");
						// The body may span several lines, so it runs up to the last three lines
						// (_id, thread_id, type). The dialog treats any type containing "1" as
						// received and shows the others with the [我] prefix.
						showSMS(st[0], TextUtils.join("\n", Arrays.asList(st).subList(1, st.length - 3)), st[st.length - 1]);
					} else {
						displaydialog(holder.tv.getText().toString());
					}

				}
			}
		});
	}

	/**
	 * Loads the third column of every Selectage row into the spinner. Unit1 is cleared only when
	 * the table has rows, so an empty table leaves the earlier entries in place. It also runs
	 * after the keyword screen returns.
	 */
	private void init_spinner() {
		android.database.sqlite.SQLiteDatabase db = myDbbuild
				.getReadableDatabase();
		Cursor myCursor = db.query("Selectage", null, null, null, null, null,
				null);
		if (myCursor.moveToFirst()) {
			Unit1.clear();
			do {
				Unit1.add(myCursor.getString(2));
			} while (myCursor.moveToNext());
		}

		adapter1 = new ArrayAdapter(Smsmain.this,
				android.R.layout.simple_spinner_item, Unit1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		myCursor.close();
		db.close();
	}

	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	// 设置 ListView 的数据
	private void initData() {
		String str;
		String whereid = "";
		String[] projection1 = new String[] {  " _id","thread_id","address",
				"person", "date", "subject", "body" ,"type"};
		// "distinct" is placed inside the first column name so the provider's SELECT returns one
		// row per thread_id. " 2 " is a constant column. Column 0 is then thread_id, and initData
		// and getSmsCount rely on that.
		String[] projection2 = new String[] {   "distinct thread_id","address","person"," 2 " };		
				
		String[] st = whereage.split(",");
		int i = st.length;
		whereid = "body like '%'";
		if (st[0] != null) {
			// An entry containing "会话组短信" selects thread mode with no body filter; one containing
			// "全部短信" matches any body. Any other entry is a keyword list.
			if (whereage.indexOf("全部短信") != -1 || whereage.indexOf("会话组短信") != -1) {
				if (whereage.indexOf("会话组短信") != -1) {
					thread_status = 1;
					whereid = " 1==1 ";
				} else {
					whereid = "body like '%%'";
					thread_status = 0;
				}
			} else {
				thread_status = 0;
				// At most five keywords are joined with OR, and any beyond the fifth are ignored.
				// For example "bank,loan" gives "body like '%bank%'or body like '%loan%'".
				whereid = "";
				// 关键字中的单引号需转义
				if (st[0] != null && st[0].length() > 0)
					whereid = "body like '%" + st[0].replace("'", "''") + '%' + "'";
				if (i > 1 && st[1] != null && st[1].length() > 0)
					whereid += "or body like '%" + st[1].replace("'", "''") + '%' + "'";
				if (i > 2 && st[2] != null && st[2].length() > 0)
					whereid += "or body like '%" + st[2].replace("'", "''") + '%' + "'";
				if (i > 3 && st[3] != null && st[3].length() > 0)
					whereid += "or body like '%" + st[3].replace("'", "''") + '%' + "'";
				if (i > 4 && st[4] != null && st[4].length() > 0)
					whereid += "or body like '%" + st[4].replace("'", "''") + '%' + "'";
				// with an empty first keyword the clause would begin with "or"
				if (whereid.startsWith("or"))
					whereid = whereid.substring(2);
			}
		}
		Cursor myCursor1;
		// Thread mode uses the distinct projection sorted by thread_id; message mode sorts by _id
		// descending.
		if (thread_status == 1)
			myCursor1 = getContentResolver().query(Uri.parse("content://sms"),
					projection2, whereid, null, "thread_id DESC");
		else
		    myCursor1 = getContentResolver().query(Uri.parse("content://sms"),
			projection1, whereid, null, "_id DESC");

		Unit.clear();
		if (myCursor1.moveToFirst()) {
			do {
				// Thread row lines: address and name, "  会话内容...(count)", "  0", thread id with a
				// trailing space, " 1". Message row lines: address and name, "  " plus body, _id,
				// thread_id, type.
				if (thread_status == 1)
					str= myCursor1.getString(1) +getPeopleName(myCursor1.getString(1))
					+ "\n" + "  " +"会话内容..."+"("+getSmsCount(myCursor1.getInt(0))+")"+ "\n  0" + "\n"+myCursor1.getInt(0)+" \n 1";
				else
					str= myCursor1.getString(2) +getPeopleName(myCursor1.getString(2))
					+ "\n" + "  " + myCursor1.getString(6) + "\n"+myCursor1.getInt(0)+"\n"+myCursor1.getLong(1)+"\n"+myCursor1.getInt(7)+"";
				Unit.add(str);
			} while (myCursor1.moveToNext());
		}
		// The adapter is recreated on every call, so it always shows the current contents of Unit.
		mAdapter = new MyAdapter<String>(Unit, Smsmain.this);
		myListView.setAdapter(mAdapter);
		myListView.setItemsCanFocus(true);
		myCursor1.close();
	}

	private void displaydialog(String strage) {
		String whereid = "";
		int i = 0;
	
		String[] projection = new String[] { " _id", "thread_id","address", "person",
				"date", "subject", "body" ,"type"};
				
		String[]  st = strage.split("\n");
		String  s_threadid= st[3];
		whereid = " thread_id ==" +s_threadid;
		Cursor Cursor2 = getContentResolver().query(Uri.parse("content://sms"),
				projection, whereid, null, "_id DESC");
		String [] body = new String[Cursor2.getCount()+1];
		int [] type = new int[Cursor2.getCount()+1];

		if (Cursor2.moveToFirst()) {
			body[i] = Cursor2.getString(2)+getPeopleName(Cursor2.getString(2));
			i++;
			do {
				body[i] = Cursor2.getString(6);
				type[i] = Cursor2.getInt(7);
				i++;
			} while (Cursor2.moveToNext());
		}
		setSMSdisplay(body,type,i);
		Cursor2.close();
	}

	// 删除 Sms
	public void delthreadid(String addbody) {
		String s_smsid;
		String s_threadid;
		// A message body may itself contain newlines, even lines of digits, so the id lines are
		// counted from the end: _id, thread_id and type are always the last three. For example,
		// body "a\n12" gives address, "  a", "12", _id, thread_id, type, so the pair is at i=4.
		String[]  st = addbody.split("\n");
		// The scan starts with _id at i-1 and thread_id at i, and moves forward until both are
		// digits or the lines run out.
		int i = st.length - 2;
		do {
			s_smsid = st[i-1].trim();
			s_threadid = st[i].trim();
			if ((this.isNumeric(s_threadid) & this.isNumeric(s_smsid)))
			    break;
			i = i + 1;
		} while (i<st.length);
		
		// Deletion goes through the conversation URI of the thread, limited to the one _id, so
		// only that message is removed.
		if ((this.isNumeric(s_threadid) & this.isNumeric(s_smsid))) {
			this.getContentResolver().delete(
					Uri.parse("content://sms/conversations/"+s_threadid),
					"_id == " + s_smsid, null);
					
		}
		

	}

	/**
	 * Removes a whole thread by querying the _id of each message in it and deleting them one at a
	 * time through the conversation URI.
	 */
	public void delgroupthreadid(String addbody) {
		String[] projection = new String[] {  " _id", "thread_id","address", "person",
				"date", "subject", "body" };
		
		String[]  st = addbody.split("\n");
		int i=3;
		String  s_threadid= st[i].trim();
		
		if ((this.isNumeric(s_threadid))) {
			String whereid =" thread_id ==" + s_threadid;
			Cursor Cursor2 = getContentResolver().query(Uri.parse("content://sms/"),
				projection, whereid, null, "_id DESC");
		
			if (Cursor2.moveToFirst()) {
			    do {	
			    	this.getContentResolver().delete(
					Uri.parse("content://sms/conversations/"+Cursor2.getInt(1)),
					"_id == " + Cursor2.getInt(0), null);
				} while (Cursor2.moveToNext());
			}
			Cursor2.close();					
		}
	}

	// 取出 Sms 并备份
	public void Backup() {
		String s_smsid="";
		String[] projection1 = new String[] {  " _id","thread_id","address",
				"person", "date", "subject", "body", "type", "status", "read",
				"protocol", "seen", "service_center" };
			
		String[] st;
		int numb = 0;
		// numb counts rows backed up, so a thread counts once however many messages it holds.
		for (int i = 0; i < Unit.size(); i++) {
			if (MyAdapter.getIsSelected().get(i)) {
				st = Unit.get(i).split("\n");
				int j =0;
                String s_threadid;
				if (thread_status == 0) {
					// the body may span several lines, so the ids are counted from the end
					j = st.length - 2;
					do {
						s_smsid = st[j - 1].trim();
						s_threadid = st[j].trim();
						if ((this.isNumeric(s_threadid) & this.isNumeric(s_smsid)))
							break;
						j = j + 1;
					} while (j < st.length);
					if ((this.isNumeric(s_threadid) & this.isNumeric(s_smsid))) {
						// managedQuery hands the cursor's lifecycle to the activity, and SmsBackup
						// does not close it.
						Cursor Cursor0 = managedQuery(Uri.parse("content://sms"),
							projection1, "_id==" + s_smsid, null, "_id DESC");
						SmsBackup(Cursor0);
						numb += 1;
					}
				}	
				
				if (thread_status == 1) {
					j = 3;
					do {
						s_threadid = st[j].trim();
						// s_smsid is still the empty string from its declaration here, and
						// isNumeric treats an empty string as numeric. So this test depends on
						// s_threadid alone, and with the row layout from initData it stops at j=3.
						if ((this.isNumeric(s_threadid) & this.isNumeric(s_smsid)))
							break;
						j = j + 1;
					} while (j < st.length);
										
					
					if ((this.isNumeric(s_threadid))) {
						Cursor Cursor0 = managedQuery(Uri.parse("content://sms"),
							          projection1, "thread_id == "+ s_threadid, null,"_id DESC");
						SmsBackup(Cursor0);
						numb += 1;
					}
			    }
			
				textview1.setText("" + numb);
			}
		}
		// The dialog shows the number of listed rows and the number of rows backed up.
		showMsg("提示信息","短信数："+Unit.size()+"\n 备份短信数： " + numb);
		textview1.setText("短信管理");
	}
	
	/**
	 * Inserts each cursor row into the local Sms table, storing the provider's _id as sms_id.
	 * Column positions 0 to 12 follow Backup's projection. The writable database is opened and
	 * closed on every call.
	 */
	public void SmsBackup(Cursor Cursor0){
		SQLiteDatabase db1 = myDbbuild.getWritableDatabase();
		if (Cursor0.moveToFirst()) {
			do {
				ContentValues cv = new ContentValues();
				cv.put("sms_id", Cursor0.getInt(0));
				cv.put("thread_id", Cursor0.getInt(1));
				cv.put("address", Cursor0.getString(2));
				cv.put("person", Cursor0.getString(3));
				cv.put("date", Cursor0.getLong(4));
				cv.put("subject", Cursor0.getString(5));
				cv.put("body", Cursor0.getString(6));
				cv.put("type", Cursor0.getInt(7));
				cv.put("status", Cursor0.getInt(8));
				cv.put("read", Cursor0.getInt(9));
				cv.put("protocol", Cursor0.getInt(10));
				cv.put("seen", Cursor0.getInt(11));
				cv.put("service_center", Cursor0.getString(12));
				db1.insert("Sms", null, cv);
			} while (Cursor0.moveToNext());
		}
		db1.close();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item 1 opens the backup screen; item 2 opens the keyword editor for a result.
		menu.add(0, 1, 0, "备份恢复");
		menu.add(0, 2, 0, "关键字词");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			startActivity(new Intent(this, SMSbackup.class));
		} else if (item.getItemId() == 2) {
			startActivityForResult(new Intent(this, smskeyword.class), 2);
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return reloads the spinner so edited keyword groups appear. The list itself is
		// rebuilt only when a spinner selection fires.
		init_spinner();
	}

	private int showMsg(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Smsmain.this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("退出", null);
		builder.create().show();
		// The return value is always -1.
		return -1;
	}

	/**
	 * Shows one message in the edittext layout: the title line in the header view and the body in
	 * a new TextView in the "shifts" layout, colored by type.
	 */
	private void showSMS(String title, String msg, String type) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.edittext, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(Smsmain.this);
		builder.setTitle("");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(view);
		TextView edittextsr1 = (TextView) view.findViewById(R.id.editTextsr1);
		edittextsr1.setLineSpacing(2, 1);
		edittextsr1.setTextSize(19);
		edittextsr1.setText(" " + title);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.shifts);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(Smsmain.this);
		// This call applies to the header view again and replaces the spacing set above; the body
		// view gets its spacing further down.
		edittextsr1.setLineSpacing(1, 1);
		tv.setTextSize(18);
		if (type.indexOf("1") != -1) {
			tv.setTextColor(Color.rgb(250, 240, 230));
			tv.setText("       " + msg +'\n');
		} else {
			tv.setTextColor(Color.rgb(160, 240, 250));
			tv.setText("       [我] " + msg + '\n');
		}
		tv.setLineSpacing(2, 1);
		ll.addView(tv);
		builder.setNegativeButton("退出", null).show();
	}

	/**
	 * The confirm button dismisses and finishes the activity; cancel only dismisses.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("  提示  ");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Smsmain.this.finish();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Returns " -- name" for a contact match, a marker for an unknown number, or "" for a null or
	 * empty number.
	 */
	public String getPeopleName(String mNumber) {
		String name = "";
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		if((mNumber==null)||(mNumber.length()==0)){
			name = "";
		}
		else {

			int slen = mNumber.length();
			// Contacts are matched on the number as given or without its first three characters,
			// e.g. "+861234" or "1234". A number of three characters or fewer is matched as given.
			String subphone = slen > 3 ? mNumber.substring(3, slen) : mNumber;

			Cursor cursor = this.getContentResolver() .query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
				ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? or " + ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
				new String[] { mNumber, subphone }, null);		
			if (cursor == null || cursor.getCount() < 1) {		
				cursor.close();
				// With no match, numbers shorter than 15 characters get the unknown-number marker
				// and longer ones get two spaces.
				if (slen < 15)
					name = " --(陌生号码)";
				   else 
					name = "  ";
			} else { 
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);				
					String str1 = cursor.getString(cursor.getColumnIndex("display_name"));					
					// Empty names are ignored. When several contacts match, the last non-empty one
					// wins.
					if (str1.length() > 0) 
							name = " -- " + str1;		
				}
				cursor.close();
			}
		}

		return name;
	}
	/**
	 * Counts the messages in a thread with a count(*) projection and returns 0 when no row comes
	 * back.
	 */
	public int  getSmsCount(int thread_id){
		int numb = 0;
		String whereid = "";
		String[] projection = new String[] { "count(*)" };
		whereid = "thread_id ==" + thread_id;
	
		Cursor cursor1 = getContentResolver().query( Uri.parse("content://sms"), projection, 
		                           whereid,null, null);
		if (cursor1.moveToFirst())
		   numb=cursor1.getInt(0); 
		cursor1.close();
		return numb;
	}
	/**
	 * msg[0] is the header line, and entries 1 to len-1 are the messages. Type 1, the provider's
	 * inbox type, is shown plain; any other type gets the [我] prefix.
	 */
	private void setSMSdisplay(String [] msg, int [] type,int len) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.edittext, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(Smsmain.this);
		builder.setTitle("");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(view);
		TextView edittextsr1 = (TextView) view.findViewById(R.id.editTextsr1);
		edittextsr1.setLineSpacing(2, 1);
		edittextsr1.setTextSize(19);
		edittextsr1.setText(" " + msg[0]);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.shifts);
		ll.setOrientation(LinearLayout.VERTICAL);
		for (int i= 1; i<len;i++){ 
		    TextView tv = new TextView(Smsmain.this);
		    edittextsr1.setLineSpacing(1, 1);
		    tv.setTextSize(18);
		    if (type[i] == 1) {
			   tv.setTextColor(Color.rgb(250, 240, 230));
			   tv.setText("       " + msg[i] +'\n');
		    } else {
			   tv.setTextColor(Color.rgb(160, 240, 250));
			   tv.setText("       [我] " + msg[i] + '\n');
		    }
		    tv.setLineSpacing(2, 1);
		   ll.addView(tv);
		}
		builder.setNegativeButton("退出", null).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press returns RESULT_OK with the launching intent and finishes. The event
		// still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
	        Intent intent = getIntent();
	        setResult(RESULT_OK, intent);
		    finish();
	     }
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Returns false for null and true for the empty string or a string of Character.isDigit
     * characters, which include non-ASCII digits.
     */
    public static boolean validateInt(String str)
    {
 	  boolean isInt = true;
 	  if (str != null)
 	  {
 		for (int i = 0;i< str.length();i++)
 		{
 		  if(!Character.isDigit(str.charAt(i)))
 	        {
 	            isInt =false;
 	            break;
 	        }
 	    }
 	  }
 	  else
 	  {
 		  isInt = false;// 为空是不是Int类型
 	  }
 	  return isInt;
 	}
    /**
     * Walks from the last character to the first and returns true once every character is '0' to
     * '9'. "12a" fails at 'a', and "" returns true at once because i drops to -1. Callers trim
     * first, since spaces fail.
     */
    public static boolean isNumeric(String str){
    	  int i = str.length();
    	  do
    	  {
            if (--i< 0){
                return true;
            }
	      }
          while (str.charAt(i) >= '0' && str.charAt(i) <= '9');
          return false;
    	}

    
}

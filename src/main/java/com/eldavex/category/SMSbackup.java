/*
 * Lists SMS messages from either the phone's SMS provider or a local backup table, and lets the
 * user view, back up, restore and delete them. Each filter entry from the Selectage table picks
 * all messages, conversation groups, or up to five body keywords. initData runs the matching query
 * and flattens each result row into a newline-joined string in Unit, which is the list's data.
 * Later actions split those strings back apart by position, so the row layout built in initData
 * must stay in step with every parser below. Selection lives in MyAdapter's static map keyed by
 * list position, and g_radio and thread_status decide which store and which row layout every later
 * action uses.
 */
package com.eldavex.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class SMSbackup extends Activity{
	private Button bt_allselect;
	private Button bt_delete;
	private TextView bt_editagekey;
	private ListView myListView;
	private MyAdapter mAdapter;
	private CheckBox checkall = null;
	/**
	 * One flattened row string per list position; its index is also the key into MyAdapter's
	 * selection map.
	 */
	private ArrayList<String> Unit = new ArrayList<String>();
	/**
	 * Filter entries read from column 2 of the Selectage table, shown by the spinner in table
	 * order.
	 */
	private ArrayList<String> Unit1 = new ArrayList<String>();
	/**
	 * The selected filter entry: either a mode label or up to five comma-separated keywords.
	 */
	private String whereage=" , ";
	private int g_radio=0;
	/**
	 * 1 while the check box is on, in which case row taps toggle selection instead of opening a
	 * dialog.
	 */
	private int l_checkall=0;
	private RadioButton mRadioButton0;
	private RadioButton mRadioButton1;
	private RadioGroup mRadioGroup;
	private Spinner spinner1;
	private ArrayAdapter<String> adapter1;
	private int curentrow=0;
	/**
	 * 1 when rows are conversations and 0 when they are single messages; set by initData and read
	 * by every action to pick how a row string is parsed.
	 */
	private int thread_status=0;
	private View oldview;
	private Dbbuild myDbbuild;
	private int checkNum;
	static SQLiteDatabase db;
	
	 
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smsbackup);
        		
        Unit = new ArrayList<String>();
        Unit1 = new ArrayList<String>();
		myDbbuild = new Dbbuild(this);        
    	bt_allselect = (Button) findViewById(R.id.bt_allselect);
    	bt_delete = (Button) findViewById(R.id.bt_delete);
        myListView = (ListView) findViewById(R.id.mylistview);  
        bt_editagekey=(TextView) findViewById(R.id.bt_agekey);
    	checkall=(CheckBox) findViewById(R.id.checkBox1);   	
    	spinner1=(Spinner) findViewById(R.id.spinner1);
    	mRadioGroup=(RadioGroup) findViewById(R.id.radioGroup);
    	mRadioButton0=(RadioButton)findViewById(R.id.radioButton0);
    	mRadioButton1=(RadioButton)findViewById(R.id.radioButton1);
    	
    	init_spinner();
    	
    	// Both buttons stay disabled until the check box turns on selection mode.
    	bt_allselect.setClickable(false);
        bt_delete.setClickable(false);
        bt_allselect.setEnabled(false);
        bt_delete.setEnabled(false);
        
        spinner1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
        	public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
        		curentrow=position;
        		// Storing the entry before initData matters, because initData builds its query
        		// from whereage.
        		whereage=adapter1.getItem(position);
        		initData();
        		parent.setVisibility(View.VISIBLE);
        	}
        	public void onNothingSelected(AdapterView<?> parent) {
        		parent.setVisibility(View.VISIBLE);
        	}
        });
        
        // Switching the store reruns the current filter against the other source.
        mRadioGroup.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if(arg1== mRadioButton0.getId()){
					g_radio=0;
					initData();	
				} else if(arg1==mRadioButton1.getId()){
					g_radio=1;
					initData();	
				}
			}

         });
        
    	checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		if(isChecked){
        			l_checkall=1;
        			bt_allselect.setClickable(true);
                    bt_delete.setClickable(true);
                    bt_allselect.setEnabled(true);
                    bt_delete.setEnabled(true);
                    
        		}else{
        			// Turning selection mode off only disables the buttons; their clickable flags
        			// stay true from the earlier check.
        			l_checkall=0;
        			bt_allselect.setEnabled(false);
                    bt_delete.setEnabled(false);
                    
                    bt_allselect.setEnabled(false);
                    bt_delete.setEnabled(false);
                    
        		}
        	}
        	
        });
        
    	bt_delete.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        	    SmsDelete();	//删除短信
        	}
        });
    	
    	bt_allselect.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		
        		// Inverts each row rather than selecting all, so a second press undoes the first;
        		// with rows {0} selected out of 3, rows {1,2} end up selected.
        		for(int k = 0; k < Unit.size(); k++){
		    		if (MyAdapter.getIsSelected().get(k)) {
		    			MyAdapter.getIsSelected().put(k, false);
		    		}else{
		    			MyAdapter.getIsSelected().put(k, true);
		    		}
		    	}
        		// Set to the full row count whatever the resulting selection is.
        		checkNum= Unit.size();
        		dataChanged();	
        	}
        });
             
    	myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
				// In selection mode the tap only flips this row's check box and mirrors it into
				// the map at the same position.
				if(l_checkall==1){
				    holder.cb.toggle();
				    MyAdapter.getIsSelected().put(position, holder.cb.isChecked());
				 
				}else{
					if(thread_status==0){
					
					    // In message mode a row is address+name, body, _id, thread_id, type. The body
					    // may span several lines, so the type is the last line.
					    String[] st = holder.tv.getText().toString().split("\n");
					    // For a two-line body the split gives six parts: subList(1,3) keeps parts
					    // 1 and 2 as the body, and part 5 is the type.
					    showSMS(st[0],TextUtils.join("\n",Arrays.asList(st).subList(1,st.length-3)),st[st.length-1]);
					}else{
					    // Conversation rows open every message of the thread rather than a single
					    // body.
					    displaydialog(holder.tv.getText().toString());
					}
				}	
			}
        });
    	
    }
    private void init_spinner(){
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		
	    // Unit1 is cleared only when at least one Selectage row exists.
	    Cursor myCursor =db.query("Selectage", null,null,null,null,null,null);
	    if (myCursor.moveToFirst())
	    {
	    	 Unit1.clear();
	        do {
	        	
	        	Unit1.add(myCursor.getString(2));	  
	        } while (myCursor.moveToNext());
	    }
    	adapter1=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Unit1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		myCursor.close();
	}
  
    //刷新列表显示
    private void dataChanged(){  
         mAdapter.notifyDataSetChanged(); 
    }
   
    private void initData(){
    	// Column order is fixed: initData reads indices 0, 1, 2, 6 and 7, and SmsBackup and
    	// SmsRestore read all thirteen by position.
    	String[] projection1 = new String[] { " _id", "thread_id", "address" ,"person","date","subject","body","type",
    			                        "status","read","protocol","seen","service_center"};
    	// DISTINCT applies to all four columns together, so a thread yields one row per distinct
    	// address and person pair; the constant " 2 " fills the fourth column.
    	String[] projection2 = new String[] { "distinct thread_id ", "address" ,"person"," 2 "};
    	String[] st=whereage.split(",");
		int i=st.length;
		String whereid="";
		ArrayList<String> whereargs = new ArrayList<String>();
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		
		// The conversation entry lists one row per thread; the all-messages entry and a keyword
		// entry list single messages.
		if(st[0]!=null&&(whereage.indexOf("全部短信")!=-1||whereage.indexOf("会话组短信")!=-1)){
			if(whereage.indexOf("会话组短信")!=-1){
				thread_status=1;
				whereid=" 1==1 ";   //群组短信
			}else{
				// Matches every message whose body is not null.
				whereid="body like '%%'";   //全部短信
				thread_status=0;
			}
			
		}else{
			thread_status=0;
			// Only the first five comma-separated parts are used. Each non-empty part adds a LIKE
			// test joined by or, with its value bound as an argument wrapped in %; "话费,快递" gives
			// "body like ?or body like ?" with "%话费%" and "%快递%".
			if(st[0]!=null&&st[0].length()>0){
		    	whereid="body like ?";
		    	whereargs.add("%"+st[0]+"%");
		    }    
		    if(i>1&&st[1]!=null&&st[1].length()>0){
		    	whereid+="or body like ?";
		    	whereargs.add("%"+st[1]+"%");
		    } 
		    if(i>2&&st[2]!=null&&st[2].length()>0){
		    	whereid+="or body like ?";
		    	whereargs.add("%"+st[2]+"%");
		    }  	    
		    if(i>3&&st[3]!=null&&st[3].length()>0){
		    	whereid+="or body like ?";
		    	whereargs.add("%"+st[3]+"%");
		    }
		    if(i>4&&st[4]!=null&&st[4].length()>0){
		    	whereid+="or body like ?";
		    	whereargs.add("%"+st[4]+"%");
		    }
		    // with an empty first keyword the clause would begin with "or"
		    if(whereid.startsWith("or")){
		    	// Dropping two characters leaves a leading space, so ",快递" becomes " body like ?".
		    	// If every part is empty, the clause stays empty and the query has no filter.
		    	whereid=whereid.substring(2);
		    }
		    
		} 
		// Null is passed when nothing was bound, which matches clauses that have no placeholders.
		String[] selectionArgs = whereargs.isEmpty() ? null : whereargs.toArray(new String[0]);
		
		Cursor myCursor;
		// Store and mode pick one of four queries; all of them sort newest first by descending id.
		if(g_radio==0){
			if(thread_status==1){
				myCursor =getContentResolver().query(Uri.parse("content://sms"), projection2, whereid,selectionArgs,"thread_id DESC");
			}else{
				myCursor =getContentResolver().query(Uri.parse("content://sms"), projection1, whereid,selectionArgs,"_id DESC");
			}	
		}else{
			if(thread_status==1){	
				
				myCursor =  db.query("Sms", projection2, whereid,selectionArgs,null,null,"thread_id DESC");
				
			}else{				
				myCursor =  db.query("Sms", projection1, whereid,selectionArgs,null,null,"_id DESC");
			}
			
		}	 
	   		    
        // Unit is rebuilt from scratch, so after every reload the selection map's positions refer
        // to the new rows.
        Unit.clear();
        if (myCursor.moveToFirst()){
        	do {
        		 String sbody="";	        		    
	             if(thread_status==1){
	            	 // Conversation row: address plus name, a summary line with the thread's
	            	 // message count, the thread id twice, then " 1". Counting from the end
	            	 // therefore finds the thread id in both id slots. Here index 0 is thread_id
	            	 // and index 1 is address.
	            	 sbody=myCursor.getString(1)+getPeopleName(myCursor.getString(1))+"\n"
	                 	+"  联系人短信会话内容...("+getSmsCount(myCursor.getInt(0))+")\n"+myCursor.getInt(0)+"\n"+myCursor.getInt(0)+"\n"
  	           	         +" 1" ;     
	            	 	         
	             }else{
	            	 // Message row: address plus name; two spaces and the body; then _id,
	            	 // thread_id and type, each on its own line.
	            	 sbody=myCursor.getString(2)+getPeopleName(myCursor.getString(2))+"\n  "+myCursor.getString(6)+"\n"
	            	                 +myCursor.getInt(0)+"\n"+myCursor.getInt(1)+"\n"+myCursor.getInt(7)
	            	                 ;
	             }
	             
	            Unit.add(sbody);
            } while (myCursor.moveToNext());
        }
        
        // A new adapter is built on each reload, so dataChanged afterwards notifies the current
        // one.
        mAdapter = new MyAdapter<String>(Unit,SMSbackup.this);
       
        myListView.setAdapter(mAdapter);
        myListView.setItemsCanFocus(true);
      
        myCursor.close();
        // The local handle is opened and closed here whichever store was queried.
        db.close();
   	    
    }
    
 
   /**
    * A type that contains "1" is shown as received; anything else is prefixed "[我]" as sent by the
    * user. In Android's SMS provider, type 1 is the inbox.
    */
   private void showSMS(String title,String msg,String type) { //短信展示对话框
	    AlertDialog.Builder builder;  
	    LayoutInflater inflater = (LayoutInflater) 
	    getSystemService(Context.LAYOUT_INFLATER_SERVICE);      
	    View textEntryView = inflater.inflate(R.layout.edittext, null);  
	      
	    builder = new AlertDialog.Builder(this);  
	    builder.setTitle("");  
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setView(textEntryView);
	    
	    TextView edittextsr1=(TextView) textEntryView.findViewById(R.id.editTextsr1);
	    edittextsr1.setLineSpacing(2, 1);
	    edittextsr1.setTextSize(19);
	    edittextsr1.setText(" "+title);
	    
	    LinearLayout ll = (LinearLayout) textEntryView.findViewById(R.id.shifts);
	    ll.setOrientation(LinearLayout.VERTICAL);
	       
	    TextView tv =new TextView(this);
	    
	    edittextsr1.setLineSpacing(1, 1);
	    tv.setTextSize(18) ;
	    if(type.indexOf("1")!=-1){
	    	tv.setTextColor(Color.rgb(250, 240, 230)) ;
	    	tv.setText("       "+msg+"\n");
	    }else{
	    	tv.setTextColor(Color.rgb(160, 240, 250)) ;
	    	tv.setText("       [我] "+msg+"\n");
	    }
	    tv.setLineSpacing(2, 1);
	    ll.addView(tv);
	    
	    builder.setNegativeButton("退出", null).show(); 
	}
    
    /**
     * In a conversation row, part 3 is the thread id, and all of that thread's messages are
     * fetched newest first.
     */
    private void displaydialog(String strage){
    	String[] projection = new String[] { " _id", "thread_id", "address" ,"person","date","subject","body","type" };
    	String[] st=strage.split("\n");
    	String s_threadid=st[3];
    	String whereid=" thread_id =="+s_threadid;
    	
		SQLiteDatabase db = myDbbuild.getReadableDatabase();
		
    	Cursor myCursor;
    	if(g_radio==0){  		
    		myCursor =getContentResolver().query(Uri.parse("content://sms"), projection, whereid,null,"_id DESC");
           }else{  		
    		myCursor =  db.query("Sms", projection, whereid,null,null,null,"_id DESC");
    	}
    	
    	// Slot 0 holds the title (address and name of the newest message), and slots 1 to count
    	// hold the bodies and types, hence count+1; 3 messages give arrays of 4, and i ends at 4.
    	String[] body=new String[myCursor.getCount()+1];
    	int[] type=new int[myCursor.getCount()+1];
    	int i = 0;
        if (myCursor.moveToFirst()){
        	body[i]=myCursor.getString(2)+getPeopleName(myCursor.getString(2));
     		   i=i+1;
	        do {                   
	            body[i]=myCursor.getString(6);
	            type[i]=myCursor.getInt(7);
	            i++;                 
            } while (myCursor.moveToNext());
        }     
        // i is the number of filled slots and becomes len, so the dialog renders slots 1 to i-1.
        setSMSdisplay(body,type,i);
      
        myCursor.close();
        
    }
    
    /**
     * Ids 1 and 2 are the ones matched in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu){
        menu.add(0, 1, 0, "备份短信");
        menu.add(0, 2, 0, "恢复短信");
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Both actions work only on the rows currently marked in MyAdapter's selection map.
     */
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == 1) {
             Backup();
        } else if (item.getItemId() == 2) {
             Restore();
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Back without a repeat finishes the activity; every key, back included, gets false as its
     * return value.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
             finish();
        }
        return false;
    }
    
    /**
     * mNumber is matched both whole and with its first three characters dropped, so a 14-character
     * number is also tried as its last 11. A number of three characters or fewer is matched whole,
     * and a message with no number (a draft) gets no name.
     */
    public String getPeopleName(String mNumber) {//获取通讯录姓名
    	 
		String   name="";        //联系人姓名
		 
		String projection[]={ContactsContract.Contacts.DISPLAY_NAME, 
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		
		if(mNumber==null){
			return name;
		}
		int slen=mNumber.length();
		String subphone=slen>3?mNumber.substring(3,slen):mNumber;
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
				ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? or "
				+ ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
				new String[] { mNumber, subphone }, null);
		
		if (cursor == null || cursor.getCount() < 1) {
			if (cursor != null) {
				cursor.close();
			}
			// With no contact match, a number shorter than 15 characters gets the unknown-number
			// marker, and a longer one gets two spaces.
			if(slen<15){
			    name = "--(陌生号码)";
			}else{
				name = "  ";
			}			
		} else {
			for (int i = 0; i < cursor.getCount(); i++) {   
			    cursor.moveToPosition(i);   
			    String str1 = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));   
			    // Only non-empty names are used, and among several matches the last one wins.
			    if(str1.length()>0){
			        name = " -- "+str1;        //获取联系人姓名
			    
			    }
			}
			cursor.close();
		}
        	
    	return name;
    }
    
    
    
 /**
  * Always reads from the SMS provider, whatever g_radio is, and copies into the local Sms table.
  * Message mode copies one message by _id; conversation mode copies the whole thread.
  */
 public void Backup(){
	 	String[] projection1 = new String[] { " _id", "thread_id", "address" ,"person","date","subject","body"
             ,"type", "status","read","protocol","seen","service_center"};
		for(int i=0;i<Unit.size();i++){
			if(MyAdapter.getIsSelected().get(i)){			
				String[] st=Unit.get(i).split("\n");
				// the body may span several lines, so the ids are counted from the end
				String s_smsid=st[st.length-3];
		    	String s_threadid=st[st.length-2];
		    	// The ids are concatenated into the selection, so both must consist of digits
		    	// only; an empty string also passes validateInt.
		    	if(validateInt(s_smsid)&&validateInt(s_threadid)){
			    	Cursor cursor;
			    		if(thread_status==0){				
			    			cursor = getContentResolver().query(Uri.parse("content://sms"),projection1,"_id="+s_smsid,
	    	                		null, "_id DESC");
			    		}else{
			    			cursor = getContentResolver().query(Uri.parse("content://sms"),projection1,"thread_id="+s_threadid, 		                	                		
			    	                		null, "_id DESC");		
			    		}
			    	// SmsBackup opens and closes its own writable handle for each selected row.
			    	SmsBackup(cursor);
			     	cursor.close();			    	
		    	}
			}	
		}
		
   }
   
  /**
   * Always reads from the local Sms table and inserts into the SMS provider, whatever g_radio is.
   */
  public void Restore(){
	String[] projection1 = new String[] { " _id", "thread_id", "address" ,"person","date","subject","body"
        ,"type", "status","read","protocol","seen","service_center"};
	 SQLiteDatabase db1 = myDbbuild.getReadableDatabase();
	for(int i=0;i<Unit.size();i++){
		if(MyAdapter.getIsSelected().get(i)){			
			String[] st=Unit.get(i).split("\n");
			// the body may span several lines, so the ids are counted from the end
			String s_smsid=st[st.length-3];
	    	String s_threadid=st[st.length-2];
	    	Cursor cursor;
	    		// Conversation mode restores every backed-up message with that thread id; message
	    		// mode matches the local _id.
	    		if(thread_status==1){
		    		cursor =  db1.query("Sms", projection1,"thread_id=="+s_threadid, null, null, null, "_id DESC");	
	    		}else{			    		
	    			cursor =  db1.query("Sms", projection1,"_id=="+s_smsid, null, null, null, "_id DESC");
	    		}
	    		
		    	SmsRestore(cursor);
		     	cursor.close();
		}	
	}
	db1.close();
			
  }
   
   
  /**
   * Indices follow projection1's order. The provider's _id is stored as sms_id, and the date is
   * read as a long to keep its full value.
   */
  public void SmsBackup(Cursor cursor){  //短信备份
	 SQLiteDatabase db = myDbbuild.getWritableDatabase();
	  
	 if (cursor.moveToFirst())
     {	     
       do {
					ContentValues cv = new ContentValues();  		
					cv.put("sms_id", cursor.getInt((0)));
					cv.put("thread_id", cursor.getInt((1)));				 
					cv.put("address", cursor.getString(2));
					cv.put("person", cursor.getString(3));
					cv.put("date",cursor.getLong(4));
					cv.put("subject", cursor.getString(5));
					cv.put("body", cursor.getString(6));
					cv.put("type",cursor.getInt(7));
					cv.put("status",cursor.getInt(8));
					cv.put("read",cursor.getInt(9));
					cv.put("protocol",cursor.getInt(10));
					cv.put("seen",cursor.getInt(11));
					cv.put("service_center",cursor.getString(12));					    
		            db.insert("Sms", null, cv);	//添加
				 
         } while (cursor.moveToNext());
     }
	 
	 db.close();
 }
	   
  /**
   * _id and thread_id are left out so the provider assigns them; the other eleven projection1
   * columns are copied by index.
   */
  public void SmsRestore(Cursor cursor){  //短信恢复
	  
   if (cursor.moveToFirst())
   {	     
     do {
	            ContentValues values = new ContentValues();
				values.put("address", cursor.getString(2));
				values.put("person", cursor.getString(3));
				values.put("date",cursor.getLong(4));
				values.put("subject", cursor.getString(5));
				values.put("body", cursor.getString(6));
				values.put("type",cursor.getInt(7));
				values.put("status",cursor.getInt(8));
				values.put("read",cursor.getInt(9));
				values.put("protocol",cursor.getInt(10));
				values.put("seen",cursor.getInt(11));
				values.put("service_center",cursor.getString(12));	
				
				getContentResolver().insert(
						Uri.parse("content://sms"), values);
				
	       } while (cursor.moveToNext());
	         
     }	 
	}
 
 /**
  * All deletes must finish before initData, because initData clears Unit while this loop still
  * indexes it and the selection map.
  */
 public void SmsDelete(){   //删除数据
	      
	    for(int i=0;i<Unit.size();i++){
			if(MyAdapter.getIsSelected().get(i)){			
				
				// Message mode deletes a single message; conversation mode deletes each message in
				// the thread.
				if(thread_status==0){
					//传入当前一条短信记录
					delthreadid(Unit.get(i));		
								
				}else{					
					delgroupthreadid(Unit.get(i));
				}
				
			}
				
		} 	
	 
	 // The reload rebuilds Unit and the adapter, so the deleted rows disappear from the list.
	 initData();  //删除后重读数据一次
	 dataChanged();
     
}
 
 /**
  * Removes the single message named by the row's _id from whichever store g_radio selects.
  */
 public void delthreadid(String addbody){
	 
	 String[] st=addbody.split("\n");

	 // the body may span several lines, so the ids are counted from the end
	 String s_smsid=st[st.length-3];
	 String s_threadid=st[st.length-2];
	 SQLiteDatabase db = myDbbuild.getReadableDatabase();
	 
		if(g_radio==0){  //内置短信数据库删除

       	     // In the provider, the delete goes through the thread's conversation URI and is
       	     // narrowed to this one _id.
       	     getContentResolver().delete(
            	Uri.parse("content://sms/conversations/" +s_threadid), "_id==?", new String[]{s_smsid});
            	
    	}else{//外置短信数据库删除
    	     
    		db.delete("sms", "_id==?", new String[]{s_smsid});
    	
    	}
	db.close();
	
 }
 
 public void delgroupthreadid(String addbody){
	 
	 String[] projection1 = new String[] { " _id", "thread_id", "address" ,"person","date","subject","body" };
	 String[] st=addbody.split("\n");

	 // In a conversation row, parts 2 and 3 both hold the thread id.
	 String s_threadid=st[3];
	 String whereid=" thread_id =="+s_threadid;
	 SQLiteDatabase db = myDbbuild.getReadableDatabase();
	
	Cursor cursor;
	if(g_radio==0){
		cursor =getContentResolver().query(Uri.parse("content://sms"), projection1, whereid,null,"_id DESC");
    }else{    		    		
		cursor =  db.query("Sms", projection1,whereid, null, null, null, "_id DESC");
	}
	
	// Each message in the thread is deleted separately by its own _id; in the provider, its thread
	// id forms the conversation URI.
	if (cursor.moveToFirst()){
	 	  do {			 
		    if(g_radio==0){
     
            	getContentResolver().delete(
            		Uri.parse("content://sms/conversations/" +cursor.getInt(1)), "_id=="+cursor.getInt(0), null);
            	
        	}else{
        		 db.delete("sms", "_id=="+cursor.getInt(0), null);
        		
        	}
 		  
	    } while (cursor.moveToNext());
	}
	
	cursor.close();
	
}
    
 /**
  * msg[0] becomes the title, and entries 1 to len-1 each become a TextView. Type exactly 1 is
  * drawn as received; any other type is prefixed "[我]".
  */
 private void setSMSdisplay(String[] msg,int[] type,int len) { //短信展示对话框
	    
	    AlertDialog.Builder builder;
	    LayoutInflater inflater = (LayoutInflater) 
	    getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    
	    View textEntryView = inflater.inflate(R.layout.edittext, null);  
	      
	    builder = new AlertDialog.Builder(this);  
	    builder.setTitle("");  
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setView(textEntryView);
	    
	    TextView edittextsr1=(TextView) textEntryView.findViewById(R.id.editTextsr1);
	    edittextsr1.setLineSpacing(2, 1);
	    edittextsr1.setTextSize(19);
	    edittextsr1.setText(" "+msg[0]);
	    
	    LinearLayout ll = (LinearLayout) textEntryView.findViewById(R.id.shifts);
	    ll.setOrientation(LinearLayout.VERTICAL)  ;
	    
	    for(int i=1;i<len;i++){                           
		    TextView tv =new TextView(this);
		    
		    edittextsr1.setLineSpacing(1, 1);
		    tv.setTextSize(18) ;
		    if(type[i]==1){
		    	tv.setTextColor(Color.rgb(250, 240, 230)) ;
		    	tv.setText("       "+msg[i]+"\n");
		    }else{
		    	tv.setTextColor(Color.rgb(160, 240, 250)) ;
		    	tv.setText("       [我] "+msg[i]+"\n");
		    }
		    tv.setLineSpacing(2, 1);
		    ll.addView(tv);	    
	    }
	    
        builder.setNegativeButton("退出", null).show(); 
	}
 
 /**
  * Counts the thread's messages in the store g_radio selects, and returns 0 if the cursor has no
  * row; the count fills the summary line of conversation rows.
  */
 public int getSmsCount(int thread_id) {          
	  int  numb=0;
	  
	  String[] projection = new String[] { "count(*)" };
	  String whereid="thread_id = "+thread_id;
	  SQLiteDatabase db = myDbbuild.getReadableDatabase();
		 
	  Cursor cursor1;
	  if(g_radio==0){
	  	cursor1 =getContentResolver().query(Uri.parse("content://sms"), projection, whereid,null,"_id DESC");
	  }else{    		    		
			cursor1 =  db.query("Sms", projection,whereid, null, null, null, "_id DESC");
			
	  }
	
	
	  if (cursor1.moveToFirst()){
	    numb=cursor1.getInt(0);
	  }
	  cursor1.close();
	 
	  return numb;
	  
  }
  
  /**
   * True only for a non-null string in which every character passes Character.isDigit, which also
   * accepts non-ASCII digits. It returns false at the first other character, and an empty string
   * gives true because the loop never runs.
   */
  public static boolean validateInt(String str)   
  {  
          if(str!=null)
          {
              boolean b=true;
              int sz=str.length();

              for (int i = 0; i < sz; i++) {
                  if(Character.isDigit(str.charAt(i))){                     	 
                	  b=true;
                  }else{
                	  b=false;
                	  return b;
                  }
              }
             return b;
          }
           return false; 
  }   
}

/*
 * Lets the user write a text message of up to 140 characters and send it to a list of picked
 * contacts. Contacts are chosen in ContacterSelection and come back as name;number strings kept in
 * contactlist, which toArrayList turns into the padded rows the ListView shows through SmsAdapter.
 * Tapping a row records it in row and oldview so the delete button can drop it from both the rows
 * and contactlist. Sending walks contactlist rather than the rows and hands each number to
 * SmsManager.
 */
package com.eldavex.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class Smssend_Care extends Activity {

	private Calendar calendar;
    private EditText subject;  // 短信正文
    private TextView word_number;
	private Button send_button;
    private Button product_add;  
    private Button product_del;  
    private View oldview = null;  // 当前选中后，原先背景将要恢复的控件
    private int maxnum = 140;
 
    /**
     * Entries of the form name;number as returned by ContacterSelection; a deleted entry is set to
     * null in place, so the array never shrinks and later loops must skip nulls.
     */
    private String[] contactlist;  
    private int row = -1;  //选中的行
    private ListView myListView;  	
    /**
     * Display rows derived from contactlist by toArrayList; a fresh adapter is built on each new
     * list in onActivityResult.
     */
    private ArrayList<String> Unit = new ArrayList<String>(); 
    private SmsAdapter adapter1;
     
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.smssend_care);
		
		subject = (EditText) findViewById(R.id.subject);
		word_number = (TextView) findViewById(R.id.word_number);
		send_button = (Button) findViewById(R.id.send_button);  
		product_add = (Button) findViewById(R.id.product_add_enter);  
		product_del = (Button) findViewById(R.id.product_del_enter);  
		myListView=(ListView)findViewById(R.id.myListView);  // 加载联系人列表view
		Unit.clear();
		adapter1 = new SmsAdapter<String>(Unit,this);
		myListView.setAdapter(adapter1);  
	  
		
        send_button.setOnClickListener( new View.OnClickListener() {
     		public void onClick(View v) {
     			send_Message(); 
            }
        });   
		 
		
		product_add.setOnClickListener( new View.OnClickListener() {
     			public void onClick(View v) {
     				selection();	    		     			
     				adapter1.notifyDataSetChanged();
				}
         });  	
          
		 
                                   
		 //删除选中的联系人  
		 product_del.setOnClickListener(new View.OnClickListener() {
		       public void onClick(View v) {
		    	   // The removed row's entry also leaves contactlist, which send_Message walks.
		    	   // Rows and entries need not line up by position, so the entry is found by text.
		    	   if (row>=0){
			    	  String gone;
			    	  // With one row left, any selected index of 1 or more falls back to index 0,
			    	  // the only valid position.
			    	  if (Unit.size()==1&&row>=1){
			    		  gone = Unit.remove(0); 
			    		 }
			    	  else{
			    		  gone = Unit.remove(row); 
			    	  }
			    	  for (int i=0;i<contactlist.length;i++){
			    		  // Each entry is run through the same padding as the rows, so it matches
			    		  // only if it formats to exactly the removed row's text; entries whose
			    		  // number fails the length filter format to nothing and never match.
			    		  if (toArrayList(new String[]{contactlist[i]}).contains(gone)){
			    			  contactlist[i] = null;
			    			  break;
			    		  }
			    	  }
			    	   adapter1.notifyDataSetChanged();
			    	   // row is only set to 0 or more together with oldview in the item click
			    	   // handler, and both are reset together, so oldview is not null here.
			    	   oldview.setBackgroundDrawable(null);
			    	   row = -1;
			    	   oldview =null;
			     }
		       }
		 });       
		 
		 myListView.setOnItemClickListener (new AdapterView.OnItemClickListener() {  
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {   
		    	 if(oldview!=null){
    	   			oldview.setBackgroundDrawable(null);  
    	   		 } 
		    	 oldview = v;
		    	 v.setBackgroundResource(R.drawable.bcolor1);   
		         row = position;
		    } 
		  });	   	
		 
		  
		//editText动态量
    	subject.addTextChangedListener(new TextWatcher(){

    		private int selectionStart;
    		private CharSequence temp;
    		private int selectionEnd;
    		   	    		 		    		 
    		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
    				int arg3) {
    			temp = arg0; 			
    		}
    		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
    				int arg3) {
    		}
    		public void afterTextChanged(Editable arg0) {  
    			
    			// The counter shows characters left, e.g. 135 typed gives 5; it can briefly read
    			// -1 before the extra character is trimmed.
    			int num = maxnum-arg0.length();
    			word_number.setText(num+"");  			
    			 			            			             			
    			selectionStart = subject.getSelectionStart();
    	        selectionEnd = subject.getSelectionEnd();
    	        
    	        if(temp.length() > maxnum){
    	           Toast.makeText(getBaseContext(), temp.length()+" > "+maxnum, Toast.LENGTH_SHORT).show();    	           
    	           // Removes the character just before the cursor: typing a 141st character at the
    	           // end leaves the cursor at 141, so delete(140, 141) drops it. setText then runs
    	           // this watcher again on the shortened text, refreshing the counter.
    	           arg0.delete(selectionStart-1, selectionEnd);
    	           int tempSelection = selectionStart;
    	           subject.setText(arg0);
    	           subject.setSelection(tempSelection);

    	        }    
    		}   	    		    		
    	});
            
		
	}

	
	
    /**
     * 获得通讯录中的联系人
     */
         
    public void selection() {   
		   // The current contactlist goes out in a bundle under "attachment" with key "contacter",
		   // the same shape onActivityResult reads back.
		   Intent intent =new Intent(this, ContacterSelection.class);
		   Bundle bundle = new Bundle();
		   bundle.putStringArray("contacter", contactlist); //放入数组contactlist
		   intent.putExtra("attachment", bundle);
		   startActivityForResult(intent, 9);
    }  
    
    @Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Only a result code of 9 is handled; the returned list replaces the old one rather than
		// merging with it.
		switch (resultCode){  
		case 9:   // 获取电话联系人			
			  Bundle data_1 = data.getBundleExtra("attachment");
			  contactlist = data_1.getStringArray("contacter");   // 获取 电话联系人
    		  Unit=toArrayList(contactlist);
    		  adapter1 = new SmsAdapter<String>(Unit,this);
    		  myListView.setAdapter(adapter1);
    		  // the highlighted row belonged to the old list
    		  row = -1;
    		  oldview = null;
			  break; 						
		}	
	}
     
     
    
    	//将数组转为ArrayList格式
    	public ArrayList<String> toArrayList(String[] Contarray){
    		String s2 = "                    ";  
    		
    		ArrayList<String> list=new ArrayList<String>();	
    		// Each non-empty entry must contain a ';'. The name is padded with spaces to 20
    		// characters and the number to 16, e.g. Ann;12345678 becomes Ann plus 17 spaces, then
    		// 12345678 plus 8 spaces; names over 20 characters are kept whole.
    		for (int i=0;i<Contarray.length;i++){    			    			
    			if (Contarray[i]!=null&&!"".equals(Contarray[i])){
    				String[] str = Contarray[i].split(";");
    				String tempstr0 = str[0];
    				if(str[0].length()< 20){
    					tempstr0 = str[0]+s2.substring(0, 20-str[0].length());
    					}
    				// Only numbers 4 to 15 characters long become rows; other entries are left out
    				// of the list but stay in the array.
    				if ((str[1].length() <16)&(str[1].length()>3)){
    					String tempstr1 = str[1]+s2.substring(0, 16-str[1].length());
        				list.add(tempstr0+tempstr1);
    				}       				       			
    			}	    			
    		}
    		return list;		
    	}
	
	
	 
 
	private void send_Message() {   // 发送短信
		 
	 	  String str1 = subject.getText().toString();
	 	  String phonenumb = "";
	 	  
	 	  
	 	  if (str1.length()==0||str1.length()>maxnum) {
			 Toast.makeText(getBaseContext(), " 现在字数为："+str1.length(),
						Toast.LENGTH_SHORT).show();
			 }
		  else if (contactlist != null) {		  
		       // Sending uses contactlist, so entries hidden by the row filter are still sent to
		       // if Sendmessage accepts their number.
		       for (int i=0;i<contactlist.length;i++){  			    			
		   			if (contactlist[i]!=null&&!"".equals(contactlist[i])){
		   				String[] str = contactlist[i].split(";");
		   				phonenumb = str[1];
		   				
	     				Toast.makeText(getBaseContext(), " 电话号码"+phonenumb+"\n"+str1,
		     						Toast.LENGTH_SHORT).show();
		     				
         				 Sendmessage(phonenumb,str1);
 		     			}
		   			}	
				}
	}
	
	
	//返回到主界面
	private void goBack() {
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
		this.finish();
	}
	
	// 重写键来触犯按键事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press of a key hold returns RESULT_OK with the launching intent,
		// then opens Main and closes this screen; the event still goes on to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			Intent data = getIntent();
        	setResult(RESULT_OK, data); 
			goBack(); 
		}
		return super.onKeyDown(keyCode, event);
	}

	// 补齐"XX"个数位
	private String format(int x) {
		// Pads a single digit with a leading zero: 5 becomes 05, while 12 and -5 are returned
		// unchanged.
		String s = "" + x;
		// 只有一位时，需要补齐0
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}

	// 发送邮件
	void Sendemail(String stringemail, String content) {

		// content must be at least 10 characters long, or substring throws; the subject is its
		// first 10 characters followed by "... ".
		String title = content.substring(0, 10) + "... ";
	    if (stringemail != ""&(stringemail.length())>8){	  	  
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");

				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { stringemail });
	  
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						title);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
				
			 
				startActivity(Intent.createChooser(emailIntent, "Send 发送邮件..."));
	    }
	}
	
	
	
	private void Sendmessage(String phonenum, String content) {	
	      // Numbers shorter than 8 characters are skipped without any message.
	      if(phonenum.length()>=8){
			    SmsManager manage=SmsManager.getDefault();
				// divideMessage splits text too long for one SMS into parts, each sent as its own
				// message with no sent or delivery callbacks.
				List<String> devide=manage.divideMessage(content);
				for(Iterator<String> iter = devide.iterator(); iter.hasNext();){
		        String msg = iter.next();
				manage.sendTextMessage(phonenum, null, msg, null, null);
			}
		}
    }

}

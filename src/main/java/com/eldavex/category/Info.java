/*
 * About screen that opens three web pages, composes a feedback email and starts the help activity.
 * onCreate looks up the views and gives each button a click handler. The three page buttons share
 * openUrl, and the send button passes a fixed address and the typed feedback to Sendemail.
 * Pressing Back finishes this activity and starts Main again.
 */
package com.eldavex.category;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class Info extends Activity {

	Button button1;
	Button help_button;
	EditText info_contact;
	EditText feedback;
	TextView author;
	TextView email;
	ImageButton imageButton1;
	ImageButton imageButton2;
	ImageButton imageButton3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard closed when the screen opens, even though feedback is an edit field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.info);
		imageButton1=(ImageButton) findViewById(R.id.imageButton1);
		imageButton2=(ImageButton) findViewById(R.id.imageButton2);
		imageButton3=(ImageButton) findViewById(R.id.imageButton3);
		button1 = (Button) findViewById(R.id.button1);
		feedback = (EditText) findViewById(R.id.feedback);
		help_button=(Button) findViewById(R.id.help_button);
		
		// All three buttons open their page with ACTION_VIEW through openUrl(), so the browser or
		// store app that handles the URI shows it.
		imageButton1.setOnClickListener(new View.OnClickListener(){
            
			@Override
			public void onClick(View v) {
				Uri content_url = Uri.parse("http://www.mumayi.com/android-77169.html");
	            openUrl(content_url);
			}
        });

		imageButton2.setOnClickListener(new View.OnClickListener(){
            
			@Override
			public void onClick(View v) {
				Uri content_url = Uri.parse("http://apk.gfan.com/Product/App234880.html");
	            openUrl(content_url);
			}
        });
		
		imageButton3.setOnClickListener(new View.OnClickListener(){
            
			@Override
			public void onClick(View v) {
				Uri content_url = Uri.parse("http://www.mumayi.com/android-277630.html");
	            openUrl(content_url);
			}
        });
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address is fixed here; only the message body comes from the user.
				String str2, str1 = "feedback@mail.example";
				str2 = feedback.getText().toString();
				Sendemail(str1, str2);
			}

		});
		
		help_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DoHelp();
			}

		});	
	}

	

	public void DoHelp()
	{
		Intent in = new Intent(this, dghelp.class);
		startActivity(in);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back starts Main as a new activity after finishing this one, and the event still goes on
		// to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			Intent back = new Intent(Info.this, Main.class);
			this.startActivity(back);
		}
		return super.onKeyDown(keyCode, event);
	}

	void Sendemail(String stringemail, String content) {
		// Only an address longer than 8 characters goes on; anything shorter ends the method
		// without telling the user.
		if ((stringemail != "") & (stringemail.length() > 8)) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { stringemail });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Feedback 反馈意见");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
			// createChooser lets the user pick among the installed apps that accept ACTION_SEND,
			// under the given title.
			startActivity(Intent.createChooser(emailIntent, "Send 发送邮件..."));
		}
	}
	
	private void openUrl(Uri content_url) {
		Intent i = new Intent();
		// No target package is set, so the system picks whichever app handles the URI; if none is
		// installed, startActivity throws ActivityNotFoundException.
		i.setAction(Intent.ACTION_VIEW);
		i.setData(content_url);
		startActivity(i);
	}

	
}

/*
 * Top-level tab screen: each of five tabs hosts one activity, takes its label from the menu_text
 * string array and gets its own background drawable. createTab uses that label as both the tab's
 * tag and its indicator text.
 */
package com.eldavex.category;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

public class Main extends TabActivity {
	private TabHost myTabhost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main); 
		// The array needs at least five entries; entry i labels the i-th tab.
		String [] MenuText=getResources().getStringArray(R.array.menu_text);
		myTabhost = this.getTabHost();
		
		Intent intent1 = new Intent(this, Smsmain.class);
		createTab(MenuText[0], intent1);
	
		Intent intent2 = new Intent(this, restore.class);
		createTab(MenuText[1], intent2);

		Intent intent3 = new Intent(this, Smssend_Care.class);
		createTab(MenuText[2], intent3);
		
		Intent intent4 = new Intent(this,smskeyword.class);
		createTab(MenuText[3], intent4);		

		Intent intent5 = new Intent(this,Info.class);
		createTab(MenuText[4], intent5);
		
		// The child indexes follow the order of the createTab calls above, so reordering the tabs
		// means reordering these lines too.
		TabWidget tabWidget =getTabWidget();
		tabWidget.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_summary));
		tabWidget.getChildAt(1).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_schedule));
		tabWidget.getChildAt(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_customer));
		tabWidget.getChildAt(3).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_contacter));
		tabWidget.getChildAt(4).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_info));
		myTabhost.setCurrentTab(0);
		
	}
	
	private void createTab(String text,Intent intent){
		myTabhost.addTab(myTabhost.newTabSpec(text)
				.setIndicator(text,
						null)
						.setContent(intent)
					);
	}	
}

/*
 * Lets the user pick contacts from the phone's contacts provider and from the SIM card, then hands
 * the checked ones back to the caller as a result. onCreate wires the views and calls display(),
 * which merges both sources into the shared list and binds it through load(). Typing in the search
 * field binds a filtered list, and clearing the field calls display() again. The select-all box,
 * the check flags and returnContact() all work on the same Content objects in list, so marks made
 * under a filter stay on the full list. A floating letter overlay is added in onCreate and removed
 * by goBack().
 */
package com.eldavex.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ContacterSelection extends Activity {
	/**
	 * Shared by both loaders, which append to it; Content.equals compares name plus phone, so a
	 * contact found in both the provider and on the SIM is kept as a single entry.
	 */
	public List<Content> list = new ArrayList<Content>();
	private EditText search;
	/**
	 * Rebuilt on each search, and it holds the same objects as list, so checks set on them show in
	 * both.
	 */
	private List<Content> searchList;
	private SQLiteDatabase myDB;
	private Dbbuild myDBBuilder;
	private CheckBox allCheckBox;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private SelectionBar indexBar;
	private ListView mListView;
	private SelectorAdapter adapter;
	private View head;
	private String[] contactlist;
	private Button importContacter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacter_selection);
		myDBBuilder = new Dbbuild(ContacterSelection.this);
		mListView = (ListView) findViewById(R.id.contacter_selection_list);
		indexBar = (SelectionBar) findViewById(R.id.contacter_selection_sideBar);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		head = LayoutInflater.from(this).inflate(R.layout.selection_head, null);
		search = (EditText) head.findViewById(R.id.search);
		allCheckBox=(CheckBox)head.findViewById(R.id.all_check_btn);
		importContacter=(Button)findViewById(R.id.contacter_add_btn);
		// The header is added before display() sets the adapter, because older Android versions
		// reject addHeaderView after setAdapter.
		mListView.addHeaderView(head);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The overlay can take neither focus nor touches, so it floats over the list without
		// blocking taps or scrolling, and the translucent pixel format lets the screen behind it
		// show through.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// The view lives outside the activity's layout, so finishing does not detach it; goBack()
		// removes it.
		mWindowManager.addView(mDialogText, lp);

		indexBar.setTextView(mDialogText);
		display();
		mListView.setClickable(false);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field restores the full list; display() queries both sources again, but
				// duplicates are rejected, so list does not grow.
				if (s == null | s.length() == 0) {
					display();
				} else {
					// names are compared in upper case
					search(s.toString().toUpperCase());
				}

			}

		});
		// Acts on every contact in list, including ones hidden by the filter; filtered items are
		// the same objects, so the bound adapter redraws them in the new state too.
		allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				if (isChecked) {
					for(Content c:list){
					c.setChecked(true);
					}
				}else{
					for(Content c:list){
						c.setChecked(false);
						}
				}
				adapter.notifyDataSetChanged();
			}

		});
		
		importContacter.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				returnContact();
			}
			
		});
		
	}

	public void load(List<Content> list) {
		// A new adapter is made on each call, so switching between the full and the filtered view
		// always replaces the bound one, and the index bar is then pointed at the list view again.
		adapter = new SelectorAdapter(this, list);
		mListView.setAdapter(adapter);
		indexBar.setListView(mListView);
	}
	
	/**
	 * Each entry is "name ; phone". The array has a slot for every listed contact, and slots after
	 * the last checked contact stay null, so readers should stop at the first null.
	 */
	public void returnContact(){
		// count only advances on checked items, which packs them at the front; for example, five
		// contacts with the second and fourth checked fill slots 0 and 1 and leave slots 2 to 4
		// null.
		int count=0;
		contactlist=new String[list.size()];
		for(Content c:list){
			if(c.isChecked()){
				contactlist[count]=c.getName()+" ; "+c.getPhone();
				count=count+1;
			}
		}
		
		// Result code 9, with the array under "contacter" inside a Bundle stored under
		// "attachment"; the caller has to read both keys.
		Intent intent=new Intent(ContacterSelection.this,Smssend_Care.class);
		Bundle attachment = new Bundle();
		attachment.putStringArray("contacter", contactlist);
		intent.putExtra("attachment", attachment);
		setResult(9,intent);
		goBack();
	}	

	public void getPhoneContacts(Context context) {
		ContentResolver resolver = context.getContentResolver();

		// No selection is given, so every phone row is read; one contact with two numbers gives
		// two entries, since equality includes the phone.
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null,null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);

				// Rows without a number are skipped, so every entry carries a phone.
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

				Content newItem;
				// The index letter is the first character of Pinyin.getFirstPinYin, upper-cased;
				// when that method returns the name unchanged, "anna" gives "A".
				newItem = new Content(Pinyin.getFirstPinYin(contactName)
						.substring(0, 1).toUpperCase(), contactName,
						contactid, phoneNumber, false);
				if(!list.contains(newItem))
				list.add(newItem);
		}

			phoneCursor.close();
	}
	}
	public void getSIMContacts(Context context) {
		ContentResolver resolver = context.getContentResolver();
		// SIM phonebook rows are read with the same projection and column indexes as the provider
		// query.
		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null,
				null);

		myDB = myDBBuilder.getWritableDatabase();

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);

				if (TextUtils.isEmpty(phoneNumber))
					continue;

				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

				Content newItem;
				newItem = new Content(
						Pinyin.getFirstPinYin(contactName).substring(0, 1)
								.toUpperCase(), contactName, contactid,
						phoneNumber, false);
				if(!list.contains(newItem))
				list.add(newItem);
			}

			phoneCursor.close();
		}
		myDB.close();
	}

	/**
	 * Provider first, then SIM, so a contact found in both keeps the provider row's id and letter.
	 */
	public void display() {
		getPhoneContacts(this);
		getSIMContacts(this);
		load(list);
	}

	public void search(String theString) {
		// Prefix match on the upper-cased name: typing "li" arrives as "LI" and matches "Lisa" but
		// not "Ali". Each match has its check cleared, so filtering drops earlier marks on the
		// matched contacts.
		searchList = new ArrayList<Content>();
		for (Content c : list) {
			if (c.getName().toUpperCase().startsWith(theString)) {
				c.setChecked(false);
				searchList.add(c);
			}
		}
		load(searchList);
	}

	/**
	 * The order of these columns defines the three index constants below; changing one means
	 * changing the other.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME,  Phone.NUMBER, Photo.CONTACT_ID };

	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	private static final int PHONES_NUMBER_INDEX = 1;

	private static final int PHONES_CONTACT_ID_INDEX = 2;
	
	public void goBack() {
		// Both the back key and returnContact() end here, taking the overlay off the window before
		// the activity finishes.
		mWindowManager.removeView(mDialogText);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A held key repeats, and the overlay is already removed after the first press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One-button notice: the title and the button label come from entries 0 and 1 of inf_YesNo,
	 * the message from entry 0 of inf_Noselect, and the button only dismisses the dialog.
	 */
	private void pop() {
		String[] msg1 = getResources().getStringArray(R.array.inf_YesNo);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(msg1[0]);
		String[] msg = getResources().getStringArray(R.array.inf_Noselect);
		builder.setMessage(msg[0]);
		builder.setPositiveButton(msg1[1], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

}

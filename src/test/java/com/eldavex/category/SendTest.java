/*
 * Robolectric tests of the Smssend_Care tab (tab 2) and of ContacterSelection, the contact picker
 * it starts with request code 9. The picker passes its choice back as an "attachment" bundle of
 * "name ; number" strings, which Screens.give also imitates. Recipients become padded rows, and
 * sending goes through SmsManager, read back from Robolectric's shadow. Toasts and rows are
 * compared as whole strings.
 */
package com.eldavex.category;

import static com.eldavex.category.Screens.click;
import static com.eldavex.category.Screens.give;
import static com.eldavex.category.Screens.rows;
import static com.eldavex.category.Screens.tab;
import static com.eldavex.category.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SendTest {

	/**
	 * The same code 9 is used for the request and the result, and both are checked.
	 */
	private ContacterSelection picker(Smssend_Care care) {
		click(care, R.id.product_add_enter);
		ShadowActivity.IntentForResult request = shadowOf(care).peekNextStartedActivityForResult();
		assertEquals(9, request.requestCode);
		ContacterSelection picker = Robolectric.buildActivity(ContacterSelection.class, request.intent).setup().get();
		Screens.idle();
		return picker;
	}

	@Test
	public void pickedContactsComeBackToTheSendList() throws Exception {
		Screens.start();
		Smssend_Care care = tab(2);
		ContacterSelection picker = picker(care);
		ListView list = (ListView) picker.findViewById(R.id.contacter_selection_list);
		assertEquals(Arrays.asList("全选", "# | 10086客服 | 10086", "A | Alice Smith | 13911112222", "O | 欧阳晓明 | 13800138000"),
				rows(picker, R.id.contacter_selection_list));
		// Adapter position 3 counts the header, so this is the third contact; clicking its check
		// box sets that contact's checked flag.
		list.getAdapter().getView(3, null, list).findViewById(R.id.isCheakBox).performClick();
		click(picker, R.id.contacter_add_btn);
		assertEquals(9, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
		shadowOf(care).receiveResult(shadowOf(care).getNextStartedActivityForResult().intent, 9,
				shadowOf(picker).getResultIntent());
		assertEquals(Arrays.asList("欧阳晓明                 13800138000    "), rows(care, R.id.myListView));
	}

	@Test
	public void pickerSearchesSelectsAllAndJumpsByLetter() throws Exception {
		Screens.start();
		for (int i = 10; i < 30; i++) {
			ContentValues values = new ContentValues();
			values.put("display_name", "Bob " + i);
			values.put("data1", "139000000" + i);
			Screens.main.getContentResolver().insert(Phone.CONTENT_URI, values);
		}
		ContacterSelection picker = picker((Smssend_Care) tab(2));
		ListView list = (ListView) picker.findViewById(R.id.contacter_selection_list);
		EditText search = (EditText) list.findViewById(R.id.search);
		search.setText("al");
		assertEquals(1, list.getAdapter().getCount() - 1);
		search.setText("");
		assertEquals(23, list.getAdapter().getCount() - 1);
		click(picker, R.id.all_check_btn);
		for (Content c : picker.list) {
			assertTrue(c.isChecked());
		}
		View bar = picker.findViewById(R.id.contacter_selection_sideBar);
		// A touch at 2.5/27 of the bar's height gives letter index 2, "B". The adapter's first B
		// row is 2 ("#" and "A" sort before it), and adding the one header view makes 3.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 27, 0));
		Screens.idle();
		assertEquals(3, list.getFirstVisiblePosition());
	}

	@Test
	public void aLargeAddressBookIsImportedWhole() throws Exception {
		Screens.start();
		for (int i = 0; i < 300; i++) {
			ContentValues values = new ContentValues();
			values.put("display_name", "Bob " + i);
			values.put("data1", "139" + (10000000 + i));
			Screens.main.getContentResolver().insert(Phone.CONTENT_URI, values);
		}
		ContacterSelection picker = picker((Smssend_Care) tab(2));
		click(picker, R.id.all_check_btn);
		click(picker, R.id.contacter_add_btn);
		String[] chosen = shadowOf(picker).getResultIntent().getBundleExtra("attachment").getStringArray("contacter");
		assertEquals("欧阳晓明 ; 13800138000", chosen[302]);
	}

	@Test
	public void sendsTheTextToEachChosenNumber() throws Exception {
		Screens.start();
		Smssend_Care care = tab(2);
		give(care, "欧阳晓明 ; 13800138000", "Alice Smith ; 13911112222", null);
		EditText subject = (EditText) care.findViewById(R.id.subject);
		subject.setText("明天开会");
		assertEquals("136", ((TextView) care.findViewById(R.id.word_number)).getText().toString());
		click(care, R.id.send_button);
		assertTrue(ShadowToast.showedToast(" 电话号码 13800138000\n明天开会"));
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(" 13911112222", sent.getDestinationAddress());
		assertEquals("明天开会", sent.getText());
	}

	@Test
	public void emptyTextSendsNothingAndLongTextIsCutBack() throws Exception {
		Screens.start();
		Smssend_Care care = tab(2);
		give(care, "欧阳晓明 ; 13800138000");
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		click(care, R.id.send_button);
		assertTrue(ShadowToast.showedToast(" 现在字数为：0"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		EditText subject = (EditText) care.findViewById(R.id.subject);
		subject.setText(new String(new char[140]).replace('\0', '字'));
		subject.setSelection(140);
		subject.getText().insert(140, "多");
		assertEquals(140, subject.length());
		assertTrue(ShadowToast.showedToast("141 > 140"));
		assertEquals("0", ((TextView) care.findViewById(R.id.word_number)).getText().toString());
	}

	@Test
	public void removesTheChosenRecipient() throws Exception {
		Screens.start();
		Smssend_Care care = tab(2);
		give(care, null, "欧阳晓明 ; 13800138000", "Alice Smith ; 13911112222");
		tap(care, R.id.myListView, 0);
		click(care, R.id.product_del_enter);
		assertEquals(1, rows(care, R.id.myListView).size());
		assertTrue(rows(care, R.id.myListView).get(0).startsWith("Alice Smith"));
		((EditText) care.findViewById(R.id.subject)).setText("明天开会");
		click(care, R.id.send_button);
		assertFalse(ShadowToast.showedToast(" 电话号码 13800138000\n明天开会"));
		assertTrue(ShadowToast.showedToast(" 电话号码 13911112222\n明天开会"));
	}

	@Test
	public void aNewPickForgetsTheChosenRow() throws Exception {
		Screens.start();
		Smssend_Care care = tab(2);
		give(care, "欧阳晓明 ; 13800138000", "Alice Smith ; 13911112222", "客服 ; 10086000");
		tap(care, R.id.myListView, 2);
		give(care, "欧阳晓明 ; 13800138000", "Alice Smith ; 13911112222");
		click(care, R.id.product_del_enter);
		assertEquals(2, rows(care, R.id.myListView).size());
	}

	@Test
	public void recipientsArePaddedAndOddNumbersDropped() throws Exception {
		Screens.start();
		Smssend_Care care = tab(2);
		assertEquals(Arrays.asList("Li                  13800000000     ", "ABCDEFGHIJKLMNOPQRSTU1234            "),
				care.toArrayList(new String[] { "Li;13800000000", null, "", "X;123", "Y;1234567890123456",
						"ABCDEFGHIJKLMNOPQRSTU;1234" }));
	}

	@Test
	public void indexLettersComeFromPinyin() {
		assertEquals("OYXM", Pinyin.getFirstPinYin("欧阳晓明"));
		assertEquals("AS", Pinyin.getFirstPinYin("Alice Smith"));
		assertEquals("#K", Pinyin.getFirstPinYin("10086客").substring(0, 2));
	}
}

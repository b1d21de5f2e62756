/*
 * Robolectric tests of the keyword categories stored in Dbbuild's Selectage table and edited on
 * the smskeyword tab (tab 3). categories() reads the table directly in _id order as
 * "name:keywords" strings, so tests check both the screen and what was stored. The five seeded
 * rows come first, and a new category lands at index 5. A delete waits for the confirm dialog,
 * whose positive button must be clicked and the looper idled before the row is gone.
 */
package com.eldavex.category;

import static com.eldavex.category.Screens.click;
import static com.eldavex.category.Screens.menu;
import static com.eldavex.category.Screens.started;
import static com.eldavex.category.Screens.tab;
import static com.eldavex.category.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeywordTest {

	/**
	 * Reads columns 1 and 2 by position, so it depends on the table's column order.
	 */
	private static List<String> categories() {
		Cursor cursor = new Dbbuild(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.query("Selectage", null, null, null, null, null, "_id");
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(1) + ":" + cursor.getString(2));
		}
		cursor.close();
		return rows;
	}

	private static String text(smskeyword screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	private static void type(smskeyword screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Sends a down/up touch pair rather than performClick. The cast fails if the latest dialog is
	 * not a date picker.
	 */
	private static DatePickerDialog tapDate(smskeyword screen) {
		View date = screen.findViewById(R.id.workdateText);
		date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		return (DatePickerDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void seedsFiveCategories() {
		assertEquals(Arrays.asList("会话组短信:会话组短信", "全部短信:全部短信", "房地产:房,住宅,花园,别墅,置业",
				"天气预报:雨,多云,阴天,晴,天气", "金融证券:股票,证券,债券,新股,利息"), categories());
	}

	@Test
	public void addsChangesAndDeletesCategories() throws Exception {
		Screens.start();
		smskeyword screen = tab(3);
		assertEquals(5, ((ListView) screen.findViewById(R.id.myListView)).getCount());
		// Tapping a row loads its name and keywords into the two edit fields; the add button
		// clears them again.
		tap(screen, R.id.myListView, 2);
		assertEquals("房地产", text(screen, R.id.unitEditText));
		assertEquals("房,住宅,花园,别墅,置业", text(screen, R.id.contratEditText));
		click(screen, R.id.bt_add_record);
		assertEquals("", text(screen, R.id.unitEditText));
		type(screen, R.id.unitEditText, "快递");
		type(screen, R.id.contratEditText, "快递,包裹");
		click(screen, R.id.bt_save_record);
		assertEquals("快递:快递,包裹", categories().get(5));
		// Saving after tapping an existing row updates it rather than inserting, so the table
		// keeps six rows.
		tap(screen, R.id.myListView, 5);
		type(screen, R.id.contratEditText, "快递,包裹,取件");
		click(screen, R.id.bt_save_record);
		assertEquals("快递:快递,包裹,取件", categories().get(5));
		assertEquals(6, ((ListView) screen.findViewById(R.id.myListView)).getCount());
		tap(screen, R.id.myListView, 5);
		// Nothing is deleted until the confirm dialog's positive button is clicked, so the table
		// still has six rows at this point.
		click(screen, R.id.bt_delete);
		assertEquals(6, categories().size());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals(5, categories().size());
	}

	@Test
	public void aCategorySavedFromTheMenuShowsInTheSpinner() throws Exception {
		Screens.start();
		Smsmain sms = tab(0);
		menu(sms, "关键字词");
		smskeyword screen = started(sms, smskeyword.class);
		click(screen, R.id.bt_add_record);
		type(screen, R.id.unitEditText, "快递");
		type(screen, R.id.contratEditText, "快递,包裹");
		click(screen, R.id.bt_save_record);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Hands Smsmain the RESULT_CANCELED result that leaving by the back key produces, the way
		// Android would on return; the spinner must pick up the new row from that.
		shadowOf(sms).receiveResult(shadowOf(sms).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Spinner spinner = (Spinner) sms.findViewById(R.id.spinner1);
		assertEquals("快递,包裹", spinner.getItemAtPosition(5));
	}

	@Test
	public void anEmptyNameSavesNothing() throws Exception {
		Screens.start();
		smskeyword screen = tab(3);
		click(screen, R.id.bt_add_record);
		type(screen, R.id.contratEditText, "快递");
		click(screen, R.id.bt_save_record);
		assertEquals(5, categories().size());
	}

	@Test
	public void deletingEveryCategoryEmptiesTheListAndANewOneIsSaved() throws Exception {
		Screens.start();
		smskeyword screen = tab(3);
		ListView list = (ListView) screen.findViewById(R.id.myListView);
		for (int i = 0; i < 5; i++) {
			tap(screen, R.id.myListView, 0);
			click(screen, R.id.bt_delete);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Screens.idle();
		}
		assertEquals(0, list.getCount());
		type(screen, R.id.unitEditText, "快递");
		type(screen, R.id.contratEditText, "快递,包裹");
		click(screen, R.id.bt_save_record);
		assertEquals(Arrays.asList("快递:快递,包裹"), categories());
		assertEquals(1, list.getCount());
	}

	@Test
	public void theDateFieldOpensOneDatePickerAndKeepsTheDateOnCancel() throws Exception {
		Screens.start();
		smskeyword screen = tab(3);
		String date = text(screen, R.id.workdateText);
		tapDate(screen).cancel();
		Screens.idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(date, text(screen, R.id.workdateText));
		DatePickerDialog picker = tapDate(screen);
		picker.updateDate(2026, 0, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals("2026-01-05", text(screen, R.id.workdateText));
	}
}

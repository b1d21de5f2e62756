package com.eldavex.category;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;

import host.Device;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: the app started as a user starts it, on the sample messages and contacts.
 */
final class Screens {
	static Main main;

	static Main start() throws IOException {
		Device.install();
		main = Robolectric.buildActivity(Main.class).setup().get();
		return main;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T tab(int index) {
		main.getTabHost().setCurrentTab(index);
		idle();
		return (T) main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag());
	}

	/** Opens a screen that no tab holds, on the stores that start() filled. */
	static <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Chooses an entry of the activity's options menu, as the menu key shows it. */
	static void menu(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findMenuItem(title));
		idle();
	}

	/** Opens the screen that the activity started last, as Android does. */
	static <T extends Activity> T started(Activity activity, Class<T> type) {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError(intent);
		}
		return open(type, intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Chooses a category: 0 会话组短信, 1 全部短信, 2 房地产, 3 天气预报, 4 金融证券. */
	static void choose(Activity activity, int category) {
		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(category);
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static List<String> rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		Adapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(Device.texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	static void tap(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Ticks the given rows in selection mode. */
	static void tick(Activity activity, int... positions) {
		click(activity, R.id.checkBox1);
		for (int position : positions) {
			tap(activity, R.id.mylistview, position);
		}
	}

	static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View text = dialog.findViewById(R.id.editTextsr1);
		return text == null ? shadowOf(dialog).getMessage().toString() : Device.texts((View) text.getParent());
	}

	/** The bodies in the phone's store, or in the app's Sms table. */
	static List<String> bodies(boolean backedUp) {
		Cursor cursor = backedUp
				? new Dbbuild(RuntimeEnvironment.getApplication()).getReadableDatabase()
						.query("Sms", new String[] { "body" }, null, null, null, null, "_id")
				: RuntimeEnvironment.getApplication().getContentResolver().query(
						Uri.parse("content://sms"), new String[] { "body" }, null, null, "_id");
		List<String> bodies = new ArrayList<String>();
		while (cursor.moveToNext()) {
			bodies.add(cursor.getString(0));
		}
		cursor.close();
		return bodies;
	}

	/** Puts a message into the phone's store, as the phone does when one comes or is drafted. */
	static void message(String address, int type, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("type", type);
		values.put("body", body);
		main.getContentResolver().insert(Uri.parse("content://sms"), values);
	}

	/** Backs every sample message up through Smsmain. */
	static void backUpAll() {
		Smsmain sms = tab(0);
		choose(sms, 1);
		tick(sms);
		click(sms, R.id.bt_allselect);
		click(sms, R.id.bt_backup);
	}

	/** Hands contacts to Smssend_Care as the picker does. */
	static void give(Smssend_Care care, String... contacts) {
		Bundle attachment = new Bundle();
		attachment.putStringArray("contacter", contacts);
		shadowOf(care).callOnActivityResult(9, 9, new Intent().putExtra("attachment", attachment));
		idle();
	}
}

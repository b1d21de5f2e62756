/*
 * Robolectric tests of the restore, backup and SMSbackup screens. They run on the sample store
 * that Screens.start installs: five phone messages in four conversations. Each test starts the app
 * fresh, often backs everything up through Smsmain with backUpAll, and then works the screen:
 * choose a category, tick rows in selection mode, click a button. It then checks the app's Sms
 * table with bodies(true) and the phone store with bodies(false). Rows and dialog texts are
 * compared as whole strings, so any change to their wording or spacing breaks these tests.
 */
package com.eldavex.category;

import static com.eldavex.category.Screens.backUpAll;
import static com.eldavex.category.Screens.bodies;
import static com.eldavex.category.Screens.choose;
import static com.eldavex.category.Screens.click;
import static com.eldavex.category.Screens.dialog;
import static com.eldavex.category.Screens.menu;
import static com.eldavex.category.Screens.rows;
import static com.eldavex.category.Screens.started;
import static com.eldavex.category.Screens.tab;
import static com.eldavex.category.Screens.tap;
import static com.eldavex.category.Screens.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * Restore opens on category 0, one row per conversation: five messages give four rows, and the
	 * last row carries the (2) count. Category 3's keywords match one backed-up message, and
	 * tapping it shows that message's dialog.
	 */
	@Test
	public void restoreListsAndShowsTheBackedUpMessages() throws Exception {
		Screens.start();
		backUpAll();
		restore screen = tab(1);
		List<String> rows = rows(screen, R.id.mylistview);
		assertEquals(4, rows.size());
		assertTrue(rows.get(3), rows.get(3).startsWith("13800138000 -- 欧阳晓明 /   联系人短信会话内容...(2)"));
		choose(screen, 3);
		assertEquals(1, rows(screen, R.id.mylistview).size());
		tap(screen, R.id.mylistview, 0);
		assertEquals(" 13800138000 -- 欧阳晓明 |          明天有雨，记得带伞 / ", dialog());
	}

	/**
	 * The restored message is appended to the phone store, so it is the sixth body in _id order.
	 */
	@Test
	public void restoreWritesTheTickedMessagesBack() throws Exception {
		Screens.start();
		backUpAll();
		restore screen = tab(1);
		choose(screen, 4);
		tick(screen, 0);
		click(screen, R.id.bt_restore);
		assertTrue(dialog().endsWith("恢复短信数： 1"));
		List<String> bodies = bodies(false);
		assertEquals(6, bodies.size());
		assertEquals("新股申购提醒：请留意您的证券账户", bodies.get(5));
	}

	/**
	 * Deleting a record touches only the Sms table, which goes from five to four; the phone store
	 * keeps its five messages.
	 */
	@Test
	public void restoreDeletesTheTickedBackups() throws Exception {
		Screens.start();
		backUpAll();
		restore screen = tab(1);
		choose(screen, 1);
		tick(screen, 0);
		click(screen, R.id.bt_del_record);
		assertEquals(4, bodies(true).size());
		assertFalse(bodies(true).contains("明天有雨，记得带伞"));
		assertEquals(5, bodies(false).size());
	}

	/**
	 * The dialog ends each line of the body with " / ", so the digit line shows as a line of its
	 * own. The same text must survive backup, display in restore, and deletion.
	 */
	@Test
	public void aMessageEndingInALineOfDigitsIsBackedUpShownAndDeleted() throws Exception {
		Screens.start();
		Screens.message("10690000", 1, "取件码\n2468");
		backup screen = Screens.open(backup.class);
		choose(screen, 1);
		tap(screen, R.id.mylistview, 0);
		assertEquals(" 10690000--(陌生号码) |          取件码 / 2468 / ", dialog());
		tick(screen, 0);
		click(screen, R.id.bt_backup);
		assertEquals(Arrays.asList("取件码\n2468"), bodies(true));
		restore restore = tab(1);
		choose(restore, 1);
		tap(restore, R.id.mylistview, 0);
		assertEquals(" 10690000--(陌生号码) |          取件码 / 2468 / ", dialog());
		tick(restore, 0);
		click(restore, R.id.bt_del_record);
		assertEquals(0, bodies(true).size());
	}

	/**
	 * After backUpAll, Smsmain is still on category 1, with one row per message: five samples plus
	 * two gives seven. The other screens open on category 0, one row per conversation: four plus
	 * two gives six.
	 */
	@Test
	public void shortNumbersAndDraftsAreListedOnEveryScreen() throws Exception {
		Screens.start();
		Screens.message("12", 1, "短号来信");
		Screens.message(null, 3, "草稿");
		backUpAll();
		assertEquals(7, rows(tab(0), R.id.mylistview).size());
		assertTrue(rows(tab(0), R.id.mylistview).get(1).startsWith("12 --(陌生号码)"));
		assertEquals(6, rows(tab(1), R.id.mylistview).size());
		assertEquals(6, rows(Screens.open(backup.class), R.id.mylistview).size());
		assertEquals(6, rows(Screens.open(SMSbackup.class), R.id.mylistview).size());
	}

	@Test
	public void screensLeaveNoClosedCursorForAndroidToRequery() throws Exception {
		Screens.start();
		Smsmain sms = tab(0);
		tap(sms, R.id.mylistview, 3);
		// Android requeries an activity's managed cursors when it comes back to the front, and a
		// closed one throws.
		for (Activity screen : new Activity[] { sms, Screens.open(backup.class), Screens.open(SMSbackup.class) }) {
			for (Cursor cursor : shadowOf(screen).getManagedCursors()) {
				assertFalse(cursor.isClosed());
			}
		}
	}

	@Test
	public void theMenuOpensSMSbackupWhichBacksUpAndRestores() throws Exception {
		Screens.start();
		Smsmain sms = tab(0);
		menu(sms, "备份恢复");
		SMSbackup screen = started(sms, SMSbackup.class);
		choose(screen, 1);
		tick(screen, 0);
		menu(screen, "备份短信");
		assertEquals(Arrays.asList("您的账户收到利息12.50元"), bodies(true));
		click(screen, R.id.radioButton1);
		tap(screen, R.id.mylistview, 0);
		menu(screen, "恢复短信");
		List<String> bodies = bodies(false);
		assertEquals(6, bodies.size());
		assertEquals("您的账户收到利息12.50元", bodies.get(5));
	}

	@Test
	public void smsBackupDeletesFromTheChosenSource() throws Exception {
		Screens.start();
		backUpAll();
		SMSbackup screen = Screens.open(SMSbackup.class);
		assertEquals(4, rows(screen, R.id.mylistview).size());
		choose(screen, 3);
		tap(screen, R.id.mylistview, 0);
		assertEquals(" 13800138000 -- 欧阳晓明 |          明天有雨，记得带伞 / ", dialog());
		click(screen, R.id.radioButton1);
		tick(screen, 0);
		click(screen, R.id.bt_delete);
		assertFalse(bodies(true).contains("明天有雨，记得带伞"));
		assertEquals(5, bodies(false).size());
		click(screen, R.id.radioButton0);
		tap(screen, R.id.mylistview, 0);
		click(screen, R.id.bt_delete);
		assertEquals(4, bodies(false).size());
		assertFalse(bodies(false).contains("明天有雨，记得带伞"));
	}

	@Test
	public void smsBackupHandlesAMessageEndingInALineOfDigits() throws Exception {
		Screens.start();
		Screens.message("10690000", 1, "取件码\n2468");
		SMSbackup screen = Screens.open(SMSbackup.class);
		choose(screen, 1);
		tap(screen, R.id.mylistview, 0);
		assertEquals(" 10690000--(陌生号码) |          取件码 / 2468 / ", dialog());
		tick(screen, 0);
		menu(screen, "备份短信");
		assertEquals(Arrays.asList("取件码\n2468"), bodies(true));
		click(screen, R.id.bt_delete);
		assertEquals(5, bodies(false).size());
		assertFalse(bodies(false).contains("取件码\n2468"));
	}

	@Test
	public void backupCopiesTheTickedMessages() throws Exception {
		Screens.start();
		backup screen = Screens.open(backup.class);
		assertEquals(4, rows(screen, R.id.mylistview).size());
		choose(screen, 1);
		tick(screen, 0, 1);
		click(screen, R.id.bt_backup);
		assertEquals(Arrays.asList("您的账户收到利息12.50元", "花园洋房别墅特价，欢迎来电"), bodies(true));
		assertTrue(ShadowToast.showedToast("短信备份了 1条，请在短信恢复功能查看备份结果"));
	}

	@Test
	public void aKeywordAfterTheConversationsListsAndActsOnMessagesOnly() throws Exception {
		Screens.start();
		backup screen = Screens.open(backup.class);
		choose(screen, 3);
		tick(screen, 0);
		click(screen, R.id.bt_backup);
		assertEquals(Arrays.asList("明天有雨，记得带伞"), bodies(true));
		restore restore = tab(1);
		choose(restore, 3);
		assertTrue(rows(restore, R.id.mylistview).get(0).contains("明天有雨"));
		SMSbackup smsBackup = Screens.open(SMSbackup.class);
		choose(smsBackup, 3);
		tick(smsBackup, 0);
		click(smsBackup, R.id.bt_delete);
		assertEquals(Arrays.asList("好的，谢谢提醒", "新股申购提醒：请留意您的证券账户", "花园洋房别墅特价，欢迎来电",
				"您的账户收到利息12.50元"), bodies(false));
	}
}

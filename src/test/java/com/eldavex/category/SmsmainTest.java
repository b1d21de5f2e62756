/*
 * Exercises the SMS tab of the tabbed main screen under Robolectric by driving its list through
 * the Screens helpers and checking the rows, dialogs and stored message bodies that result. Every
 * test begins with Screens.start(), then takes tab 0 and switches its list mode with choose().
 * Ticks, taps and clicks go through that helper, and the tests read back bodies(false) for stored
 * messages and bodies(true) for backed-up ones. Messages added by Screens.message() after start
 * still appear, so the list is read when the tab is built.
 */
package com.eldavex.category;

import static com.eldavex.category.Screens.bodies;
import static com.eldavex.category.Screens.choose;
import static com.eldavex.category.Screens.click;
import static com.eldavex.category.Screens.dialog;
import static com.eldavex.category.Screens.rows;
import static com.eldavex.category.Screens.tab;
import static com.eldavex.category.Screens.tap;
import static com.eldavex.category.Screens.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TabHost;

import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsmainTest {

	@Test
	public void startShowsFiveTabsWithTheFirstOpen() throws Exception {
		TabHost host = Screens.start().getTabHost();
		assertEquals(0, host.getCurrentTab());
		assertEquals(5, host.getTabWidget().getTabCount());
		String[] labels = Screens.main.getResources().getStringArray(R.array.menu_text);
		Class<?>[] screens = { Smsmain.class, restore.class, Smssend_Care.class, smskeyword.class, Info.class };
		// Pairs each index from 4 down to 0 with the label at that index of menu_text and with the
		// activity class expected in that tab.
		for (int i = 4; i >= 0; i--) {
			assertEquals(labels[i], Device.texts(host.getTabWidget().getChildTabViewAt(i)));
			assertEquals(screens[i], tab(i).getClass());
		}
	}

	@Test
	public void listsConversationsAllMessagesAndKeywordMatches() throws Exception {
		Screens.start();
		Smsmain sms = tab(0);
		List<String> rows = rows(sms, R.id.mylistview);
		assertEquals(4, rows.size());
		// Conversation rows end in a message count; "(2)" marks the one conversation holding two
		// messages.
		assertTrue(rows.get(3), rows.get(3).startsWith("13800138000 -- 欧阳晓明 /   会话内容...(2)"));
		assertTrue(rows.get(2), rows.get(2).startsWith("+8613911112222 -- Alice Smith"));
		assertTrue(rows.get(1), rows.get(1).startsWith("10690000 --(陌生号码)"));
		// Mode 1 lists every message separately, five rows here, and mode 4 keeps only the two
		// that match a keyword.
		choose(sms, 1);
		assertEquals(5, rows(sms, R.id.mylistview).size());
		choose(sms, 4);
		rows = rows(sms, R.id.mylistview);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).contains("利息") && rows.get(1).contains("新股"));
	}

	@Test
	public void tapShowsTheMessageOrTheWholeConversation() throws Exception {
		Screens.start();
		Smsmain sms = tab(0);
		tap(sms, R.id.mylistview, 3);
		// In conversation mode a tap shows the number, the contact name and each message of the
		// thread, with the user's own messages prefixed by [我].
		assertEquals(" 13800138000 -- 欧阳晓明 |        [我] 好的，谢谢提醒 /  |        明天有雨，记得带伞 / ", dialog());
		choose(sms, 3);
		tap(sms, R.id.mylistview, 0);
		assertEquals(" 13800138000 -- 欧阳晓明 |          明天有雨，记得带伞 / ", dialog());
	}

	@Test
	public void deletesTheTickedMessages() throws Exception {
		Screens.start();
		Smsmain sms = tab(0);
		// The delete button stays disabled until at least one row is ticked.
		choose(sms, 1);
		assertFalse(sms.findViewById(R.id.bt_delete).isEnabled());
		tick(sms, 2, 3, 4);
		assertTrue(sms.findViewById(R.id.bt_delete).isEnabled());
		// Rows 2, 3 and 4 are ticked, then bt_allselect is pressed, and two of the five messages
		// are deleted, so the test expects bt_allselect to invert the ticks.
		click(sms, R.id.bt_allselect);
		click(sms, R.id.bt_delete);
		assertTrue(dialog().endsWith("删除短信数： 2"));
		assertEquals(Arrays.asList("明天有雨，记得带伞", "好的，谢谢提醒", "新股申购提醒：请留意您的证券账户"), bodies(false));
		assertEquals(3, rows(sms, R.id.mylistview).size());
	}

	@Test
	public void deletesWholeConversations() throws Exception {
		Screens.start();
		Smsmain sms = tab(0);
		// Ticking the two-message conversation deletes both of its messages, leaving 3 of 5.
		tick(sms, 3);
		click(sms, R.id.bt_delete);
		assertEquals(3, bodies(false).size());
		assertFalse(bodies(false).contains("好的，谢谢提醒"));
	}

	@Test
	public void backsUpTheTickedConversation() throws Exception {
		Screens.start();
		Smsmain sms = tab(0);
		tick(sms, 3);
		click(sms, R.id.bt_backup);
		assertTrue(dialog().endsWith("备份短信数： 1"));
		assertEquals(Arrays.asList("好的，谢谢提醒", "明天有雨，记得带伞"), bodies(true));
	}

	@Test
	public void deletesAMessageWhoseBodySpansLines() throws Exception {
		Screens.start();
		// Adds a sixth message whose body spans lines, so deleting it must leave 5.
		Screens.message("10690000", 1, "第一行\n123\n第三行");
		Smsmain sms = tab(0);
		choose(sms, 1);
		tick(sms, 0);
		click(sms, R.id.bt_delete);
		assertEquals(5, bodies(false).size());
		assertFalse(bodies(false).contains("第一行\n123\n第三行"));
	}

	@Test
	public void aMessageEndingInALineOfDigitsIsShownBackedUpAndDeleted() throws Exception {
		Screens.start();
		Screens.message("10690000", 1, "取件码\n2468");
		Smsmain sms = tab(0);
		choose(sms, 1);
		tap(sms, R.id.mylistview, 0);
		assertEquals(" 10690000 --(陌生号码) |          取件码 / 2468 / ", dialog());
		tick(sms, 0);
		click(sms, R.id.bt_backup);
		assertEquals(Arrays.asList("取件码\n2468"), bodies(true));
		click(sms, R.id.bt_delete);
		assertEquals(5, bodies(false).size());
		assertFalse(bodies(false).contains("取件码\n2468"));
	}

	@Test
	public void aKeywordWithAQuoteStillListsItsMessages() throws Exception {
		// Inserts a keyword containing an apostrophe into the Selectage table before start, so
		// choose(sms, 5) selects it and must match "it's late".
		ContentValues values = new ContentValues();
		values.put("Selectage_name", "英文");
		values.put("Selectage_content", "it's");
		new Dbbuild(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("Selectage", null, values);
		Screens.start();
		Screens.message("10690000", 1, "it's late");
		Smsmain sms = tab(0);
		choose(sms, 5);
		List<String> rows = rows(sms, R.id.mylistview);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).contains("it's late"));
	}

	@Test
	public void tagsTheNumberWithTheContactName() throws Exception {
		Screens.start();
		Smsmain sms = tab(0);
		assertEquals(" -- 欧阳晓明", sms.getPeopleName("13800138000"));
		assertEquals(" -- Alice Smith", sms.getPeopleName("+8613911112222"));
		ContentValues values = new ContentValues();
		values.put("display_name", "张三");
		values.put("data1", "13912345678");
		// A contact added after start is still found, so names are looked up on each call.
		sms.getContentResolver().insert(Phone.CONTENT_URI, values);
		assertEquals(" -- 张三", sms.getPeopleName("13912345678"));
		assertEquals(" --(陌生号码)", sms.getPeopleName("10690000"));
		// A 15-digit number gets neither a name nor the unknown-number tag, only two spaces.
		assertEquals("  ", sms.getPeopleName("106900001234567"));
	}

	@Test
	public void numericChecks() {
		// Both isNumeric and validateInt accept the empty string, while validateInt rejects null,
		// inner spaces, and, in SMSbackup, a minus sign.
		assertTrue(Smsmain.isNumeric("0123") && Smsmain.isNumeric(""));
		assertFalse(Smsmain.isNumeric("12a") || Smsmain.isNumeric("a12") || Smsmain.isNumeric(" 12"));
		assertTrue(Smsmain.validateInt("42") && Smsmain.validateInt(""));
		assertFalse(Smsmain.validateInt(null) || Smsmain.validateInt("4 2"));
		assertTrue(restore.isNumeric("7") && restore.validateInt("7") && backup.validateInt("7") && SMSbackup.validateInt("7"));
		assertFalse(restore.isNumeric("7x") || restore.validateInt("x") || backup.validateInt(null) || SMSbackup.validateInt("-1"));
	}
}

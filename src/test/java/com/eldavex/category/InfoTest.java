/*
 * Robolectric tests of the Info tab (tab 4), which only records the intents it starts. Three store
 * buttons each start ACTION_VIEW for their own page. The feedback button wraps an ACTION_SEND
 * email carrying the typed text in a chooser. The help button starts dghelp, which closes on the
 * back key.
 */
package com.eldavex.category;

import static com.eldavex.category.Screens.click;
import static com.eldavex.category.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Test
	public void storeButtonsOpenTheirPages() throws Exception {
		Screens.start();
		Info info = tab(4);
		int[] buttons = { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3 };
		String[] pages = { "http://www.mumayi.com/android-77169.html", "http://apk.gfan.com/Product/App234880.html",
				"http://www.mumayi.com/android-277630.html" };
		// Each click queues one intent and getNextStartedActivity consumes them in order, so each
		// pass reads the intent of its own button.
		for (int i = 0; i < 3; i++) {
			click(info, buttons[i]);
			Intent intent = shadowOf(info).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(pages[i], intent.getDataString());
		}
	}

	@Test
	public void feedbackComposesAnEmail() throws Exception {
		Screens.start();
		Info info = tab(4);
		((EditText) info.findViewById(R.id.feedback)).setText("很好用");
		click(info, R.id.button1);
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual email intent under EXTRA_INTENT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("很好用", email.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void helpShowsTheHelpTextAndBackClosesIt() throws Exception {
		Screens.start();
		Info info = tab(4);
		click(info, R.id.help_button);
		Intent intent = shadowOf(info).getNextStartedActivity();
		// The help screen is built from the recorded intent, since Robolectric does not launch it.
		dghelp help = Robolectric.buildActivity(dghelp.class, intent).setup().get();
		assertTrue(((TextView) help.findViewById(R.id.textView1)).getText().toString().contains("一、短信删除处理"));
		// A back key-down alone must finish the screen.
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(help.isFinishing());
	}
}

package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import dalvik.system.CloseGuard;
import com.eldavex.category.Main;
import com.eldavex.category.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start, on Robolectric in place of a phone: registers the stand-ins for the phone's SMS store
 * and contacts, fills them from stubs/samples.txt, opens Main, and prints each tab's label and
 * what the tab shows. Run it with: mvn test -Dtest=Device
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

	/**
	 * Gives the phone SMS, registers its SMS store, contacts and SIM card, and fills them from the
	 * samples.
	 */
	public static void install() throws IOException {
		// the stores below live as long as the run, so their unclosed databases are not reported
		CloseGuard.setEnabled(false);
		// the phone's SMS service, with one subscription; Robolectric's SmsManager shadow sends
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] { ISms.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("asBinder")) {
							return new Binder();
						}
						// a GSM phone on subscription 1, without SMS over IMS
						if (method.getName().equals("getPreferredSmsSubscription")) {
							return 1;
						}
						return method.getReturnType() == boolean.class ? false : null;
					}
				}));
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(ContactsProvider.class, "icc");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (String line : Files.readAllLines(Paths.get("stubs/samples.txt"), StandardCharsets.UTF_8)) {
			String[] field = line.split("\\|");
			ContentValues values = new ContentValues();
			if (field[0].equals("sms")) {
				values.put("address", field[1]);
				values.put("type", Integer.parseInt(field[2]));
				values.put("date", Long.parseLong(field[3]));
				values.put("body", field[4]);
				values.put("read", 1);
				resolver.insert(Uri.parse("content://sms"), values);
			} else if (field[0].equals("phone") || field[0].equals("sim")) {
				values.put("display_name", field[1]);
				values.put("data1", field[2]);
				resolver.insert(field[0].equals("sim") ? Uri.parse("content://icc/adn")
						: ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
			}
		}
	}

	@Test
	public void start() throws IOException {
		install();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		TabHost tabHost = main.getTabHost();
		String[] labels = main.getResources().getStringArray(R.array.menu_text);
		for (int i = 0; i < labels.length; i++) {
			tabHost.setCurrentTab(i);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("==== " + labels[i] + " ====");
			print(tabHost.getCurrentView());
		}
	}

	private static void print(View view) {
		if (view instanceof Spinner) {
			System.out.println("[" + ((Spinner) view).getSelectedItem() + "]");
		} else if (view instanceof ListView) {
			Adapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				System.out.println("  * " + texts(adapter.getView(i, null, (ListView) view)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(texts(view));
		}
	}

	/**
	 * The texts of a view and its children on one line.
	 */
	public static String texts(View view) {
		if (view instanceof ViewGroup) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				line.append(line.length() > 0 && text.length() > 0 ? " | " : "").append(text);
			}
			return line.toString();
		}
		return view instanceof TextView ? ((TextView) view).getText().toString().replace("\n", " / ") : "";
	}
}

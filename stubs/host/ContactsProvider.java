package host;

/**
 * Stand-in for the phone's contacts (Phone.CONTENT_URI, authority com.android.contacts) and for
 * the SIM card's (content://icc/adn, authority icc), for Robolectric runs: each registered
 * instance keeps its own table of display_name, data1 (the number) and contact_id.
 */
public class ContactsProvider extends TableProvider {

	public ContactsProvider() {
		super("contacts", "contact_id integer primary key autoincrement, display_name text, data1 text");
	}
}

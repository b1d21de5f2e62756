package host;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.net.Uri;

/**
 * Stand-in for the phone's SMS store (authority "sms"), for Robolectric runs: one table with the
 * system's message columns. An insert files the message under its address's thread, or a new
 * one (a draft with no address always gets a new one); a delete on content://sms/conversations/&lt;thread_id&gt; only touches that thread.
 */
public class SmsProvider extends TableProvider {

	public SmsProvider() {
		super("sms", "_id integer primary key autoincrement, thread_id integer, address text,"
				+ " person integer, date integer, protocol integer, read integer, status integer,"
				+ " type integer, reply_path_present integer, subject text, body text,"
				+ " service_center text, locked integer, error_code integer, seen integer,"
				+ " deletable integer, delivery_sent integer");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put("thread_id", DatabaseUtils.longForQuery(db,
				"select ifnull((select thread_id from sms where address = ? limit 1),"
						+ " (select ifnull(max(thread_id), 0) + 1 from sms))",
				new String[] { String.valueOf(values.getAsString("address")) }));
		return super.insert(uri, values);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uri.getPathSegments().size() == 2 && "conversations".equals(uri.getPathSegments().get(0))) {
			selection = DatabaseUtils.concatenateWhere(selection, "thread_id = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
					new String[] { uri.getLastPathSegment() });
		}
		return super.delete(uri, selection, selectionArgs);
	}
}

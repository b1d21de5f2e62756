/*
 * Creates and seeds the app's SQLite file through SQLiteOpenHelper. The first open runs onCreate,
 * which builds three tables; a raised version runs onUpgrade, which drops them and builds them
 * again. Only the Selectage table gets starting data: five rows stamped with the current day.
 * Callers get a database from getWritableDatabase or getReadableDatabase and close it when done.
 */
package com.eldavex.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Dbbuild extends SQLiteOpenHelper {
	/**
	 * Raising this makes the next open call onUpgrade, which deletes all three tables along with
	 * their data.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "SMSCategory.db";

	private static final String TABLE_NAME1 = "Selectage";

	private static final String TABLE_NAME2 = "Date_week";
	
	private static final String TABLE_NAME3 = "Sms";
	
    /**
     * Selectage and Date_week build their key from this constant, while Sms spells out the same
     * "_id" name.
     */
    public static final String FIELD_id = "_id";
	
	
	
	public Dbbuild(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is new, so the seed rows are written once per fresh
		// database unless an upgrade rebuilds it.
		CreateSelectage(db);
		CreateDate_week(db);
		CreateSMSTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop first, then onCreate: the create statements use "if not exists", so without the
		// drops the old tables would stay and a second set of seed rows would be added.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME1;
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS " + TABLE_NAME2;
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS " + TABLE_NAME3;
		db.execSQL(sql);		
		onCreate(db);
	}

	public void CreateSelectage(SQLiteDatabase db) {
		String sql = "create table if not exists " + TABLE_NAME1 + " (" + FIELD_id
				+ " INTEGER primary key autoincrement,"
				+ " Selectage_name TEXT "
				+ ",Selectage_content TEXT"
				+ ",datetime  TEXT"
				+ ",status INTEGER)";
		db.execSQL(sql);
		// Seeding is tied to this call, not to whether the table was new: calling CreateSelectage
		// on an existing table inserts the five rows again.
		init_Selectage(db);
	}

	public void CreateDate_week(SQLiteDatabase db) {
		// Date_week rows point at a Selectage row through Selectage_id; no foreign key is
		// declared, so SQLite does not enforce that link.
		String sql = "create table if not exists " + TABLE_NAME2 + " (" + FIELD_id
				+ " INTEGER primary key autoincrement,"
				+ " Selectage_id  INTEGER"
				+ ",work_start TEXT"
				+ ",Year INTEGER"
				+ ",Quart INTEGER"
				+ ",Month INTEGER"
				+ ",Week INTEGER"
				+ ",Work_flag INTEGER"
				+ ",Record TEXT"
				+ ",Status INTEGER)";
		db.execSQL(sql);
	}

	public void CreateSMSTables(SQLiteDatabase db) {
		String sql = "CREATE TABLE if not exists " + TABLE_NAME3+" ( "
				+ "_id INTEGER PRIMARY KEY autoincrement,"
				+ "sms_id INTEGER," 
				+ "thread_id INTEGER,"
				+ "address TEXT,"
				+ "person INTEGER," 
				+ "date INTEGER," 
				+ "protocol INTEGER," 
				+ "read INTEGER ,"
				+ "status INTEGER ," 
				+ "type INTEGER," 
				+ "reply_path_present INTEGER,"
				+ "subject TEXT," 
				+ "body TEXT," 
				+ "service_center TEXT,"
				+ "locked INTEGER ," 
				+ "error_code INTEGER ," 
				+ "seen INTEGER,"
				+ "deletable INTEGER," 
				+ "delivery_sent INTEGER)";
		db.execSQL(sql);
	}


	 private void init_Selectage (SQLiteDatabase db){
		String tdate;
		// One date is read for all five rows, so they share the same stamp even if midnight passes
		// during the inserts.
		tdate=getdate();
	       ContentValues cv = new ContentValues();
	       cv.put("Selectage_name", "会话组短信");
	       cv.put("datetime", tdate);
	       cv.put("Selectage_content", "会话组短信");
	       cv.put("status", 0);
	       // On a new table the rows get _id 1 to 5 in insert order, since the key autoincrements
	       // from 1.
	       db.insert(TABLE_NAME1, null, cv);

	       ContentValues cv1 = new ContentValues();
	       cv1.put("Selectage_name", "全部短信");
	       cv1.put("datetime", tdate);
	       cv1.put("Selectage_content", "全部短信");
	       cv1.put("status", 0);
	       db.insert(TABLE_NAME1, null, cv1);
	      
	       ContentValues cv2 = new ContentValues();
	       // From this row on, Selectage_content holds a comma-separated keyword list, while the
	       // first two rows repeat their name there.
	       cv2.put("Selectage_name", "房地产");
	       cv2.put("datetime", tdate);
	       cv2.put("Selectage_content", "房,住宅,花园,别墅,置业");
	       cv2.put("status", 0);
	       db.insert(TABLE_NAME1, null, cv2);
	      

	       ContentValues cv3 = new ContentValues();
	       cv3.put("Selectage_name", "天气预报");
	       cv3.put("datetime", tdate);
	       cv3.put("Selectage_content", "雨,多云,阴天,晴,天气");
	       cv3.put("status", 0);
	       db.insert(TABLE_NAME1, null, cv3);
	      
	       ContentValues cv4 = new ContentValues();
	       cv4.put("Selectage_name", "金融证券");
	       cv4.put("datetime", tdate);
	       cv4.put("Selectage_content", "股票,证券,债券,新股,利息");
	       cv4.put("status", 0);
	       db.insert(TABLE_NAME1, null, cv4);
	   
	} 
	
	private String getdate(){
      // Formats in the device's default time zone as year, month and day joined by dashes and
      // zero-padded, so the text sorts in date order.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");     
       Date curDate = new Date(System.currentTimeMillis());
       return formatter.format(curDate);
}

}

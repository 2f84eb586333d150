/*
 * SQLite store for the service's reward records, kept in table RECORD of "jifenqiang.db". Rows are
 * inserted on download, have their state updated on install, and are deleted by sid after a reward
 * request. Every data method is synchronized and opens and closes its own database handle.
 */
package com.lordafen.complete.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordafen.complete.bean.AppBean;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "jifenqiang.db";

	private static final int version = 1;

	private static final String TABLE_NAME = "RECORD";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order _id, package, sid, state must stay fixed, because loadRecords reads the
		// columns by index 1 to 3.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ "(_id integer primary key autoincrement, " + "package " 
				+ "varchar(100)" + ", " + "sid " + "integer"
				+ "," + "state " + "integer" + ")";
		
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void saveRecord(AppBean appBean) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(AppBean.Columns.SID, appBean.sid);
		cv.put("package", appBean.packageName);
		cv.put("state", appBean.state);
		db.insert(TABLE_NAME, null, cv);
		db.close();
	}

	public synchronized boolean deleteRecord(int sid) {
		SQLiteDatabase db = this.getReadableDatabase();
		String where = AppBean.Columns.SID + "=?";
		String[] whereValue = { String.valueOf(sid) };
		boolean result;
		// Returns true when at least one row was removed, and false when no row has that sid.
		if (db.delete(TABLE_NAME, where, whereValue) > 0) {
			result = true;
		} else {
			result = false;
		}
		db.close();
		return result;
	}

	public synchronized ArrayList<AppBean> loadRecords() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
		ArrayList<AppBean> appBeanArray = new ArrayList<AppBean>();
		while (c.moveToNext()) {
			AppBean appBean = new AppBean();
			// Index 2 is sid and index 1 is package, matching the CREATE TABLE order.
			appBean.sid = c.getInt(2);
			appBean.packageName = c.getString(1);
			appBean.state = c.getInt(3);
			appBeanArray.add(appBean);
		}
		c.close();
		db.close();
		return appBeanArray;
	}

	public synchronized void update(int sid, int newState) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Both values are ints, so the concatenated statement holds only numbers. Every row
			// with that sid gets the new state.
			db.execSQL("update " + TABLE_NAME + " set state=" + newState
					+ " where sid=" + sid);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
}

/*
 * Wraps one SQLite database, news.db at schema version 1, behind a shared instance that init must
 * create before getDBHelper returns anything but null. Tables come from the resource SQL on first
 * open. Reads and writes map rows to objects by reflection, pairing each public non-static String
 * field with the column of the same name. Replies for listing pages are kept in listinfo, keyed by
 * url.
 */
package com.ellavel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database. Its tables and seeded sections come from the array appconfig_sql.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper dbHelper;
	private Context context;

	private DBHelper(Context context) {
		super(context, "news.db", null, 1);
		this.context = context;
	}

	public static void init(Context context) {
		dbHelper = new DBHelper(context);
	}

	public static DBHelper getDBHelper() {
		return dbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each array entry runs as one statement, in array order, so a table has to come before
		// any statement that seeds it.
		for (String sql : context.getResources().getStringArray(com.ellavel.wb.R.array.appconfig_sql)) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Rows of table as objects of c, filling each public field from the column of its name.
	 */
	public <T> List<T> select(String table, Class<T> c, String where, int offset, int count)
			throws Exception {
		List<T> list = new ArrayList<T>();
		Cursor cursor = getReadableDatabase().query(table, null, where, null, null, null, null,
				offset + "," + count);
		try {
			while (cursor.moveToNext()) {
				T t = c.newInstance();
				for (Field f : fields(c)) {
					// A field without a matching column keeps its default null, and every column
					// is read as text.
					int index = cursor.getColumnIndex(f.getName());
					if (index >= 0) {
						f.set(t, cursor.getString(index));
					}
				}
				list.add(t);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * The column of the first row that matches, or null.
	 */
	public String select(String table, String column, String where, String[] args) {
		Cursor cursor = getReadableDatabase().query(table, new String[] { column }, where, args,
				null, null, null, "1");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public int counts(String table, String where) {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table, where);
	}

	public void insert(String url, String json, String listtype) {
		ContentValues cv = new ContentValues();
		cv.put("url", url);
		cv.put("json", json);
		cv.put("listtype", listtype);
		// Deleting rows with the same url first keeps one cached reply per url.
		getWritableDatabase().delete("listinfo", "url=?", new String[] { url });
		getWritableDatabase().insert("listinfo", null, cv);
	}

	public void insertObject(Object o, String table) throws Exception {
		ContentValues cv = new ContentValues();
		for (Field f : fields(o.getClass())) {
			Object v = f.get(o);
			// A null field is stored as SQL NULL, and insertOrThrow raises when the row cannot be
			// inserted.
			cv.put(f.getName(), v == null ? null : v.toString());
		}
		getWritableDatabase().insertOrThrow(table, null, cv);
	}

	public void update(String table, ContentValues cv, String where, String[] args) {
		getWritableDatabase().update(table, cv, where, args);
	}

	public void delete(String table, String where, String[] args) {
		getWritableDatabase().delete(table, where, args);
	}

	public void deleteall(String[] tables) {
		for (String table : tables) {
			getWritableDatabase().delete(table, null, null);
		}
	}

	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : c.getFields()) {
			// Fields that are not String, or are static, are skipped.
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				list.add(f);
			}
		}
		return list;
	}
}

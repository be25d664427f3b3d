/*
 * Stores the locally installed plugins in one SQLite table and maps rows to and from PluginEntity.
 * Every read goes through the private query method, which builds one entity per row. Writes
 * insert-or-replace on the id primary key, so saving a plugin again overwrites its row. Each
 * public call opens the database and closes the helper when it is done, so a helper made for a
 * single use holds no connection afterwards.
 */
package com.nearme.plugin.framework.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nearme.plugin.framework.entity.PluginEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed plugins, one row each, keyed by plugin id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "nearme_plugin.db";
	private static final String TABLE = "plugin";

	public DatabaseHelper(Context context) {
		// Schema version 1; a higher version number would run onUpgrade, which changes nothing.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// status holds 0 or 1 because SQLite has no boolean type; id as primary key is what lets
		// savePlugin replace a row.
		db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, name TEXT, version TEXT,"
				+ " status INTEGER, process_receiver TEXT, sd_file_path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * A null selection with null arguments selects every row; an empty table gives an empty list,
	 * never null.
	 */
	public List<PluginEntity> queryInstallPluginList() {
		return query(null, null);
	}

	/**
	 * @return the installed plugin with this id, or null
	 */
	public PluginEntity queryPluginById(String pluginId) {
		List<PluginEntity> list = query("id = ?", new String[] { pluginId });
		// id is the primary key, so at most one row matches; when none does, the result is null
		// rather than an empty entity.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Records an installed plugin, replacing the row of the same id.
	 */
	public void savePlugin(PluginEntity entity) {
		ContentValues values = new ContentValues();
		values.put("id", entity.getPluginId());
		values.put("name", entity.getPluginName());
		values.put("version", entity.getPluginVersion());
		values.put("status", entity.isPluginStatus() ? 1 : 0);
		values.put("process_receiver", entity.getPluginProcessReceiver());
		values.put("sd_file_path", entity.getPluginSDFilePath());
		// CONFLICT_REPLACE removes the row with the same id and inserts this one, so saving twice
		// leaves one row holding the latest values.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		close();
	}

	private List<PluginEntity> query(String selection, String[] args) {
		List<PluginEntity> list = new ArrayList<PluginEntity>();
		// All columns, no grouping and no ordering, so rows come back in whatever order SQLite
		// returns them.
		Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				PluginEntity entity = new PluginEntity();
				entity.setPluginId(cursor.getString(cursor.getColumnIndex("id")));
				entity.setPluginName(cursor.getString(cursor.getColumnIndex("name")));
				entity.setPluginVersion(cursor.getString(cursor.getColumnIndex("version")));
				// Any stored value other than 1 reads as false.
				entity.setPluginStatus(cursor.getInt(cursor.getColumnIndex("status")) == 1);
				entity.setPluginProcessReceiver(cursor.getString(cursor.getColumnIndex("process_receiver")));
				entity.setPluginSDFilePath(cursor.getString(cursor.getColumnIndex("sd_file_path")));
				list.add(entity);
			}
		} finally {
			// Both closes run in finally, so a failure while mapping a row still frees the cursor
			// and the database.
			cursor.close();
			close();
		}
		return list;
	}
}

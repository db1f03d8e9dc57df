package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Replacement for xUtils 2's DbUtils, which no registry serves: create opens the app's SQLite
 * database of the configured name, creating it where missing, and sets its version.
 */
public class DbUtils {
	private SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(DaoConfig config) {
		SQLiteDatabase database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
		database.setVersion(config.dbVersion);
		return new DbUtils(database);
	}

	public static class DaoConfig {
		private Context context;
		private String dbName;
		private int dbVersion;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}
}

/*
 * Checks the application Robolectric creates from the manifest: it is the singleton, and it has
 * set its version, screen size, database and image display options.
 */
package com.bw.anime80.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplacationTest {

	@Test
	public void startsFromManifest() {
		MyApplacation app = (MyApplacation) RuntimeEnvironment.getApplication();
		assertSame(app, MyApplacation.getInstance());
		assertEquals(1, app.currentVersion);
		assertTrue(app.screenWidth > 0 && app.screenHeight > 0);
		// Opens the anime80 database file directly and read-only to check the version the app
		// stored; it is closed before the last assertion.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("anime80").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, db.getVersion());
		db.close();
		assertTrue(app.options.shouldShowImageForEmptyUri() && app.options.shouldShowImageOnFail() && app.options.isCacheOnDisk());
	}
}

/*
 * Checks the first start of the app: the splash copies the bundled database (a file named
 * alquran.mp3) into the app's database folder, then opens the home list. Other tests cover a later
 * launch that leaves the copy alone, an older database version whose user columns are carried into
 * the new copy, and failures from low disk space, an unwritable folder and a corrupt file. State
 * is set up by writing to the database with App.db() and then launching again through App.home()
 * or App.launch(). Results are read back with App.query, the latest toast and the next started
 * activity.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The start: splash copies the bundled database, keeps the user's data on upgrade, and opens the home list. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstLaunchCopiesTheDatabaseAndOpensTheHomeList() {
        // The database does not exist before the first launch, so the copy seen next was made by
        // the splash.
        File db = App.app().getDatabasePath("alquran.mp3");
        assertFalse(db.exists());
        StartActivity home = App.home();
        assertTrue(db.exists());
        // The bundled database reports version 93.
        assertEquals("93", App.query("select version from db_info"));
        ListView list = home.findViewById(android.R.id.list);
        // The home list has 14 rows, and its first row is the first UnicodeTitles string.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(home.getResources().getStringArray(R.array.UnicodeTitles)[0], App.row(home, 0));

        // The next launch finds version 93 and copies nothing: a change made since stays.
        App.db().execSQL("update alquran set liked = 1 where sura = 114 and ayah = 6");
        App.home();
        assertEquals("1", App.query("select liked from alquran where sura = 114 and ayah = 6"));
        // After launch, the storedversion preference holds the copied version, 93.
        assertEquals(93, App.prefs().getInt("storedversion", 0));
    }

    @Test
    public void tooLittleFreeSpaceStopsOnTheSplash() {
        // Registers a very small amount of free space for the data directory, below the 50 MB the
        // splash asks for.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        Activity splash = Robolectric.buildActivity(splash.class).setup().get();
        App.idle();
        assertEquals("There is no enough internal disk space available. Requires at least 50 MB", ShadowToast.getTextOfLatestToast());
        // Nothing is started and no database is created.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(App.app().getDatabasePath("alquran.mp3").exists());
    }

    @Test
    public void upgradeKeepsTheUsersData() {
        App.home();
        SQLiteDatabase db = App.db();
        // Marks the database as version 90, so the next launch replaces it. The user's liked
        // flags, mp3 parts, dua flags and hadith likes set below must survive the upgrade.
        db.execSQL("update db_info set version = 90");
        db.execSQL("update alquran set liked = 1 where sura = 112 and ayah = 3");
        db.execSQL("update alquran set mp3parts = '0:900,901:2000' where sura = 1 and ayah = 2");
        db.execSQL("update qurandua set mydua = 1 where sno = 3");
        db.execSQL("update hadithdua set liked = 1 where mainsno = 5 and subsno = 2");
        // Closed before the launch replaces the file.
        db.close();

        // App.launch returns the activity the splash starts next, here the home list.
        assertEquals(StartActivity.class.getName(), App.launch().getComponent().getClassName());
        assertEquals("93", App.query("select version from db_info"));
        assertEquals("1", App.query("select liked from alquran where sura = 112 and ayah = 3"));
        assertEquals("0:900,901:2000", App.query("select mp3parts from alquran where sura = 1 and ayah = 2"));
        assertEquals("1", App.query("select mydua from qurandua where sno = 3"));
        assertEquals("1", App.query("select liked from hadithdua where mainsno = 5 and subsno = 2"));
    }

    @Test
    public void anUpgradeThatCannotReadAllTheUsersDataSaysSo() {
        App.home();
        SQLiteDatabase db = App.db();
        // Without a db_info row the version can't be read. The launch still reaches home and warns
        // about favourites, but the liked flag set below is kept.
        db.execSQL("delete from db_info");
        db.execSQL("update alquran set liked = 1 where sura = 112 and ayah = 3");
        db.close();

        assertEquals(StartActivity.class.getName(), App.launch().getComponent().getClassName());
        assertEquals("Could not carry over all your favourites from the old database", ShadowToast.getTextOfLatestToast());
        assertEquals("1", App.query("select liked from alquran where sura = 112 and ayah = 3"));
    }

    @Test
    public void aDatabaseThatCannotBeCopiedOpensNothing() throws Exception {
        // The phone cannot write the database: its folder is taken by a file.
        File dir = App.app().getDatabasePath("alquran.mp3").getParentFile();
        dir.delete();
        new FileOutputStream(dir).close();

        // A null result means the splash started no activity.
        assertNull(App.launch());
        assertEquals("The database could not be copied. Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void corruptDatabaseIsDeletedAndCopiedAfreshNextTime() throws Exception {
        File db = App.app().getDatabasePath("alquran.mp3");
        db.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(db)) {
            // Bytes that are not a database, put where the copy would go.
            out.write("not a database".getBytes());
        }
        // Enough free space so the splash gets past the space check and reaches the corrupt file.
        App.freeDisk();
        Activity splash = Robolectric.buildActivity(splash.class).setup().get();
        // The splash finishes, deletes the bad file and starts nothing. The next launch, below,
        // copies version 93 afresh.
        assertTrue(splash.isFinishing());
        assertFalse(db.exists());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Intent next = App.launch();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("93", App.query("select version from db_info"));
    }
}

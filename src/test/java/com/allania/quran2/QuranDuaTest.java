/*
 * Drives the dua screen, reached from home row index 2, through Robolectric. It checks the list
 * rows, the row popup actions, copy and share, the my-duas list, the download of the audio pack
 * and the order of recitation. Each test starts with a reset player, opens home, clicks the row
 * and follows the started activity to a dua instance. The AUDIO suffixes name the recitation
 * files: zip packs them for the download, and each test that plays registers them with App.media
 * at 1000 ms, so playback moves forward as the clock is idled. Helpers find the playing row by its
 * text colour and switch lists through the action-bar spinner.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Home entry 3: the Quran duas, my duas, the row popup, copy/share and the recitation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayer.class)
public class QuranDuaTest {
    /**
     * One suffix per dua row that has audio; each becomes a file named dua plus the suffix plus
     * .mp3, both in the zip and in the qurandua folder after unpacking.
     */
    private static final String[] AUDIO = {"001005", "001006", "113001", "114001", "003009"};

    @Before
    public void freshPlayer() {
        // Runs before every test, so the player starts each test without the recitation state of
        // an earlier one.
        App.resetPlayer();
    }

    @Test
    public void duasFromHomeWithMyDuasPopupAndCopy() {
        // Transliteration is on from here to the end of this test, which is why row 1 and the
        // copied text below must contain the transliter_tamil column.
        App.prefs().edit().putBoolean("transliter", true).commit();
        StartActivity home = App.home();
        // The dua of 1:5 ends on a word whose meaning is not filled in.
        SQLiteDatabase db = App.db();
        // Split on ~, this text has four fields and the third is empty; index 1 is the meaning
        // taken below, and the word-by-word flow is expected to hold two cells.
        db.execSQL("update qurandua set phone_text = 'اِيَّاكَ~உன்னையே~~نَعْبُدُ' where sno = 1");
        db.close();
        App.clickRow(home, 2);
        dua d = App.follow(home, dua.class);

        // Six rows: a heading row at index 0, which starts with the bismillah, then the five duas.
        assertEquals(6, App.list(d).getAdapter().getCount());
        assertTrue(playShown(d));
        assertTrue(App.row(d, 0).startsWith("بِسْمِ اللهِ"));
        String row1 = App.row(d, 1);
        assertTrue(row1, row1.contains("இறைவா! உன்னையே வணங்குகிறோம்") && row1.contains("அல்குர்ஆன் : 1:5")
                && row1.contains(App.query("select transliter_tamil from qurandua where sno = 1")));
        // The meaning is wrapped in pipes as the word-by-word text shows it, so the assertFalse
        // before the popup proves that meanings stay hidden until wordbyword is picked.
        String meaning = "|" + App.query("select phone_text from qurandua where sno = 1").split("~")[1] + "|";
        assertFalse(row1.contains(meaning));
        App.pick(App.popup(d, 1), R.id.wordbyword);
        assertTrue(App.row(d, 1).contains(meaning));
        // The row is built again from the adapter so the count reflects the state after
        // wordbyword: 2 cells for the two words of the rewritten text.
        ViewGroup flow = App.list(d).getAdapter().getView(1, null, App.list(d)).findViewById(R.id.flow);
        assertEquals(2, flow.getChildCount());

        // Tafsir of a single ayah and of the first ayah of a range.
        App.pick(App.popup(d, 1), R.id.ibnkathir);
        Intent tafsir = shadowOf(d).getNextStartedActivity();
        assertEquals(ibnkathir.class.getName(), tafsir.getComponent().getClassName());
        assertEquals(5, tafsir.getIntExtra("ayahno", 0));
        // Row 2 covers the range 1:6-7, as the share check below shows, so the tafsir must open at
        // its first ayah, 6.
        App.pick(App.popup(d, 2), R.id.ibnkathir);
        tafsir = shadowOf(d).getNextStartedActivity();
        assertEquals(1, tafsir.getIntExtra("surano", 0));
        assertEquals(6, tafsir.getIntExtra("ayahno", 0));

        // Copy: the Arabic without the pause mark, the transliteration, the translation, the reference.
        App.pick(App.popup(d, 5), R.id.sharecopy);
        // Picking sharecopy is expected to start the action mode whose Copy item fills the
        // clipboard.
        App.cab(d, R.id.Copy);
        String copied = App.clip();
        // The expected text is built in SQL: U+0615 removed from acontent, CRLF after the Arabic,
        // the transliteration and the translation, then the reference and two LFs.
        assertEquals(App.query("select replace(acontent, '\u0615', '') || char(13, 10) || transliter_tamil || char(13, 10) || content"
                + " || char(13, 10) || '(அல்குர்ஆன் : 3:9)' || char(10, 10) from qurandua where sno = 5"), copied);
        App.pick(App.popup(d, 2), R.id.sharecopy);
        App.cab(d, R.id.Share);
        // Share goes through a chooser, so the send intent is the EXTRA_INTENT extra of the
        // started activity.
        Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("(அல்குர்ஆன் : 1:6-7)"));

        // Add to my duas, then the "my duas" list: the heading, 1:5 and 1:6-7.
        App.pick(App.popup(d, 1), R.id.mydua);
        assertEquals("என்னுடைய துஆவில் சேர்க்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        // Spinner position 1 selects my duas. Its three rows are a heading, 1:5 and 1:6-7, so
        // 1:6-7 must already be in my duas before this test adds 1:5.
        spinner(d, 1);
        assertEquals(3, App.list(d).getAdapter().getCount());
        assertTrue(App.row(d, 2).contains("அல்குர்ஆன் : 1:6-7"));

        // Removing both empties it: play hides; coming back to it shows the help dialog.
        App.pick(App.popup(d, 1), R.id.removemydua);
        assertEquals("என்னுடைய துஆவில் நீக்கக்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        App.pick(App.popup(d, 1), R.id.removemydua);
        assertEquals(1, App.list(d).getAdapter().getCount());
        assertFalse(playShown(d));
        // Checks the database as well as the adapter, so the removals must be stored.
        assertEquals("0", App.query("select count(*) from qurandua where mydua = 1"));
        // The list is left and then chosen again: setting the spinner to the position it already
        // has would not fire its selection callback, and the help dialog comes only on entering
        // the empty list.
        spinner(d, 0);
        spinner(d, 1);
        assertEquals("Information", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void playDownloadsThePackThenRecitesEachDuaInTurn() throws Exception {
        // Storage is mounted here; the next test shows that without it the offer ends in a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each ayah plays twice and repeat is on, which gives the sequence expected below.
        App.prefs().edit().putInt("ayahrepeatno", 2).putInt("repeatsuraint", 1).commit();
        StartActivity home = App.home();
        App.clickRow(home, 2);
        dua d = App.follow(home, dua.class);
        DownloadManager dm = (DownloadManager) d.getSystemService(Context.DOWNLOAD_SERVICE);
        // Another download is queued first, so the pack's own request is looked up below by id 1.
        dm.enqueue(new DownloadManager.Request(Uri.parse("https://example.org/earlier")));

        App.menu(d, R.id.duaplay);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("Dua is not available in your Phone"));
        // Accepting the offer is what enqueues the pack download; idling lets that run.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        DownloadManager.Request request = shadowOf(dm).getRequest(1);
        assertEquals("https://audio.duaapp.example/qurandua/qurandua.zip", shadowOf(request).getUri().toString());
        // The zip is written at the request's destination before the request is marked successful,
        // so the completion handling finds content to unpack.
        File tmp = new File(shadowOf(request).getDestination().getPath());
        zip(tmp);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Advances the clock so the screen sees the finished download and unpacks it.
        App.idleFor(600);

        File dir = new File(d.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "qurandua");
        for (String a : AUDIO) {
            assertTrue(a, new File(dir, "dua" + a + ".mp3").exists());
            App.media("file:///" + dir.getAbsolutePath() + "/dua" + a + ".mp3", 1000);
        }
        // After unpacking, neither the extracted copy of the zip nor the downloaded file may
        // remain.
        assertFalse(new File(dir, "qurandua.zip").exists());
        assertFalse(tmp.exists());

        // Each dua twice, then the next; after the last the list starts again (repeat on).
        App.menu(d, R.id.duaplay);
        // Rows 1 to 5, each twice, then row 1 again because the list restarts; 1000 ms of idle
        // time per step matches the clip length set above.
        int[] expected = {1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 1};
        for (int step = 0; step < expected.length; step++) {
            assertEquals("step " + step, expected[step], playingRow(d));
            App.idleFor(1000);
        }
        // The play item toggles: this press pauses and the next one resumes.
        App.menu(d, R.id.duaplay);
        assertFalse(mediaManager.getInstance().isPlaying());
        App.menu(d, R.id.duaplay);
        assertTrue(mediaManager.getInstance().isPlaying());
    }

    @Test
    public void downloadErrorsAndSwitchingListsWhilePaused() throws Exception {
        StartActivity home = App.home();
        App.clickRow(home, 2);
        dua d = App.follow(home, dua.class);
        // The storage state is left at its default here, so accepting the offer ends in the
        // not-mounted toast before any download.
        offerAccepted(d);
        assertEquals("External SD card not mounted", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both Wi-Fi and mobile reported disconnected, the connection check fails and only
        // the toast appears.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        offerAccepted(d);
        assertEquals("Internet connection is not available", ShadowToast.getTextOfLatestToast());

        // A failed download: the toast, and the partial file is removed.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadManager dm = (DownloadManager) d.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse("https://example.org/earlier")));
        offerAccepted(d);
        DownloadManager.Request request = shadowOf(dm).getRequest(1);
        File partial = new File(shadowOf(request).getDestination().getPath());
        zip(partial);
        // A failed status must raise a toast and delete the partial file written just before.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        App.idleFor(600);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Quran Dua \nSTATUS_FAILED"));
        assertFalse(partial.exists());

        // The pack is on the phone; play reaches the third dua, pause, switch to my duas, play.
        File dir = new File(d.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "qurandua");
        for (String a : AUDIO) {
            // Empty files are placed directly, skipping the download; App.media supplies each
            // one's 1000 ms length.
            new FileOutputStream(new File(dir, "dua" + a + ".mp3")).close();
            App.media("file:///" + dir.getAbsolutePath() + "/dua" + a + ".mp3", 1000);
        }
        App.menu(d, R.id.duaplay);
        App.idleFor(2000);
        // No repeat preferences are set here, so two seconds of 1000 ms clips move from row 1 to
        // row 2 and then to row 3.
        assertEquals(3, playingRow(d));
        App.menu(d, R.id.duaplay);
        spinner(d, 1);
        // After a pause and a switch to my duas, play starts the new list at its first row.
        App.menu(d, R.id.duaplay);
        assertTrue(mediaManager.getInstance().isPlaying());
        assertEquals(1, playingRow(d));

        // My duas grows to three; play the last from its menu, remove the first, play a row from its menu.
        spinner(d, 0);
        // Rows 3 and 4 of the full list are added; with 1:6-7 already present, my duas has three
        // rows.
        App.pick(App.popup(d, 3), R.id.mydua);
        App.pick(App.popup(d, 4), R.id.mydua);
        spinner(d, 1);
        App.pick(App.popup(d, 3), R.id.Play);
        App.pick(App.popup(d, 1), R.id.removemydua);
        // After row 1 is removed, the rows shift up; playing the new row 1 from its popup makes it
        // the playing row.
        App.pick(App.popup(d, 1), R.id.Play);
        assertEquals(1, playingRow(d));

        // Removing my duas while one plays stops the recitation, as a list switch does.
        App.pick(App.popup(d, 1), R.id.removemydua);
        App.pick(App.popup(d, 1), R.id.removemydua);
        App.idleFor(1000);
        assertFalse(mediaManager.getInstance().isPlaying());
    }

    private static void offerAccepted(dua d) {
        // Presses play and accepts the offer dialog; each download case calls this again.
        App.menu(d, R.id.duaplay);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    /** Whether the action bar shows the play button. */
    private static boolean playShown(Activity a) {
        // Views are looked up by the content description Play. isShown also requires every
        // ancestor to be visible, so a button inside a hidden container counts as not shown.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, "Play", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return !found.isEmpty() && found.get(0).isShown();
    }

    /** The row whose Arabic is drawn in the playing colour (-1 if none). */
    private static int playingRow(dua d) {
        ListView lv = App.list(d);
        // Starts at 1 to skip the heading. Each row is built fresh from the adapter, so the colour
        // reflects the adapter's current state.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            TextView arabic = lv.getAdapter().getView(i, null, lv).findViewById(R.id.txtArabic);
            if (arabic.getCurrentTextColor() == 0xFF006400) return i;
        }
        return -1;
    }

    private static void spinner(Activity a, int position) {
        ((Spinner) a.getActionBar().getCustomView()).setSelection(position);
        App.idle();
    }

    /** The downloaded pack: one small file per dua plus the marker the play button looks for. */
    private static void zip(File to) throws Exception {
        // Creates the destination's parent folder, since it may not exist before the download.
        to.getParentFile().mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(to))) {
            for (String a : AUDIO) {
                z.putNextEntry(new ZipEntry("dua" + a + ".mp3"));
                // Three arbitrary bytes per entry are enough, as the tests check only that each
                // file exists after unpacking.
                z.write(new byte[]{1, 2, 3});
                z.closeEntry();
            }
        }
    }
}

/*
 * Tests the reader's verse-by-verse audio from start to finish under Robolectric, with
 * ShadowPlayer supplying playback speed. Covered are recitation files written under the app's
 * external documents folder, DownloadManager requests whose status the test sets, the Qirath
 * settings dialog, play and pause from the action bar, sharing through the file provider and the
 * mp3 parts screen. setUp stores every MediaPlayer created in device, and media() tells App.media
 * how long a file plays and maps its URI and path to the file's short name. Together these let
 * heard() report which file plays and where. Timings are driven by heardAfter's fixed steps, and
 * several tests end by checking that no scheduled task or observer outlives the screens.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.media.AudioManager;
import android.view.ActionMode;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Issue 7: the reader's verse-by-verse audio (download, play, settings, share, mp3 parts). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayer.class)
public class SuraAudioTest {
    /**
     * The most recently created player, set by the create listener. It is null until the reader
     * creates one.
     */
    private MediaPlayer device;
    /**
     * Maps both the URI form and the path form of each data source to the file name without .mp3,
     * for example 112002.
     */
    private final Map<DataSource, String> files = new HashMap<>();
    /**
     * Kept so a test can pause and resume the reader that open() built.
     */
    private ActivityController<sura> reader;
    /**
     * Set by the window callback proxy whenever the reader starts a contextual action bar.
     */
    private ActionMode cab;

    @Before
    public void setUp() {
        App.resetPlayer();
        // Every player the reader creates passes through here, so device always holds the latest
        // one.
        ShadowMediaPlayer.setCreateListener((p, s) -> {
            device = p;
            s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // a call in a wrong state is an error, as on a phone
        });
        // Mounted storage is the default. One test removes it to get the storage error.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Launcher -> home -> index -> the sura's row. */
    private sura open(int surano) {
        StartActivity home = App.home();
        App.clickRow(home, 0);
        MainActivity main = App.follow(home, MainActivity.class);
        // Index rows are offset by one from sura numbers: sura 112 is row 113.
        App.clickRow(main, surano + 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        reader = Robolectric.buildActivity(sura.class, next).setup();
        App.idle();
        // Installed right after setup, before any test action checks a row, so the first action
        // mode is caught.
        watchActionMode(reader.get());
        return reader.get();
    }

    /** Keeps the contextual action bar the reader starts when a row gets checked. */
    private void watchActionMode(Activity a) {
        // The original callback is kept and every call is forwarded to it.
        Window.Callback app = a.getWindow().getCallback();
        a.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Window.Callback.class}, (proxy, m, args) -> {
                    // Only onActionModeStarted is read. Returning the forwarded result keeps the
                    // activity's own answers for every other callback.
                    if (m.getName().equals("onActionModeStarted")) cab = (ActionMode) args[0];
                    return m.invoke(app, args);
                }));
    }

    private static File audio(String name) {
        // Files live under versebyverse in the external documents folder, in one folder per
        // reciter.
        return new File(App.app().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "versebyverse/" + name);
    }

    /** The recitation file SSSAAA.mp3 on the phone, playable for ms milliseconds. */
    private void recitation(int surano, int ayah, int ms) throws IOException {
        // Example: sura 112, ayah 2 gives 112002, so the file is Alafasy/112002.mp3.
        String name = String.format("%03d%03d", surano, ayah);
        File f = audio("Alafasy/" + name + ".mp3");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds its own name as bytes, so the share test can tell a copy of it by its
            // content.
            out.write(name.getBytes());
        }
        media(f, ms);
    }

    private void media(File f, int ms) {
        String uri = "file:///" + f.getAbsolutePath();
        App.media(uri, ms);
        // Both forms are mapped so heard() finds the name whichever form the reader hands to the
        // player.
        files.put(DataSource.toDataSource(uri), f.getName().replace(".mp3", ""));
        files.put(DataSource.toDataSource(Uri.parse(uri).getPath()), f.getName().replace(".mp3", ""));
    }

    /** What the phone plays now: "file@position" (to half a second), "stopped" when it is silent. */
    private String heard() {
        // No player yet, or a player that is paused or stopped, both read as stopped.
        if (device == null || !device.isPlaying()) return "stopped";
        ShadowMediaPlayer p = shadowOf(device);
        // The position is rounded to the nearest 500 ms: 1240 reads as 1000 and 1260 as 1500.
        return files.get(p.getDataSource()) + "@" + Math.round(device.getCurrentPosition() / 500.0) * 500;
    }

    private String heardAfter(long ms) {
        App.idleFor(ms);
        return heard();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok() {
        // Taps the positive button of the latest dialog, then idles so its result has run.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static int playIcon(sura s) {
        // The drawable resource the play item's icon was made from, compared with the play and
        // pause drawables.
        return shadowOf(s.actionmenu.findItem(R.id.play).getIcon()).getCreatedFromResId();
    }

    /** The Qirath settings dialog: repeat count, from/to ayah, mode radio (and click-to-play), then OK. */
    private static void qirath(sura s, int repeat, int from, int to, int mode, boolean clickPlay) {
        App.menu(s, R.id.play_settings);
        AlertDialog d = dialog();
        ((NumberPicker) d.findViewById(R.id.np)).setValue(repeat);
        ((NumberPicker) d.findViewById(R.id.from_number_picker)).setValue(from);
        ((NumberPicker) d.findViewById(R.id.to_number_picker)).setValue(to);
        // mode is the id of one of the dialog's radio buttons.
        d.findViewById(mode).performClick();
        ((Switch) d.findViewById(R.id.clickplay_switch)).setChecked(clickPlay);
        ok();
    }

    /** The list row of ayah pos as it is on screen. */
    private static View row(sura s, int pos) {
        ListView lv = s.getListView();
        // Scrolls to the row and fills the list so the row exists. The child index is relative to
        // the first visible position.
        lv.setSelection(pos);
        shadowOf(lv).populateItems();
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** Taps the row's options icon and picks an item of its popup. */
    private static void popup(sura s, int pos, int item) {
        // The row's options icon opens a popup, and the latest popup is the one picked from.
        row(s, pos).findViewById(R.id.WordClick).performClick();
        App.pick(ShadowPopupMenu.getLatestPopupMenu(), item);
    }

    private static DownloadManager downloads() {
        return (DownloadManager) App.app().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The phone has used the DownloadManager before (its ids start at 1; Robolectric's at 0). */
    private static void usedDownloads() {
        // Because of this earlier request, the error test can check that the count stays at 1
        // while every attempt is refused.
        downloads().enqueue(new DownloadManager.Request(Uri.parse("https://recitations.example/earlier.zip")));
    }

    private static DownloadManager.Request lastRequest() {
        // The most recent request is at index count minus one.
        return shadowOf(downloads()).getRequest(shadowOf(downloads()).getRequestCount() - 1);
    }

    private static File destination(DownloadManager.Request r) {
        return new File(shadowOf(r).getDestination().getPath());
    }

    @Test
    public void playOnAMissingSuraDownloadsTheChosenRecitersZipAndUnzipsIt() throws IOException {
        usedDownloads();
        sura s = open(112);
        App.menu(s, R.id.play_settings);
        ((Spinner) dialog().findViewById(R.id.reciter_spinner)).setSelection(2);
        ok();
        App.menu(s, R.id.play);
        // Play on a sura with no audio asks to download it first. OK enqueues the request.
        assertEquals("Sura : 112", shadowOf(dialog()).getTitle().toString());
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Mahmoud Khalil Al-Husary Audio is not available"));
        ok();
        DownloadManager.Request r = lastRequest();
        assertEquals("https://recitations.example/Husary/sura-112.zip", shadowOf(r).getUri().toString());
        File tmp = destination(r);
        // The download goes to a .tmp name beside the final zip.
        assertEquals(audio("Husary/sura-112.zip.tmp"), tmp);
        // Play stays hidden while the download runs.
        assertFalse(s.actionmenu.findItem(R.id.play).isVisible());

        // The test writes the downloaded zip itself: entries 112000 to 112004, each holding a
        // short text.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tmp))) {
            for (int a = 0; a <= 4; a++) {
                zip.putNextEntry(new ZipEntry(String.format("112%03d.mp3", a)));
                zip.write(("ayah " + a).getBytes());
                zip.closeEntry();
            }
        }
        shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // After success, 600 ms lets the reader's poll see the status, unzip into Husary, and
        // remove both the .tmp file and the zip.
        App.idleFor(600);
        for (int a = 0; a <= 4; a++) assertTrue(audio(String.format("Husary/112%03d.mp3", a)).isFile());
        assertFalse(tmp.exists());
        assertFalse(audio("Husary/sura-112.zip").exists());
        assertTrue(s.actionmenu.findItem(R.id.play).isVisible());

        // The extracted first file is made playable for 1000 ms, and play then starts it at 0.
        media(audio("Husary/112000.mp3"), 1000);
        App.menu(s, R.id.play);
        assertEquals("112000@0", heard());
        assertEquals(R.drawable.ic_pause_white_24dp, playIcon(s));
    }

    @Test
    public void downloadErrorsShowTheirToastsAndACancelledDownloadIsNoLongerPolled() throws IOException {
        usedDownloads();
        sura s = open(112);
        // With storage removed, OK on the download dialog shows the SD card toast and enqueues
        // nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        App.menu(s, R.id.play);
        ok();
        assertEquals("External SD card not mounted", toast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        NetworkInfo on = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // Mobile disconnected gives the connection toast, and the request count stays at the
        // earlier 1.
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, off);
        App.menu(s, R.id.play);
        ok();
        assertEquals("Internet connection is not available", toast());
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        // Null information for both network types is also treated as no connection.
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null); // no network information at all
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        App.menu(s, R.id.play);
        ok();
        assertEquals("Internet connection is not available", toast());
        assertEquals(1, shadowOf(downloads()).getRequestCount());

        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, on);
        App.menu(s, R.id.play);
        ok();
        DownloadManager.Request r = lastRequest();
        // An existing destination file proves that a failed download deletes it.
        new FileOutputStream(destination(r)).close();
        shadowOf(r).setStatus(DownloadManager.STATUS_FAILED);
        App.idleFor(600);
        // The failure toast shows the sura, the status name and the reason 0, and play becomes
        // visible again.
        assertEquals("Sura 112 :\nSTATUS_FAILED 0 \nPlease try again.", toast());
        assertFalse(destination(r).exists());
        assertTrue(s.actionmenu.findItem(R.id.play).isVisible());

        App.menu(s, R.id.play);
        ok();
        // Back during a running download cancels it.
        s.onBackPressed();
        assertEquals("Download cancelled.", toast());
        App.idleFor(600);
        // A zero next-task time means nothing is scheduled on the main looper, so the cancelled
        // download is no longer polled.
        assertEquals("no poll left", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void playPauseAndRecitationOfTheChosenRangeAsSetInQirathSettings() throws IOException {
        for (int a = 0; a <= 4; a++) recitation(112, a, 1000);
        sura s = open(112);
        App.menu(s, R.id.play_settings);
        ((Spinner) dialog().findViewById(R.id.speed_spinner)).setSelection(12);
        ok();
        // Repeat 2, ayahs 2 to 3, no follow-on, tap-to-play on. repeatsuraint reads 0 for the no
        // follow-on mode.
        qirath(s, 2, 2, 3, R.id.radioQirathNo, true);
        assertEquals(2, App.prefs().getInt("ayahrepeatno", 0));
        assertEquals(0, App.prefs().getInt("repeatsuraint", -1));

        App.menu(s, R.id.play);
        assertEquals("112002@0", heard());
        assertEquals(1.5f, device.getPlaybackParams().getSpeed(), 0.001);
        assertEquals(R.drawable.ic_pause_white_24dp, playIcon(s));
        App.menu(s, R.id.play);
        // Pause: silent after 300 ms and the play icon is back.
        assertEquals("stopped", heardAfter(300));
        assertEquals(R.drawable.ic_play_arrow_white_24dp, playIcon(s));
        App.menu(s, R.id.play);
        assertEquals(R.drawable.ic_pause_white_24dp, playIcon(s));
        // Example with 1000 ms files: ayah 2 is 500 ms in, then after 1000 ms it ends and replays
        // to 500. After two more steps ayah 3 has played twice, and at the end the range stops.
        assertEquals("112002@500", heardAfter(500));
        assertEquals("112002@500", heardAfter(1000));
        assertEquals("112003@500", heardAfter(1000));
        assertEquals("112003@500", heardAfter(1000));
        assertEquals("stopped", heardAfter(1000));
        assertEquals(R.drawable.ic_play_arrow_white_24dp, playIcon(s));

        // With tap-to-play on, tapping row 4 asks first. OK plays ayah 4 and stores 4 as
        // verseayahno.
        App.clickRow(s, 4);
        assertEquals("\u0b93\u0ba4\u0bb5\u0bc1\u0bae\u0bcd ?", shadowOf(dialog()).getTitle().toString());
        ok();
        assertEquals("112004@500", heardAfter(500));
        assertEquals(4, App.prefs().getInt("verseayahno", 0));
        App.menu(s, R.id.play);
        assertEquals("the tapped ayah pauses", "stopped", heard());
        // Auto-scroll stops the audio. After closing it from the action bar, play continues ayah 4
        // from where it was.
        App.menu(s, R.id.menu_auto_scroll);
        s.getActionBar().getCustomView().findViewById(R.id.scrollClose).performClick();
        App.menu(s, R.id.play);
        assertEquals("play after auto-scroll stopped the audio", "112004@500", heardAfter(500));
    }

    @Test
    public void afterTheRangeRecitationRepeatsItOrGoesToTheNextOrPreviousSura() throws IOException {
        for (int a = 0; a <= 4; a++) recitation(112, a, 1000);
        for (int a = 0; a <= 5; a++) recitation(113, a, 1000);
        sura s = open(112);
        // Repeat mode plays 3, 4 and then 3 again, and play pauses the repeated range.
        qirath(s, 1, 3, 4, R.id.radioQirathRepeat, false);
        App.menu(s, R.id.play);
        assertEquals("112003@500", heardAfter(500));
        assertEquals("112004@500", heardAfter(1000));
        assertEquals("112003@500", heardAfter(1000));
        App.menu(s, R.id.play);
        assertEquals("the repeated range pauses", "stopped", heard());
        App.menu(s, R.id.play);

        // Next mode goes from the end of 112:4 to 113:0 and updates the action bar title.
        qirath(s, 1, 3, 4, R.id.radioQirathNext, false);
        assertEquals("112004@500", heardAfter(1000));
        assertEquals("113000@500", heardAfter(1000));
        assertEquals("[\u0b85\u0bb2\u0bcd\u0b83\u0baa\u0bb2\u0b95\u0bcd  [5]]", App.texts(s.getActionBar().getCustomView()).toString());
        assertEquals("113001@500", heardAfter(1000));

        // Prev mode with range 1 to 5 in 113. From 113:1 at 500 ms, 4000 ms covers the rest of 1,
        // all of 2 to 4 and 500 ms of 5, then the reader moves back to 112:0.
        qirath(s, 1, 1, 5, R.id.radioQirathPrev, false);
        assertEquals("113005@500", heardAfter(4000));
        assertEquals("112000@500", heardAfter(1000));
        assertEquals(112, App.prefs().getInt("versesurano", 0));
    }

    @Test
    public void shareAudioSendsTheCheckedAyahThroughTheFileProvider() throws IOException {
        recitation(112, 2, 1000);
        sura s = open(112);
        // The popup's share item checks the row and starts the action mode that watchActionMode
        // captured.
        popup(s, 2, R.id.sharecopy);
        cab.getMenu().performIdentifierAction(R.id.ShareAudio, 0);
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share 1 audio files", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("audio/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The copy is shared by content URI under shareaudio, named after the ayah and sent with a
        // read grant.
        assertEquals("content://com.allania.quran2.provider/files/Documents/shareaudio/01_AlQuran_112_002.mp3",
                streams.get(0).toString());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
        File copy = new File(audio("").getParentFile(), "shareaudio/01_AlQuran_112_002.mp3");
        // The copy holds the recitation file's bytes, 112002.
        assertEquals("112002", new String(Files.readAllBytes(copy.toPath())));

        // Ayah 3 has no file, so sharing shows the download dialog and starts no chooser.
        popup(s, 3, R.id.sharecopy);
        cab.getMenu().performIdentifierAction(R.id.ShareAudio, 0);
        assertEquals("Sura : 112", shadowOf(dialog()).getTitle().toString());
        assertNull(shadowOf(s).getNextStartedActivity());

        copy.delete();
        // A directory in the copy's place makes copying fail, which shows the error toast and
        // starts no chooser.
        copy.mkdir(); // the phone cannot write the copy
        popup(s, 2, R.id.sharecopy);
        cab.getMenu().performIdentifierAction(R.id.ShareAudio, 0);
        assertEquals("Error copying the audio file. Please try again.", toast());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void mp3PartsAreMarkedPlayedAndSavedThenTheReaderPlaysTheAyahPartByPart() throws IOException {
        // A 4000 ms recitation, so the parts screen reports 4 seconds.
        recitation(1, 7, 4000);
        sura s = open(1);
        popup(s, 7, R.id.mp3parts);
        mp3parts mp = App.follow(s, mp3parts.class);
        assertEquals("[1:7. \u0b95\u0bbf\u0bb0\u0bbe\u0ba4\u0bcd \u0b95\u0bbe\u0bb2 \u0b85\u0bb3\u0bb5\u0bc1: 4 \u0bb5\u0bbf\u0ba9\u0bbe\u0b9f\u0bbf\u0b95\u0bb3\u0bcd]",
                App.texts(mp.getActionBar().getCustomView()).toString());
        // Dismisses the dialog the parts screen opens with. The list then shows 2 rows.
        ok();
        assertEquals(2, mp.getListView().getAdapter().getCount());

        App.menu(mp, R.id.menu_createPart);
        ok();
        ((EditText) dialog().findViewById(R.id.surano)).setText("9");
        // With 4 seconds of audio, at most 4 parts are allowed, so 9 is refused with a toast.
        ok();
        assertEquals("Audio duration is 4 seconds. Only 4 is allowed.", toast());
        App.menu(mp, R.id.menu_createPart);
        ok();
        ((EditText) dialog().findViewById(R.id.surano)).setText("2");
        ok();
        // Two parts split 4000 ms evenly: 0 to 2000 and 2001 to 4000, each stored with its number
        // and a Y.
        assertEquals("0:2000:1:Y,2001:4000:2:Y", App.query("select mp3parts from alquran where sura=1 and ayah=7"));

        ListView parts = mp.getListView();
        shadowOf(parts).populateItems();
        assertEquals("\u0baa\u0bbe\u0b95\u0bae\u0bcd 1|00:00:000|00:02:000", App.row(mp, 0));
        // rightMinus moves part 1's end back 100 ms, from 2000 to 1900, which the stored string
        // and the stop position confirm.
        parts.getChildAt(0).findViewById(R.id.rightMinus).performClick();
        parts.getChildAt(0).findViewById(R.id.ImageView01).performClick();
        // Part 1 plays from 0 and stops at exactly 1900.
        assertEquals("001007@1000", heardAfter(1000));
        assertEquals("stopped", heardAfter(1000));
        assertEquals(1900, device.getCurrentPosition());
        mp.onBackPressed();
        assertEquals("0:1900:1:Y,2001:4000:2:Y", App.query("select mp3parts from alquran where sura=1 and ayah=7"));

        // Pause and resume let the reader pick up the changed parts.
        reader.pause().resume();
        App.idle();
        qirath(s, 2, 7, 7, R.id.radioQirathNo, false);
        App.menu(s, R.id.play);
        // Repeat 2 plays each part twice: part 1 (0 to 1900) ends 900 ms after the first check and
        // restarts, then part 2 (from 2001) reads 3000 after 1000 ms.
        assertEquals("part 1", "001007@1000", heardAfter(1000));
        assertEquals("part 1 again", "001007@1000", heardAfter(1900));
        assertEquals("part 2", "001007@3000", heardAfter(1900));
        assertEquals("part 2 again", "001007@3000", heardAfter(2000));
        assertEquals("stopped", heardAfter(2000));

        // The parts icon deletes all of the ayah's parts after a confirmation, which clears the
        // column and hides the icon.
        View icon = row(s, 7).findViewById(R.id.mp3partsImage);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        ok();
        assertEquals("\u0ba8\u0bc0\u0b95\u0bcd\u0b95\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1", toast());
        assertNull(App.query("select mp3parts from alquran where sura=1 and ayah=7"));
        assertEquals(View.GONE, row(s, 7).findViewById(R.id.mp3partsImage).getVisibility());
    }

    @Test
    public void leavingThePartsScreenWhileAPartPlaysLeavesNoPollOrObserverBehind() throws IOException {
        recitation(1, 7, 4000);
        sura s = open(1);
        popup(s, 7, R.id.mp3parts);
        ActivityController<mp3parts> parts = Robolectric.buildActivity(mp3parts.class, shadowOf(s).getNextStartedActivity()).setup();
        App.idle();
        ListView lv = parts.get().getListView();
        shadowOf(lv).populateItems();
        lv.getChildAt(0).findViewById(R.id.ImageView01).performClick();
        // Part 1 is playing when the parts screen is left.
        assertTrue(heardAfter(500).startsWith("001007@"));
        parts.get().onBackPressed();
        parts.pause().stop().destroy();
        s.onBackPressed();
        App.idleFor(100);
        // After the parts screen and the reader are gone, no observer is left on mediaManager's
        // instance and nothing is scheduled.
        assertEquals(0, mediaManager.getInstance().countObservers());
        assertEquals("no seek-bar poll left", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void partsStopAtTheirEndFromTheFirstPlayAndNoOldPartCutsOrOutlivesTheNextPlayback() throws IOException {
        recitation(1, 6, 3000);
        recitation(1, 7, 4000);
        sura s = open(1);
        // The test creates no parts here, so those played come from data already stored for 1:7.
        // Repeat mode restarts the range at part 1 after part 2's second play.
        qirath(s, 2, 7, 7, R.id.radioQirathRepeat, false);
        App.menu(s, R.id.play);
        assertEquals("001007@1000", heardAfter(1000));
        assertEquals("part 1 again", "001007@500", heardAfter(1000));
        assertEquals("part 2", "001007@2000", heardAfter(1500));
        assertEquals("part 2 again", "001007@2500", heardAfter(2000));
        assertEquals("the range again from part 1", "001007@500", heardAfter(1500));

        popup(s, 6, R.id.Play);
        // An ayah played from the popup runs past the end of the part that was playing before.
        assertEquals("not cut at the old part's end", "001006@2000", heardAfter(1500));
        App.menu(s, R.id.play);
        assertEquals("the ayah played from the popup pauses", "stopped", heard());

        popup(s, 7, R.id.Play);
        assertTrue(heard().startsWith("001007@"));
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager)
                s.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss of audio focus pauses, and gain resumes with the part's end still in
        // force.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("a call pauses the part", "stopped", heardAfter(1000));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("the resumed part still ends at its end", "001007@500", heardAfter(1500));
        assertEquals("001007@2000", heardAfter(1750));
        App.menu(s, R.id.play_settings);
        ((Spinner) dialog().findViewById(R.id.speed_spinner)).setSelection(8);
        ok();
        // Changing the speed in the settings restarts the current ayah at its first part.
        assertEquals("a new speed restarts the ayah at its first part", "001007@0", heard());
        s.onBackPressed();
        App.idleFor(100);
        assertEquals("stopped", heard());
        // Back from the reader stops playback and leaves no stop poll scheduled.
        assertEquals("no stop poll left", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}

package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

/** The five audio screens: list, download, fail, cancel, re-download and play whole files, from where the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private static final String MISSING = "outline_cloud_download_black_36", DOWNLOADING = "ic_stop_black_36dp|bar",
            DOWNLOADED = "ic_play_circle_outline_black_36dp";

    @Before
    public void setUp() {
        App.resetPlayer();
        // A call in a wrong state is an error, as on a phone.
        ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A phone that has used the DownloadManager before: its ids start at 1 (the app takes 0 for "none").
        App.app().getSystemService(DownloadManager.class).enqueue(new DownloadManager.Request(Uri.parse("http://other.example/f")));
    }

    @Test
    public void sudaisFromTheReciterChoice() throws IOException {
        StartActivity home = App.home();
        App.clickRow(home, 3);
        audioselection choice = App.follow(home, audioselection.class);
        assertEquals("அப்துல்ரஹ்மான் அஸ்-ஸுடைஸ்", App.row(choice, 0));
        flow(() -> { App.clickRow(choice, 0); return App.follow(choice, downloadqirath.class); }, 1,
                "/tamilquran/sura-", "http://www.audio-host.example/audioforphone/sura-", "Sura ");
    }

    @Test
    public void abdulBasetFromTheReciterChoice() throws IOException {
        StartActivity home = App.home();
        App.clickRow(home, 3);
        audioselection choice = App.follow(home, audioselection.class);
        assertEquals("அப்துல் பாசித் அப்துல் சமத்", App.row(choice, 1));
        flow(() -> { App.clickRow(choice, 1); return App.follow(choice, downloadqirath1.class); }, 1,
                "/tamilquran/AbdulBasetAbdulSamad[Mujawwad]/", "http://files.example/audio/AbdulBasetAbdulSamadForPhone/", "Sura ");
    }

    @Test
    public void tamilTranslationAudio() throws IOException {
        StartActivity home = App.home();
        flow(() -> { App.clickRow(home, 4); return App.follow(home, download.class); }, 1,
                "/tamilquran/tamilsura-", "/tamilaudioforphone/tamilsura-", "Sura ");
    }

    @Test
    public void recitationWithTamil() throws IOException {
        StartActivity home = App.home();
        flow(() -> { App.clickRow(home, 5); return App.follow(home, downloadQirathTamil.class); }, 1,
                "/tamilquran/atra-", "http://audio.recitations.example/arabictamilforphone/atra-", "Sura ");
    }

    @Test
    public void raheekChapters() throws IOException {
        StartActivity home = App.home();
        // The failure toast numbers rows from 1 while chapters start at 0 (meant, says the code).
        flow(() -> { App.clickRow(home, 13); return App.follow(home, downloadraheek.class); }, 0,
                "/tamilquran/raheek/Chapter-", "http://audio.example/raheekaudioforphone/Chapter-", "Chapter ");
    }

    /** The common jobs; list rows 1, 3 and 4 hold the files numbered first+1, first+3 and first+4. */
    private void flow(Supplier<Activity> open, int first, String path, String url, String failed) throws IOException {
        int a = first + 1, b = first + 3, p = first + 4;
        write(file(path, p, ""));
        Activity s = open.get();
        ListView lv = s.findViewById(android.R.id.list);
        assertEquals(first == 0 ? 46 : 114, lv.getAdapter().getCount());
        assertEquals(MISSING, state(s, 1));
        assertEquals(DOWNLOADED, state(s, 4));

        // No storage, then no network (a Wi-Fi-only device with Wi-Fi off): a toast each, nothing queued.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        App.clickRow(s, 1);
        assertTrue(ShadowToast.showedToast("External SD card not mounted"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = s.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        ShadowConnectivityManager net = shadowOf(cm);
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        App.clickRow(s, 1);
        assertTrue(ShadowToast.showedToast("Internet connection is not available"));
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        ShadowDownloadManager dm = shadowOf(s.getSystemService(DownloadManager.class));
        assertEquals(1, dm.getRequestCount());

        // Two downloads named the screen's way; one waits, the other fails and loses its own .tmp only.
        App.clickRow(s, 1);
        App.clickRow(s, 3);
        ShadowDownloadManager.ShadowRequest ra = shadowOf(dm.getRequest(1)), rb = shadowOf(dm.getRequest(2));
        assertTrue(ra.getUri().toString(), ra.getUri().toString().endsWith(url + nnn(a) + ".mp3"));
        assertEquals(Uri.fromFile(file(path, a, ".tmp")), ra.getDestination());
        assertEquals(DOWNLOADING, state(s, 1));
        write(file(path, a, ".tmp"));
        write(file(path, b, ".tmp"));
        ra.setStatus(DownloadManager.STATUS_PENDING);
        rb.setStatus(DownloadManager.STATUS_FAILED);
        App.idleFor(700);
        assertTrue(ShadowToast.showedToast(failed + 4 + " :\nSTATUS_FAILED \nPlease try again."));
        assertFalse(file(path, b, ".tmp").exists());
        assertTrue(file(path, a, ".tmp").exists());
        assertEquals(MISSING, state(s, 3));
        assertEquals(DOWNLOADING, state(s, 1));

        // Tapping the waiting one cancels it, and its row is redrawn.
        App.clickRow(s, 1);
        assertNull(dm.getRequest(1));
        App.idleFor(700);
        assertEquals(MISSING, state(s, 1));

        // Again: pending at the first poll, running, then done and renamed.
        App.clickRow(s, 1);
        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(3));
        r.setStatus(DownloadManager.STATUS_PENDING);
        App.idleFor(700);
        r.setStatus(DownloadManager.STATUS_RUNNING);
        App.idleFor(700);
        assertEquals(DOWNLOADING, state(s, 1));
        write(file(path, a, ".tmp"));
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        App.idleFor(700);
        assertTrue(file(path, a, "").exists());
        assertFalse(file(path, a, ".tmp").exists());
        assertEquals(DOWNLOADED, state(s, 1));

        // Play: name and seek bar follow the player; pause and resume; next and previous skip missing files.
        App.media(uri(path, a), 5000);
        App.media(uri(path, p), 4000);
        App.clickRow(s, 1);
        TextView name = s.findViewById(R.id.songName), elapsed = s.findViewById(R.id.elapsed);
        SeekBar bar = s.findViewById(R.id.seekBar);
        View play = s.findViewById(R.id.media_playPause);
        assertEquals(App.row(s, 1), name.getText().toString());
        assertEquals(5000, bar.getMax());
        App.idleFor(1050);
        assertEquals(1000, bar.getProgress(), 100);
        assertEquals("00:01", elapsed.getText().toString());
        play.performClick();
        assertEquals(android.R.drawable.ic_media_play, image(play));
        App.idleFor(1000);
        assertEquals(1050, bar.getProgress(), 100);
        play.performClick();
        App.idleFor(1100);
        assertEquals("00:02", elapsed.getText().toString());
        s.findViewById(R.id.media_next).performClick();
        assertEquals(App.row(s, 4), name.getText().toString());
        assertEquals(4000, bar.getMax());
        s.findViewById(R.id.media_prev).performClick();
        assertEquals(App.row(s, 1), name.getText().toString());

        // Long press on a downloaded row: Ok downloads that one again and deletes no other file.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 4, 4);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getTitle().toString().startsWith("Do you want to download/Re-download this"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(shadowOf(dm.getRequest(4)).getUri().toString().endsWith(url + nnn(p) + ".mp3"));
        assertFalse(file(path, p, "").exists());
        assertTrue(file(path, a, "").exists());
        assertEquals(DOWNLOADING, state(s, 4));

        // Opened again: the playing file, live; paused, then after a restart (a new player) resumed at the saved place.
        s = App.start(s.getClass(), new Intent());
        assertEquals(App.row(s, 1), ((TextView) s.findViewById(R.id.songName)).getText().toString());
        assertEquals(android.R.drawable.ic_media_pause, image(s.findViewById(R.id.media_playPause)));
        App.idleFor(1500);
        s.findViewById(R.id.media_playPause).performClick();
        App.resetPlayer();
        s = App.start(s.getClass(), new Intent());
        assertEquals(App.row(s, 1), ((TextView) s.findViewById(R.id.songName)).getText().toString());
        assertEquals("00:01", ((TextView) s.findViewById(R.id.elapsed)).getText().toString());
        assertFalse(s.findViewById(R.id.media_next).isEnabled());
        s.findViewById(R.id.media_playPause).performClick();
        assertTrue(mediaManager.getInstance().isPlaying());
        App.idleFor(1000);
        assertEquals("00:02", ((TextView) s.findViewById(R.id.elapsed)).getText().toString());

        // Paused, then a sura read and left (its back resets the shared player): play resumes here.
        s.findViewById(R.id.media_playPause).performClick();
        App.open(sura.class, "surano", 1, "ayahno", 1).onBackPressed();
        s.findViewById(R.id.media_playPause).performClick();
        assertTrue(mediaManager.getInstance().isPlaying());

        // Opened and left with Back while playing: the closed screen no longer follows the player.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(s.getClass(), new Intent()).setup();
        App.idleFor(200);
        TextView left = c.get().findViewById(R.id.elapsed);
        String at = left.getText().toString();
        c.pause().stop().destroy();
        App.idleFor(1100);
        assertEquals(at, left.getText().toString());
        assertEquals(0, mediaManager.getInstance().countObservers());
    }

    /** A row as drawn on screen: its status icon, and "|bar" while its progress bar shows. */
    private static String state(Activity s, int row) {
        ListView lv = s.findViewById(android.R.id.list);
        shadowOf(lv).populateItems();
        View v = lv.getChildAt(row - lv.getFirstVisiblePosition());
        String icon = s.getResources().getResourceEntryName(image(v.findViewById(R.id.ImageView01)));
        return v.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE ? icon + "|bar" : icon;
    }

    private static int image(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private static String nnn(int n) {
        return String.format("%03d", n);
    }

    private static File file(String path, int n, String ext) {
        return new File(App.app().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + path + nnn(n) + ".mp3" + ext);
    }

    private static String uri(String path, int n) {
        return "file:///" + file(path, n, "").getAbsolutePath();
    }

    private static void write(File f) throws IOException {
        f.getParentFile().mkdirs();
        new FileOutputStream(f).close();
    }
}

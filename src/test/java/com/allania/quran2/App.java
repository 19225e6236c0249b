package com.allania.quran2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: starts the app as the launcher does and drives its screens as a user would. */
final class App {
    private App() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    /** The device's state: free internal space (the phone has it; Robolectric reports none). */
    static void freeDisk() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    /** Starts splash from the launcher and returns the activity it starts next (null if none). */
    static Intent launch() {
        freeDisk();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), splash.class.getName());
        Activity splash = Robolectric.buildActivity(splash.class, launcher).setup().get();
        idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** splash, then the home list. */
    static StartActivity home() {
        Intent next = launch();
        assertNotNull("splash opened nothing", next);
        return start(StartActivity.class, next);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent.setClassName(app(), type.getName())).setup().get();
        idle();
        return a;
    }

    static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) b.putInt((String) extras[k], (Integer) v);
            else if (v instanceof Boolean) b.putBoolean((String) extras[k], (Boolean) v);
            else b.putString((String) extras[k], (String) v);
        }
        return start(type, i.putExtras(b));
    }

    /** The screen an activity asked to open, started for real. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        if (!type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("started " + next.getComponent().getClassName());
        return start(type, next);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks a list row the way a tap does. */
    static void clickRow(Activity a, int position) {
        ListView lv = a.findViewById(android.R.id.list);
        shadowOf(lv).populateItems();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }

    static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    static ListView list(Activity a) {
        return a.findViewById(android.R.id.list);
    }

    /** Taps the options icon of a list row on screen and returns the popup it opened. */
    static PopupMenu popup(Activity a, int position) {
        ListView lv = list(a);
        shadowOf(lv).populateItems();
        lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.WordClick).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** Picks an item of a popup as a tap does. */
    static void pick(PopupMenu p, int id) {
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(id));
        idle();
    }

    /** The action bar that checked rows (a long press) opened, or null. */
    static ActionMode cabMode(Activity a) {
        return ReflectionHelpers.getField(list(a), "mChoiceActionMode");
    }

    /** Taps an item of the action bar that checked rows opened. */
    static void cab(Activity a, int id) {
        cabMode(a).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Whether an action-bar item with this title is on screen. */
    static boolean shown(Activity a, String title) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown();
    }

    static String clip() {
        ClipboardManager c = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return c.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Types into the open dialog's fields (id, text, id, text...) and presses its OK button. */
    static void enter(Object... fields) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int k = 0; k < fields.length; k += 2)
            ((EditText) d.findViewById((Integer) fields[k])).setText((String) fields[k + 1]);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Every text shown in a view tree, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts of one list row as the adapter draws it. */
    static String row(Activity a, int position) {
        ListView lv = a.findViewById(android.R.id.list);
        return String.join("|", texts(lv.getAdapter().getView(position, null, lv)));
    }

    /** A new shared player, as after the app's process starts (the singleton outlives a test). */
    static void resetPlayer() {
        try {
            java.lang.reflect.Field f = mediaManager.class.getDeclaredField("ourInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An audio file the device's player can open (Robolectric's player knows files by their URI). */
    static void media(String uri, int durationMs) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(android.net.Uri.parse(uri).getPath()), info);
    }

    static SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(app().getDatabasePath("alquran.mp3").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    static String query(String sql, String... args) {
        SQLiteDatabase db = db();
        try (android.database.Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }
}

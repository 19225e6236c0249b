/*
 * Lists the suras of a recitation, downloads each one's audio file through the Android
 * DownloadManager, and plays downloaded files through the shared mediaManager player. Tapping a
 * row starts, cancels or plays according to the row's status code. A polling runnable reads the
 * DownloadManager every 600 ms, updates each row's progress and renames a finished ".tmp" file to
 * its final ".mp3" name, which is the file the list, playback and prev/next navigation look for.
 * prepareSong starts playback, registers this activity as the player's observer and saves the
 * current sura and position to SharedPreferences, which onCreate reads back. A 100 ms runnable
 * keeps the seek bar and time labels in step with the player.
 */
package com.allania.quran2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * The seek bar callbacks handle scrubbing, and the Observer callback receives status changes from
 * the player.
 */
public class downloadqirath extends ListActivity implements
        SeekBar.OnSeekBarChangeListener, Observer {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 100;

    String addr;
    /**
     * Set to 0 or 1 by checkDownloadStatus; 1 means at least one tracked download is still paused,
     * pending or running.
     */
    int anyrunning;
    Boolean errorconnection;
    boolean filenotexist;
    String Notifysongname;
    SharedPreferences settings;
    private LayoutInflater mInflater;
    File rootDir;
    private static final int DOWNLOAD_BUFFER_SIZE = 2048;
    private mediaManager player;
    QuranAdapter mAdapter;
    ListView lv;
    public TextView songName, duration, elapsed;
    private SeekBar seekbar;
    private Handler durationHandlerforDownload = new Handler();
    ImageButton playPauseButton, prev_button, next_button;
    Typeface tf, tfm;
    /**
     * Replaced in onCreate by the loaded title list. Index is sura number minus one, and
     * checkDownloadStatus reads indices 0 to 113, so the list must hold at least 114 entries.
     */
    private ArrayList<QuranHead> mQuran = new ArrayList<QuranHead>();
    /**
     * idsurano is the 1-based sura number of the last tapped or long-pressed row; qirathplayfileno
     * is the 1-based number of the loaded track, 0 when none, and is persisted under the same key.
     */
    int idsurano, from, suraIndex, tempIndex, qirathplayfileno;
    /**
     * sura is a scratch file name that getView, the navigation methods and playback all overwrite,
     * so its value is only meaningful right after it is set.
     */
    String sura, url, suratext;
    int start, end;
    boolean run, single;
    /**
     * Joined to rootDir to form paths such as rootDir + "/tamilquran/sura-001.mp3".
     */
    String subdir = "/tamilquran/";
    String subdirwithoutslash = "/tamilquran";
    /**
     * Result of the last playSong call; update only auto-advances while this is true.
     */
    Boolean pstatus = true;
    public static final String PREFS_NAME = "MyPrefsFile";
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Times in milliseconds as reported by the player; onCreate restores timeElapsed and finalTime
     * from preferences when the player is not on this screen's track.
     */
    private double timeElapsed = 0, finalTime = 0, storedtimeElapsed = 0;
    private Handler durationHandler = new Handler();
    Notification.Builder mNotificationBuilder = null;
    final int NOTIFICATION_ID = 1;
    Notification notification;
    NotificationManager nm;
    /**
     * True only while rootDir is the public storage root, the one case in which the write
     * permission is requested before downloading or playing.
     */
    Boolean checkdir = true;

    String CHANNEL_ID = "tamililquran";

    DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue; it is also stored in the row, where 0 means no
     * tracked download.
     */
    private long myDownloadReference;
    int surano;
    boolean downloadall;
    /**
     * Set when a drag starts so that playback resumes on release only if it was running before.
     */
    boolean wasPlaying;

    /**
     * Runs on the main thread through durationHandlerforDownload, so row updates and list
     * refreshes happen on the UI thread.
     */
    private Runnable updateDownloadstatus = new Runnable() {
        public void run() {
            checkDownloadStatus();
            // The runnable reschedules itself every 600 ms while any download reports running,
            // pending or paused, and stops itself otherwise.
            if (anyrunning == 0) {
                durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
            } else {
                durationHandlerforDownload.postDelayed(this, 600);
            }
        }
    };

    /**
     * Copies the player position into the seek bar and labels every 100 ms until removed by a drag
     * start, a failed prepareSong or onDestroy.
     */
    private Runnable updateSeekBarTime = new Runnable() {

        public void run() {
            timeElapsed = player.getCurrentPosition();
            seekbar.setProgress((int) timeElapsed);
            updateTimerDisplay();
            durationHandler.postDelayed(this, 100);
        }
    };

    /**
     * The file name and the list row come from the field idsurano; the parameter only feeds the
     * description text, and every caller passes idsurano.
     */
    private void startDownload(int surano) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            Toast toast = Toast.makeText(this, "External SD card not mounted",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } else {
            // When the permission is missing, the request is made and this call ends;
            // onRequestPermissionsResult does not resume the download, so the row must be tapped
            // again after granting.
            if (checkdir) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                }
            }
            // Creates the target folder on first use, since the DownloadManager writes into it.
            File dir = new File(rootDir + subdirwithoutslash);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        run = true;
        ConnectivityManager manager = (ConnectivityManager) this
                .getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Either network type may be absent on a device
        if ((wifi != null && wifi.isConnected())
                || (mobile != null && mobile.isConnected())) {
            // Zero-pads the number to three digits: 7 gives "  7" from %3s, then "007", so the
            // name is "sura-007.mp3"; 114 stays "114".
            sura = "sura-"
                    + String.format("%3s", Integer.toString(idsurano)).replace(
                    ' ', '0') + ".mp3";
            suratext = "ஸூரா " + surano;
            addr = "http://www.audio-host.example/audioforphone/" + sura;
            Uri uri = Uri.parse(addr);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            System.out.println("Address :" + addr);
            request.setDescription(suratext);
            request.setTitle("அப்துல்ரஹ்மான் அஸ்-ஸுடைஸ்");
            request.setVisibleInDownloadsUi(false);
            // The download goes to a ".tmp" name because getView marks any row whose final ".mp3"
            // exists as playable, so a partial file is never offered for playback.
            final File file = new File(rootDir + subdir + sura + ".tmp");
            // The first 8 characters are "sura-007", so newfile is the final "sura-007.mp3" path.
            final File newfile = new File(rootDir + subdir
                    + sura.substring(0, 8) + ".mp3");
            System.out.println("new file" + newfile);
            // Both files are deleted first, so a re-download from the long-press dialog replaces
            // an existing copy and starts from an empty destination.
            newfile.delete();
            file.delete();
            request.setDestinationUri(Uri.fromFile(file));

            request.setAllowedNetworkTypes(
                    DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE);

            // The reference is kept in the row so checkDownloadStatus can query it and a tap on a
            // downloading row can cancel it.
            myDownloadReference = downloadManager.enqueue(request);
            mQuran.get(idsurano - 1).setDnReference(myDownloadReference);
            mQuran.get(idsurano - 1).setProgress(0);
            // Marks the row as downloading; getView shows the stop icon and a tap on it cancels.
            mQuran.get(idsurano - 1).setDownloadStatus("R");
            mAdapter.notifyDataSetChanged();
            // Starts the poll; posting it again while a poll is pending adds a second chain that
            // also ends when nothing is running.
            durationHandlerforDownload.postDelayed(updateDownloadstatus, 600);

        } else {
            Toast.makeText(this, "Internet connection is not available",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Queries every row with a nonzero reference, one by one, and moves each finished or failed
     * download back to reference 0, so each outcome is handled in one pass only.
     */
    private void checkDownloadStatus() {
        // A running, pending or paused download sets this flag. When none is left, polling stops
        // after this pass.
        anyrunning = 0;
        DownloadManager.Query query = new DownloadManager.Query();
        for (int i = 0; i <= 113; i++) {
            if (mQuran.get(i).getDnReference() != 0) {
                query.setFilterById(mQuran.get(i).getDnReference());
                Cursor cursor = downloadManager.query(query);
                try {
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_STATUS));
                        int reason = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_REASON));
                        int bytes_so_far = cursor.getInt(
                                cursor.getColumnIndex(
                                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int total_bytes = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // Percentage from the byte counts: 1,048,576 of 4,194,304 bytes gives 25.
                        int progress_value = (int) (((double) bytes_so_far / (double) total_bytes) * 100);
                        mQuran.get(i).setProgress(progress_value);
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                                anyrunning = 1;
                                break;
                            case DownloadManager.STATUS_PENDING:
                                anyrunning = 1;
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                anyrunning = 1;
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                String filepath = cursor
                                        .getString(cursor
                                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                                        .replace("file://", "");
                                mQuran.get(i).setProgress(100);
                                mQuran.get(i).setDnReference(0);
                                mQuran.get(i).setDownloadStatus("C");
                                File file = new File(filepath);
                                File newfile = new File(
                                        filepath.substring(0, filepath.length() - 4));
                                if (file.exists()) {
                                    file.renameTo(newfile);
                                }

                                break;
                            // A failed download resets the row to the status code that a tap turns
                            // into a new download, hides its progress bar with -1 and deletes the
                            // partial ".tmp" file.
                            case DownloadManager.STATUS_FAILED:
                                mQuran.get(i).setProgress(-1);
                                mQuran.get(i).setDnReference(0);
                                mQuran.get(i).setDownloadStatus("P");
                                File file2 = new File(rootDir + subdir + "sura-"
                                        + String.format("%3s", Integer.toString(i + 1)).replace(' ', '0') + ".mp3.tmp");
                                file2.delete();
                                String failmessage = "";
                                // Turns the DownloadManager reason code into its constant name for
                                // the toast; an unlisted reason leaves the text empty.
                                switch (reason) {
                                    case DownloadManager.ERROR_CANNOT_RESUME:
                                        failmessage = "ERROR_CANNOT_RESUME";
                                        break;
                                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                                        failmessage = "ERROR_DEVICE_NOT_FOUND";
                                        break;
                                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                                        failmessage = "ERROR_FILE_ALREADY_EXISTS";
                                        break;
                                    case DownloadManager.ERROR_FILE_ERROR:
                                        failmessage = "ERROR_FILE_ERROR";
                                        break;
                                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                                        failmessage = "ERROR_HTTP_DATA_ERROR";
                                        break;
                                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                                        failmessage = "ERROR_INSUFFICIENT_SPACE";
                                        break;
                                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                                        failmessage = "ERROR_TOO_MANY_REDIRECTS";
                                        break;
                                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                                        failmessage = "ERROR_UNHANDLED_HTTP_CODE";
                                        break;
                                    case DownloadManager.ERROR_UNKNOWN:
                                        failmessage = "ERROR_UNKNOWN";
                                        break;
                                }
                                Toast toast = Toast.makeText(this, "Sura " + (i + 1) + " :\nSTATUS_FAILED " + failmessage + "\nPlease try again.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 25, 400);
                                toast.show();
                                break;
                        }
                    }
                } catch (Exception e) {
                    // A failure on one row is logged and the loop goes on with the next row, and
                    // the cursor is still closed.
                    Log.e("ContentValues", "Cursor error", e);
                } finally {
                    cursor.close();
                }
            }
        }
        // One refresh after all rows, so getView redraws icons and progress bars from the updated
        // rows.
        mAdapter.notifyDataSetChanged();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        single = true;
        idsurano = position + 1;
        if (mQuran.get(position).getDownloadStatus().equals("P")) {
            startDownload(idsurano);
        } else {
            if (mQuran.get(position).getDownloadStatus().equals("C")) {
                qirathplayfileno = idsurano;
                prepareSong(qirathplayfileno);
            } else {
                if (mQuran.get(position).getDownloadStatus().equals("R")) {
                    // Removing the download from the DownloadManager stops it, and the reference
                    // is cleared so the poll no longer queries it.
                    downloadManager.remove(mQuran.get(position).getDnReference());
                    mQuran.get(position).setDownloadStatus("P");
                    mQuran.get(position).setProgress(-1);
                    mQuran.get(position).setDnReference(0);
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
        Toast toast = Toast.makeText(this, "LongPress for more Options", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Adapter over the activity's mQuran list; each view is rebuilt from its row and from whether
     * the final file exists on disk.
     */
    public class QuranAdapter extends BaseAdapter {
        private Context mContext;

        private LayoutInflater mInflater;

        public QuranAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mQuran.size();
        }

        /**
         * Returns the position itself rather than the row object.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.downloadqt_list_item, null);
            }
            QuranHead item = mQuran.get(position);
            final TextView text = (TextView) convertView
                    .findViewById(android.R.id.text1);
            text.setText(item.getSurano() + ". " + item.getTname());
            text.setTypeface(tfm);
            text.setTextSize(Util.TamilFontSize(getBaseContext()));
            text.setTextColor(Util.darkmode(mContext));
            text.setPadding(10, 10, 10, 10);
            ImageView statusIcon = (ImageView) convertView
                    .findViewById(R.id.ImageView01);
            sura = "sura-" + String.format("%3s", Integer.toString(position + 1)).replace(' ', '0') + ".mp3";
            File finalfile = new File(rootDir + subdir + sura);
            statusIcon.setPadding(10, 10, 10, 10);
            // An existing final file upgrades the row to "C"; this is how files downloaded
            // earlier, or renamed by the poll, become playable. Nothing here moves a row back from
            // "C".
            if (finalfile.exists()) {
                mQuran.get(position).setDownloadStatus("C");
            }

            // Dark mode is read per row to choose white or black icons.
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            Boolean darkmode = settings.getBoolean("darkmode", false);
            if (item.getDownloadStatus().equals("C")) {
                if (darkmode) {
                    statusIcon.setImageResource(R.drawable.outline_play_circle_outline_white_36);
                } else {
                    statusIcon.setImageResource(R.drawable.ic_play_circle_outline_black_36dp);
                }
            }
            if (item.getDownloadStatus().equals("P")) {
                if (darkmode) {
                    statusIcon.setImageResource(R.drawable.outline_cloud_download_white_36);
                } else {
                    statusIcon.setImageResource(R.drawable.outline_cloud_download_black_36);
                }
            }
            if (item.getDownloadStatus().equals("R")) {
                if (darkmode) {
                    statusIcon.setImageResource(R.drawable.outline_stop_white_36);
                } else {
                    statusIcon.setImageResource(R.drawable.ic_stop_black_36dp);
                }
            }

            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            progressBar.setProgress(item.getProgress());
            // Progress -1 hides the bar, 0 to 99 shows it, and 100 hides it again once a download
            // has finished.
            if (item.getProgress() > -1) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (item.getProgress() == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public void clear() {
            // Empties the list shared with the activity, so every index lookup into mQuran fails
            // until it is refilled.
            mQuran.clear();
            notifyDataSetChanged();
        }

        public void refresh() {
            notifyDataSetChanged();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (player.getStatus() == "c" && pstatus) {
            if (qirathplayfileno < 114) {
                for (int k = qirathplayfileno + 1; k <= 114; k++) {
                    sura = "sura-"
                            + String.format("%3s", Integer.toString(k)).replace(
                            ' ', '0') + ".mp3";
                    File finalfile = new File(rootDir + subdir + sura);
                    if (finalfile.exists()) {
                        qirathplayfileno = k;
                        prepareSong(qirathplayfileno);
                        break;
                    }
                }
            }
        }
        if (player.getStatus() == "p") {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("qirathplayfileno", qirathplayfileno);
            editor.putString("qirathtimeelapsed", Double.toString(timeElapsed));
            editor.putString("qirathfinaltime", Double.toString(finalTime));
            editor.commit();
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    public void playPause(View view) {
        // A from value of 1, which is the value this screen passes to the player, means the player
        // holds this screen's track, so the button just toggles it. Otherwise the saved track is
        // loaded and resumed at the saved position.
        from = player.getFrom();
        if (qirathplayfileno > 0) {
            if (from == 1) {
                if (player.isPlaying() == true) {
                    playPauseButton
                            .setImageResource(android.R.drawable.ic_media_play);
                    // State is saved before pausing so that onCreate can restore the same track
                    // and position later.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("qirathplayfileno", qirathplayfileno);
                    editor.putString("qirathtimeelapsed",
                            Double.toString(timeElapsed));
                    editor.putString("qirathfinaltime",
                            Double.toString(finalTime));
                    editor.commit();
                    player.playPause(1);
                } else {
                    playPauseButton
                            .setImageResource(android.R.drawable.ic_media_pause);
                    player.playPause(1);
                }
                return;
            } else {
                playPauseButton
                        .setImageResource(android.R.drawable.ic_media_pause);
                // Rebuilds the path of the saved track; timeElapsed at this point holds the
                // position onCreate read from preferences.
                sura = "sura-"
                        + String.format("%3s", Integer.toString(qirathplayfileno))
                        .replace(' ', '0') + ".mp3";
                Uri uri = Uri
                        .parse("file:///" + rootDir.getAbsolutePath() + subdir
                                + sura);
                player.setSong(getBaseContext(), uri);
                player.setPosition((int) timeElapsed);
                durationHandler.postDelayed(updateSeekBarTime, 100);
                // Replaces all observers with this activity so player events reach this screen.
                player.deleteObservers();
                player.addObserver(this);
                player.playPause(1);
                playPauseButton.setEnabled(true);
                prev_button.setEnabled(true);
                next_button.setEnabled(true);
                seekbar.setEnabled(true);
            }
        }
    }

    public void prev(View view) {
        // Walks down from the current number to the nearest sura whose file exists; from 5, with
        // files only for 2 and 3, it plays 3. With no lower file nothing changes.
        if (qirathplayfileno > 1) {
            for (int k = qirathplayfileno - 1; k > 0; k--) {
                sura = "sura-"
                        + String.format("%3s", Integer.toString(k)).replace(
                        ' ', '0') + ".mp3";
                File finalfile = new File(rootDir + subdir + sura);
                if (finalfile.exists()) {
                    qirathplayfileno = k;
                    prepareSong(qirathplayfileno);
                    return;
                }
            }
        }
    }

    public void next(View view) {
        // Walks up to the nearest existing file, the same search update uses to advance
        // automatically.
        if (qirathplayfileno < 114) {
            for (int k = qirathplayfileno + 1; k <= 114; k++) {
                sura = "sura-"
                        + String.format("%3s", Integer.toString(k)).replace(
                        ' ', '0') + ".mp3";
                File finalfile = new File(rootDir + subdir + sura);
                if (finalfile.exists()) {
                    qirathplayfileno = k;
                    prepareSong(qirathplayfileno);
                    break;
                }
            }
        }
    }

    /**
     * Remaining time goes in one label and elapsed time in the other. The hour form is chosen from
     * the player's own duration and position. Example: finalTime 3,725,000 and timeElapsed
     * 1,000,000 leave 2,725,000, so 45 minutes 25 seconds; a duration of more than an hour gives
     * "00:45:25", and elapsed 1,000,000 gives "16:40".
     */
    void updateTimerDisplay() {
        double timeRemaining = finalTime - timeElapsed;
        int durationHours = (int) (((double) player.getDuration() / (1000 * 60 * 60)) % 24);
        int secs = (int) (timeRemaining / 1000) % 60;
        int minutes = (int) ((timeRemaining / (1000 * 60)) % 60);
        int hour = (int) ((timeRemaining / (1000 * 60 * 60)) % 24);
        if (durationHours > 0) {
            duration.setText(String.format("%02d:%02d:%02d", hour, minutes,
                    secs));
        } else
            duration.setText(String.format("%02d:%02d", minutes, secs));

        int positionHours = (int) (((double) player.getCurrentPosition() / (1000 * 60 * 60)) % 24);
        double currentTime = timeElapsed;
        int secs2 = (int) (currentTime / 1000) % 60;
        int minutes2 = (int) ((currentTime / (1000 * 60)) % 60);
        int hour2 = (int) ((currentTime / (1000 * 60 * 60)) % 24);
        if (positionHours > 0) {
            elapsed.setText(String.format("%02d:%02d:%02d", hour2, minutes2,
                    secs2));
        } else
            elapsed.setText(String.format("%02d:%02d", minutes2, secs2));
    }

    /**
     * Same labels from the stored times only, without asking the player; the hour form is used
     * when the computed hours are above zero. onCreate calls it when the player is not on this
     * screen's track.
     */
    void updateTimerDisplayforOthers() {
        double timeRemaining = finalTime - timeElapsed;
        int secs = (int) (timeRemaining / 1000) % 60;
        int minutes = (int) ((timeRemaining / (1000 * 60)) % 60);
        int hour = (int) ((timeRemaining / (1000 * 60 * 60)) % 24);
        if (hour > 0) {
            duration.setText(String.format("%02d:%02d:%02d", hour, minutes,
                    secs));
        } else
            duration.setText(String.format("%02d:%02d", minutes, secs));
        double currentTime = timeElapsed;
        int secs2 = (int) (currentTime / 1000) % 60;
        int minutes2 = (int) ((currentTime / (1000 * 60)) % 60);
        int hour2 = (int) ((currentTime / (1000 * 60 * 60)) % 24);
        if (hour2 > 0) {
            elapsed.setText(String.format("%02d:%02d:%02d", hour2, minutes2,
                    secs2));
        } else
            elapsed.setText(String.format("%02d:%02d", minutes2, secs2));
    }

    /**
     * Must run after setContentView and before any method that touches these views; it also
     * registers this activity for seek bar events.
     */
    public void initializeViews() {
        songName = (TextView) findViewById(R.id.songName);
        duration = (TextView) findViewById(R.id.songDuration);
        elapsed = (TextView) findViewById(R.id.elapsed);
        seekbar = (SeekBar) findViewById(R.id.seekBar);

        playPauseButton = (ImageButton) findViewById(R.id.media_playPause);
        next_button = (ImageButton) findViewById(R.id.media_next);
        prev_button = (ImageButton) findViewById(R.id.media_prev);
        seekbar.setOnSeekBarChangeListener(this);

        playPauseButton = (ImageButton) findViewById(R.id.media_playPause);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags update the labels here; the player is moved only when the drag ends.
        if (fromUser) {
            timeElapsed = progress;
            updateTimerDisplay();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing and removing the updater keep the 100 ms runnable from resetting the bar while
        // the user drags.
        wasPlaying = player.isPlaying();
        player.pauseSong();
        durationHandler.removeCallbacks(updateSeekBarTime);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Playback, if the drag paused it, restarts at the released position, and the updater is
        // posted again.
        durationHandler.postDelayed(updateSeekBarTime, 100);
        player.setPosition(seekbar.getProgress());
        if (wasPlaying) player.playSong();
    }

    /**
     * Plays sura number suraNo, which counts from 1, from its downloaded file.
     */
    public void prepareSong(int suraNo) {
        if (checkdir) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_STORAGE);
                    return;
                }
            }
        }
        this.qirathplayfileno = suraNo;
        sura = "sura-"
                + String.format("%3s", Integer.toString(this.qirathplayfileno))
                .replace(' ', '0') + ".mp3";
        Uri uri = Uri.parse("file:///" + rootDir.getAbsolutePath() + subdir
                + sura);
        pstatus = true;
        // A false result shows an error, stops the updater and clears the labels; pstatus then
        // stays false, which stops auto-advance in update.
        pstatus = player.playSong(getBaseContext(), uri, 1);
        if (pstatus == false) {
            Toast.makeText(
                    this,
                    "Error playing Item Number  "
                            + this.qirathplayfileno
                            + ". File might be corrupted. Press and hold on to the item to re-download the file.",
                    Toast.LENGTH_LONG).show();
            durationHandler.removeCallbacks(updateSeekBarTime);
            duration.setText("0.00");
            elapsed.setText("0.00");
            songName.setText("");
            return;
        }

        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);

        // The seek bar range is the track duration in milliseconds, so progress values map
        // one-to-one onto player positions.
        finalTime = player.getDuration();
        seekbar.setMax((int) finalTime);
        QuranHead items = mQuran.get(this.qirathplayfileno - 1);
        songName.setText(items.getSurano() + ". " + items.getTname());
        songName.setTypeface(tfm);
        seekbar.setMax((int) finalTime);
        // Updating progress bar
        timeElapsed = player.getCurrentPosition();
        seekbar.setProgress((int) timeElapsed);
        durationHandler.postDelayed(updateSeekBarTime, 100);
        // Saves the track and times so that onCreate and the resume path in playPause can restore
        // them.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("qirathplayfileno",
                this.qirathplayfileno);
        editor.putInt("qirathplayfileno", this.qirathplayfileno);
        editor.putString("qirathtimeelapsed", Double.toString(timeElapsed));
        editor.putString("qirathfinaltime", Double.toString(finalTime));
        editor.commit();
        playPauseButton.setEnabled(true);
        prev_button.setEnabled(true);
        next_button.setEnabled(true);
        seekbar.setEnabled(true);
        Notifysongname = items.getSurano() + ". "
                + uniconvert.MeezanToUnicode(items.getTname());
        // The player's observers are replaced so that only this activity receives its events.
        player.deleteObservers();
        player.addObserver(this);
    }

    private void createNotificationChannel() {
        // Channels exist only from Android O. Creating one with an id that already exists leaves
        // the existing channel in place, so calling this on every onCreate is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    void setUpNotification(String ticker) {
        // Tapping the notification reopens this activity with the "fromNotification" extra;
        // FLAG_UPDATE_CURRENT updates the extras of an existing matching PendingIntent.
        Intent notificationIntent = new Intent(getApplicationContext(),
                downloadqirath.class).putExtra("fromNotification", true);
        PendingIntent contentIntent = PendingIntent.getActivity(this
                        .getApplicationContext(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext()
                .getResources(), R.drawable.ic_launcher);
        // The channel id is set only from Android O, matching createNotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationBuilder = new Notification.Builder(
                    getApplicationContext())
                    .setSmallIcon(android.R.drawable.ic_media_play)
                    .setTicker(ticker)
                    .setContentTitle("அப்துல்ரஹ்மான் அஸ்ஸுடைஸ்")
                    .setContentText(ticker).setContentIntent(contentIntent)
                    .setLargeIcon(icon).setOngoing(false).setChannelId(CHANNEL_ID);
        } else {
            mNotificationBuilder = new Notification.Builder(
                    getApplicationContext())
                    .setSmallIcon(android.R.drawable.ic_media_play)
                    .setTicker(ticker)
                    .setContentTitle("அப்துல்ரஹ்மான் அஸ்ஸுடைஸ்")
                    .setContentText(ticker).setContentIntent(contentIntent)
                    .setLargeIcon(icon).setOngoing(false);
        }
        mNotificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notification = mNotificationBuilder.build();
        nm = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted with id 0, so each call replaces the earlier notification.
        nm.notify(0, notification);
    }

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // From Android Q the app-specific documents folder is used and no permission is needed. On
        // older versions the public storage root is kept only when a "/tamilquran" folder already
        // exists there; otherwise the app-specific folder is used too, and checkdir becomes false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            checkdir = false;
        } else {
            rootDir = Environment.getExternalStorageDirectory();
            File dir = new File(rootDir + subdirwithoutslash);
            if (!dir.exists()) {
                rootDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                checkdir = false;
            }
        }
        downloadManager = (DownloadManager) this
                .getSystemService(Context.DOWNLOAD_SERVICE);
        createNotificationChannel();
        tfm = Util.fontFace(getBaseContext());
        setContentView(R.layout.audio);
        setTitle("அப்துல்ரஹ்மான் அஸ்-ஸுடைஸ்");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The row list is loaded before the adapter is created, since the adapter reads mQuran
        // directly.
        mQuran = Util.ReadSuraTitle(getBaseContext(), 0);
        mAdapter = new QuranAdapter(this);
        setListAdapter(mAdapter);
        lv = getListView();
        int colors[] = {0, Color.BLUE, 0};
        lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
        lv.setDividerHeight(1);
        lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        getListView().setSelection(surano);
        lv
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    // Returning true consumes the long press, so onListItemClick does not also
                    // run. The dialog appears only for downloaded rows, and its Ok button
                    // re-downloads through startDownload, which deletes the old file first.
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                          View itemView, int position, long itemId) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(
                                downloadqirath.this);
                        idsurano = position + 1;
                        suratext = "ஸூரா " + idsurano;
                        dialog.setTitle("Do you want to download/Re-download this sura ?");
                        dialog.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        sura = "sura-"
                                                + String.format(
                                                "%3s", Integer.toString(idsurano)).replace(' ', '0') + ".mp3";
                                        startDownload(idsurano);
                                    }
                                });
                        dialog.setIcon(R.drawable.alert_dialog_icon);
                        dialog.setNegativeButton("Cancel", null);
                        if (mQuran.get(position).getDownloadStatus().equals("C")) {
                            dialog.show();
                        }
                        return true;
                    }
                });
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The player is a shared instance, so playback started earlier can still be running when
        // this screen is created.
        if (player == null) {
            player = mediaManager.getInstance();
        }
        initializeViews();
        if (player != null) {
            from = player.getFrom();
            // 0 means no track was saved, so all playback controls stay disabled.
            qirathplayfileno = settings.getInt("qirathplayfileno", 0);
            if (qirathplayfileno > 0) {
                sura = "sura-"
                        + String.format("%3s", Integer.toString(qirathplayfileno))
                        .replace(' ', '0') + ".mp3";
                File finalfile = new File(rootDir + subdir + sura);
                if (finalfile.exists()) {
                    QuranHead items = mQuran.get(qirathplayfileno - 1);
                    songName.setText(items.getSurano() + ". "
                            + items.getTname());
                    songName.setTypeface(tfm);
                    Notifysongname = items.getSurano() + ". " + items.getTname();
                    // A player holding this screen's track is shown live, with the updater running
                    // and this activity registered as observer.
                    if (from == 1) {
                        finalTime = player.getDuration();
                        timeElapsed = player.getCurrentPosition();
                        playPauseButton.setEnabled(true);
                        prev_button.setEnabled(true);
                        next_button.setEnabled(true);
                        seekbar.setEnabled(true);
                        seekbar.setMax((int) finalTime);
                        seekbar.setProgress((int) timeElapsed);
                        durationHandler.postDelayed(updateSeekBarTime, 100);
                        if (player.isPlaying()) {
                            playPauseButton
                                    .setImageResource(android.R.drawable.ic_media_pause);
                        } else
                            playPauseButton
                                    .setImageResource(android.R.drawable.ic_media_play);
                        player.deleteObservers();
                        player.addObserver(this);

                    } else {
                        // The times were saved as strings by Double.toString and are parsed back,
                        // with "0" when missing. Only play is enabled, and playPause then loads
                        // the file at this position.
                        timeElapsed = Double.parseDouble(settings.getString(
                                "qirathtimeelapsed", "0"));
                        storedtimeElapsed = timeElapsed;
                        finalTime = Double.parseDouble(settings.getString("qirathfinaltime", "0"));
                        seekbar.setMax((int) finalTime);
                        seekbar.setProgress((int) timeElapsed);
                        updateTimerDisplayforOthers();
                        playPauseButton.setEnabled(true);
                        prev_button.setEnabled(false);
                        next_button.setEnabled(false);
                        seekbar.setEnabled(false);
                    }
                } else {
                    playPauseButton.setEnabled(false);
                    prev_button.setEnabled(false);
                    next_button.setEnabled(false);
                    seekbar.setEnabled(false);
                }
            } else {
                playPauseButton.setEnabled(false);
                prev_button.setEnabled(false);
                next_button.setEnabled(false);
                seekbar.setEnabled(false);
            }
        }
        // The permission is requested up front only for the public storage path.
        if (checkdir) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE) {
            // The results are empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast toast = Toast.makeText(getApplicationContext(), "Please Grant External Storage Permission in the Phone Settings to Download/Play", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Leaving through Up cancels the pending download poll before the activity
                // finishes.
                durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        // Removes only this activity as observer, so playback of the shared player can continue
        // after the screen closes.
        super.onDestroy();
        // The seek bar updater and the player's observer end with this screen. A download poll still
        // posted runs on until its downloads end, so a file finished after leaving is still renamed.
        durationHandler.removeCallbacks(updateSeekBarTime);
        player.deleteObserver(this);
    }


}

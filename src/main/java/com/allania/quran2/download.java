/*
 * Lists the sura audio files numbered 1 to 114. It downloads each one through DownloadManager into
 * a per-app or legacy external folder, and plays downloaded ones through the shared mediaManager
 * instance. Each row's QuranHead holds a status letter (P, R or C), a progress value and a
 * DownloadManager id; clicks and long presses start, cancel or replay a row according to that
 * letter. A 600 ms poll on durationHandlerforDownload reads DownloadManager, updates the rows and
 * renames each finished .mp3.tmp to .mp3. For playback, prepareSong, playPause, next and prev pick
 * a file, the activity observes the player to advance or save state, and a 100 ms runnable drives
 * the seek bar and the time labels. The current sura, elapsed time and total time persist in
 * SharedPreferences so onCreate can restore the player controls.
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
import android.media.AudioManager;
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
 * One instance is the list screen, the player's Observer and the seek bar's listener, so it owns
 * both the download rows and the player controls.
 */
public class download extends ListActivity implements Observer,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Shared player obtained from mediaManager.getInstance in onCreate; every method below uses it
     * as non-null after that.
     */
    private mediaManager player;


    // For notification
    int idsurano;
    /**
     * Title used as notification text, set by prepareSong and by onCreate when restoring a saved
     * sura.
     */
    String Notifysongname;
    NotificationManager nm;
    Notification notification;
    /**
     * Full URL of the last enqueued download, kept for the log line.
     */
    String addr;
    /**
     * Id of the most recent enqueue; the poll reads the per-row id stored in QuranHead instead.
     */
    private long myDownloadReference;
    DownloadManager downloadManager;
    String sura, suratext;
    int surano;
    int i;
    int from;
    /**
     * All times are in milliseconds. timeElapsed mirrors the seek bar position; storedtimeElapsed
     * records the value restored from preferences.
     */
    private double timeElapsed = 0, finalTime = 0, storedtimeElapsed = 0;
    private Handler durationHandler = new Handler();
    /**
     * Separate handler for the download poll, so removing one runnable never cancels the other.
     */
    private Handler durationHandlerforDownload = new Handler();
    private AudioManager mAudioManager;
    private LayoutInflater mInflater;
    QuranAdapter mAdapter;
    /**
     * Rows indexed by sura number minus one; onCreate replaces this list with the one from
     * Util.ReadSuraTitle, and the adapter reads this field directly.
     */
    private ArrayList<QuranHead> mQuran = new ArrayList<QuranHead>();
    Typeface tfm;
    /**
     * Result of the last playSong call; when false, update does not advance to the next sura, so a
     * file that fails to play doesn't start a chain of attempts.
     */
    Boolean pstatus = true;
    /**
     * Base storage folder chosen in onCreate; every audio path below is rootDir + subdir + file
     * name.
     */
    File rootDir;
String subdir = "/tamilquran/";
String subdirwithoutslash = "/tamilquran";

ListView lv;
/**
 * True only when the legacy shared-storage root is in use; it gates every WRITE_EXTERNAL_STORAGE
 * permission check.
 */
Boolean checkdir = true;

boolean filenotexist;

    ImageButton playPauseButton, next_button,
            prev_button;

    public TextView songName, duration, elapsed;
    private SeekBar seekbar;
    /**
     * Runs every 100 ms on durationHandler, copying the player position into the seek bar and the
     * labels; it is removed when a drag begins, when prepareSong fails and in onDestroy.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            //get current position
            timeElapsed = player.getCurrentPosition();
            //set seekbar progress
            seekbar.setProgress((int) timeElapsed);
            //set time remaing
            updateTimerDisplay();
            //repeat yourself that again in 100 miliseconds
            durationHandler.postDelayed(this, 100);
        }

    };
    Boolean errorconnection;
    /**
     * 1-based sura number of the current track; 0 means none, which disables the controls in
     * onCreate and makes playPause do nothing.
     */
    int playfileno;
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Preferences file PREFS_NAME, holding playfileno, timeelapsed, finaltime and the darkmode
     * flag that the adapter reads.
     */
    SharedPreferences settings;

    // Declare global variables
    Notification.Builder mNotificationBuilder = null;
    final int NOTIFICATION_ID = 1;
    /**
     * Set to 1 by checkDownloadStatus when any tracked download is running, pending or paused; the
     * poll stops after a pass that leaves it at 0.
     */
    int anyrunning;
boolean single;
boolean run;
    int j;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 100;
    boolean downloadall;
    /**
     * Whether playback was on when a seek drag began, so onStopTrackingTouch resumes only in that
     * case.
     */
    boolean wasPlaying;
    /**
     * Channel id used both when creating the channel and when building the notification on Android
     * 8 and later.
     */
    String CHANNEL_ID = "tamililquran";

    /**
     * The poll runnable is assigned here because its field, declared further down, has no
     * initializer.
     */
    public download() {


        // Polls DownloadManager every 600 ms while a download is running, pending or paused.
        // startDownload posts it once per enqueue, so several downloads can each have queued a copy
        // of this runnable.
        this.updateDownloadstatus = new Runnable() {


            public void run() {
                checkDownloadStatus();


                   // A download that is running, pending or paused sets anyrunning. When a poll
                   // finds none of these, polling stops.
                   if (anyrunning == 0) {
                       durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
                    }
                    else
                   {
                       durationHandlerforDownload.postDelayed(this, 600);
                   }




            }

        };


    }



    /**
     * Checks storage, permission and network, then enqueues the file for idsurano and marks that
     * row R with progress 0. Each failing check shows a toast or a permission request and returns
     * without enqueuing. After a permission grant nothing retries, so the row stays P until it is
     * clicked again. num only feeds the description text.
     */
    private void startDownload(int num) {

        String extStorageState = Environment.getExternalStorageState();

        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            Toast toast = Toast.makeText(this, "External SD card not mounted",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            return;
        }
        // Only the legacy shared root needs the runtime permission; the app-specific folders
        // chosen in onCreate set checkdir to false.
        if (checkdir) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
                    return;
                }
            }
        }

        // Creates the tamilquran folder when missing, so the destination file named on the request
        // has a folder to land in.
        File dir = new File(rootDir + subdirwithoutslash);

        if (!dir.exists()) {
            dir.mkdirs();

        }
        run = true;

        ConnectivityManager conMan = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = conMan
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


        // Only Wi-Fi and mobile connections count, matching the network types allowed on the
        // request below.
        if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {

        } else {
            Toast toast = Toast.makeText(this,
                    "Internet connection is not available", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Zero-pads the number to three digits: idsurano 7 gives "  7" from %3s, then "007", so
        // the name is tamilsura-007.mp3.
        sura = "tamilsura-" + String.format("%3s", Integer.toString(idsurano))
                .replace(' ', '0') + ".mp3";
        suratext ="ஸூரா " +num ;

        Uri Download_Uri = Uri.parse(addr="https://www.tamililquran.com/tamilaudioforphone/" + sura);
        DownloadManager.Request request = new DownloadManager.Request(
                Download_Uri);
        System.out.println("Address :" +addr);
        request.setDescription(suratext);
        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle("குர்ஆன் தமிழுரை");
        // Download to a temporary file, renamed once complete
        File tmpFile = new File(rootDir + subdir + sura + ".tmp");
        // The first 13 characters are tamilsura-NNN, so this rebuilds the finished name, e.g.
        // tamilsura-007.mp3.
        File mp3File=new File(rootDir + subdir+sura.substring(0,13)+".mp3");

        System.out.println("new file"+mp3File);
        // Both files are removed so a re-download starts clean. With the .mp3 gone, getView, which
        // marks any row whose file exists as C, no longer shows the row as done while it
        // downloads.
        mp3File.delete();
        tmpFile.delete();
          // The download lands as .mp3.tmp and checkDownloadStatus renames it on success, so a
          // partial file never carries the .mp3 name that the player and the next/prev searches
          // look for.
          request.setDestinationUri(Uri.fromFile(tmpFile));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(false);
        // enqueue file
        myDownloadReference = downloadManager.enqueue(request);
        // Mark the row as running (R) and refresh the list
        mQuran.get(idsurano - 1).setDnReference(myDownloadReference);

        // Progress 0 makes getView show the bar for this row; -1 hides it.
        mQuran.get(idsurano - 1).setProgress(0);
        mQuran.get(idsurano - 1).setDownloadStatus("R");
        mAdapter.notifyDataSetChanged();

        // The first poll runs 600 ms later and then reschedules itself while anything is active.
        durationHandlerforDownload.postDelayed(updateDownloadstatus, 600);


    }


/**
 * Queries DownloadManager once for each row with a nonzero id and copies the progress into that
 * row. Failed rows go back to P with the .tmp deleted and a toast; successful rows become C with
 * the .tmp renamed. A settled row's id is reset to 0, so later passes skip it. The adapter is
 * refreshed once at the end.
 */
private void checkDownloadStatus(){
    // Reset each pass. Any row seen running, pending or paused sets it back to 1 and keeps the
    // poll alive.
    anyrunning=0;
    int surarefno;
                    //initialize query
                    DownloadManager.Query downloadQuery = new DownloadManager.Query();

    //set the query filter to our previously Enqueued download
    for (surarefno = 0; surarefno <= 113; surarefno++) {
        if (mQuran.get(surarefno).getDnReference() != 0) {


            // The same query object is reused, and each setFilterById call replaces the previous
            // id filter.
            downloadQuery.setFilterById(mQuran.get(surarefno).getDnReference());

            int progress = -1;

            //Query the download manager about downloads that have been requested.
            Cursor cursor = downloadManager.query(downloadQuery);
            try {
                // An id that DownloadManager no longer knows yields no row, and that row keeps its
                // current state.
                if (cursor.moveToFirst()) {

                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int reason = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_REASON));
                    int bytesDownloaded = cursor
                            .getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytesTotal = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // Example: 1,250,000 of 5,000,000 bytes gives 0.25 × 100 = 25 percent.
                    progress = (int) ((double) bytesDownloaded / bytesTotal * 100d);
                    //Find the progress the file download as a percentage
                    mQuran.get(surarefno).setProgress(progress);
                    switch (status) {
                        case DownloadManager.STATUS_FAILED:
                            String statusText = "";
                            // Progress -1 hides the bar and id 0 stops polling for this row, so
                            // the next click starts a fresh download.
                            mQuran.get(surarefno).setProgress(-1);
                            mQuran.get(surarefno).setDnReference(0);
                            mQuran.get(surarefno).setDownloadStatus("P");

                            // Rebuilds the temp name from the loop index, because the sura field
                            // holds whichever name was built last: index 6 gives
                            // tamilsura-007.mp3.tmp.
                            File newf = new File(rootDir + subdir + "tamilsura-" + String.format("%3s", Integer.toString(surarefno + 1)).replace(' ', '0') + ".mp3.tmp");
                            newf.delete();

                            // Maps the reason code to a readable name for the toast; any other
                            // reason leaves the text empty.
                            switch (reason) {
                                case DownloadManager.ERROR_CANNOT_RESUME:
                                    statusText = "ERROR_CANNOT_RESUME";
                                    break;
                                case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                                    statusText = "ERROR_DEVICE_NOT_FOUND";
                                    break;
                                case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                                    statusText = "ERROR_FILE_ALREADY_EXISTS";
                                    break;
                                case DownloadManager.ERROR_FILE_ERROR:
                                    statusText = "ERROR_FILE_ERROR";
                                    break;
                                case DownloadManager.ERROR_HTTP_DATA_ERROR:
                                    statusText = "ERROR_HTTP_DATA_ERROR";
                                    break;
                                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                                    statusText = "ERROR_INSUFFICIENT_SPACE";
                                    break;
                                case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                                    statusText = "ERROR_TOO_MANY_REDIRECTS";
                                    break;
                                case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                                    statusText = "ERROR_UNHANDLED_HTTP_CODE";
                                    break;
                                case DownloadManager.ERROR_UNKNOWN:
                                    statusText = "ERROR_UNKNOWN";
                                    break;
                            }

                            Toast toast = Toast.makeText(download.this, "Sura " + (surarefno + 1)+ " :\nSTATUS_FAILED " + statusText+"\nPlease try again.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP, 25, 400);
                            toast.show();

                            break;
                        case DownloadManager.STATUS_PAUSED:

                            // Paused, pending and running downloads all keep the poll alive.
                            anyrunning = 1;
                            break;

                        case DownloadManager.STATUS_PENDING:
                            anyrunning = 1;
                            break;

                        case DownloadManager.STATUS_RUNNING:

                            anyrunning = 1;

                            break;

                        case DownloadManager.STATUS_SUCCESSFUL:
                            String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://", "");

                            mQuran.get(surarefno).setProgress(100);
                            mQuran.get(surarefno).setDnReference(0);
                            mQuran.get(surarefno).setDownloadStatus("C");
                            File newf1 = new File(path);
                            File newf2 = new File(path.substring(0, path.length() - 4)); // changing extension mp3.tmp to replace .tmp
                            if (newf1.exists()) {
                                newf1.renameTo(newf2);
                            } else {
                                System.out.println("NNNNNNNNNNNNNNNNNNotnotnotnot");
                            }

                            break;
                    }
                }
            } catch (Exception e) {
                // An error while reading one row is logged and the loop moves on to the next row;
                // finally closes the cursor either way.
                Log.e("ContentValues", "Cursor error", e);
            } finally {
                cursor.close();
            }


        }
    }
    // One refresh after the loop redraws every changed row.
    mAdapter.notifyDataSetChanged();
}

/**
 * Assigned in the constructor, first posted by startDownload and then rescheduled by itself.
 */
private Runnable updateDownloadstatus;

    protected void onPause() {
        super.onPause();


    }


    // On Item click of list item event Select song to play Or to download
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The action depends on the row's status letter: P starts a download, C plays the file,
        // and R cancels the download and returns the row to P. The toast below shows after any of
        // these, and also for any other letter.
        single = true;
        // Rows are 0-based and sura numbers 1-based: row 6 is sura 7.
        idsurano = position + 1;

        if (mQuran.get(position).getDownloadStatus().equals("P")) {


            startDownload(idsurano );

        } else if (mQuran.get(position).getDownloadStatus().equals("C")) {

            playfileno = idsurano;

            prepareSong(playfileno);




        } else  if (mQuran.get(position).getDownloadStatus().equals("R")) {


            // Removing the id cancels the download; zeroing the row's id next means the poll no
            // longer queries this row or counts it as active.
            downloadManager.remove(mQuran.get(position).getDnReference());
            mQuran.get(position).setDownloadStatus("P");
            mQuran.get(position).setProgress(-1);
           mQuran.get(position).setDnReference(0);
            mAdapter.notifyDataSetChanged();

        }

        Toast toast = Toast.makeText(this, "LongPress for more Options",
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();


    }

    // On state change of the media player: move to the next sura on completion, save state on pause
    @Override
    public void update(Observable observable, Object data) {
        // Searches upward for the next sura whose .mp3 exists and plays it; if none exists up to
        // 114, playback stops there.
        if (player.getStatus() == "c" && pstatus == true) {
            //Move to next sura - begin
            if (playfileno < 114) {
                for (i = playfileno + 1; i <= 114; ++i) {


                    sura = "tamilsura-" + String.format("%3s", Integer.toString(i))
                            .replace(' ', '0') + ".mp3";

                    File test = new File(rootDir + subdir + sura);

                    if (test.exists()) {
                        playfileno = i;
                        prepareSong(playfileno);
                        break;
                    }

                }
            }
            //Move to next sura End
        }

        if (player.getStatus() == "p") {

            // Saving here lets onCreate restore the paused track and position when the screen is
            // opened again.
            SharedPreferences.Editor editor = settings.edit();

            editor.putInt("playfileno", playfileno);
            editor.putString("timeelapsed", Double.toString(timeElapsed));
            editor.putString("finaltime", Double.toString(finalTime));
            editor.commit();
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }

    }

    // Action on clicking play button
    public void playPause(View view) {
        // When from is 2, the same value this screen passes to playSong and playPause, the player
        // already holds a track started here, and this only toggles it, saving the position when
        // pausing. Otherwise it loads the saved sura, seeks to the timeElapsed restored in
        // onCreate, starts it and re-enables the controls that onCreate disabled.
        from = player.getFrom();
        if (playfileno > 0) {

            if (from == 2) {

                if (player.isPlaying()) {
                    playPauseButton
                            .setImageResource(android.R.drawable.ic_media_play);
                    SharedPreferences.Editor editor = settings.edit();

                    editor.putInt("playfileno", playfileno);
                    editor.putString("timeelapsed", Double.toString(timeElapsed));
                    editor.putString("finaltime", Double.toString(finalTime));
                    editor.commit();
                    player.playPause(2);

                } else {
                    playPauseButton
                            .setImageResource(android.R.drawable.ic_media_pause);

                    player.playPause(2);
                }

            } else {
                sura = "tamilsura-" + String.format("%3s", Integer.toString(playfileno))
                        .replace(' ', '0') + ".mp3";
                Uri myUri = Uri.parse("file:///" + rootDir.getAbsolutePath() + subdir + sura);
                player.setSong(getBaseContext(), myUri); // initialize song

                player.setPosition((int) timeElapsed);


                durationHandler.postDelayed(updateSeekBarTime, 100);

                // Dropping the other observers first leaves this activity as the only one notified
                // of player state changes.
                player.deleteObservers();

                player.addObserver(this);
                player.playPause(2);


                playPauseButton.setImageResource(android.R.drawable.ic_media_pause);


                playPauseButton.setEnabled(true);
                prev_button.setEnabled(true);
                next_button.setEnabled(true);
                seekbar.setEnabled(true);
            }
        }


    }

    // Action on clicking previous
    public void prev(View view) {
        // Searches downward for the nearest sura with a finished .mp3 and plays it; if none exists
        // below, nothing changes. .tmp files never match.
        if (playfileno > 1) {


            for (i = playfileno - 1; i > 0; --i) {
                sura = "tamilsura-" + String.format("%3s", Integer.toString(i))
                        .replace(' ', '0') + ".mp3";

                File test = new File(rootDir + subdir + sura);

                if (test.exists()) {
                    playfileno = i;
                    prepareSong(playfileno);
                    break;
                }

            }


        }

    }

    // Action on clicking next
    public void next(View view) {
        // Same search upward through sura 114.
        if (playfileno < 114) {


            //Move to next sura - begin
            for (i = playfileno + 1; i <= 114; ++i) {


                sura = "tamilsura-" + String.format("%3s", Integer.toString(i))
                        .replace(' ', '0') + ".mp3";

                File test = new File(rootDir + subdir + sura);

                if (test.exists()) {
                    playfileno = i;
                    prepareSong(playfileno);
                    break;
                }

            }
            //Move to next sura End


        }
    }

    // Display time (duration and elapsed) when user dragging seekbar
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags update the labels here; the runnable's own setProgress calls already
        // refresh them.
        if (fromUser) {
            // this is when actually seekbar has been seeked to a new position
            timeElapsed = progress;

            updateTimerDisplay();
        }
    }

    // =====================================================================================================//
    // When user wants to move the mediaplayer slider,

    // Stop callback to updateseekbartime
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The player is paused and the updater stopped for the drag, so the runnable doesn't pull
        // the thumb back while the user holds it.
        wasPlaying = player.isPlaying();
        player.pauseSong();

        durationHandler.removeCallbacks(updateSeekBarTime);
    }

    // On Stop tracking touch
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The refresh restarts and playback, if the drag paused it, resumes from the position
        // where the thumb was released.
        durationHandler.postDelayed(updateSeekBarTime, 100);

        // Updated seekbar when user stops dragging the sneakbar
        player.setPosition(seekbar.getProgress());
        if (wasPlaying) player.playSong();
    }

    // =====================================================================================================//

    // Prepare media for playing

    public void prepareSong(int suraNo) {
        // Returns without playing when the legacy root lacks permission; the permission result
        // only shows a toast, so the user must pick the sura again.
        if(checkdir){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
                return;
            }

        }}

        // Set before playing, so a later save or auto-advance uses this number even if playback
        // fails.
        playfileno = suraNo;

        sura = "tamilsura-" + String.format("%3s", Integer.toString(suraNo))
                .replace(' ', '0') + ".mp3";

        Uri myUri = Uri.parse("file:///" + rootDir.getAbsolutePath() + subdir + sura);


        pstatus = true;
        // playSong returns false when the file can't be played; the branch below then clears the
        // labels and stops the seek bar updater.
        pstatus = player.playSong(getBaseContext(), myUri, 2);


        if (!pstatus) {
            Toast toast = Toast.makeText(this, "Error playing Item Number  "+playfileno+". File might be corrupted. Press and hold on to the item to re-download the file.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            durationHandler.removeCallbacks(updateSeekBarTime);
            duration.setText("0.00");
            elapsed.setText("0.00");
            songName.setText("");
            return;
        }


        // Update button
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);

        // set Progress bar values
        finalTime = player.getDuration();

        // The seek bar range is the track length in milliseconds, so progress and timeElapsed
        // share units.
        seekbar.setMax((int) finalTime);


        QuranHead current = mQuran.get(suraNo - 1);

        songName.setText(current.getSurano() + ". " + current.getTname());
        songName.setTypeface(tfm);

        seekbar.setMax((int) finalTime);

        timeElapsed = player.getCurrentPosition();
        seekbar.setProgress((int) timeElapsed);

        durationHandler.postDelayed(updateSeekBarTime, 100);

        // Persisted on every start so onCreate can restore this sura after a restart.
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("playfileno", playfileno);
        editor.putInt("playfileno", playfileno);
        editor.putString("timeelapsed", Double.toString(timeElapsed));
        editor.putString("finaltime", Double.toString(finalTime));
        editor.commit();


        playPauseButton.setEnabled(true);
        prev_button.setEnabled(true);

        next_button.setEnabled(true);

        seekbar.setEnabled(true);

        // Uses the title converted by uniconvert.MeezanToUnicode, unlike songName, which shows the
        // raw title in the custom font.
        Notifysongname = current.getSurano() + ". " + uniconvert.MeezanToUnicode(current.getTname());

         // Observers are replaced so this activity alone receives the player's state changes.
         player.deleteObservers();

        player.addObserver(this);

    }


    //Create Notification channel on Android 8 or later

    private void createNotificationChannel() {
        // Channels exist only from Android 8; earlier versions skip this, and setUpNotification
        // then builds without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    // =====================================================================================================//
    // Initialize views

    public void initializeViews() {

        songName = (TextView) findViewById(R.id.songName);
        duration = (TextView) findViewById(R.id.songDuration);
        elapsed = (TextView) findViewById(R.id.elapsed);
        seekbar = (SeekBar) findViewById(R.id.seekBar);

        playPauseButton = (ImageButton) findViewById(R.id.media_playPause);

        next_button = (ImageButton) findViewById(R.id.media_next);
        prev_button = (ImageButton) findViewById(R.id.media_prev);

        // Seek bar changes go to this activity's SeekBar.OnSeekBarChangeListener methods.
        seekbar.setOnSeekBarChangeListener(this);

        playPauseButton = (ImageButton) findViewById(R.id.media_playPause);
    }

    void updateTimerDisplay() {

        double complete;
        // The duration label shows the remaining time. Example: finalTime 250000 ms and
        // timeElapsed 65000 ms leave 185000 ms, or 185 s, giving seconds 185 % 60 = 5 and minutes
        // 3, shown as 03:05; the elapsed label then shows 01:05.
        complete = (finalTime - timeElapsed);

        int seconds = (int) (complete / 1000) % 60;
        int minutes = (int) ((complete / (1000 * 60)) % 60);
        // Hours appear only when the player's track is at least an hour long, e.g. 3,700,000 ms
        // gives 1 hour; shorter tracks show mm:ss.
        int hours = (int) ((complete / (1000 * 60 * 60)) % 24);

        // if song is less then one hr display only minutes and seconds
        if ((int) (player.getDuration() / (1000 * 60 * 60) % 24) > 0) {

            duration.setText(String.format("%02d:%02d:%02d", hours,
                    minutes, seconds));
        } else {

            duration.setText(String.format("%02d:%02d", minutes, seconds));
        }

        //**********************************************************
        //Finding elapsed time

        seconds = (int) (timeElapsed / (1000)) % 60;
        minutes = (int) ((timeElapsed / (1000 * 60)) % 60);
        hours = (int) ((timeElapsed / (1000 * 60 * 60)) % 24);

        // The elapsed label switches to hh:mm:ss only once the live position passes one hour.
        if ((int) (player.getCurrentPosition() / (1000 * 60 * 60) % 24) > 0) {

            elapsed.setText(String.format("%02d:%02d:%02d", hours,
                    minutes, seconds));
        } else {


            elapsed.setText(String.format("%02d:%02d", minutes, seconds));

        }


    }

    void updateTimerDisplayforOthers() {
        // Same layout, but it picks the hours format from the computed values instead of asking
        // the player. onCreate uses it when the player isn't holding this screen's track and the
        // times come from preferences.
        double complete;
        complete = (finalTime - timeElapsed);

        int seconds = (int) (complete / 1000) % 60;
        int minutes = (int) ((complete / (1000 * 60)) % 60);
        int hours = (int) ((complete / (1000 * 60 * 60)) % 24);

        // if song is less then one hr display only minutes and seconds
        if (hours > 0) {

            duration.setText(String.format("%02d:%02d:%02d", hours,
                    minutes, seconds));
        } else {

            duration.setText(String.format("%02d:%02d", minutes, seconds));
        }

        //**********************************************************
        //Finding elapsed time

        seconds = (int) (timeElapsed / (1000)) % 60;
        minutes = (int) ((timeElapsed / (1000 * 60)) % 60);
        hours = (int) ((timeElapsed / (1000 * 60 * 60)) % 24);

        if (hours > 0) {

            elapsed.setText(String.format("%02d:%02d:%02d", hours,
                    minutes, seconds));
        } else {


            elapsed.setText(String.format("%02d:%02d", minutes, seconds));

        }


    }




    // Set up notification
    void setUpNotification(String name) {

        // Tapping the notification reopens this activity with the fromNotification extra set to
        // true.
        Intent notificationIntent = new Intent(this.getApplicationContext(), download.class).putExtra("fromNotification", true);
        PendingIntent myIntent = PendingIntent.getActivity(this.getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(this.getApplicationContext().getResources(),
                R.drawable.ic_launcher);

        // Only Android 8 and later need the channel id; the rest of the builder chain is
        // identical.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationBuilder = new Notification.Builder(this.getApplicationContext())
                    .setSmallIcon(android.R.drawable.ic_media_play).setTicker(name)
                    .setContentTitle("குர்ஆன் தமிழுரை")
                    .setContentText(name).setContentIntent(myIntent)
                    .setLargeIcon(icon).setOngoing(false).setChannelId(CHANNEL_ID);
        } else {
            mNotificationBuilder = new Notification.Builder(this.getApplicationContext())
                    .setSmallIcon(android.R.drawable.ic_media_play).setTicker(name)
                    .setContentTitle("குர்ஆன் தமிழுரை")
                    .setContentText(name).setContentIntent(myIntent)
                    .setLargeIcon(icon).setOngoing(false);
        }

        mNotificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notification = mNotificationBuilder.build();

        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with id 0 replaces any earlier notification posted by this method.
        nm.notify(0, notification);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Picks the storage root. Android 10 and later use the app-specific Documents folder.
        // Older versions use the shared external root if a tamilquran folder already exists there,
        // and the app-specific folder otherwise. checkdir stays true only for the shared root,
        // which needs the runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // use the app-specific directory on Android 10 and later
            rootDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            checkdir = false;

        } else {
            rootDir = Environment.getExternalStorageDirectory();

            File checknewfilelocation = new File(rootDir + subdirwithoutslash);
            if (!checknewfilelocation.exists()) {
                rootDir= getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                checkdir = false;
            }
        }


        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        createNotificationChannel();
        tfm = Util.fontFace(getBaseContext());
        setContentView(R.layout.audio);
        setTitle("குர்ஆன் தமிழுரை");

        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Rows come from Util.ReadSuraTitle; the adapter and every index in this activity read
        // this list.
        mQuran = Util.ReadSuraTitle(getBaseContext(),0);


        mAdapter = new QuranAdapter(this);

        setListAdapter(mAdapter);
         lv = getListView();
        lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        // The divider fades from transparent to blue and back across the row width.
        int[] colors = {0, Color.BLUE,0};
        lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
        lv.setDividerHeight(1);
        this.getListView().setSelection(surano);


        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


            @Override
            public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {

                // Offers a re-download only for rows whose status is C; for other rows the long
                // press is consumed and no dialog appears.
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        download.this);

                // Setting Dialog Title
                idsurano = position + 1;
                suratext ="ஸூரா " +idsurano ;
                alertDialog.setTitle("Do you want to download/Re-download this sura ?");

                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                sura = "tamilsura-" + String.format("%3s", Integer.toString(idsurano))
                                        .replace(' ', '0') + ".mp3";

                                startDownload(idsurano);

                            }
                        });
                alertDialog.setIcon(
                        R.drawable.alert_dialog_icon);


                alertDialog.setNegativeButton("Cancel", null );

                // Showing Alert Message
                if (mQuran.get(position).getDownloadStatus().equals("C")) {
                    alertDialog.show();
                }


                // Returning true consumes the long press, so the normal click handler doesn't also
                // fire.
                return true;

            }

        });


        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        if (player == null) {
            // The player is a shared instance, so it can still hold a track started during an
            // earlier visit to this screen.
            player = mediaManager.getInstance();
        }


        initializeViews();


        if (player != null) {

            from = player.getFrom();


            // 0 when nothing was saved, which disables all the controls below.
            playfileno = settings.getInt("playfileno", 0);


            if (playfileno > 0) {
                sura = "tamilsura-" + String.format("%3s", Integer.toString(playfileno))
                        .replace(' ', '0') + ".mp3";

                File test = new File(rootDir + subdir + sura);

                // The saved sura is restored only if its .mp3 still exists; otherwise the controls
                // stay disabled.
                if (test.exists()) {

                    QuranHead current = mQuran.get(playfileno - 1); //Array Index
                    songName.setText(current.getSurano() + ". " + current.getTname());
                    songName.setTypeface(tfm);


                    Notifysongname = current.getSurano() + ". " + current.getTname();


                    // from 2 means the player still holds this screen's track, so the live
                    // duration and position are used and this activity reattaches as observer.
                    if (from == 2) {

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
                            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                        } else {
                            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                        }


                        player.deleteObservers();

                        player.addObserver(this);

                    } else {

                        // Otherwise the saved times are shown and only play is enabled; playPause
                        // then loads the file and seeks to this saved position.
                        timeElapsed = storedtimeElapsed = Double.parseDouble(settings.getString("timeelapsed", "0"));


                        finalTime = Double.parseDouble(settings.getString("finaltime", "0"));

                        seekbar.setMax((int) finalTime);
                        seekbar.setProgress((int) timeElapsed);


                        updateTimerDisplayforOthers();
                        // Buttons setup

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

        // Asks for storage permission up front on the legacy root, so later downloads and playback
        // don't stop at the check.
        if(checkdir) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only a denial is reported; a grant doesn't resume the action that asked for it.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {


                Toast toast = Toast.makeText(getApplicationContext(),
                        "Please Grant External Storage Permission in the Phone Settings to Download/Play",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();


            }
        }
    }


    /**
     * Adapter over the activity's mQuran list; each row shows the title, a play, download or stop
     * icon chosen by status letter, and a progress bar.
     */
    public class QuranAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * Empties the activity's own list, so the rows are gone for every reader.
         */
        public void clear() {
            mQuran.clear();
            notifyDataSetChanged();
        }

        public QuranAdapter(Context c) {


            mContext = c;

            mInflater = LayoutInflater.from(mContext);

        }

        public void refresh() {

            notifyDataSetChanged();
            // Selects the row before the shared loop counter i, at whatever value next, prev or
            // update last left in it.
            getListView().setSelection(i - 1);
        }

        @Override
        public int getCount() {

            return mQuran.size();
        }

        public long getItemId(int position) {

            return position;
        }

        /**
         * Returns the position itself, boxed, rather than the row object.
         */
        public Object getItem(int position) {

            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            if (v == null) {

                v = mInflater.inflate(R.layout.downloadqt_list_item, null);
            }

            final QuranHead current = mQuran.get(position);

            TextView Stitle = (TextView) v.findViewById(android.R.id.text1);
            Stitle.setText(current.getSurano() + ". " + current.getTname());
            Stitle.setTypeface(tfm);
            Stitle.setTextSize(Util.TamilFontSize(getBaseContext()));
            Stitle.setTextColor(Util.darkmode(mContext));

            Stitle.setPadding(10, 10, 10, 10);


            ImageView imageView = (ImageView) v.findViewById(R.id.ImageView01);
                // Writes the activity's sura field, so every redraw overwrites the last name built
                // elsewhere.
                sura = "tamilsura-"
                        + String.format("%3s", Integer.toString(position + 1))
                        .replace(' ', '0') + ".mp3";

                File f = new File(rootDir + subdir + sura);

                imageView.setPadding(10, 10, 10, 10);

                // A row whose .mp3 exists is marked C on every draw, which is how files downloaded
                // earlier show as playable after a restart.
                if (f.exists()) {
                    mQuran.get(position).setDownloadStatus("C");
                }
// Check the mode of application
                SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                // Dark mode picks the white icon set and light mode the black one.
                Boolean darkmode  = prefs.getBoolean("darkmode", false);

                if (current.getDownloadStatus().equals("C")) {

                    if (darkmode) {
                        imageView.setImageResource(R.drawable.outline_play_circle_outline_white_36);
                    } else {
                        imageView.setImageResource(R.drawable.ic_play_circle_outline_black_36dp);
                    }
                } else if (current.getDownloadStatus().equals("P")) {
                    if (darkmode) {
                imageView.setImageResource(R.drawable.outline_cloud_download_white_36);
            } else {
                        imageView.setImageResource(R.drawable.outline_cloud_download_black_36);
                    }}

                else if (current.getDownloadStatus().equals("R")) {
                    if (darkmode) {
                        imageView.setImageResource(R.drawable.outline_stop_white_36);
                    } else {
                        imageView.setImageResource(R.drawable.ic_stop_black_36dp);
                    }}
            final ProgressBar percent=(ProgressBar) v.findViewById(R.id.progressBar);
            percent.setProgress(mQuran.get(position).getProgress());

            // The bar shows for progress 0 to 99; -1 (idle or failed) and 100 (done) hide it.
            if(mQuran.get(position).getProgress()>-1) {
                percent.setVisibility(View.VISIBLE);
            }
            else  {
                percent.setVisibility(View.INVISIBLE);
            }
            if(mQuran.get(position).getProgress()==100) {
                percent.setVisibility(View.INVISIBLE);
            }
            return v;
        }
    }


    // ====================================================================================//

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onDestroy() {

        super.onDestroy();
        // The seek bar updater and the player's observer end with this screen. A download poll still
        // posted runs on until its downloads end, so a file finished after leaving is still renamed.
        durationHandler.removeCallbacks(updateSeekBarTime);
        player.deleteObserver(this);
    }

    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private static final int DOWNLOAD_BUFFER_SIZE = 2048;
}

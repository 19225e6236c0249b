/*
 * Lets the user split one verse's recitation audio into timed parts, nudge each part's start and
 * end in 100 ms steps, and play any single part. onCreate reads the sura, verse, duration in
 * milliseconds and reciter from the intent extras and loads the stored parts into mQuran. The
 * inner adapter draws mQuran and its row buttons edit it in place. Playing a row builds a
 * "start:end" string and hands it, with the local mp3 path, to the shared media player; a handler
 * then polls the player every millisecond to move the seek bar and time labels until a player
 * notification, a delete or teardown stops it. The edited list is saved by savemp3parts on Back,
 * on the home button and right after new parts are created.
 */
package com.allania.quran2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Screen for one verse's parts; as an Observer it receives the player's state changes, and as a
 * seek-bar listener it lets the user scrub within the playing part.
 */
public class mp3parts extends ListActivity implements Observer,SeekBar.OnSeekBarChangeListener {
    private LayoutInflater mInflater;
    ImageButton prev_button;
    ImageButton next_button;
    ImageButton playPauseButton;
    /**
     * Shared player taken from mediaManager.getInstance(); every play, pause and ownership check
     * in this screen uses the source code 8.
     */
    private mediaManager player;
    private SeekBar seekbar;
    /**
     * Verse and sura numbers from the intent; together they key the stored parts and form the mp3
     * file name.
     */
    int ayahno;
    int surano;
    int i;
    int j;
    /**
     * Full recitation length in milliseconds from the "duration" extra; it is the upper bound for
     * every part's end.
     */
    int Intduration;
    Typeface tfm;
    public TextView duration;
    public TextView elapsed;
    public TextView songName;
    String sura;
    String reciter;
    ListView lv;
    QuranAdapter mAdapter;
    /**
     * Whole seconds of Intduration, truncated; for example 75250 ms gives 75.
     */
    int DurationSeconds;
    int mp3partsHelpdisplayed;
    Boolean errorconnection;
    /**
     * Set to 99 when a part starts and back to 0 on each player notification; playPause acts only
     * while it is positive.
     */
    int playfileno;
    /**
     * Row index of the part last played or last moved with the left plus button; prepareSong reads
     * it for the part label and the error text.
     */
    int position;
    int anyrunning;
    String Notifysongname;
    Notification notification;
    NotificationManager nm;
    /**
     * The part being played as "start:end" in milliseconds, for example "3334:6667";
     * updateTimerDisplay and the seek bar parse it.
     */
    String mp3part;
    private AudioManager mAudioManager;
    public static final String PREFS_NAME = "MyPrefsFile";
    int idsurano;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    boolean filenotexist;
    SharedPreferences settings;
    private long myDownloadReference;
    private Handler durationHandlerforDownload = new Handler();
    boolean run;
    private static final int DOWNLOAD_BUFFER_SIZE = 2048;
    boolean single;
    boolean downloadall;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 100;

    /**
     * Parts of the current verse, read by the adapter, edited by the row buttons and written by
     * savemp3parts; it is replaced as a whole on create or delete.
     */
    private ArrayList<Mp3PartsHead> mQuran = new ArrayList<Mp3PartsHead>();
    String addr;
    File rootDir;
    String subdir = "/tamilquran/";
    String subdirwithoutslash = "/tamilquran";
    /**
     * Result of the last playSong call; update() treats status "c" as an end of playback only
     * while this is true.
     */
    Boolean pstatus = true;
    /**
     * Playback position in milliseconds shown in the elapsed label; set by polling or by a user
     * drag.
     */
    private double timeElapsed = 0, finalTime = 0;
    private double storedtimeElapsed = 0;
    /**
     * Runs the seek-bar poll on the main thread, so view updates from it need no extra hand-off.
     */
    private Handler durationHandler = new Handler();
    Notification.Builder mNotificationBuilder = null;
    final int NOTIFICATION_ID = 1;
    int from = 0;
    String CHANNEL_ID = "tamililquran";
    Boolean checkdir = true;

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mp3partsactivitymenu, menu);
        return true;
    }

    /**
     * Asks for a part count and, when it is accepted, replaces all parts with evenly split new
     * ones and saves them at once. An empty field closes the dialog with no change.
     */
    public void showDialogue() {
        LayoutInflater factory = LayoutInflater.from(mp3parts.this);
        final View alertDialogView = factory.inflate(R.layout.alert_dialog_mp3parts, null);
        final EditText tv = (EditText) alertDialogView.findViewById(R.id.surano);
        AlertDialog.Builder adb = new AlertDialog.Builder(mp3parts.this);
        adb.setTitle("கால அளவு: " + DurationSeconds + " வினாடிகள்");
        adb.setMessage("எத்தனை பாகங்களாக பிரிக்க வேண்டும் ?");
        adb.setView(alertDialogView);
        adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (tv.getText().length() != 0) {

                    int partCount = Integer.parseInt(tv.getText().toString());
                    // The part count must be between 2 and DurationSeconds, so every part gets at
                    // least about one second.
                    Boolean outOfRange = partCount <= 1 | partCount > DurationSeconds;
                    if (outOfRange) {
                        Toast toast = Toast.makeText(mp3parts.this, "Audio duration is " + DurationSeconds + " seconds. Only " + DurationSeconds + " is allowed.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // For example, 10000 ms in 3 parts gives 0-3333, 3334-6667 and 6668-10000.
                        mQuran = CreateAyahMp3Parts(surano, ayahno, Intduration, partCount);
                        // Saved at once so the stored parts match the new list before the rows
                        // redraw.
                        savemp3parts();
                        mAdapter.refresh();
                    }
                }
            }
        });
        adb.setIcon(R.drawable.alert_dialog_icon);
        adb.setNegativeButton("Cancel", null);
        adb.show();
    }


    /**
     * Serialises each part as start:end:id:Y and joins them with commas, for example
     * "0:3333:1:Y,3334:6667:2:Y", then stores the string for this sura and verse. An empty list
     * writes nothing, so stored data stays as it was.
     */
    public void savemp3parts() {
        String mp3string = "";
        int j;
        for (j = 0; j < mQuran.size(); j++) {
            mp3string = mp3string + mQuran.get(j).getStartPostion() + ":" + mQuran.get(j).getEndPosition() + ":" + mQuran.get(j).getPartId() + ":Y";
            // No comma follows the last part.
            if (j < mQuran.size() - 1) {
                mp3string = mp3string + ",";
            }
        }
        if (mQuran.size() > 0) {
            Util.UpdateMp3Parts(getBaseContext(), surano, ayahno, mp3string);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button saves the edited times before closing.
            case android.R.id.home:
                savemp3parts();
                this.finish();
                break;
            // Shows a fixed instruction text in a dialog; its Ok button only closes it.
            case R.id.help:
                AlertDialog.Builder adb = new AlertDialog.Builder(mp3parts.this);
                adb.setTitle("கிராத்தை எப்படி பாகங்களாக பிரிப்பது");
                adb.setMessage("1. \u0b87\u0ba8\u0bcd\u0ba4 \u0bb5\u0b9a\u0ba9\u0ba4\u0bcd\u0ba4\u0bbf\u0ba9\u0bc1\u0b9f\u0baf \u0b95\u0bbf\u0bb0\u0bbe\u0ba4\u0bcd\u0ba4\u0bbf\u0ba9\u0bcd \u0b95\u0bbe\u0bb2 \u0b85\u0bb3\u0bb5\u0bc1 \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bc1\u0b9f\u0bc8\u0baf \u0bae\u0ba9\u0baa\u0bcd\u0baa\u0bbe\u0b9f\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0bae\u0bcd \u0ba4\u0bbf\u0bb1\u0ba9\u0bc8 \u0baa\u0bca\u0bb1\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1, \u0b85\u0ba4\u0ba9\u0bc8 \u0b8e\u0ba4\u0bcd\u0ba4\u0ba9\u0bc8 \u0baa\u0bbe\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bbe\u0b95 \u0baa\u0bbf\u0bb0\u0bbf\u0b95\u0bcd\u0b95 \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd \u0b8e\u0ba9\u0bcd\u0bb1\u0bc1 \u0bae\u0bc1\u0b9f\u0bbf\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd. \n2. \u0bae\u0bc7\u0bb2\u0bcd \u0bb5\u0bb2\u0ba4\u0bc1 \u0baa\u0b95\u0bcd\u0b95 \u0bae\u0bc2\u0bb2\u0bc8\u0baf\u0bbf\u0bb2\u0bcd (Top Right Hand Corner) \u0b89\u0bb3\u0bcd\u0bb3 \u0bae\u0bc6\u0ba9\u0bc1 \u0b90\u0b95\u0bbe\u0ba9\u0bc8 (=) \u0baa\u0bbf\u0bb0\u0bb8\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bb5\u0bc1\u0bae\u0bcd. \n3. \u0b95\u0bbf\u0bb0\u0bbe\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb5\u0bc8\u0b95\u0bc7\u0bb1\u0bcd\u0baa \u0baa\u0bbf\u0bb0\u0bbf\u0ba4\u0bcd\u0ba4\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb5\u0bc1\u0bae\u0bcd. \n4. \u0b92\u0bb5\u0bcd\u0bb5\u0bca\u0bb0\u0bc1 \u0baa\u0bbe\u0b95\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0baa\u0bbf\u0bb3\u0bc7 (Play) \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1, \u0b85\u0ba4\u0bbf\u0bb2\u0bcd \u0b95\u0bbe\u0ba3\u0bcd\u0baa\u0bbf\u0b95\u0bcd\u0b95 \u0baa\u0b9f\u0bc1\u0bae\u0bcd \u0ba8\u0bc7\u0bb0 \u0b85\u0bb3\u0bb5\u0bc8 \u0b95\u0bb5\u0ba9\u0bbf\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd. \n5. \u0b95\u0bc2\u0b9f\u0bcd\u0b9f\u0bb2\u0bcd (+), \u0b95\u0bb4\u0bbf\u0ba4\u0bcd\u0ba4\u0bb2\u0bcd (-) \u0b95\u0bc1\u0bb1\u0bbf\u0b95\u0bb3\u0bc8 \u0b95\u0bca\u0ba3\u0bcd\u0b9f\u0bc1 \u0ba4\u0bca\u0b9f\u0b95\u0bcd\u0b95 \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bae\u0bc1\u0b9f\u0bbf\u0bb5\u0bc1 \u0ba8\u0bc7\u0bb0 \u0b85\u0bb3\u0bb5\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b9a\u0bb0\u0bbf \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb5\u0bc1\u0bae\u0bcd. \n 6. \u0baa\u0bbe\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0baa\u0bbf\u0bb0\u0bbf\u0ba4\u0bcd\u0ba4\u0bb5\u0bc1\u0b9f\u0ba9\u0bcd, \u0bae\u0bc1\u0ba8\u0bcd\u0ba4\u0bc8\u0baf \u0baa\u0b95\u0bcd\u0b95\u0ba4\u0bcd\u0ba4\u0bbf\u0bb1\u0bcd\u0b95\u0bc1 \u0b9a\u0bc6\u0ba9\u0bcd\u0bb1\u0bc1 \u0bb5\u0bb4\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0baa\u0bcb\u0bb2 \u0b95\u0bbf\u0bb0\u0bbe\u0ba4\u0bcd \u0baa\u0bbf\u0bb3\u0bc7 (Play) \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bb2\u0bbe\u0bae\u0bcd. \n\u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bc1 : \u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b92\u0bb5\u0bcd\u0bb5\u0bca\u0bb0\u0bc1 \u0bb5\u0b9a\u0ba9\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b92\u0ba9\u0bcd\u0bb1\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0b85\u0ba4\u0bbf\u0b95\u0bae\u0bbe\u0ba9 \u0bae\u0bc1\u0bb1\u0bc8 \u0b93\u0ba4 \u0b85\u0bae\u0bc8\u0b95\u0bcd\u0b95\u0bc1\u0bae\u0bcd \u0baa\u0bcb\u0ba4\u0bc1 \u0bae\u0b9f\u0bcd\u0b9f\u0bc1\u0bae\u0bc7 \u0bae\u0bbe\u0bb1\u0bcd\u0bb1\u0b99\u0bcd\u0b95\u0bb3\u0bc8\u0b95\u0bcd \u0b95\u0bbe\u0ba3\u0bcd\u0baa\u0bc0\u0bb0\u0bcd\u0b95\u0bb3\u0bcd.\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b95\u0bb0\u0bc1\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc6\u0bb0\u0bbf\u0bb5\u0bbf\u0b95\u0bcd\u0b95, support@mail.example \u0b90 \u0ba4\u0bca\u0b9f\u0bb0\u0bcd\u0baa\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb5\u0bc1\u0bae\u0bcd.");

                adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                adb.setIcon(R.drawable.alert_dialog_icon);
                adb.show();

                break;
            // New parts replace any existing ones, so the user confirms first when the list is not
            // empty.
            case R.id.menu_createPart:
                if (mQuran.size() > 0) {
                    AlertDialog.Builder confirm = new AlertDialog.Builder(mp3parts.this);
                    confirm.setTitle("ஏற்கனவே உள்ள பாகங்கள் நீக்கப்படும் ?");
                    confirm.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showDialogue();
                        }
                    });
                    confirm.setIcon(R.drawable.alert_dialog_icon);
                    confirm.setNegativeButton("Cancel", null);
                    confirm.show();
                } else {
                    showDialogue();
                }
                break;
            // After confirmation, removes the stored parts, reloads the list from storage and
            // resets the player area so no removed part stays playable.
            case R.id.menu_deletemp3parts:
                AlertDialog.Builder delConfirm = new AlertDialog.Builder(mp3parts.this);
                delConfirm.setTitle("ஏற்கனவே உள்ள பாகங்கள் நீக்கப்படும் ?");
                delConfirm.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Util.DeleteMp3Parts(getBaseContext(), surano, ayahno);
                        // Reads back from storage instead of clearing the list, so the rows show
                        // whatever Util now holds for this verse.
                        mQuran = Util.ReadMp3Parts(getBaseContext(), surano, ayahno);
                        mAdapter.refresh();
                        Toast toast = Toast.makeText(mp3parts.this, "நீக்கப்பட்டது", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Polling stops before the labels reset; otherwise the next tick would
                        // overwrite them.
                        durationHandler.removeCallbacks(updateSeekBarTime);
                        duration.setText("00:00:000");
                        elapsed.setText("00:00:000");
                        songName.setText("");
                        playPauseButton.setEnabled(false);
                    }
                });
                delConfirm.setIcon(R.drawable.alert_dialog_icon);
                delConfirm.setNegativeButton("Cancel", null);
                delConfirm.show();
                break;

        }
        return true;
    }

    /**
     * Called by the player on each state change. Status "c" (only while the last start succeeded)
     * or "g" stops the polling and redraws the labels once, and "p" shows the play icon. Resetting
     * playfileno here keeps playPause inactive until a part is started again.
     */
    public void update(Observable arg0, Object arg1) {
        updateTimerDisplay();
        playfileno = 0;
        if ((player.getStatus() == "c" && pstatus) || player.getStatus() == "g")
        {
            durationHandler.removeCallbacks(updateSeekBarTime);
            updateTimerDisplay();
        }
        if (player.getStatus() == "p") {
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);

        }
    }

    /**
     * Overload taking a String, so String calls use this instead of Activity's setTitle; it
     * replaces the action bar title with a custom view in the app font at text size 12.
     */
    public void setTitle(String songtitle) {

        getActionBar().setDisplayShowCustomEnabled(true); //show custom title
        getActionBar().setDisplayShowTitleEnabled(false); //hide the default title
        getActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.suraactionbartitle, null);

        ((TextView) v.findViewById(R.id.title)).setText(songtitle);
        ((TextView) v.findViewById(R.id.title)).setTypeface(Util.fontFace(getBaseContext()));
        ((TextView) v.findViewById(R.id.title)).setTextSize(12);
        getActionBar().setCustomView(v);
    }

    /**
     * Persists the edited part times when the screen is left with Back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        savemp3parts();
        finish();
    }

    /**
     * Toggles only when a part was started here (playfileno > 0) and the shared player's last
     * source is 8, so audio started with another source code is left alone. The icon is set before
     * the toggle, showing the state it is about to enter.
     */
    public void playPause(View v) {

        from = player.getFrom();
        if (playfileno > 0 && from == 8) {
            if (player.isPlaying()) {
                playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                player.playPause(8);
            } else {
                playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                player.playPause(8);
            }

        }


    }

    /**
     * Shows the playing part's start position in the duration label and timeElapsed in the elapsed
     * label; it does nothing until a part has been chosen.
     */
    void updateTimerDisplay() {
        if (mp3part != null && !mp3part.isEmpty()) {
            // The start is the text before the first colon of mp3part.
            long start = Integer.parseInt(mp3part.substring(0, mp3part.indexOf(":")));

            int finalseconds = ((int) start) / 1000 % 60;
            int finalminutes = ((int) start) / (1000 * 60) % 60;
            // Times display as mm:ss:mmm, so 75250 ms shows as 01:15:250. Minutes wrap at 60.
            int finalmillis = (int) (start % 1000);
            duration.setText(String.format("%02d:%02d:%03d", finalminutes, (finalseconds), finalmillis));

            // Same mm:ss:mmm layout as the duration label, computed from the current position.
            long currentPos = (long) timeElapsed;
            int seconds = ((int) ((currentPos / 1000)) % 60);
            int minutes = ((int) ((currentPos / (60 * 1000)) % 60));
            int millis = ((int) currentPos % 1000);
            elapsed.setText(String.format("%02d:%02d:%03d", minutes, seconds, millis));

        }
    }

    /**
     * Binds the player widgets once per creation; the play button starts disabled and is enabled
     * when parts are created or a part plays.
     */
    public void initializeViews() {
        songName = (TextView) findViewById(R.id.songName);
        duration = (TextView) findViewById(R.id.songDuration);
        elapsed = (TextView) findViewById(R.id.elapsed);
        seekbar = (SeekBar) findViewById(R.id.seekBar);
        seekbar.setOnSeekBarChangeListener(this);
        playPauseButton = (ImageButton) findViewById(R.id.media_playPause);
        playPauseButton.setEnabled(false);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user move the elapsed label here; progress set by polling has already
        // updated timeElapsed.
        if (fromUser) {
            timeElapsed = progress;
            updateTimerDisplay();
        }
    }

    /**
     * Pauses and stops polling during a drag, so the poll cannot pull the thumb back to the
     * player's position.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        player.pauseSong();
        durationHandler.removeCallbacks(updateSeekBarTime);

    }

    /**
     * Restarts polling, seeks the player to the dropped position in milliseconds and resumes.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        durationHandler.postDelayed(updateSeekBarTime, 1);
        player.setPosition(seekbar.getProgress());

        player.playSong();
    }

    /**
     * Reposts itself every 1 ms until removeCallbacks, copying the player position into the seek
     * bar and the labels.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            //get current position
            timeElapsed = player.getCurrentPosition();
            //set seekbar progress
            seekbar.setProgress((int) timeElapsed);
            updateTimerDisplay();

            durationHandler.postDelayed(this, 1);
        }
    };


    /**
     * Builds the verse's local file path, starts the part on the shared player and, on success,
     * fits the seek bar to the part and starts polling. For example, sura 2 and verse 255 give
     * 002255.mp3 under versebyverse/ and the reciter folder.
     */
    public void prepareSong(String mp3part) {
        playfileno = 99;
        // Each number is left-padded with zeros to three digits.
        String fileNo = String.format("%3s", Integer.toString(surano)).replace(' ', '0') + String.format("%3s", Integer.toString(ayahno)).replace(' ', '0');
        String fileurl = "/versebyverse/" + reciter + "/" + fileNo + ".mp3";
        Uri myuri = Uri.parse("file:///" + rootDir.getAbsolutePath() + fileurl);

        pstatus = true;
        // A false result means the file could not be played; the branch below clears the labels
        // and stops polling in that case.
        pstatus = player.playSong(getBaseContext(), myuri, 8, mp3part);

        if (!pstatus) {
            Toast toast = Toast.makeText(mp3parts.this, "Error playing Item Number  " + (position + 1) + ". File might be corrupted. Press and hold on to the item to re-download the file.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            durationHandler.removeCallbacks(updateSeekBarTime);
            duration.setText("00:00:000");
            elapsed.setText("00:00:000");
            songName.setText("");
        } else {
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
            finalTime = player.getDuration();
            final Mp3PartsHead info = mQuran.get(position);
            songName.setText(info.getPartDesc());
            songName.setTypeface(tfm);
            // setMin exists only from API 26; on earlier versions the bar starts at 0 but still
            // ends at the part's end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                seekbar.setMin(Integer.parseInt(mp3part.substring(0, mp3part.indexOf(":"))));
            }

            seekbar.setMax(Integer.parseInt(mp3part.substring(mp3part.indexOf(":") + 1, mp3part.length())));
            timeElapsed = player.getCurrentPosition();
            seekbar.setProgress((int) timeElapsed);
            durationHandler.postDelayed(updateSeekBarTime, 1);
            playPauseButton.setEnabled(true);
            seekbar.setEnabled(true);
            // Clearing the observers first leaves this screen as the only listener, so each state
            // change calls update() once.
            player.deleteObservers();
            player.addObserver(this);

        }

    }

    /**
     * Splits Intduration ms into partno parts of Intduration / partno ms each, numbered from 1
     * with Tamil labels; partno must be at least 1. Each part starts 1 ms after the previous end
     * and the last end is clamped to Intduration. Example: 10000 ms in 3 parts gives ends 3333,
     * 6667 and 10001 clamped to 10000, and the remainder of 1 is not spread.
     */
    public ArrayList<Mp3PartsHead> CreateAyahMp3Parts(int surano, int ayahno, int Intduration, int partno) {
        ArrayList<Mp3PartsHead> cname = new ArrayList<Mp3PartsHead>();
        int partduration = Intduration / partno;
        int remainingduration = Intduration % partno;
        int lastpartend = 0;
        int i;
        for (i = 1; i <= partno; i++) {
            Mp3PartsHead song = new Mp3PartsHead();
            song.partDesc = "பாகம் " + i;
            song.partId = i;
            song.startPostion = lastpartend;
            song.endPosition = song.startPostion + partduration;
            lastpartend = song.endPosition + 1;
            if (song.endPosition > Intduration) {
                song.endPosition = Intduration;
            }
            cname.add(song);
        }
        // A list of parts now exists, so playing is allowed.
        playPauseButton.setEnabled(true);
        return cname;
    }

    /**
     * Reads the verse, its duration and the reciter from the intent extras, loads the stored
     * parts, attaches the adapter and shows the help dialog for the first few visits.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tfm = Util.fontFace(getBaseContext());
        setContentView(R.layout.mp3parts);
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle extras = getIntent().getExtras();
        surano = extras.getInt("surano");
        ayahno = extras.getInt("ayahno");
        Intduration = extras.getInt("duration");
        reciter = extras.getString("reciter");
        // Whole seconds for the title and the part-count limit; for example 75250 ms gives 75.
        DurationSeconds = Intduration / 1000;
        this.setTitle(surano + ":" + ayahno + ". கிராத் கால அளவு: " + DurationSeconds + " வினாடிகள்");
        rootDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // Loaded before the adapter is attached so the first draw already shows the stored parts.
        mQuran = Util.ReadMp3Parts(getBaseContext(), surano, ayahno);

        setListAdapter(mAdapter = new QuranAdapter(this));
        lv = getListView();
        lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        // Blue at the centre of each divider, fading to transparent at both ends.
        int[] colors = {0, Color.BLUE, 0};
        GradientDrawable gradientDrawableColor = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        //This is used to set the line between the list items
        lv.setDivider(gradientDrawableColor);
        lv.setDividerHeight(1);
        getListView().setSelection(surano);

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // The player is shared, so this screen attaches to it rather than creating its own.
        if (player == null) {
            player = mediaManager.getInstance();
        }

        initializeViews();

        SharedPreferences info = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        mp3partsHelpdisplayed = info.getInt("mp3partsHelp", 0);

        //Show the help information until it has been displayed four times
        if (mp3partsHelpdisplayed <= 3) {
            AlertDialog.Builder adb = new AlertDialog.Builder(mp3parts.this);
            adb.setTitle("Information");
            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View marqueeInfo = factory.inflate(R.layout.mp3partsmenuhelp, null);
            adb.setView(marqueeInfo);

            adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Counted only when Ok is pressed; closing the dialog another way shows it
                    // again next time.
                    mp3partsHelpdisplayed++;
                    SharedPreferences.Editor edit = settings.edit();
                    edit.putInt("mp3partsHelp", mp3partsHelpdisplayed);
                    edit.commit();
                }
            });

            adb.setIcon(R.drawable.alert_dialog_icon);
            adb.show();
        }
    }

    /**
     * Draws one row per entry of the outer mQuran and reads it live, so edits show after
     * notifyDataSetChanged.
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
         * Returns the index, not the part; the listeners read mQuran directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public void clear() {
            mQuran.clear();
            notifyDataSetChanged();
        }

        /**
         * Redraws all rows, then scrolls to the row at i - 1.
         */
        public void refresh() {
            notifyDataSetChanged();
            getListView().setSelection(i - 1);
        }

        public void refreshDarkMode() {
            notifyDataSetChanged();
        }


        /**
         * Reuses convertView when given. Listeners are reattached on every call and find their
         * row's index when clicked, so recycled views act on the right part.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mp3parts_list_item, null);
            }

            final Mp3PartsHead info = mQuran.get(position);

            TextView partDesc = (TextView) convertView.findViewById(R.id.partDesc);
            partDesc.setText(info.getPartDesc());
            partDesc.setTypeface(tfm);
            partDesc.setTextSize(Util.TamilFontSize(getBaseContext()));
            partDesc.setTextColor(Util.darkmode(mContext));
            partDesc.setPadding(10, 10, 10, 10);

            ImageView imagePlay = (ImageView) convertView.findViewById(R.id.ImageView01);
            ImageView leftPlus = (ImageView) convertView.findViewById(R.id.leftPlus);
            imagePlay.setPadding(10, 10, 10, 10);
            leftPlus.setOnClickListener(leftPlusClickListener);

            ImageView leftMinus = (ImageView) convertView.findViewById(R.id.leftMinus);
            leftMinus.setOnClickListener(leftMinusClickListener);

            ImageView rightPlus = (ImageView) convertView.findViewById(R.id.rightPlus);
            rightPlus.setOnClickListener(rightPlusClickListener);

            ImageView rightMinus = (ImageView) convertView.findViewById(R.id.rightMinus);
            rightMinus.setOnClickListener(rightMinusClickListener);


            // The dark-mode preference is read for each row, so a change shows on the next redraw.
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            Boolean darkmode = settings.getBoolean("darkmode", false);
            /*
             *  This is for dark mode
             *
             */
            if (darkmode) {
                imagePlay.setImageResource(R.drawable.outline_play_circle_outline_white_36);
            } else {
                imagePlay.setImageResource(R.drawable.ic_play_circle_outline_black_36dp);
            }

            imagePlay.setOnClickListener(PlayClickListener);


            // Start and end show as mm:ss:mmm; for example, 3334 ms shows as 00:03:334.
            int seconds = info.getStartPostion() / 1000 % 60;
            int minutes = info.getStartPostion() / (1000 * 60) % 60;
            int millis = info.getStartPostion() % 1000;
            TextView starttime = (TextView) convertView.findViewById(R.id.startPostition);
            starttime.setText(String.format("%02d:%02d:%03d", minutes, (seconds), millis));

            seconds = info.getEndPosition() / 1000 % 60;
            minutes = info.getEndPosition() / (1000 * 60) % 60;
            millis = info.getEndPosition() % 1000;

            TextView endtime = (TextView) convertView.findViewById(R.id.endPosition);
            endtime.setText(String.format("%02d:%02d:%03d", minutes, (seconds), millis));
            return convertView;
        }

        /**
         * Moves the start 100 ms later, no further than the end. It writes the outer position
         * field, unlike the other three edit buttons.
         */
        private View.OnClickListener leftPlusClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index is found by going from the button to its row and up two levels to
                // the ListView, so this depends on the row layout's nesting.
                View vwParentRow = (View) v.getParent();
                ListView vwParentList = (ListView) vwParentRow.getParent().getParent();
                position = vwParentList.getPositionForView(vwParentRow);
                mQuran.get(position).startPostion = mQuran.get(position).startPostion + 100;
                if (mQuran.get(position).startPostion > mQuran.get(position).endPosition)
                    mQuran.get(position).startPostion = mQuran.get(position).endPosition;
                mAdapter.refresh();
            }
        };

        /**
         * Moves the end 100 ms later, capped at Intduration; the change stays in memory until
         * savemp3parts runs.
         */
        private View.OnClickListener rightPlusClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View vwParentRow = (View) v.getParent();
                ListView vwParentList = (ListView) vwParentRow.getParent().getParent();
                int position = vwParentList.getPositionForView(vwParentRow);
                mQuran.get(position).endPosition = mQuran.get(position).endPosition + 100;
                if (mQuran.get(position).endPosition > Intduration)
                    mQuran.get(position).endPosition = Intduration;
                mAdapter.refresh();
            }
        };
        /**
         * Moves the start 100 ms earlier, not below 0.
         */
        private View.OnClickListener leftMinusClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View vwParentRow = (View) v.getParent();
                ListView vwParentList = (ListView) vwParentRow.getParent().getParent();
                int position = vwParentList.getPositionForView(vwParentRow);
                mQuran.get(position).startPostion = mQuran.get(position).startPostion - 100;
                if (mQuran.get(position).startPostion < 0)
                    mQuran.get(position).startPostion = 0;
                mAdapter.refresh();
            }
        };

        /**
         * Moves the end 100 ms earlier, never before the start.
         */
        private View.OnClickListener rightMinusClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View vwParentRow = (View) v.getParent();
                ListView vwParentList = (ListView) vwParentRow.getParent().getParent();
                int position = vwParentList.getPositionForView(vwParentRow);
                mQuran.get(position).endPosition = mQuran.get(position).endPosition - 100;
                if (mQuran.get(position).endPosition < mQuran.get(position).startPostion)
                    mQuran.get(position).endPosition = mQuran.get(position).startPostion;
                mAdapter.refresh();
            }
        };
        /**
         * Records the row, builds "start:end" from it, for example "3334:6667", and plays that
         * part.
         */
        private View.OnClickListener PlayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View vwParentRow = (View) v.getParent();
                ListView vwParentList = (ListView) vwParentRow.getParent().getParent();
                position = vwParentList.getPositionForView(vwParentRow);
                mp3part = Integer.toString(mQuran.get(position).getStartPostion()) + ":" + Integer.toString(mQuran.get(position).getEndPosition());
                prepareSong(mp3part);
                mAdapter.refresh();
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player outlives this screen: the seek-bar poll and this observer go with it.
        durationHandler.removeCallbacks(updateSeekBarTime);
        player.deleteObserver(this);
    }

}

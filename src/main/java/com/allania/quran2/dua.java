/*
 * Shows a scrollable list of Quran duas and plays the audio for each entry from the app's external
 * documents folder. The action-bar spinner swaps between the full list and the saved "my dua"
 * list. When the audio is missing, a zip is downloaded with DownloadManager, polled on a Handler,
 * and unpacked in place. mQuran is the one list that the adapter draws, the contextual actions
 * copy from and playback indexes into; index 0 is a heading row, so playback starts at 1. The
 * fields playayah, playposition, newsura and ayahrepeatcount are shared between the play button,
 * the row popup, prepareSong and the update callback that mediaManager fires.
 */
package com.allania.quran2;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nex3z.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that the shared mediaManager can call update when playback state changes;
 * prepareSong registers this activity as the player's only observer before each track.
 */
public class dua extends ListActivity implements Observer {
    /**
     * Name of the preferences file used for repeat, speed, display and font settings; copyshare
     * and the word popup open the same file through the literal "MyPrefsFile".
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    ListView lv;
    int surano;
    /**
     * playayah is the mQuran index of the entry being played, ayahrepeatcount counts plays of that
     * entry up to ayahrepeatno, and repeatsura == 1 makes playback wrap from the last entry back
     * to entry 1.
     */
    int fromAyah, toAyah, ayahno, payah, dispayah, playayah, old_fromAyah, old_toAyah, speed_ind, old_speed_ind, checkedCount, repeatsura = 1, ayahrepeatno = 1, ayahrepeatcount = 1;
    String[] speedarray;
    File rootDir;
    /**
     * True while the "my dua" list is shown; removing a favourite uses it to pick which list to
     * reload.
     */
    boolean mydua;
    Menu suracabmenu;
    private LayoutInflater mInflater;
    ImageView buttonPrev, buttonNext;
    /**
     * Replaced wholesale by each Util.ReadDuaDtl call; the adapter reads this field on every
     * getCount and getView, so assigning a new list and then notifying the adapter is enough to
     * redraw.
     */
    private ArrayList<Quran> mQuran = new ArrayList<Quran>();
    private ArrayList<QuranHead> quranHead = new ArrayList<QuranHead>();
    Menu actionmenu;
    QuranAdapter mAdapter;
    /**
     * Obtained from mediaManager.getInstance, so it is the same player object other screens use;
     * prepareSong clears its observers for that reason.
     */
    private mediaManager player;
    String suraayah;
    Typeface tfm, tfa, tft;
    DownloadManager downloadManager;
    /**
     * Id of the queued download; while it is above zero the status runnable keeps re-posting
     * itself, and checkDownloadStatus sets it to 0 on failure or success to end polling.
     */
    private long myDownloadReference;
    private Handler durationHandlerforDownload = new Handler();
    /**
     * playposition is the row drawn in the "playing" colour, with -1 meaning no row; from holds
     * the last value read from player.getFrom.
     */
    int from = 0, playposition = -1;
    /**
     * newsura true means the next play press runs the file check and starts a fresh pass; pstatus
     * is the result of the last playSong and gates update from advancing.
     */
    Boolean newsura = true, pstatus = true;
    private AudioManager mAudioManager;
    String addr;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Keeps the display on while the activity is showing, so listening is not cut by the
        // screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        speedarray = getResources().getStringArray(R.array.speed_array);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        playayah = 1;
        newsura = true;
        // All audio and download paths are built under this app-specific folder as rootDir +
        // "/qurandua/".
        rootDir = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // tfa is the Arabic face for verse and word text; tfm from Util.fontFace is used for the
        // reference, translation and word meanings.
        tfa = Typeface.createFromAsset(getAssets(), "font/Al_Qalam_Quran_Majeed_Updated.ttf");
        tfm = Util.fontFace(getBaseContext());
        setContentView(R.layout.sura);
        // Argument 0 loads the full list; the spinner handler passes 1 to load the saved "my dua"
        // list.
        mQuran = Util.ReadDuaDtl(getBaseContext(), 0);
        setListAdapter(mAdapter = new QuranAdapter(this));
        registerForContextMenu(getListView());
        // Swaps the plain title for the list-choice spinner.
        setTitle();
        mydua = false;
        getActionBar().setDisplayHomeAsUpEnabled(true);
        if (player == null)
            player = mediaManager.getInstance();
        getListView().setSelection(ayahno);
        lv = getListView();
        lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
        RelativeLayout top_layout = findViewById(R.id.rlayout01);
        top_layout.setBackgroundColor(Util.darkmodeforView(getBaseContext()));

        // Repeat settings: repeatsura defaults to 1, which makes a finished pass wrap to the
        // start, and ayahrepeatno defaults to 1, one play per entry.
        repeatsura = prefs.getInt("repeatsuraint", 1);
        ayahrepeatno = prefs.getInt("ayahrepeatno", 1);
        speed_ind = prefs.getInt("speed_ind", 6);

        // Transparent-blue-transparent gradient used as a 1-pixel row divider.
        int[] colors = {0, Color.BLUE, 0};
        GradientDrawable div = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, colors);
        lv.setDivider(div);
        lv.setDividerHeight(1);


        // Long-pressing a row enters a contextual action bar, or CAB, with Copy and Share; the
        // checked rows stay selected across taps until the mode ends.
        lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override

            public void onItemCheckedStateChanged(ActionMode mode,

                                                  int position, long id, boolean checked) {

                // Show the number of selected items in the CAB title

                checkedCount = lv.getCheckedItemCount();

                // The CAB title is just the checked-row count followed by a space, for example "3
                // ".
                mode.setTitle(checkedCount + " ");
                mode.invalidate();


            }


            @Override

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                // Inflate the menu for the CAB

                MenuInflater inflater = mode.getMenuInflater();

                inflater.inflate(R.menu.hadithduacabmenu, menu);

                // Keeps the CAB menu in suracabmenu.
                suracabmenu = menu;
                return true;

            }


            @Override

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                // Respond to clicks on the actions in the CAB

                switch (item.getItemId()) {

                    // Walks every position in list order and appends copyshare text for each
                    // checked row, each followed by a blank-line separator. For example, with rows
                    // 2 and 5 checked the clipboard gets text2, "\n\n", text5, "\n\n".
                    case R.id.Copy:

                        String copyString = "";

                        // lv.getCount comes from the adapter and equals mQuran.size(), so i is
                        // always a valid mQuran index; the heading row 0 can be checked and copied
                        // too.
                        for (int i = 0; i < lv.getCount(); i++) {
                            if (getListView().isItemChecked(i)) {
                                Quran item_text = mQuran.get(i);
                                copyString = copyString + copyshare(item_text, getBaseContext());

                                if (i == lv.getCount())
                                    copyString = copyString + "\n";
                                else
                                    copyString = copyString + "\n\n";
                            }
                        }

                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Quran Ayah", copyString);
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(dua.this, "Copied", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Clears the count and ends the mode; onDestroyActionMode then redraws the
                        // list.
                        checkedCount = 0;
                        mode.finish();
                        return true;

                    // Builds the same text as Copy and sends it through a chooser. The mode is not
                    // finished here, so the selection stays after sharing.
                    case R.id.Share:

                        String sharelist = "";

                        for (int i = 0; i < lv.getCount(); i++) {
                            if (getListView().isItemChecked(i)) {
                                Quran item_text = mQuran.get(i);
                                sharelist = sharelist + copyshare(item_text, getBaseContext());
                                if (i == lv.getCount())
                                    sharelist = sharelist + "\n";
                                else
                                    sharelist = sharelist + "\n\n";

                            }
                        }
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_SUBJECT, "குர்ஆனில் துஆக்கள்");
                        share.putExtra(Intent.EXTRA_TEXT, sharelist);
                        share.putExtra(Intent.EXTRA_TITLE, "குர்ஆனில் துஆக்கள்");
                        share.setType("text/plain");
                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                        startActivity(Intent.createChooser(share, "Share with"));

                        return true;

                    default:

                        // Any other CAB item just clears the count and closes the mode.
                        checkedCount = 0;
                        mode.finish();
                        return true;

                }

            }


            // refresh also calls setSelection(0), so leaving the CAB scrolls the list back to the
            // top.
            @Override

            public void onDestroyActionMode(ActionMode mode) {

                // The CAB is removed; refresh the list

                mAdapter.refresh();

            }


            @Override

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                // Returning false tells the framework the CAB menu was not changed.
                return false;

            }


        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the duaplay item; actionmenu is kept because showhideplay, playPause,
        // prepareSong and update change that item's icon or visibility, which needs this menu to
        // have been created first.
        getMenuInflater().inflate(R.menu.duactivitymenu, menu);
        actionmenu = menu;
        return true;

    }

    /**
     * Builds a fresh action-bar custom view with a spinner over R.array.quranduaindex entries. It
     * also runs through enabledisable after a download, replacing the progress bar view; the new
     * spinner always starts at position 0.
     */
    public void setTitle() {
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.suraindexactionbartitle, null);

        Spinner spinner = (Spinner) v.findViewById(R.id.spinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.quranduaindex, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setSelection(0);

        getActionBar().setCustomView(v);
        //Register the listener to the spinner
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Position 0 loads the full dua list and any other position loads the
                        // saved "my dua" list. playayah and playposition are reset (and playback
                        // stopped) first, even while paused, because they index into mQuran, which
                        // is about to be replaced.
                        if (position == 0) {
                            playposition = -1;
                            playayah = 1;
                            if (player.isPlaying()) {
                                player.stopSong();
                            }
                            // Unlike the "my dua" branch, no help dialog is needed here.
                            mQuran = Util.ReadDuaDtl(getBaseContext(), 0);

                            mAdapter.refresh();
                            mydua = false;
                            // Hides play when the new list holds only its heading.
                            showhideplay();
                            newsura = true;
                        } else {
                            playposition = -1;
                            playayah = 1;
                            if (player.isPlaying()) {
                                player.stopSong();
                            }
                            mQuran = Util.ReadDuaDtl(getBaseContext(), 1);

                            mAdapter.refresh();

                            // A size of 1 or less means only the heading row came back, so no duas
                            // are saved; a help layout is shown instead of an empty list.
                            if (mQuran.size() <= 1) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(dua.this);

                                // Setting Dialog Title
                                alertDialog.setTitle("Information");

                                LayoutInflater mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View layout = mInflater.inflate(R.layout.duahelp, null);
                                alertDialog.setView(layout);


                                // Setting "Ok" Button
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    // The Ok button only dismisses the dialog.
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });


                                // Setting Icon to Dialog
                                alertDialog.setIcon(R.drawable.alert_dialog_icon);

                                // Showing Alert Message
                                alertDialog.show();
                            }
                            mydua = true;
                            newsura = true;
                            showhideplay();


                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        switch (item.getItemId()) {

            // On a fresh start, only the single file /qurandua/dua003009.mp3 is checked as a sign
            // that the audio set is present, and play begins at playayah (1 after a list switch).
            // Once started, later presses go to playPause instead.
            case R.id.duaplay:
                if (newsura) {
                    suraayah = "/qurandua/dua003009.mp3";
                    Boolean fileExists = new File(rootDir.getAbsolutePath() + suraayah).exists();
                    if (fileExists) {
                        prepareSong(playayah);
                        // Resetting newsura here ensures the existence check and restart happen
                        // once per list or after a pass that stopped at the end, not on every
                        // press.
                        newsura = false;
                        ayahrepeatcount = 1;
                    } else {
                        // When the marker file is absent, the user is offered the zip download;
                        // nothing plays.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Quran Dua");
                        String positiveText = "Ok";
                        builder.setMessage(" Dua is not available in your Phone\n\nDo you want to Download ?");


                        // Set up the buttons
                        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload();

                            }
                        });

                        // Setting Icon to Dialog
                        builder.setIcon(R.drawable.alert_dialog_icon);
                        builder.setNegativeButton("Cancel", null);
                        builder.show();
                    }
                } else
                    playPause();
                return true;

            // Home stops audio only if it is playing, then closes this screen.
            case android.R.id.home:

                if (player.isPlaying())
                    player.stopSong();
                finish();
                return true;


        }
        // Any other item is reported as handled.
        return true;
    }

    /**
     * Starts the audio download. It requires mounted external storage and a connected Wi-Fi or
     * mobile network, and it returns early with a toast otherwise. It then queues the zip into a
     * .tmp file and starts the 600 ms status polling.
     */
    private void startDownload() {
        // First, check if the external storage is indeed available


        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast toast = Toast.makeText(this, "External SD card not mounted", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // Creates the qurandua folder so the download destination has a parent directory.
        File f = new File(rootDir + "/qurandua/");

        if (!f.exists())
            f.mkdirs();


        // Check for an active Wi-Fi or mobile connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo data = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Aborts only when neither network type exists and is connected; either one being
        // connected is enough.
        if ((wifi == null || !wifi.isConnected()) && (data == null || !data.isConnected())) {
            Toast toast = Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            return;

        }
        addr = "https://audio.duaapp.example/qurandua/qurandua.zip";
        Uri uri = Uri.parse(addr); // Path where you want to download file.
        DownloadManager.Request request = new DownloadManager.Request(uri);

        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setDescription("Quran Dua").setTitle("Quran Dua");
        // The download lands in a .tmp name so a partial file never carries the final zip name; on
        // success checkDownloadStatus strips ".tmp" before unzipping.
        File localFile = new File(rootDir + "/qurandua/qurandua.zip.tmp");
        File zipFile = new File(rootDir + "/qurandua/qurandua.zip");
        // Removes leftovers from an earlier attempt before the new download writes to the same
        // paths.
        zipFile.delete();
        localFile.delete();
        request.setDestinationUri(Uri.fromFile(localFile));
        //Allow the download over Wi-Fi and cellular networks.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //Set whether this download should be displayed in the system's Downloads UI.
        request.setVisibleInDownloadsUi(false);

        //Enqueue a new download and save the referenceId
        myDownloadReference = downloadManager.enqueue(request);
        // The first status check comes 600 ms later. enabledisable runs now and puts a new spinner
        // in the bar, which the first check replaces with the progress view.
        durationHandlerforDownload.postDelayed(updateDownloadstatus, 600);
        enabledisable();

    }

    /**
     * Restores the spinner title by rebuilding it through setTitle.
     */
    public void enabledisable() {
        setTitle();
    }

    /**
     * Shows the play item only when the list has at least one dua past the heading: size 1 hides
     * it and size 2 shows it. actionmenu must already exist.
     */
    private void showhideplay() {

        MenuItem play = actionmenu.findItem(R.id.duaplay);
        if (mQuran.size() <= 1)
            play.setVisible(false);
        else
            play.setVisible(true);

    }

    /**
     * Each run checks the status, then re-posts itself every 600 ms while myDownloadReference is
     * above zero; once a check zeroes it, pending runs are cancelled and the spinner title comes
     * back.
     */
    private Runnable updateDownloadstatus = new Runnable() {
        public void run() {
            checkDownloadStatus();
            if (myDownloadReference > 0)
                durationHandlerforDownload.postDelayed(this, 600);
            else {
                durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
                enabledisable();
            }

        }
    };

    /**
     * Reads this download's row from DownloadManager. Each poll inflates a new progress-bar title
     * with the current percentage, then acts on failure or success.
     */
    private void checkDownloadStatus() {

        DownloadManager.Query query = new DownloadManager.Query();

        query.setFilterById(myDownloadReference);

        Cursor c = downloadManager.query(query);
        try {
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                final int bytes_downloaded = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final int bytes_total = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                // Percentage done. For example, 3,000,000 of 12,000,000 bytes gives (3,000,000 ×
                // 100.0) / 12,000,000 = 25.
                final int dl_progress = (int) ((bytes_downloaded * 100d) / bytes_total);

                LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View v = mInflater.inflate(R.layout.suraactionbarprogresstitle, null);
                ((ProgressBar) v.findViewById(R.id.progressBar2)).setProgress(dl_progress);
                // mutate gives this bar its own drawable, so the white tint does not spread to
                // other views sharing the same drawable state.
                Drawable drawable = ((ProgressBar) v.findViewById(R.id.progressBar2)).getProgressDrawable().mutate();
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                ((ProgressBar) v.findViewById(R.id.progressBar2)).setProgressDrawable(drawable);
                getActionBar().setCustomView(v);

                switch (status) {

                    // On failure the partial .tmp file is deleted and the reason code is turned
                    // into a constant name for the toast.
                    case DownloadManager.STATUS_FAILED:
                        // delete the file here
                        String name = rootDir + "/qurandua/qurandua.zip.tmp";
                        File deleteFile = new File(name);
                        deleteFile.delete();
                        String DownReason = "";

                        switch (reason) {
                            case DownloadManager.ERROR_CANNOT_RESUME:

                                DownReason = "ERROR_CANNOT_RESUME";
                                break;

                            case DownloadManager.ERROR_DEVICE_NOT_FOUND:

                                DownReason = "ERROR_DEVICE_NOT_FOUND";
                                break;

                            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:

                                DownReason = "ERROR_FILE_ALREADY_EXISTS";
                                break;

                            case DownloadManager.ERROR_FILE_ERROR:

                                DownReason = "ERROR_FILE_ERROR";
                                break;

                            case DownloadManager.ERROR_HTTP_DATA_ERROR:

                                DownReason = "ERROR_HTTP_DATA_ERROR";
                                break;

                            case DownloadManager.ERROR_INSUFFICIENT_SPACE:

                                DownReason = "ERROR_INSUFFICIENT_SPACE";
                                break;

                            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:

                                DownReason = "ERROR_TOO_MANY_REDIRECTS";
                                break;

                            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:

                                DownReason = "ERROR_UNHANDLED_HTTP_CODE";
                                break;

                            case DownloadManager.ERROR_UNKNOWN:

                                DownReason = "ERROR_UNKNOWN";
                                break;
                        }

                        // DownReason stays empty when the reason matches none of the listed
                        // constants, so only the number is shown.
                        Toast toast = Toast.makeText(this, "Quran Dua \nSTATUS_FAILED " + reason + " " + DownReason + "\nPlease try again.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Zeroing the id makes the status runnable stop re-posting and restore the
                        // spinner title.
                        myDownloadReference = 0;
                        durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
                        break;

                    // Paused, pending and running need no action beyond the progress bar; polling
                    // continues.
                    case DownloadManager.STATUS_PAUSED:

                        break;

                    case DownloadManager.STATUS_PENDING:

                        break;

                    case DownloadManager.STATUS_RUNNING:
                        break;
                    // On success, polling stops, the .tmp file is renamed, and the zip is unpacked
                    // into the qurandua folder with sura.unzip.
                    case DownloadManager.STATUS_SUCCESSFUL:
                        myDownloadReference = 0;
                        durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        uriString = uriString.replace("file://", "");
                        File from = new File(uriString);
                        // strip the ".tmp" suffix
                        File to = new File(uriString.substring(0, uriString.length() - 4));
                        if (from.exists())
                            from.renameTo(to);
                        else
                            System.out.println("NNNNNNNNNNNNNNNNNNotnotnotnot");
                        String dirname = rootDir + "/qurandua/";
                        try {
                            // Unzip errors are only printed; the user sees no message for them.
                            sura.unzip(to.toString(), dirname);
                        } catch (Exception e) {
                            System.out.println(e);
                        } finally {
                            // The zip is deleted whether or not unzipping worked, so the next
                            // attempt downloads it again.
                            to.delete();
                        }

                        break;
                }
            }
        } catch (Exception e) {
            // Any error while reading the cursor is logged, and the finally block still closes the
            // cursor.
            Log.e("ContentValues", "Cursor error", e);

        } finally {


            c.close();
        }

    }

    /**
     * Toggles pause only when player.getFrom() returns 7, the value prepareSong passes to
     * playSong. The icon shows what the next press will do: the play icon after pausing and the
     * pause icon after resuming.
     */
    public void playPause() {
        from = player.getFrom();
        if (from == 7) {
            MenuItem play = actionmenu.findItem(R.id.duaplay);
            if (player.isPlaying()) {
                player.playPause(7);
                play.setIcon(R.drawable.ic_play_arrow_white_24dp);

            } else {
                play.setIcon(R.drawable.ic_pause_white_24dp);
                player.playPause(7);
            }
        }
    }

    /**
     * Playback is stopped when leaving by back. The home action stops it only if it is
     * playing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops audio after the activity begins finishing.
        player.stopSong();

    }

    /**
     * Called by the player when its state changes. It acts only when the status is "c" and the
     * last playSong succeeded. The current entry repeats until ayahrepeatcount reaches
     * ayahrepeatno, then playback moves on. For example, with ayahrepeatno 2 and entries 1 to 3,
     * the order is 1,1,2,2,3,3, then either a wrap or a stop.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (player.getStatus() == "c") {
            if (pstatus) {
                SharedPreferences prefs = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                if (ayahrepeatcount < ayahrepeatno) {
                    ayahrepeatcount = ayahrepeatcount + 1;

                    prepareSong(playayah);
                } else if (ayahrepeatcount < ayahrepeatno) {

                    ayahrepeatcount = ayahrepeatcount + 1;
                    prepareSong(playayah);

                } else {

                    // size - 1 is the last entry's index. For example, with size 4, playayah goes
                    // 1→2→3, and after 3 the end-of-list branch runs.
                    if (playayah < mQuran.size() - 1) {
                        playayah = playayah + 1;
                        ayahrepeatcount = 1;
                        prepareSong(playayah);
                    } else {


                        // Looping pass: restart at entry 1, skipping the heading.
                        if (repeatsura == 1) {

                            playayah = 1;
                            ayahrepeatcount = 1;
                            prepareSong(playayah);
                        } else {
                            // Stopping pass: reset the icon and position, and set newsura so the
                            // next play press starts a fresh pass from entry 1.
                            MenuItem play = actionmenu.findItem(R.id.duaplay);
                            play.setIcon(R.drawable.ic_play_arrow_white_24dp);
                            playayah = 1;
                            ayahrepeatcount = 1;
                            newsura = true;
                        }
                    }
                }
            }
        }
        player.getStatus();

    }

    /**
     * Plays the entry at playayah, so callers set playayah first. An audio number N gives the file
     * rootDir + "/qurandua/duaN.mp3".
     */
    public void prepareSong(int ayah) {
        // Clears observers on the shared player, including any left by other screens, so only this
        // activity reacts to this track.
        player.deleteObservers();
        player.addObserver(this);

        // plays the current playayah entry
        suraayah = "/qurandua/dua" + mQuran.get(playayah).getAudionumber() + ".mp3";

        Uri uri = Uri.parse("file:///" + rootDir.getAbsolutePath() + suraayah);
        pstatus = true;

        // playSong reports success; a false result stops update from advancing and leaves the icon
        // and highlight as they were.
        pstatus = player.playSong(getBaseContext(), uri, 7);
        if (!pstatus) {
            Toast toast = Toast.makeText(this, "Error playing. Please try again.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            MenuItem play = actionmenu.findItem(R.id.duaplay);
            play.setIcon(R.drawable.ic_pause_white_24dp);
            // refresh scrolls to the top first, and the setSelection after it brings the playing
            // row into view, so these two lines must stay in this order.
            playposition = playayah;
            mAdapter.refresh();
            getListView().setSelection(playayah);

        }


    }

    public String copyshare(Quran item_text, Context ctx) {
        String atext = item_text.getAtext();

        atext = atext.replace("\u0615", "");
        atext = atext.replace("\u06da", "");
        atext = atext.replace("\ue01b", "");
        atext = atext.replace("\ue01a", "");
        atext = atext.replace("\ue01c", "");
        atext = atext.replace("\u06e2", "");
        atext = atext.replace("\u06d6", "");
        atext = atext.replace("\u06e2", "");
        atext = atext.replace("\ue021", "");
        atext = atext.replace("\ue01e", "");
        atext = atext.replace("\ue01f", "");
        atext = atext.replace("\ue003", "\u0650");
        atext = atext.replace("\ue022", "");
        int trans;
        SharedPreferences prefs = ctx.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        trans = prefs.getInt("trans", 1);
        String copystring = "";
        if (item_text.isarabicshow())
            copystring = copystring + atext + "\r\n";
        if (item_text.isTranslitershow())
            copystring = copystring + item_text.getTransliter() + "\r\n";
        if (item_text.isTransshow())
            copystring = copystring + item_text.getTtext() + "\r\n";

        // The reference line uses getAyah2, the same value drawn in each row's reference text.
        copystring = copystring + "(அல்குர்ஆன் : " + item_text.getAyah2() + ")";

        return copystring;
    }

    /**
     * Tapping the row that is currently playing toggles pause; every tap, on any row, shows the
     * hint toast.
     */
    public void onListItemClick(ListView parent, View v, int position, long id) {
        if (player.isPlaying() && playayah == position) {
            playPause();
        }

        Toast toast = Toast.makeText(this, "Press Menu icon on the right side or LongPress for more options", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Reads the outer mQuran on each call, so it always reflects whichever list the activity last
     * loaded.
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
         * Returns the position itself rather than the entry; callers use mQuran directly.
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
         * Redraws and scrolls to the top; refreshDarkMode redraws without scrolling, which the
         * popup toggles use so the user keeps their place.
         */
        public void refresh() {

            notifyDataSetChanged();
            getListView().setSelection(0);
        }

        public void refreshDarkMode() {
            notifyDataSetChanged();
        }

        /**
         * Draws one entry, reusing recycled rows. Every visibility, colour and gravity that any
         * case changes is set again on each call, because a recycled row keeps the previous row's
         * state. Preferences are re-read per row so setting changes show on the next redraw.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            Boolean darkmode = prefs.getBoolean("darkmode", false);
            int word_type = prefs.getInt("word_type", 1);
            int trans = prefs.getInt("trans", 1);
            int transliter_type = prefs.getInt("transliter_type", 1);

            View rowView;

            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.listview_dua_dtl, null);

            } else {
                rowView = convertView;
            }
            Quran item_text = mQuran.get(position);
            String ttext;

            final TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
            final TextView txtArabic = (TextView) rowView.findViewById(R.id.txtArabic);
            final TextView ayahText = (TextView) rowView.findViewById(R.id.ayahText);
            final TextView txtTransliter = (TextView) rowView.findViewById(R.id.txtTransliter);
            final TextView dummtext = (TextView) rowView.findViewById(R.id.dummtext);
            // Text size 0 keeps this view from taking visible space.
            dummtext.setTextSize(0);

            String atext = item_text.getAtext();
            final SpannableStringBuilder sb = new SpannableStringBuilder(atext);
            if (atext.indexOf("۩") >= 0)
                sb.setSpan(new ForegroundColorSpan(Color.RED), atext.indexOf("۩"), atext.indexOf("۩") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to set text color to red
            if (atext.indexOf("۩") >= 0)
                sb.setSpan(new StyleSpan(Typeface.BOLD), atext.indexOf("۩"), atext.indexOf("۩") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // make the sign Bold
            if (atext.indexOf("\ue022") >= 0)
                sb.setSpan(new ForegroundColorSpan(0xFFFB7600), atext.indexOf("\ue022"), atext.indexOf("\ue022") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to set text color to orange
            if (atext.indexOf("\ue022") >= 0)
                sb.setSpan(new StyleSpan(Typeface.BOLD), atext.indexOf("\ue022"), atext.indexOf("\ue022") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // make the sign Bold

            // Reset to left each time because the heading row sets it to centre.
            txtTitle.setGravity(Gravity.LEFT);
            txtTitle.setTextColor(Util.darkmode(mContext));
            txtArabic.setTextColor(Util.darkmode(mContext));
            ayahText.setTextColor(Util.darkmode(mContext));
            txtArabic.setGravity(Gravity.RIGHT);
            ttext = item_text.getTtext();
            ayahText.setText("அல்குர்ஆன் : " + item_text.getAyah2());
            ayahText.setTypeface(tfm);
            ayahText.setTextSize(Util.TamilFontSize(getBaseContext()));
            txtTitle.setText(ttext);
            txtTitle.setTypeface(tfm);

            txtTransliter.setGravity(Gravity.LEFT);
            txtTransliter.setTextColor(Util.darkmode(mContext));
            String transli = item_text.getTransliter();
            // trans values up to 10 get the Tamil font size; higher values get the English size.
            if (trans <= 10)
                txtTitle.setTextSize(Util.TamilFontSize(getBaseContext()));
            else
                txtTitle.setTextSize(Util.EngFontSize(getBaseContext()));
            txtTransliter.setText(transli);
            // Type 2 shows the transliteration in the default face at English size; any other
            // value uses tfm at Tamil size.
            if (transliter_type == 2) {
                txtTransliter.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                txtTransliter.setTextSize(Util.EngFontSize(getBaseContext()));
            } else {
                txtTransliter.setTypeface(tfm, Typeface.ITALIC);
                txtTransliter.setTextSize(Util.TamilFontSize(getBaseContext()));
            }

            txtArabic.setText(sb);
            txtArabic.setTypeface(tfa);
            txtArabic.setTextSize(Util.ArabicFontSize(getBaseContext()));


            txtArabic.setPadding(10, 25, 10, 5);
            txtTitle.setPadding(10, 5, 10, 5);
            ayahText.setPadding(10, 5, 10, 5);
            txtTransliter.setPadding(10, 5, 10, 5);

            // The notes icon opens the per-row popup handled by myWordClickListener.
            ImageView wc = (ImageView) rowView.findViewById(R.id.WordClick);
            wc.setOnClickListener(myWordClickListener);

            ImageView wordClick = (ImageView) rowView.findViewById(R.id.WordClick);
            if (darkmode)
                wordClick.setImageResource(R.drawable.sharp_notes_white_18dp);
            else
                wordClick.setImageResource(R.drawable.sharp_notes_black_18dp);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.ImageView01);
            if (darkmode)
                imageView.setImageResource(R.drawable.baseline_favorite_border_white_18dp);
            else
                imageView.setImageResource(R.drawable.baseline_favorite_border_black_18dp);
            // The favourite icon appears only for entries marked as saved.
            if (mQuran.get(position).favourite)
                imageView.setVisibility(View.VISIBLE);
            else
                imageView.setVisibility(View.GONE);
            if (position == 0) {
                // the first row is the heading
                if (Util.isdarkmode(mContext)) {
                    txtTitle.setTextColor(0xFFBF5AF2);
                    txtArabic.setTextColor(0xFFBF5AF2);
                } else {
                    txtTitle.setTextColor(0xFF800080);
                    txtArabic.setTextColor(0xFF800080);
                }
                txtTitle.setGravity(Gravity.CENTER);
                txtArabic.setGravity(Gravity.CENTER);
                ayahText.setVisibility(View.GONE);
                wordClick.setVisibility(View.GONE);
            } else {

                wordClick.setVisibility(View.VISIBLE);
                ayahText.setVisibility(View.VISIBLE);
            }

            // Only the playing row gets the green Arabic colour; other rows keep the Util.darkmode
            // colour set above.
            if (position == playposition) {
                // highlight the row being played
                if (darkmode)
                    txtArabic.setTextColor(0xFF30D158);
                else
                    txtArabic.setTextColor(0xFF006400);
            }
            // Each part's visibility follows that entry's own flag, which the popup toggles.
            if (item_text.istransshow())
                txtTitle.setVisibility(View.VISIBLE);
            else
                txtTitle.setVisibility(View.GONE);
            if (item_text.isarabicshow())
                txtArabic.setVisibility(View.VISIBLE);
            else
                txtArabic.setVisibility(View.GONE);
            if (item_text.isTranslitershow())
                txtTransliter.setVisibility(View.VISIBLE);
            else
                txtTransliter.setVisibility(View.GONE);


            FlowLayout flowlayout = (FlowLayout) rowView.findViewById(R.id.flow);
            // removeAllViews comes first because a recycled row may still hold the previous
            // entry's word views.
            if (item_text.wordshow) {
                flowlayout.setVisibility(View.VISIBLE);
                flowlayout.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                String word = item_text.worbywordText;
                // entries come in groups of three, separated by "~"
                String[] wordarr = word.split("~");

                // For example, "a~b~c~d~e~f" gives two views, (a,b) and (d,e), and "a~b~c~d" gives
                // (a,b) and (d,"").
                for (int i = 0; i < wordarr.length; i += 3) {
                    View wordView = inflater.inflate(R.layout.word_by_word, null);


                    TextView wordArabic = (TextView) wordView.findViewById(R.id.word_arabic_textView);
                    TextView wordTrans = (TextView) wordView.findViewById(R.id.word_trans_textView);
                    // One view per group of three: only the first two entries, Arabic then meaning,
                    // are shown. A last word with no meaning entry gets an empty one.
                    wordArabic.setText(wordarr[i]);
                    wordArabic.setTypeface(tfa);
                    wordArabic.setTextSize(Util.ArabicFontSize(getBaseContext()));
                    wordArabic.setTextColor(Util.darkmode(mContext));

                    wordTrans.setText(i + 1 < wordarr.length ? wordarr[i + 1] : "");
                    wordTrans.setTypeface(tfm);
                    wordTrans.setTextColor(Util.darkmode(mContext));
                    // word_type 1 uses a Tamil size 2 smaller than normal; other values use the
                    // English size.
                    if (word_type == 1)
                        wordTrans.setTextSize(Util.TamilFontSize(getBaseContext()) - 2);
                    else
                        wordTrans.setTextSize(Util.EngFontSize(getBaseContext()));

                    flowlayout.addView(wordView);
                }
            } else
                flowlayout.setVisibility(View.GONE);

            return rowView;
        }

        /**
         * Finds the row position by walking up from the icon: its parent is the row, and two more
         * levels up is the ListView. This depends on the nesting in listview_dua_dtl, so changing
         * that layout breaks the lookup.
         */
        private View.OnClickListener myWordClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View parent = (View) v.getParent();
                ListView listView = (ListView) parent.getParent().getParent();
                final int position = listView.getPositionForView(parent);
                SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                PopupMenu popup = new PopupMenu(dua.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.wordmenudua, popup.getMenu());
                // The per-row toggles for words, translation and Arabic are offered only when the
                // matching global preference is off.
                if (!prefs.getBoolean("wordbyword", false))
                    popup.getMenu().findItem(R.id.wordbyword).setVisible(true);
                else
                    popup.getMenu().findItem(R.id.wordbyword).setVisible(false);
                if (!prefs.getBoolean("tamil_switch", true))
                    popup.getMenu().findItem(R.id.trans).setVisible(true);
                else
                    popup.getMenu().findItem(R.id.trans).setVisible(false);
                if (!prefs.getBoolean("arabic_switch", true))
                    popup.getMenu().findItem(R.id.quran).setVisible(true);
                else
                    popup.getMenu().findItem(R.id.quran).setVisible(false);
                // The add and remove items are mutually exclusive, based on whether this entry is
                // already a favourite.
                if (mQuran.get(position).favourite) {
                    popup.getMenu().findItem(R.id.mydua).setVisible(false);
                    popup.getMenu().findItem(R.id.removemydua).setVisible(true);
                } else {
                    popup.getMenu().findItem(R.id.mydua).setVisible(true);
                    popup.getMenu().findItem(R.id.removemydua).setVisible(false);
                }
                popup.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Checks this entry's own file, then plays from this row. newsura is
                            // left as is, so a later play press still runs the fresh-start path if
                            // it was set.
                            case R.id.Play:
                                suraayah = "/qurandua/dua" + mQuran.get(position).getAudionumber() + ".mp3";

                                Boolean fileExists = new File(rootDir.getAbsolutePath() + suraayah).exists();
                                if (fileExists) {
                                    playayah = position;
                                    ayahrepeatcount = 1;
                                    prepareSong(playayah);
                                } else {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(dua.this);
                                    dialog.setTitle("Quran Dua");
                                    String positiveText = "Ok";
                                    dialog.setMessage("Dua is not available in your Phone\n\nDo you want to Download ?");


                                    // Setting "Ok" Button
                                    dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            startDownload();
                                        }
                                    });


                                    // Setting Icon to Dialog
                                    dialog.setIcon(R.drawable.alert_dialog_icon);
                                    dialog.setNegativeButton("Cancel", null);
                                    dialog.show();
                                }
                                break;
                            // Flips this entry's Arabic flag; refreshDarkMode redraws without
                            // jumping to the top.
                            case R.id.quran:
                                if (mQuran.get(position).isarabicshow())
                                    mQuran.get(position).setarabicshow(false);
                                else

                                    mQuran.get(position).setarabicshow(true);
                                mAdapter.refreshDarkMode();
                                return true;
                            // Checking the row enters the multi-choice CAB, where Copy and Share
                            // work.
                            case R.id.sharecopy:
                                lv.setItemChecked(position, true);
                                return true;
                            case R.id.trans:
                                if (mQuran.get(position).istransshow())
                                    mQuran.get(position).settransshow(false);
                                else

                                    mQuran.get(position).settransshow(true);
                                mAdapter.refreshDarkMode();
                                return true;
                            case R.id.wordbyword:
                                if (mQuran.get(position).wordshow)
                                    mQuran.get(position).setWordshow(false);
                                else

                                    mQuran.get(position).setWordshow(true);
                                mAdapter.refreshDarkMode();
                                return true;
                            // Opens the commentary for this entry's reference in "sura:ayah" or
                            // "sura:ayah-ayah" form. For example, "2:201" gives surano 2 and
                            // ayahno 201, and "2:255-257" gives ayahno 255.
                            case R.id.ibnkathir:
                                Intent ibnkathirintent = new Intent(dua.this, ibnkathir.class);
                                Quran q = mQuran.get(position);
                                Bundle bundle = new Bundle();
                                String[] ayahstr = q.getAyah2().split(":");
                                bundle.putInt("surano", Integer.valueOf(ayahstr[0]));
                                if (ayahstr[1].contains("-"))
                                    bundle.putInt("ayahno", Integer.valueOf(ayahstr[1].split("-")[0]));
                                else
                                    bundle.putInt("ayahno", Integer.valueOf(ayahstr[1]));
                                ibnkathirintent.putExtras(bundle);
                                startActivity(ibnkathirintent);
                                return true;
                            // Saves the entry as a favourite (flag 1), then reloads the full list
                            // so its favourite icon appears.
                            case R.id.mydua:
                                Util.UpdateDuaDtl(getBaseContext(), mQuran.get(position).getDuasno(), 1);
                                mQuran = Util.ReadDuaDtl(getBaseContext(), 0);

                                mAdapter.refreshDarkMode();
                                Toast toast = Toast.makeText(dua.this, "என்னுடைய துஆவில் சேர்க்கப்பட்டது", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return true;
                            case R.id.removemydua:
                                Util.UpdateDuaDtl(getBaseContext(), mQuran.get(position).getDuasno(), 0);
                                // The list being shown is reloaded, so in "my dua" the removed row
                                // disappears; as on a list switch, playayah and playposition are
                                // reset (and playback stopped) there, since they index into the old
                                // list. showhideplay then hides play if only the heading remains.
                                if(mydua) {
                                    playposition = -1;
                                    playayah = 1;
                                    if (player.isPlaying())
                                        player.stopSong();
                                    newsura = true;
                                    mQuran = Util.ReadDuaDtl(getBaseContext(), 1);
                                } else
                                    mQuran = Util.ReadDuaDtl(getBaseContext(), 0);

                                // Redraws in place; the toast confirms the removal.
                                mAdapter.refreshDarkMode();
                                toast = Toast.makeText(dua.this, "என்னுடைய துஆவில் நீக்கக்கப்பட்டது", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                showhideplay();
                                return true;
                            default:
                                break;
                        }
                        // Play and any unlisted item also report the click as handled.
                        return true;

                    }
                });
                // The popup is anchored to the tapped icon.
                popup.show();


            }
        };
    }
}

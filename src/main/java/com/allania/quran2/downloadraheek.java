/*
 * Lists the chapters of one audio series, downloads each chapter as an mp3 through the system
 * DownloadManager, and plays downloaded chapters through the player from
 * mediaManager.getInstance() with a seek bar and play, previous and next buttons. Each row's state
 * lives in mQuran as a status letter (P, R or C), a progress value and a download id.
 * startDownload sets a row to R, the updateDownloadstatus runnable calls checkDownloadStatus every
 * 600 ms to move rows to C or back to P, and the adapter redraws from that state. Chapter files
 * are named from their zero-based row index under rootDir plus subdir, which onCreate chooses.
 * Playback state (chapter, elapsed and total milliseconds) is kept in SharedPreferences so the
 * screen can restore it, and the activity observes the player to move on to the next existing
 * chapter when one finishes.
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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
 * Acts as the list screen, the player's observer through update and the seek bar listener; all
 * three read and write the fields below.
 */
public class downloadraheek extends ListActivity implements Observer, SeekBar.OnSeekBarChangeListener {

	String addr;
	int surano;
	String suratext;
	String sura;
	boolean filenotexist;
	String url;
	/**
	 * One QuranHead per row, indexed by chapter number from 0. Status P means not downloaded, R
	 * means queued or running and C means the file is present. Progress runs from -1 (bar hidden)
	 * to 100, and a download id of 0 means nothing is queued.
	 */
	private ArrayList<QuranHead> mQuran = new ArrayList<QuranHead>();
	private LayoutInflater mInflater;
	private AudioManager mAudioManager;
	ListView listView;
	QuranAdapter mAdapter;
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 100;
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Appended to rootDir to form the chapter folder; file paths add the chapter name directly
	 * after it, so the trailing slash is needed.
	 */
	String subdir = "/tamilquran/raheek/";
	/**
	 * Same folder without the slash, used when the folder itself is checked or created.
	 */
	String subdirwithoutslash = "/tamilquran/raheek";
	/**
	 * pstatus holds whether the last prepareSong started playback, and update only auto-advances
	 * while it is true. checkdir stays true only when rootDir is public external storage, and only
	 * then is write permission requested.
	 */
	Boolean pstatus = true, checkdir = true;
	/**
	 * Row index of the last tapped or long-pressed item; startDownload writes its row state to
	 * this index.
	 */
	int idsurano;
	boolean run;
	private long myDownloadReference;
	DownloadManager downloadManager;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	// Path, File and file management classes
	File rootDir;
	private static final int DOWNLOAD_BUFFER_SIZE = 1024;
	// Mp3 player classes
	private mediaManager player; // custom player class
	SharedPreferences settings;
	/**
	 * Zero-based chapter being played or last saved; -1 from preferences means none, which leaves
	 * the player buttons disabled.
	 */
	int raheekplayfileno;
	/**
	 * chapterIndex is the loop variable of next, prev and update, kept as a field; refresh reads
	 * its last value to scroll the list.
	 */
	int chapterIndex, scratchIndex;

	// Playback position and duration in milliseconds
	private double raheektimeelapsed = 0, raheekfinaltime = 0, storedraheektimeelapsed = 0;

	boolean single;
	Typeface typeface;
	Typeface songTypeface;
	// Player controls
	ImageButton playPauseButton, next_button, prev_button;
	public TextView duration, songName, elapsed; // Duration/ time elapsed
	/**
	 * Set to 1 by checkDownloadStatus when any tracked download is still paused, pending or
	 * running; 0 ends the polling.
	 */
	int anyrunning;
	private SeekBar seekbar; // Seek bar for progress visualization

	/**
	 * Runs updateSeekBarTime every 100 ms while playback is shown.
	 */
	private Handler durationHandler = new Handler();
	/**
	 * Runs updateDownloadstatus every 600 ms while downloads are active.
	 */
	private Handler durationHandlerforDownload = new Handler();

	// Download notification
	Notification.Builder mNotificationBuilder = null;
	NotificationManager nm;
	Notification notification;
	final int NOTIFICATION_ID = 1;
	String Notifysongname;
	int start,end,from=0;
	Boolean errorconnection;
	private BroadcastReceiver receiverDownloadComplete, receiverNotificationClicked;
	boolean downloadall;
	boolean wasPlaying;
	/**
	 * Channel id shared by createNotificationChannel and setUpNotification on Android O and later.
	 */
	String CHANNEL_ID = "tamililquran";

	// Method to start download
	private void startDownload(int chapterNo) {
		// Check if the external storage is mounted
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// Nothing is queued when storage is not mounted, and the row keeps its state.
			Toast toast = Toast.makeText(this,
					"External SD card not mounted", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// Below Android M permissions are granted at install. When the request dialog is shown the
		// method returns without downloading, so the user must tap the row again after granting.
		if (checkdir && Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
				return;
			}
		}
		// Find the directory for the SD Card using the API
		File mydir = new File(rootDir + subdirwithoutslash);
		// DownloadManager writes into this folder, so it has to exist before the request is
		// enqueued.
		if (!mydir.exists()) {
			mydir.mkdirs();
		}
		run = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mMobile = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Either network being connected is enough. A null NetworkInfo, as on a device without
		// that radio, counts as not connected.
		if ((mWifi == null || !mWifi.isConnected()) && (mMobile == null || !mMobile.isConnected())) {
			Toast toast = Toast.makeText(this,
					"Internet connection is not available", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// Zero-pads the number to three digits: chapter 7 formats as "  7", the spaces become
		// zeros, giving Chapter-007.mp3.
		sura = "Chapter-" + String.format("%3s", Integer.toString(chapterNo)).replace(
				' ', '0') + ".mp3";
		suratext = "பகுதி " + chapterNo;
		String address = "http://audio.example/raheekaudioforphone/" + sura;
		System.out.println(address);
		Uri Download_Uri = Uri.parse(address);
		DownloadManager.Request request = new DownloadManager.Request(
				Download_Uri);
		request.setDescription(suratext);
		request.setTitle("முஹம்மது(ஸல்)வரலாறு");

		// The download lands at Chapter-007.mp3.tmp and is renamed to the mp3 only by
		// checkDownloadStatus on success, so a partial file never carries the name that getView,
		// next and prev look for.
		File tmpFile = new File(rootDir + subdir + sura + ".tmp");
		// sura.substring(0, 11) is the "Chapter-NNN" part, so this is the same mp3 path; deleting
		// it and any old tmp file makes the chapter start from scratch.
		File mp3File = new File(rootDir + subdir + sura.substring(0, 11) + ".mp3");
		System.out.println("New file " + mp3File);
		mp3File.delete();
		tmpFile.delete();

		// Download to a temporary file inside the raheek directory
		request.setDestinationUri(Uri.fromFile(tmpFile));
		// Restrict the types of networks over which this download may proceed.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(false);
		// Enqueue a new download and save the referenceId
		myDownloadReference = downloadManager.enqueue(request);
		// Row state is written to idsurano, not chapterNo. Every caller sets idsurano to the same
		// index before calling.
		mQuran.get(idsurano).setDnReference(myDownloadReference);
		// Progress 0 makes getView show the bar, and status R shows the stop icon so that a second
		// tap cancels.
		mQuran.get(idsurano).setProgress(0);
		mQuran.get(idsurano).setDownloadStatus("R");
		mAdapter.notifyDataSetChanged();
		// Starts polling; each poll reposts itself while any download stays active.
		durationHandlerforDownload.postDelayed(updateDownloadstatus, 600);
	}

	// Check the download status for the specific file
	private void checkDownloadStatus() {
		// Reset on each pass. A download that is running, pending or paused sets it back to 1 and
		// keeps the poll going.
		anyrunning = 0;
		// One query object is reused, with its id filter reset for each row.
		DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
		// set the query filter to our previously Enqueued download

		for (int i = 0; i <= 45; i++) {
			// Rows 0 to 45 are checked, so mQuran must hold at least 46 entries; rows with id 0
			// have nothing queued and are skipped.
			if (mQuran.get(i).getDnReference() != 0) {
				myDownloadQuery.setFilterById(mQuran.get(i).getDnReference());
				// Query the download manager about downloads that have been
				// requested.
				Cursor cursor = downloadManager.query(myDownloadQuery);
				try {
					// An empty cursor, when DownloadManager no longer knows the id, leaves the row
					// untouched.
					if (cursor.moveToFirst()) {
						// column for status
						int columnIndex = cursor
								.getColumnIndex(DownloadManager.COLUMN_STATUS);
						int status = cursor.getInt(columnIndex);
						// column for reason code if the download failed or
						// paused
						int columnReason = cursor
								.getColumnIndex(DownloadManager.COLUMN_REASON);
						int reason = cursor.getInt(columnReason);
						// get total bytes of the file
						int sizeIndex = cursor
								.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
						int bytesIndex = cursor
								.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
						int size = cursor.getInt(sizeIndex);
						int bytes = cursor.getInt(bytesIndex);
						// Percentage from byte counts, computed in double so the ratio is not
						// truncated to 0 before scaling; e.g. 512000 of 2048000 bytes gives 25.
						int progress = (int) (((double) bytes / size) * 100.0);
						mQuran.get(i).setProgress(progress);

						switch (status) {
						case DownloadManager.STATUS_FAILED:
							// A failure resets the row to P with progress -1, which hides the bar
							// and shows the download icon again, and the partial tmp file is
							// deleted.
							mQuran.get(i).setProgress(-1);
							mQuran.get(i).setDnReference(0);
							mQuran.get(i).setDownloadStatus("P");
							// Same naming as startDownload with .tmp appended, rebuilt from the
							// row index.
							File file = new File(rootDir + subdir + "Chapter-" + String.format("%3s", Integer.toString(i)).replace(' ', '0') + ".mp3.tmp");
							file.delete();
							String text;
							// Maps the reason code to its constant name for the toast; codes not
							// listed give an empty text.
							switch (reason) {
							case DownloadManager.ERROR_CANNOT_RESUME:
								text = "ERROR_CANNOT_RESUME";
								break;
							case DownloadManager.ERROR_DEVICE_NOT_FOUND:
								text = "ERROR_DEVICE_NOT_FOUND";
								break;
							case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
								text = "ERROR_FILE_ALREADY_EXISTS";
								break;
							case DownloadManager.ERROR_FILE_ERROR:
								text = "ERROR_FILE_ERROR";
								break;
							case DownloadManager.ERROR_HTTP_DATA_ERROR:
								text = "ERROR_HTTP_DATA_ERROR";
								break;
							case DownloadManager.ERROR_INSUFFICIENT_SPACE:
								text = "ERROR_INSUFFICIENT_SPACE";
								break;
							case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
								text = "ERROR_TOO_MANY_REDIRECTS";
								break;
							case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
								text = "ERROR_UNHANDLED_HTTP_CODE";
								break;
							case DownloadManager.ERROR_UNKNOWN:
								text = "ERROR_UNKNOWN";
								break;
							default:
								text = "";
								break;
							}
							Toast toast = Toast.makeText(this,
									"Chapter " + (i + 1)
											+ " :\nSTATUS_FAILED " + text
											+ "\nPlease try again.",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.TOP, 25, 400);
							toast.show();

							break;
						// Paused, pending and running all set anyrunning to 1 so the poll keeps
						// going.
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
							String downloadLink = cursor.getString(
									cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://", "");
							mQuran.get(i).setProgress(100);
							// Clearing the id keeps later polls from querying this finished
							// download again.
							mQuran.get(i).setDnReference(0);
							mQuran.get(i).setDownloadStatus("C");
							File mp3 = new File(downloadLink);
							// Dropping the last four characters removes .tmp, so
							// .../Chapter-007.mp3.tmp becomes .../Chapter-007.mp3.
							File newmp3 = new File(downloadLink.substring(0, downloadLink.length() - 4));
							System.out.println("FFFFFFFFFFFFFFFFFFFFFFFFFFF "+ downloadLink);
							if (mp3.exists()) {
								mp3.renameTo(newmp3);
							}
							break;
						}
					}
				} catch (Exception e) {
					// An error while reading one row is logged and the loop moves on to the next
					// row.
					Log.e("ContentValues", "Cursor error", e);

				}finally{
					// Runs for every queried row, including after an exception.
					cursor.close();
				}
			}
		}

		// One redraw after all rows have been updated.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Posted first by startDownload and run on durationHandlerforDownload; it calls
	 * checkDownloadStatus, whose anyrunning result decides whether it runs again.
	 */
	private Runnable updateDownloadstatus = new Runnable() {

		public void run() {
			checkDownloadStatus();
			// Polling stops by itself once no download is running, pending or paused.
			// onOptionsItemSelected also removes it when leaving.
			if (anyrunning == 0) {
				durationHandlerforDownload
						.removeCallbacks(updateDownloadstatus);
			} else {
				durationHandlerforDownload.postDelayed(this, 600);
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * A tap acts on the row's status: P starts the download, C plays the file, and R cancels the
	 * download and resets the row. The hint toast is shown after every tap.
	 */
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		single = true;
		idsurano = position;
		if (mQuran.get(position).getDownloadStatus().equals("P")) {
			startDownload(idsurano);
		} else if (mQuran.get(position).getDownloadStatus().equals("C")) {
			raheekplayfileno = idsurano;
			prepareSong(idsurano);
		} else if (mQuran.get(position).getDownloadStatus().equals("R")) {
			// Removing the id cancels the job in DownloadManager. The row is reset here because
			// the poll skips rows whose id is 0.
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

	// Player events: play the next downloaded chapter on completion, save state on pause
	@Override
	public void update(Observable observable, Object data) {
		// Status c after a successful start advances to the next chapter whose mp3 exists,
		// skipping chapters not downloaded; after chapter 45 nothing more is played. E.g.
		// finishing 3 with 4 missing and 5 present plays 5.
		if (player.getStatus() == "c" && pstatus) {
			if (raheekplayfileno < 45) {
				for (chapterIndex = raheekplayfileno + 1; chapterIndex <= 45; chapterIndex++) {
					sura = "Chapter-" + String.format("%3s", Integer.toString(chapterIndex)).replace(' ', '0') + ".mp3";
					File Quran = new File(rootDir + subdir + sura);
					if (Quran.exists()) {
						raheekplayfileno = chapterIndex;
						prepareSong(raheekplayfileno);
						break;
					}
				}
			}
		}
		// Status p saves the current chapter and times so that onCreate can restore them.
		if (player.getStatus() == "p") {
			// save playing state and set play button image
			Editor editor = settings.edit();
			editor.putInt("raheekplayfileno", raheekplayfileno);
			editor.putString("raheektimeelapsed",
					Double.toString(raheektimeelapsed));
			editor.putString("raheekfinaltime",
					Double.toString(raheekfinaltime));
			editor.commit();
			playPauseButton
					.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	/**
	 * Toggles playback of raheekplayfileno and does nothing when no chapter is stored (-1).
	 */
	public void playPause(View view) {
		// Playbutton is disabled - so shouldnt be accessible
		// when disabled
		from = player.getFrom();
		if (raheekplayfileno > -1) {
			// from == 4 is treated as the player already holding this screen's audio, so only play
			// or pause is toggled; every call in this class that starts playback passes 4.
			if (from == 4) {
				if (player.isPlaying()) {
					playPauseButton
							.setImageResource(android.R.drawable.ic_media_play);
					// Saved before pausing so that the position survives if the screen is left.
					Editor editor = settings.edit();
					editor.putInt("raheekplayfileno", raheekplayfileno);
					editor.putString("raheektimeelapsed",
							Double.toString(raheektimeelapsed));
					editor.putString("raheekfinaltime",
							Double.toString(raheekfinaltime));
					editor.commit();
					player.playPause(4);
				} else {
					playPauseButton
							.setImageResource(android.R.drawable.ic_media_pause);
					player.playPause(4);
				}
			} else {
				playPauseButton
						.setImageResource(android.R.drawable.ic_media_pause);
				// Otherwise the saved chapter is loaded into the player and started at the elapsed
				// time that onCreate restored; e.g. a stored 125000.0 ms resumes at 2:05.
				sura = "Chapter-" + String.format("%3s", Integer.toString(raheekplayfileno)).replace(' ', '0') + ".mp3";
				Uri pathx = Uri.parse("file:///" + rootDir.getAbsolutePath() + subdir + sura);
				player.setSong(getBaseContext(), pathx);
				// get seek bar from current position
				player.setPosition((int) raheektimeelapsed);
				// update timer progress again
				durationHandler.postDelayed(updateSeekBarTime, 100);
				// Removing other observers first leaves this activity as the only listener.
				player.deleteObservers();
				player.addObserver(this);
				player.playPause(4);
				playPauseButton.setEnabled(true);
				prev_button.setEnabled(true);
				next_button.setEnabled(true);
				seekbar.setEnabled(true);
			}
		}
	}

	/**
	 * Steps back to the nearest lower chapter whose mp3 exists, skipping missing ones; nothing
	 * happens at chapter 0 or when no lower file exists.
	 */
	public void prev(View view) {
		if (raheekplayfileno > 0) {
			for (chapterIndex = raheekplayfileno - 1; chapterIndex >= 0; chapterIndex--) {
				sura = "Chapter-" + String.format("%3s", Integer.toString(chapterIndex)).replace(' ', '0') + ".mp3";
				File Quran = new File(rootDir + subdir + sura);
				if (Quran.exists()) {
					raheekplayfileno = chapterIndex;
					prepareSong(raheekplayfileno);
					break;
				}
			}
		}
	}

	/**
	 * Same as prev but upward, bounded by chapter 45.
	 */
	public void next(View view) {
		if (raheekplayfileno < 45) {
			for (chapterIndex = raheekplayfileno + 1; chapterIndex <= 45; chapterIndex++) {
				sura = "Chapter-" + String.format("%3s", Integer.toString(chapterIndex)).replace(' ', '0') + ".mp3";
				File Quran = new File(rootDir + subdir + sura);
				if (Quran.exists()) {
					raheekplayfileno = chapterIndex;
					prepareSong(raheekplayfileno);
					break;
				}
			}
		}
	}

	// update playing song time labels when changed
	void updateTimerDisplay() {
		// Remaining time goes to duration and elapsed time to elapsed, as mm:ss or hh:mm:ss. E.g.
		// total 3725000 and elapsed 125000 leave 3600000: 1 h 0 m 0 s, shown as 01:00:00 when the
		// player's duration is at least an hour, while elapsed shows 02:05.
		double timeRemaining = raheekfinaltime - raheektimeelapsed;
		int seconds = (int) (timeRemaining / 1000) % 60;
		int minutes = (int) ((timeRemaining / (1000 * 60)) % 60);
		int hours = (int) ((timeRemaining / (1000 * 60 * 60)) % 24);
		// Here the hour format follows the player's total duration, not the remaining time.
		int tHours = (int) ((player.getDuration() / (1000 * 60 * 60)) % 24);
		if (tHours > 0) {
			duration.setText(String.format("%02d:%02d:%02d", hours, minutes,
					seconds));
		} else {
			duration.setText(String.format("%02d:%02d", minutes, seconds));
		}
		// For the elapsed label the hour format follows the player's current position.
		tHours = (int) ((player.getCurrentPosition() / (1000 * 60 * 60)) % 24);
		seconds = (int) (raheektimeelapsed / 1000) % 60;
		minutes = (int) ((raheektimeelapsed / (1000 * 60)) % 60);
		hours = (int) ((raheektimeelapsed / (1000 * 60 * 60)) % 24);
		if (tHours > 0) {
			elapsed.setText(String.format("%02d:%02d:%02d", hours, minutes,
					seconds));
		} else {
			elapsed.setText(String.format("%02d:%02d", minutes, seconds));
		}
	}

	// update playing song time labels when changed if not still playing
	void updateTimerDisplayforOthers() {
		// Same labels, but the hour format depends on each value itself, because the player's
		// duration and position are not read here.
		double timeRemaining = raheekfinaltime - raheektimeelapsed;
		int seconds = (int) (timeRemaining / 1000) % 60;
		int minutes = (int) ((timeRemaining / (1000 * 60)) % 60);
		int hours = (int) ((timeRemaining / (1000 * 60 * 60)) % 24);
		if (hours > 0) {
			duration.setText(String.format("%02d:%02d:%02d", hours, minutes,
					seconds));
		} else {
			duration.setText(String.format("%02d:%02d", minutes, seconds));
		}
		seconds = (int) (raheektimeelapsed / 1000) % 60;
		minutes = (int) ((raheektimeelapsed / (1000 * 60)) % 60);
		hours = (int) ((raheektimeelapsed / (1000 * 60 * 60)) % 24);
		if (hours > 0) {
			elapsed.setText(String.format("%02d:%02d:%02d", hours, minutes,
					seconds));
		} else {
			elapsed.setText(String.format("%02d:%02d", minutes, seconds));
		}
	}

	/* Reference the various UI widgets */
	public void initializeViews() {
		songName = (TextView) this.findViewById(R.id.songName);
		duration = (TextView) this.findViewById(R.id.songDuration);
		elapsed = (TextView) this.findViewById(R.id.elapsed);
		// Set up UI elements seek bar, start download button, progress label
		seekbar = (SeekBar) this.findViewById(R.id.seekBar);
		// This activity receives the seek bar's drag callbacks.
		seekbar.setOnSeekBarChangeListener(this);
		// Button for play/pause
		playPauseButton = (ImageButton) this.findViewById(R.id.media_playPause);
		next_button = (ImageButton) this.findViewById(R.id.media_next);
		prev_button = (ImageButton) this.findViewById(R.id.media_prev);
		playPauseButton = (ImageButton) this.findViewById(R.id.media_playPause);
	}

	/**
	 * Only user drags update the labels; progress set by updateSeekBarTime is ignored here.
	 * Progress is in milliseconds because setMax receives the duration.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// set current play time to the displayed label
			raheektimeelapsed = progress;
			updateTimerDisplay();
		}
	}

	/**
	 * Records whether audio was playing so that onStopTrackingTouch resumes only in that case.
	 * Removing the updater keeps it from moving the thumb back during the drag.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		// pause song change position and reset update progress
		wasPlaying = player.isPlaying();
		player.pauseSong();
		durationHandler.removeCallbacks(updateSeekBarTime);
	}

	/**
	 * Resume the updater, seek to the dragged position in milliseconds, then restart playback if
	 * the drag paused it.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		// update seek bar progress again
		durationHandler.postDelayed(updateSeekBarTime, 100);
		// get seek bar from new position
		player.setPosition(seekbar.getProgress());
		// restart player
		if (wasPlaying) player.playSong();
	}

	/**
	 * Starts the given chapter's mp3 and wires the seek bar, labels and buttons to it. When the
	 * player refuses the file, the labels are cleared and an error toast is shown.
	 */
	public void prepareSong(int selectedSong) {
		// Returns before touching the player while permission still has to be requested.
		if (checkdir && Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
				return;
			}
		}
		// Store the number of the song to play
		raheekplayfileno = selectedSong;
		sura = "Chapter-" + String.format("%3s", Integer.toString(selectedSong)).replace(' ', '0') + ".mp3";
		Uri path = Uri.parse("file:///" + rootDir.getAbsolutePath() + subdir + sura);
		// Use player to play song at path
		pstatus = true;
		// The boolean that playSong returns becomes pstatus, which also gates the auto-advance in
		// update.
		pstatus = player.playSong(getBaseContext(), path, 4);
		if (pstatus) {
			// Starti song and start updating the seekbar
			playPauseButton
					.setImageResource(android.R.drawable.ic_media_pause);
			// Get total duration in milliseconds from player class
			raheekfinaltime = player.getDuration();
			seekbar.setMax((int) raheekfinaltime);
			// Find the readable name of the chapter
			QuranHead quranhead = mQuran.get(selectedSong);
			// A row with chapter number 0 shows its title alone; the others show "N. title".
			if (quranhead.getSurano() == 0) {
				songName.setText(quranhead.getTname());
			} else {
				songName.setText(quranhead.getSurano() + ". "
						+ quranhead.getTname());
			}
			songName.setTypeface(songTypeface);
			// Initialize the seek bar to match the duration
			seekbar.setMax((int) raheekfinaltime);
			// start to track playing progress
			raheektimeelapsed = player.getCurrentPosition();
			seekbar.setProgress((int) raheektimeelapsed);
			durationHandler.postDelayed(updateSeekBarTime, 100);
			// Saved at once so that reopening the screen shows this chapter.
			Editor editor = settings.edit();
			editor.putInt("raheekplayfileno", raheekplayfileno);
			editor.putString("raheektimeelapsed",
					Double.toString(raheektimeelapsed));
			editor.putString("raheekfinaltime",
					Double.toString(raheekfinaltime));
			editor.commit();
			playPauseButton.setEnabled(true);
			prev_button.setEnabled(true);
			next_button.setEnabled(true);
			seekbar.setEnabled(true);
			if (quranhead.getSurano() == 0) {
				Notifysongname = "பகுதி 0";
			} else {
				Notifysongname = "பகுதி " + quranhead.getSurano();
			}
			// Associate observer to listen for song events
			player.deleteObservers();
			player.addObserver(this);
		} else {
			// If playing problem has occurred indicate by appropriate message
			Toast toast = Toast.makeText(this,
					"Error playing Item Number  " + (raheekplayfileno)
							+ ". File might be corrupted. Press and hold on to the item to re-download the file.",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// Stops the seek bar updater so that it no longer reads the player.
			durationHandler.removeCallbacks(updateSeekBarTime);
			duration.setText("0.00");
			elapsed.setText("0.00");
			songName.setText("");
		}
	}

	/**
	 * Registers CHANNEL_ID on Android O and later; older versions have no channels and nothing is
	 * done. Creating a channel again with the same id leaves the existing one in place.
	 */
	private void createNotificationChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = getString(R.string.channel_name);
			String description = getString(R.string.channel_description);
			// Low importance posts without sound.
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
			channel.setDescription(description);
			// Register the channel with the system
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Posts a notification with the given text that reopens this activity with extra
	 * fromNotification set to true. It is posted under id 0, so each call replaces the previous
	 * one.
	 */
	void setUpNotification(String text) {
		PendingIntent notificationIntent = PendingIntent
				.getActivity(getApplicationContext(),
						0,
						new Intent(getApplicationContext(),
								downloadraheek.class)
								.putExtra("fromNotification", true),
						PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher);
		// setChannelId exists only from Android O, hence the branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationBuilder = new Notification.Builder(getApplicationContext())
					.setSmallIcon(android.R.drawable.ic_media_play).setTicker(text)
					.setContentTitle("முஹம்மது(ஸல்)வரலாறு").setContentText(text)
					.setContentIntent(notificationIntent).setLargeIcon(icon).setOngoing(false)
					.setChannelId(CHANNEL_ID);
		} else {
			mNotificationBuilder = new Notification.Builder(getApplicationContext())
					.setSmallIcon(android.R.drawable.ic_media_play).setTicker(text)
					.setContentTitle("முஹம்மது(ஸல்)வரலாறு").setContentText(text)
					.setContentIntent(notificationIntent).setLargeIcon(icon).setOngoing(false);
		}
			mNotificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);

		notification = mNotificationBuilder.build();
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(0, notification);
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// From Android Q the app-specific documents folder is used and no permission is asked.
		// Below Q the public folder is kept only if /tamilquran/raheek already exists there;
		// otherwise the app-specific folder is used and checkdir is cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			rootDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
			checkdir = false;
		} else {
			rootDir = Environment.getExternalStorageDirectory();
			File mydir = new File(rootDir + subdirwithoutslash);
			if (!mydir.exists()) {
				rootDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
				checkdir = false;
			}
		}
		System.out.println("status "+checkdir);
		// Must be set before any row is tapped, since startDownload and the poll both use it.
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		createNotificationChannel();
		songTypeface = Util.fontFace(getBaseContext());
		setContentView(R.layout.audio);
		setTitle("முஹம்மது(ஸல்)வரலாறு");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The adapter reads the mQuran field at draw time, so later redraws see this list.
		mQuran = Util.ReadRaheekTitle(getBaseContext(), 0);
		mAdapter = new QuranAdapter(this);
		setListAdapter(mAdapter);
		listView = getListView();
		listView.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		// The divider fades from transparent at both ends to blue in the middle and is 1 pixel
		// high.
		int[] colors = {0, Color.BLUE, 0};
		GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
		listView.setDivider(grad);
		listView.setDividerHeight(1);
		getListView().setSelection(surano);
		// A long press offers a re-download only for rows with status C; other rows consume the
		// press without a dialog.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, final View view, int index, long id) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(downloadraheek.this);
				// idsurano is set before the dialog so that the OK handler and startDownload use
				// this row.
				idsurano = index;
				suratext = "பகுதி " + idsurano;
				dialog.setTitle("Do you want to download/Re-download this file ?");
				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// User clicked OK so do some stuff
							sura = "Chapter-"
									+ String.format("%3s", Integer.toString(idsurano)).replace(' ', '0') + ".mp3";
							// The existing mp3 is deleted before queueing again; startDownload
							// deletes it again along with any tmp file.
							File file = new File(rootDir + subdir + sura);
							if (file.exists()) {
								file.delete();
							}
						startDownload(idsurano);
						}
				});
				dialog.setIcon(R.drawable.alert_dialog_icon);
				dialog.setNegativeButton("Cancel", null);
				if (mQuran.get(index).getDownloadStatus().equals("C")) {
					dialog.show();
				}
				return true;

			}
		});
		// Must be loaded before the restore below and before update or playPause write to it.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (player == null)
			player = mediaManager.getInstance();
		initializeViews();
		if (player != null) {
			from = player.getFrom();
			// -1 means no chapter was ever saved, and the buttons stay disabled.
			raheekplayfileno = settings.getInt("raheekplayfileno", -1);
			if (raheekplayfileno > -1) {
				sura = "Chapter-" + String.format("%3s", Integer.toString(raheekplayfileno)).replace(' ', '0') + ".mp3";
				File Quran = new File(rootDir + subdir + sura);
				// A saved chapter whose file is gone also leaves the buttons disabled.
				if (Quran.exists()) {
					QuranHead quranhead = mQuran.get(raheekplayfileno);
					if (raheekplayfileno == 0) {
						songName.setText(quranhead.getTname());
						Notifysongname = quranhead.getTname();
					} else {
						songName.setText(quranhead.getSurano() + ". "
								+ quranhead.getTname());
						Notifysongname = quranhead.getSurano() + ". "
								+ quranhead.getTname();
					}
					songName.setTypeface(songTypeface);
					// When the player already holds this screen's audio, the times come live from
					// the player and the updater restarts. Otherwise they come from the saved
					// strings and only play is enabled, so playPause reloads the file at the saved
					// position.
					if (from == 4) {
						raheekfinaltime = player.getDuration();
						raheektimeelapsed = player.getCurrentPosition();
						playPauseButton.setEnabled(true);
						prev_button.setEnabled(true);
						next_button.setEnabled(true);
						seekbar.setEnabled(true);
						seekbar.setMax((int) raheekfinaltime);
						seekbar.setProgress((int) raheektimeelapsed);
						durationHandler.postDelayed(updateSeekBarTime, 100);
						if (player.isPlaying()) {
							playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
						} else {
							playPauseButton.setImageResource(android.R.drawable.ic_media_play);
						}
						// Associate observer to listen for player events
						player.deleteObservers();
						player.addObserver(this);
					} else {
						// Times were stored as Double.toString text and are parsed back; "0" is
						// the default when nothing was stored.
						String storedElapsed = settings.getString("raheektimeelapsed","0");
						raheektimeelapsed = Double.parseDouble(storedElapsed);
						storedraheektimeelapsed = Double.parseDouble(storedElapsed);
						raheekfinaltime = Double.parseDouble(settings.getString("raheekfinaltime", "0"));
						// Initialize the seek bar to match the duration
						seekbar.setMax((int) raheekfinaltime);
						seekbar.setProgress((int) raheektimeelapsed);
						// Update time display to show current duration and
						// elapsed time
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
		// Asked at start so that a later tap can go ahead without the prompt.
		if (checkdir && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
			}
		}
	}

		/**
		 * Only a refusal is reported; after a grant nothing runs, so the original tap has to be
		 * repeated. An empty result array, as when the request is interrupted, shows nothing.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE) {
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast toast =  Toast.makeText(getApplicationContext(), "Please Grant External Storage Permission in the Phone Settings to Download/Play", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}

	/** A background runnable to update UI during playing */
	private Runnable updateSeekBarTime = new Runnable() {
		// Copies the player position into the seek bar and labels every 100 ms, reposting until
		// onStartTrackingTouch, the prepareSong failure path or onDestroy removes it.
		public void run() {
			// get current song position
			raheektimeelapsed = player.getCurrentPosition();
			// set seek bar progress
			seekbar.setProgress((int) raheektimeelapsed);
			updateTimerDisplay();
			// set time remaing
			durationHandler.postDelayed(this, 100);
		}
	};

	// ************************************
	// MENU
	// ************************************
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// Leaving through the up button also stops the download poll, which onDestroy leaves
			// running.
			durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The seek bar updater and the player's observer end with this screen. A download poll still
		// posted runs on until its downloads end, so a file finished after leaving is still renamed.
		durationHandler.removeCallbacks(updateSeekBarTime);
		player.deleteObserver(this);
	}

	// ******************************************************************
	// Custom base adapter class to populate list with song values
	// ******************************************************************
	public class QuranAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;

		public QuranAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mQuran.size();
		}

		/**
		 * Items are identified by position only; row data is read from mQuran.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a row from mQuran: title, an icon chosen by status and a progress bar.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so each widget shown has to be set again below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.downloadqt_list_item,
						null);
			}

			QuranHead quran = mQuran.get(position);
			TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
			tv.setText(quran.getSurano() + ". " + quran.getTname());
			tv.setTypeface(songTypeface);
			tv.setTextSize(Util.TamilFontSize(getBaseContext()));
			tv.setTextColor(Util.darkmode(mContext));
			tv.setPadding(10, 10, 10, 10);// in pixels (left, top, right, bottom)
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.ImageView01);
			sura = "Chapter-" + String.format("%3s", Integer.toString(position)).replace(' ', '0') + ".mp3";
			File Quran = new File(rootDir + subdir + sura);
			iv.setPadding(10, 10, 10, 10);
			// A row whose mp3 exists is marked C while it is drawn, which is how files already
			// present at startup get the play icon.
			if (Quran.exists()) {
				mQuran.get(position).setDownloadStatus("C");
			}
			// Dark mode is read from preferences for each row to choose white or black icons.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			Boolean darkmode;
			darkmode = settings.getBoolean("darkmode", false);
			if (quran.getDownloadStatus().equals("C")) {
				if (darkmode) {
					iv.setImageResource(R.drawable.outline_play_circle_outline_white_36);
				} else {
					iv.setImageResource(R.drawable.ic_play_circle_outline_black_36dp);
				}
			}
			if (quran.getDownloadStatus().equals("P")) {
				if (darkmode) {
					iv.setImageResource(R.drawable.outline_cloud_download_white_36);
				} else {
					iv.setImageResource(R.drawable.outline_cloud_download_black_36);
				}
			}
			if (quran.getDownloadStatus().equals("R")) {
				if (darkmode) {
					iv.setImageResource(R.drawable.outline_stop_white_36);
				} else {
					iv.setImageResource(R.drawable.ic_stop_black_36dp);
				}
			}
			ProgressBar p = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			p.setProgress(quran.getProgress());
			// The bar shows for progress 0 to 99; -1 and 100 hide it.
			if (quran.getProgress() > -1) {
				p.setVisibility(ProgressBar.VISIBLE);
			} else {
				p.setVisibility(ProgressBar.INVISIBLE);
			}
			if (quran.getProgress() == 100) {
				p.setVisibility(ProgressBar.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * Empties mQuran itself, the list every method here indexes, then redraws.
		 */
		public void clear() {
			mQuran.clear();
			notifyDataSetChanged();
		}

		/**
		 * Scrolls to the row before chapterIndex, the last loop value left by next, prev or
		 * update.
		 */
		public void refresh() {
			notifyDataSetChanged();
			getListView().setSelection(chapterIndex - 1);
		}

	}

}

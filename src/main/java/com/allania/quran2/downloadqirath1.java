/*
 * Lists the suras of one recitation, downloads each one through DownloadManager and plays stored
 * files through the player returned by mediaManager.getInstance. Each row carries a state: P means
 * not stored, R means downloading and C means the file is on disk. A tap starts a download,
 * cancels a running one or plays a stored file, and a long press on a stored file offers a
 * re-download. startDownload enqueues into a .tmp file and posts updateDownloadstatus, which calls
 * checkDownloadStatus every 600 ms to copy progress into the QuranHead rows and rename finished
 * files. The current sura number and its elapsed and total time are kept in fields and saved to
 * SharedPreferences on pause and prepare; onCreate restores them, and the player reports
 * completion or pause back through update().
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
import android.content.ContentValues;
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
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Rows live in mQuran indexed from 0, while sura numbers and file names start at 1, so a row index
 * is always the sura number minus 1. The activity is both the Observer the player notifies and the
 * listener for its own seek bar.
 */
public class downloadqirath1 extends ListActivity implements Observer, OnSeekBarChangeListener{
	private static final int DOWNLOAD_BUFFER_SIZE = 2048;
	private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 100;
	 /**
	  * Obtained in onCreate and used to enqueue, query and cancel downloads by their ids.
	  */
	 DownloadManager downloadManager;
	 /**
	  * Id of the most recent enqueue; the same id is also stored on the row, which is what
	  * checkDownloadStatus actually polls.
	  */
	 private long myDownloadReference;
	 private BroadcastReceiver receiverDownloadComplete;
	 private BroadcastReceiver receiverNotificationClicked;
	
	private mediaManager player;

	Boolean errorconnection;
	boolean downloadall;
	boolean wasPlaying;
	/**
	 * i is shared: next, prev and update loop with it, and QuranAdapter.refresh scrolls to i-1.
	 * qirath1playfileno is the 1-based number of the current or last chosen sura, or 0 when none
	 * is known. from holds player.getFrom() and is compared with 3, the value this screen passes
	 * to playSong and playPause.
	 */
	int i,end,from,qirath1playfileno;
	String Notifysongname;
	/**
	 * Replaced by the list from Util.ReadSuraTitle in onCreate, before the adapter is built.
	 */
	private ArrayList<QuranHead> mQuran = new ArrayList<QuranHead>();
	QuranAdapter mAdapter;
	String suratext;
	int surano = 0;
	ImageButton playPauseButton, prev_button, next_button;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	ListView lv;
	boolean filenotexist;
	public static final String PREFS_NAME = "MyPrefsFile";
	SharedPreferences settings;
	File rootDir ;
	/**
	 * 1-based number of the row last tapped or long-pressed; startDownload writes its row through
	 * idsurano-1, so callers set it to the same number they pass in.
	 */
	int idsurano = 0;
	/**
	 * Cleared and set again on every checkDownloadStatus pass; updateDownloadstatus stops polling
	 * when it reads 0.
	 */
	int anyrunning; //0 - no download running, 1 - Download running
	String sura;
	/**
	 * subdir and subdirwithoutslash must name the same folder; each file is rootDir+subdir plus a
	 * three-digit number and .mp3, for example 007.mp3.
	 */
	String subdir = "/tamilquran/AbdulBasetAbdulSamad[Mujawwad]/";
	String subdirwithoutslash="/tamilquran/AbdulBasetAbdulSamad[Mujawwad]";
	private LayoutInflater mInflater;
	int j,start;
	boolean single;
	/**
	 * Times are in milliseconds; they are saved as strings under qirath1timeelapsed and
	 * qirath1finaltime and parsed back with Double.parseDouble.
	 */
	private double timeElapsed = 0,storedtimeElapsed;
	private double finalTime = 0;
	/**
	 * Result of the last playSong call; update() only advances to the next sura while it is true,
	 * so a file that fails to play stops automatic advance.
	 */
	Boolean pstatus = true;
	/**
	 * Drives the 100 ms seek bar refresh; the second handler drives the 600 ms download poll, so
	 * each loop can be stopped without touching the other.
	 */
	private Handler durationHandler = new Handler();
	private Handler durationHandlerforDownload = new Handler();
	private AudioManager mAudioManager;
	private SeekBar seekbar;
	public TextView songName, duration,elapsed;
	Typeface tfm,tf;
	Notification notification;
	Notification.Builder mNotificationBuilder = null;
    NotificationManager nm ;
    final int NOTIFICATION_ID = 1; 
    String CHANNEL_ID="tamililquran";
    String addr,url;
    /**
     * Stays true only when rootDir is the shared external storage root, which happens only before
     * Android Q when the folder already exists there. Only then are write-permission checks made.
     */
    Boolean checkdir=true;
    boolean run;
	/**
	 * Binds mQuran to the list; each row shows the sura number and name, a state icon and a
	 * progress bar.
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
		 * Returns the position, not the QuranHead, so callers index mQuran themselves.
		 */
		public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is passed in; every field below is
            // reset on each call, so reused views never keep another sura's icon or progress.
            if (convertView==null)
         	   convertView = mInflater.inflate(R.layout.downloadqt_list_item, null);
            QuranHead mSura = mQuran.get(position);
			TextView text = (TextView) convertView.findViewById(android.R.id.text1);
			text.setText(mSura.getSurano()+". "+mSura.getTname());
			text.setTypeface(tfm);
			text.setTextSize(Util.TamilFontSize(getBaseContext()));
			text.setTextColor(Util.darkmode(mContext));
			text.setPadding(10, 10, 10, 10);//left, top,right,bottom
			ImageView img = (ImageView) convertView.findViewById(R.id.ImageView01);
			// The file name comes from the position: position 0 pads "1" to "  1", then the spaces
			// become zeros, giving 001.mp3.
			sura = String.format("%3s",Integer.toString(position+1)).replace(' ', '0')+".mp3";
			File suraFile =  new File(rootDir+subdir+sura);
			img.setPadding(10, 10, 10, 10);
			// Finding the file only upgrades a row to C; nothing here sets it back, so a row keeps
			// C after its file is deleted.
			if (suraFile.exists()) {
				mQuran.get(position).setDownloadStatus("C");
			 	}
		        // Read on every row bind, so a change to the dark mode setting shows up on the
		        // next redraw.
		        Boolean darkmode = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean("darkmode", false);
		        if (mSura.getDownloadStatus().equals("C")) {
		        	if (darkmode) img.setImageResource(R.drawable.outline_play_circle_outline_white_36);
		        	else img.setImageResource(R.drawable.ic_play_circle_outline_black_36dp);
				}
				if (mSura.getDownloadStatus().equals("P")) {
					if (darkmode)img.setImageResource(R.drawable.outline_cloud_download_white_36);
					else img.setImageResource(R.drawable.outline_cloud_download_black_36);
				}
				if (mSura.getDownloadStatus().equals("R")) {
					if (darkmode)img.setImageResource(R.drawable.outline_stop_white_36);
					else img.setImageResource(R.drawable.ic_stop_black_36dp);
				}
				
				ProgressBar myProgressBar=(ProgressBar) convertView.findViewById(R.id.progressBar);
				myProgressBar.setProgress(mSura.getProgress());
				// Progress -1 hides the bar for rows never downloaded or failed, and 100 hides it
				// once a download completes, so it is visible only from 0 to 99.
				if(mSura.getProgress()>-1) myProgressBar.setVisibility(View.VISIBLE);
				else myProgressBar.setVisibility(View.INVISIBLE);
				
				if(mSura.getProgress()==100) myProgressBar.setVisibility(View.INVISIBLE);
	
			return convertView;
		}
		public void clear() {
			mQuran.clear();
			notifyDataSetChanged();
		}
		public void refresh() {
			notifyDataSetChanged();
			// Scrolls to row i-1, where i is the shared counter last set by next, prev or update.
			downloadqirath1.this.getListView().setSelection(i-1);
		}
		
}
	
	/**
	 * Checks run in this order: storage mounted, then write permission (only when checkdir is
	 * set), then network. Each failure returns before anything is deleted or enqueued. After a
	 * permission prompt the download does not start by itself; the row has to be tapped again.
	 */
	private void startDownload(int suraNo) {
		   if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			    Toast toast = Toast.makeText(this, "External SD card not mounted", Toast.LENGTH_LONG);
		    	toast.setGravity(Gravity.CENTER, 0, 0 );
		    	toast.show();
				return;
		 }
		   if(checkdir){
			   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
       					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_WRITE_EXTERNAL_STORAGE);
       					return;
					}
				}
		   }
		   
		  // Creates the folder before enqueuing, because the destination .tmp file is placed
		  // inside it.
		  File dir =  new File(rootDir+subdirwithoutslash);
		   if (!dir.exists()){
			   dir.mkdirs();
			   }
		  run = true;
		  ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		  NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		  // Stops only when neither Wi-Fi nor mobile data reports a connection; either one is
		  // enough to continue.
		  if ((wifi == null || !wifi.isConnected()) && (mobile == null || !mobile.isConnected())) {
			  Toast toast = Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_LONG);
			  toast.setGravity(Gravity.CENTER, 0, 0 );
			  toast.show();
			  return;
		  }
		  // Rebuilt here so the name and URL match suraNo, whatever an earlier caller left in
		  // sura.
		  sura = String.format("%3s",Integer.toString(suraNo)).replace(' ', '0')+".mp3";
		  suratext = "\u0bb8\u0bc2\u0bb0\u0bbe "+suraNo;
		  // The remote file has the same three-digit name as the local file.
		  addr = "http://files.example/audio/AbdulBasetAbdulSamadForPhone/"+sura;
		  Uri uri = Uri.parse(addr);
		  DownloadManager.Request request = new DownloadManager.Request(uri);
		  request.setDescription(suratext).setTitle("அப்துல் பாசித் அப்துல் சமத்");
		  // download into a .tmp file, renamed once the download completes
		  File tmpFile = new File(rootDir+subdir+sura+".tmp");
		  // For a re-download the stored mp3 is deleted first, so the sura cannot be played until
		  // the new download completes and is renamed.
		  new File(rootDir+subdir+sura.substring(0, 3)+".mp3").delete();
		  // Any leftover .tmp from an earlier attempt is removed, so the new download starts from
		  // an empty destination.
		  tmpFile.delete();
		  request.setDestinationUri(Uri.fromFile(tmpFile));
		  request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		  request.setVisibleInDownloadsUi(false);
		  myDownloadReference = downloadManager.enqueue(request);
		  // The row keeps the id so checkDownloadStatus can poll it and a tap on an R row can
		  // cancel it.
		  mQuran.get(idsurano-1).setDnReference(myDownloadReference);
		  mQuran.get(idsurano-1).setProgress(0);
		  mQuran.get(idsurano-1).setDownloadStatus("R");
		  mAdapter.notifyDataSetChanged();
		  // Starts the 600 ms status poll. The poll stops itself once no download is running,
		  // pending or paused, so each new download has to post it again.
		  durationHandlerforDownload.postDelayed(updateDownloadstatus, 600);
		 }

	private Runnable updateDownloadstatus = new Runnable() {

		public void run() {
			checkDownloadStatus();
			if(anyrunning==0) {
				
				// Removes every queued copy of this runnable, so chains posted by several
				// startDownload calls stop together.
				durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
				return;
			}
			
			durationHandlerforDownload.postDelayed(this, 600); // Plan the next run after 0.6 second
			}
	};
	
	/**
	 * Scans a fixed 114 entries, so mQuran must hold at least 114 suras. A reference of 0 means no
	 * download is tracked. anyrunning is cleared first and set by a running, pending or paused
	 * download, so the poll stays alive until each tracked download has finished or failed.
	 */
	private void checkDownloadStatus() {
		anyrunning=0;
		DownloadManager.Query query=new DownloadManager.Query();
		// Uses i from 0 to 113, so the loop's i shadows the shared field and rows past index 113
		// are never polled.
		for (int i=0;i<=113;i++){
	    	if(mQuran.get(i).getDnReference()!=0){
	    		// One Query object is reused; setFilterById replaces the previous id, so each
	    		// cursor covers only this row's download.
	    		query.setFilterById(mQuran.get(i).getDnReference());
	    		Cursor cur = downloadManager.query(query);
	    		// there should only be one row, because we searched by id
	    		try {
	    		// When the id is no longer known to DownloadManager the cursor is empty; the row
	    		// is skipped and does not keep the poll alive.
	    		if (cur.moveToFirst()) {
	    			
	    			int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));//for status
	    			int reason = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_REASON));
	                int bytes_downloaded = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
	                int bytes_total = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
	                // Example: 1,024,000 of 4,096,000 bytes gives 0.25 × 100, which is stored as
	                // 25.
	                int progress = (int) ((double) bytes_downloaded / bytes_total * 100D);

	                mQuran.get(i).setProgress(progress);
	    			switch (status) {
	    			case DownloadManager.STATUS_SUCCESSFUL: {
	                    // process download
	    				String localPath= URLDecoder.decode(cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://","") , "UTF-8");
	    				mQuran.get(i).setProgress(100);
	    				mQuran.get(i).setDnReference(0);
	    				mQuran.get(i).setDownloadStatus("C");
	                    File file=new File(localPath);
	                    // strip the ".tmp" extension
	                    File file1 = new File(localPath.substring(0, localPath.length() - 4));
	              if(file.exists()) {
	              file.renameTo(file1);
	              }
	            		    break;  	
	        			}
	    			// Pending and paused downloads count as running, so the poll keeps waiting for
	    			// them.
	    			case DownloadManager.STATUS_PENDING:
	    			case DownloadManager.STATUS_PAUSED:
	    			case DownloadManager.STATUS_RUNNING:
	    			{
	                    //show running
	    				anyrunning=1;
	    				break;
	    			}
	    			case DownloadManager.STATUS_FAILED:
	    			{
	    				// A failed row goes back to P with its progress bar hidden and its id
	    				// cleared, so a tap starts a fresh download.
	    				mQuran.get(i).setProgress(-1);
	    				mQuran.get(i).setDnReference(0);
	    				mQuran.get(i).setDownloadStatus("P");
	    				// Rebuilds the partial file's name from the row index: i 6 gives
	    				// 007.mp3.tmp.
	    				File temp1 =new File(rootDir+subdir+String.format("%3s",Integer.toString(i+1)).replace(' ', '0')+".mp3.tmp");
	    				temp1.delete();
	    				// Reason codes outside the listed constants, such as an HTTP status, leave
	    				// the text empty and the toast shows only STATUS_FAILED.
	    				String reasonString = "";
	    	            switch(reason) {
	    	            	case DownloadManager.ERROR_CANNOT_RESUME:
	    	            		reasonString = "ERROR_CANNOT_RESUME";
	    	                break;
	    	            	case DownloadManager.ERROR_DEVICE_NOT_FOUND:
	    	                	reasonString = "ERROR_DEVICE_NOT_FOUND";
	    	                break;
	    	            	case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
	    	                	reasonString = "ERROR_FILE_ALREADY_EXISTS";
	    	                break;
	    	            	case DownloadManager.ERROR_FILE_ERROR:
	    	                	reasonString = "ERROR_FILE_ERROR";
	    	                break;
	    	            	case DownloadManager.ERROR_HTTP_DATA_ERROR:
	    	                	reasonString = "ERROR_HTTP_DATA_ERROR";
	    	                break;
	    	            	case DownloadManager.ERROR_INSUFFICIENT_SPACE:
	    	                	reasonString = "ERROR_INSUFFICIENT_SPACE";
	    	                break;
	    	            	case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
	    	                	reasonString = "ERROR_TOO_MANY_REDIRECTS";
	    	                break;
	    	            	case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
	    	                	reasonString = "ERROR_UNHANDLED_HTTP_CODE";
	    	                break;
	    	            	case DownloadManager.ERROR_UNKNOWN:
	    	                	reasonString = "ERROR_UNKNOWN";
	    	                break;
	    	            }

	    				Toast toast1 = Toast.makeText(downloadqirath1.this, "Sura "+(i+1) + " :\n"+"STATUS_FAILED "+reasonString+"\nPlease try again.", Toast.LENGTH_LONG);
	    		            toast1.setGravity(Gravity.TOP, 25, 400);
	    		            toast1.show();
	    		            break;}
	    			}
	    			}
	    		} catch (Exception e) {
	    		    // Any error while reading the cursor is logged and the scan goes on to the
	    		    // next row; finally closes the cursor in both cases.
	    		    Log.e(ContentValues.TAG, "Cursor error", e);
	    		} finally {
	    		    cur.close();
	    		}}}
		
	// One list refresh after the whole scan, rather than one per row.
	mAdapter.notifyDataSetChanged(); 
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 	{
        super.onCreate(savedInstanceState);
        // From Android Q on, the app's own documents folder is used and needs no permission.
        // Earlier versions use the shared storage root, but only if the recitation folder already
        // exists there; otherwise they fall back to the app folder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        	rootDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
       	 	checkdir=false;
        }
     else {
         rootDir = Environment.getExternalStorageDirectory();
         //if not available in default external storage
         if(!new File(rootDir+subdirwithoutslash).exists()) {
        	 rootDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
       	 	checkdir=false;
         }
     }
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE); 
        // The channel is created before any notification that names CHANNEL_ID.
        createNotificationChannel();
        tfm = Util.fontFace(getBaseContext());
        setContentView(R.layout.audio);
        setTitle("அப்துல் பாசித் அப்துல் சமத்");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        //get quranlist
        mQuran = Util.ReadSuraTitle(getBaseContext(),0);
        mAdapter = new QuranAdapter(this);
		setListAdapter(mAdapter);
		/*listview for surah*/
        lv = getListView();
		lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		// The divider fades from transparent through blue and back to transparent across the row
		// width.
		int[] colors = {0, Color.BLUE, 0};
        lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
        lv.setDividerHeight(1);
    	getListView().setSelection(surano);
		
		// The dialog opens only for C rows; the handler returns true in every case, so a long
		// press never also counts as a normal click.
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				 AlertDialog.Builder builder = new AlertDialog.Builder(downloadqirath1.this);
				 idsurano = position+1;
	    			suratext = "\u0bb8\u0bc2\u0bb0\u0bbe ";
	    			suratext=suratext+idsurano; 
	            builder.setTitle("Do you want to download/Re-download this sura ?");
	            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	// Sets sura for the chosen number; startDownload rebuilds the same value
	                	// from its argument.
	                	sura = String.format("%3s",Integer.toString(idsurano)).replace(' ', '0')+".mp3";
	                startDownload(idsurano);
	                }
	            });
	            builder.setIcon(R.drawable.alert_dialog_icon);
	             builder.setNegativeButton("Cancel", null);
	            QuranHead mSura = mQuran.get(position);
				if (mSura.getDownloadStatus().equals("C")) builder.show();
				return true;
			}
		});
		
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Get an instance of the media manager.
        if (player == null)player = mediaManager.getInstance();
        // Must run before the restore below, which uses songName, seekbar and the buttons.
        initializeViews();
        if(player != null){
        from=player.getFrom();	
        // The last sura saved by this screen; 0 means none was saved and every control stays
        // disabled.
        qirath1playfileno=settings.getInt("qirath1playfileno", 0);
        if(qirath1playfileno>0){
        sura = String.format("%3s",Integer.toString(qirath1playfileno)).replace(' ', '0')+".mp3";
        File suraFile =  new File(rootDir+subdir+sura);
        // The saved sura is restored only if its file is still on disk.
        if (suraFile.exists()) {
        //set name of surah to song name
          QuranHead mSura = mQuran.get(qirath1playfileno-1);
          songName.setText(mSura.getSurano()+ ". "+ mSura.getTname());
          songName.setTypeface(tfm);
          Notifysongname=mSura.getSurano()+ ". "+ mSura.getTname();
        // When from is 3 the player is still on this screen's track: the seek bar is synced from
        // it, the 100 ms updater restarts, and this activity becomes the player's only observer.
        if(from==3){
         // we need to get current player position and time elapsed and final time
         finalTime=player.getDuration();
         timeElapsed=player.getCurrentPosition();
         // now set the values

         playPauseButton.setEnabled(true);
         prev_button.setEnabled(true);
         next_button.setEnabled(true);
         seekbar.setEnabled(true);
         seekbar.setMax((int) finalTime);
         seekbar.setProgress((int) timeElapsed);
         durationHandler.postDelayed(updateSeekBarTime, 100);
         // now check the status of the media
           if (player.isPlaying()) {
          // if the media is playing, we need to show pause button
        	  playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
           } else {
        	   playPauseButton.setImageResource(android.R.drawable.ic_media_play);
           }
           player.deleteObservers();
         player.addObserver(downloadqirath1.this);
        }else{
        	
        	// Otherwise the saved position and length are shown without touching the player, and
        	// only play is enabled; playPause then reloads the file at that position.
        	timeElapsed = Double.parseDouble(settings.getString("qirath1timeelapsed", "0"));
        	storedtimeElapsed= Double.parseDouble(settings.getString("qirath1timeelapsed", "0"));
        	finalTime = Double.parseDouble(settings.getString("qirath1finaltime", "0"));
        	seekbar.setMax((int) finalTime);
        	seekbar.setProgress((int) timeElapsed);
            updateTimerDisplayforOthers();
            playPauseButton.setEnabled(true);
            prev_button.setEnabled(false);
            next_button.setEnabled(false);
            seekbar.setEnabled(false);
        }}
        else {
	         // The saved sura's file is missing, so nothing can be played.
	         playPauseButton.setEnabled(false);
	         prev_button.setEnabled(false);
	         next_button.setEnabled(false);
			seekbar.setEnabled(false);
		}}
        else {
           	// No sura was saved yet.
           	playPauseButton.setEnabled(false);
            prev_button.setEnabled(false);
            next_button.setEnabled(false);
			seekbar.setEnabled(false);
        	
        }
        }
        // Asks for write permission at start when shared storage is in use; unlike startDownload,
        // execution goes on whatever the answer is.
        if(checkdir){
			   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	 					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_WRITE_EXTERNAL_STORAGE);
	 				
					}
				}
        }
        }
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
		case PERMISSION_WRITE_EXTERNAL_STORAGE:
			// Only a denial is handled, with a toast; a grant does nothing, so the tap that asked
			// for it must be repeated. An empty result array, as when the request is interrupted,
			// passes silently.
			if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				// permission denied
				Toast toast = Toast.makeText(getApplicationContext(),"Please Grant External Storage Permission in the Phone Settings to Download/Play", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
	        }
			break;
		}
		return;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the action bar's home button is handled here; it stops the download poll and then
		// finishes the screen.
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
		finish();
		return true;
	}
	
	//Initialize the views.
	public void initializeViews() {
        songName = (TextView) findViewById(R.id.songName);
        duration = (TextView) findViewById(R.id.songDuration);
        elapsed = (TextView) findViewById(R.id.elapsed);
        seekbar = (SeekBar) findViewById(R.id.seekBar);
        playPauseButton = (ImageButton) findViewById(R.id.media_playPause);
        next_button = (ImageButton) findViewById(R.id.media_next);
        prev_button = (ImageButton) findViewById(R.id.media_prev);
        
        // The activity receives the seek bar's drag events through onProgressChanged,
        // onStartTrackingTouch and onStopTrackingTouch.
        seekbar.setOnSeekBarChangeListener(this);
        playPauseButton = (ImageButton) findViewById(R.id.media_playPause);
    }

    //Called when the Activity is no longer visible
    @Override
    protected void onPause() {
        super.onPause();
    }

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		single = true;
    idsurano = position+1;
    if (mQuran.get(position).getDownloadStatus().equals("P")) startDownload(idsurano);
    else if (mQuran.get(position).getDownloadStatus().equals("C")) prepareSong(qirath1playfileno=idsurano);
    	else if (mQuran.get(position).getDownloadStatus().equals("R")) {
    			downloadManager.remove(mQuran.get(position).getDnReference());
			mQuran.get(position).setDownloadStatus("P");
			mQuran.get(position).setProgress(-1);
            mQuran.get(position).setDnReference(0);
            mAdapter.notifyDataSetChanged();
    			}
    Toast toast = Toast.makeText(this,"LongPress for more Options", Toast.LENGTH_LONG);
	toast.setGravity(Gravity.CENTER, 0, 0);
	toast.show();
	}

	@Override
	public void update(Observable observable, Object data) {

		// "c": playback completed, advance to the next downloaded sura
		if (player.getStatus() == "c") {
			// Advances only if the last playSong call succeeded and the current sura is below 114.
			if(pstatus && qirath1playfileno<114){	
				for(i=qirath1playfileno+1;i<=114;i++){
		sura = String.format("%3s",Integer.toString(i)).replace(' ', '0')+".mp3";
		File suraFile =  new File(rootDir+subdir+sura);
		if (suraFile.exists()){
			prepareSong(qirath1playfileno=i);
        	break;
		}}
			}}
		// "p": playback paused
		if (player.getStatus() == "p") {
		    playPauseButton.setImageResource(android.R.drawable.ic_media_play);
    	    // Saves the same three keys that onCreate restores.
    	    SharedPreferences.Editor editor = settings.edit();
            editor.putInt("qirath1playfileno",qirath1playfileno);
            editor.putString("qirath1timeelapsed", Double.toString(timeElapsed));
            editor.putString("qirath1finaltime", Double.toString(finalTime));
	         // Commit the edits!
	         editor.commit();	}
		}
	
	/**
	 * Does nothing when no sura is chosen. If this screen owns playback it toggles play and pause,
	 * saving the position before pausing. Otherwise it loads the saved file, seeks to timeElapsed
	 * and takes over the player as its only observer.
	 */
	public void playPause(View view) {
		 from=player.getFrom();
		if (qirath1playfileno>0){
			 if(from==3){
					 if (player.isPlaying()) {
						 playPauseButton.setImageResource(android.R.drawable.ic_media_play);
				    	    SharedPreferences.Editor editor = settings.edit();
				            editor.putInt("qirath1playfileno",qirath1playfileno);
				            editor.putString("qirath1timeelapsed", Double.toString(timeElapsed));
				            editor.putString("qirath1finaltime", Double.toString(finalTime));
					         // Commit the edits!
					         editor.commit();	
				player.playPause(3);	   
				    	 }
					 else{
				         playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
				    	    player.playPause(3);}
			   }
				else{
			playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
	        sura = String.format("%3s",Integer.toString(qirath1playfileno)).replace(' ', '0')+".mp3";
        	Uri mediafile=Uri.parse("file:///" +rootDir.getAbsolutePath()+ subdir + sura);
	            player.setSong(getBaseContext(), mediafile);
		        // Seeks to the millisecond position restored from preferences in onCreate.
		        player.setPosition((int) timeElapsed);
		        durationHandler.postDelayed(updateSeekBarTime, 100);
		        player.deleteObservers();
		        player.addObserver(downloadqirath1.this);
		        player.playPause(3);
		        playPauseButton.setEnabled(true);
		        prev_button.setEnabled(true);
		        next_button.setEnabled(true);
				seekbar.setEnabled(true);
			  }}}

	/**
	 * Steps back to the nearest lower sura whose file exists: from 10 with 009.mp3 missing and
	 * 008.mp3 present it plays 8. At sura 1, or with no earlier file, nothing changes.
	 */
	public void prev(View view) {
		if(qirath1playfileno>1){
		for(i=qirath1playfileno-1;i>0;i--){
		sura = String.format("%3s",Integer.toString(i)).replace(' ', '0')+".mp3";
        File suraFile =  new File(rootDir+subdir+sura);
        if (suraFile.exists()) {
		       	prepareSong(qirath1playfileno=i); 
        	break;
        }}}
		}

	/**
	 * Same search as prev, but forward up to 114.
	 */
	public void next(View view) {
		if(qirath1playfileno<114){	
			for(i=qirath1playfileno+1;i<=114;i++){
	sura = String.format("%3s",Integer.toString(i)).replace(' ', '0')+".mp3";
	File suraFile =  new File(rootDir+subdir+sura);
	if (suraFile.exists()){
		prepareSong(qirath1playfileno=i);
    	break;
	}}
		}}
	
	/**
	 * Reposts itself every 100 ms until removed, which happens when a drag starts, when
	 * prepareSong fails and in onDestroy.
	 */
	private Runnable updateSeekBarTime = new Runnable() {

		public void run() {
			//get current position
						timeElapsed = player.getCurrentPosition();
			//set seekbar progress
						seekbar.setProgress((int) timeElapsed);
			//set time remaing
						updateTimerDisplay();

			durationHandler.postDelayed(this, 100); // Plan the next run after 0.1 second
	
		}
	};
	
	// Set the timer display with the time remaining and elapsed time.
		void updateTimerDisplay() {
		// Calculate the time remaining
		double timeRemaining = finalTime - timeElapsed;
		// The long or short format depends on the track's whole length, not the time left, so a
		// track over an hour keeps the hour field. Example: timeRemaining 3,725,000 ms gives 5 s,
		// 2 min and 1 h, shown as 01:02:05.
		int duration_hours = (int) (player.getDuration() / (3600D * 1000) % 24);
		int remaining_secs = (int) (timeRemaining / 1000) % 60;
		int remaining_mins = (int) ((timeRemaining / (60 * 1000)) % 60);
		int remaining_hours = (int) ((timeRemaining / (3600 * 1000)) % 24);
		// Display the remaing time in the format HH:MM:SS
		if (duration_hours > 0)
		duration.setText(String.format("%02d" + ":" + "%02d" + ":" + "%02d", remaining_hours, remaining_mins, remaining_secs));
		else duration.setText(String.format("%02d" + ":" + "%02d", remaining_mins, remaining_secs));
		// Calculate the time elapsed
		int elapsed_hours = (int) (player.getCurrentPosition() / (3600D * 1000) % 24);
		int elapsed_secs = (int) (timeElapsed / 1000) % 60;
		int elapsed_mins = (int) ((timeElapsed / (60 * 1000)) % 60);
		int elapsed_h = (int) ((timeElapsed / (3600 * 1000)) % 24);
		// Display the elapsed time in the format HH:MM:SS
		if (elapsed_hours > 0)
		elapsed.setText(String.format("%02d" + ":" + "%02d" + ":" + "%02d",  elapsed_h, elapsed_mins, elapsed_secs));
		else elapsed.setText(String.format("%02d" + ":" + "%02d", elapsed_mins, elapsed_secs));

		}
	
	// Set the timer display with the time remaining and elapsed time.
			void updateTimerDisplayforOthers() {
			// Calculate the time remaining
			double timeRemaining = finalTime - timeElapsed;
			// Does not query the player, so it can show times restored from preferences while
			// another screen owns the player; the format follows the remaining and elapsed hours
			// themselves.
			int remaining_secs = (int) (timeRemaining / 1000) % 60;
			int remaining_mins = (int) ((timeRemaining / (60 * 1000)) % 60);
			int remaining_hours = (int) ((timeRemaining / (3600 * 1000)) % 24);
			// Display the remaing time in the format HH:MM:SS
			if (remaining_hours > 0)
			duration.setText(String.format("%02d" + ":" + "%02d" + ":" + "%02d", remaining_hours, remaining_mins, remaining_secs));
			else duration.setText(String.format("%02d" + ":" + "%02d", remaining_mins, remaining_secs));
			// Calculate the time elapsed
			int elapsed_secs = (int) (timeElapsed / 1000) % 60;
			int elapsed_mins = (int) ((timeElapsed / (60 * 1000)) % 60);
			int elapsed_h = (int) ((timeElapsed / (3600 * 1000)) % 24);
			// Display the elapsed time in the format HH:MM:SS
			if (elapsed_h > 0)
			elapsed.setText(String.format("%02d" + ":" + "%02d" + ":" + "%02d",  elapsed_h, elapsed_mins, elapsed_secs));
			else elapsed.setText(String.format("%02d" + ":" + "%02d", elapsed_mins, elapsed_secs));

			}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user change timeElapsed; progress set by the updater must not feed
		// back into it.
		if (fromUser) {
            timeElapsed = progress;
            updateTimerDisplay();
        }

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Pause any current playback as user wants to reposition the
				// position in track
				wasPlaying = player.isPlaying();
				player.pauseSong();
				// Remove any previous callback.
				durationHandler.removeCallbacks(updateSeekBarTime);
	
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Update callback and contoller and position the playback.
				durationHandler.postDelayed(updateSeekBarTime, 100);
				// The progress value is a millisecond position, because prepareSong sets the seek
				// bar maximum to the track duration.
				player.setPosition(seekbar.getProgress());
				// Playback resumes only if the drag paused it.
				if (wasPlaying) player.playSong();
	}
	
	/**
	 * Checks permission first when shared storage is in use and returns if it has to ask.
	 * Otherwise it plays the given sura through the player, sets the seek bar and labels, saves
	 * the sura and times, and becomes the player's only observer. On a failed playSong it clears
	 * the labels and stops the updater.
	 */
	public void prepareSong(int qirath1playfileno) {
		if(checkdir) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	        {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_WRITE_EXTERNAL_STORAGE);
				return;
				}
			}
		}
		// The parameter shadows the field, so the field is set explicitly.
		this.qirath1playfileno = qirath1playfileno;
        sura = String.format("%3s",Integer.toString(qirath1playfileno)).replace(' ', '0')+".mp3";
    	Uri mediafile=Uri.parse("file:///" +rootDir.getAbsolutePath()+ subdir + sura);
        pstatus = true;
        // playSong's boolean result decides between the error path below and normal setup.
        pstatus=player.playSong(getBaseContext(), mediafile, 3);
        if(pstatus==false){
        	Toast toast = Toast.makeText(this, "Error playing Item Number  "+qirath1playfileno+". File might be corrupted. Press and hold on to the item to re-download the file.", Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER, 0, 0 );
        	toast.show();
        	durationHandler.removeCallbacks(updateSeekBarTime);
    		duration.setText("0.00");
    		elapsed.setText("0.00");
    		songName.setText("");
        	return;}
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        //set name of surah to song name
        finalTime = player.getDuration();
         seekbar.setMax((int)finalTime);
	     QuranHead mSura = mQuran.get(qirath1playfileno-1);
	     songName.setText(mSura.getSurano()+ ". "+ mSura.getTname());
	    	songName.setTypeface(tfm);
	         seekbar.setMax((int) finalTime);
	    	timeElapsed = player.getCurrentPosition();
	         seekbar.setProgress((int) timeElapsed);
	         durationHandler.postDelayed(updateSeekBarTime, 100);
             // Saving here lets onCreate restore this sura even if the app closes before any
             // pause.
             SharedPreferences.Editor editor = settings.edit();
             editor.putInt("qirath1playfileno",qirath1playfileno);
             // Commit the edits!
             editor.putString("qirath1timeelapsed", Double.toString(timeElapsed));
             editor.putString("qirath1finaltime", Double.toString(finalTime));
             editor.commit();
             playPauseButton.setEnabled(true);
             prev_button.setEnabled(true);
             next_button.setEnabled(true);
        	 seekbar.setEnabled(true);
      Notifysongname=mSura.getSurano()+ ". "+ uniconvert.MeezanToUnicode(mSura.getTname());
		player.deleteObservers();
		player.addObserver(this);
		}
	
    @Override
    protected void onDestroy() {
         super.onDestroy();
         // The seek bar updater and the player's observer end with this screen. A download poll still
         // posted runs on until its downloads end, so a file finished after leaving is still renamed.
         durationHandler.removeCallbacks(updateSeekBarTime);
         player.deleteObserver(this);
    }
    
    /**
     * Channels exist only from API 26, so on earlier versions this does nothing; IMPORTANCE_LOW
     * lets the notification appear without sound.
     */
    private void createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    /**
     * Builds a notification that reopens this activity with the extra fromNotification set, and
     * posts it under id 0, so each call replaces the one before.
     */
    void setUpNotification(String text){
	     Intent intent = new Intent(getApplicationContext(),downloadqirath1.class);
	    intent.putExtra("fromNotification", true);
	    // FLAG_UPDATE_CURRENT makes the existing PendingIntent take the extras of this new Intent.
	    PendingIntent pintent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	   
	    // Build the notification object with the parameters
	   Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher);
	  
	    // The channel id is set only from API 26, the same level at which
	    // createNotificationChannel registers it.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
	  mNotificationBuilder = new Notification.Builder(getApplicationContext())
	    .setSmallIcon(android.R.drawable.ic_media_play)
	    .setTicker(text)
	    .setContentTitle("அப்துல் பாசித் அப்துல் சமத்") 
	    .setContentText(text)
	    .setContentIntent(pintent)
	   .setLargeIcon(icon)
	   .setOngoing(false)
	   .setChannelId(CHANNEL_ID);
	  }
	    else {
	    	
	       mNotificationBuilder = new Notification.Builder(getApplicationContext())
	    .setSmallIcon(android.R.drawable.ic_media_play)
	    .setTicker(text)
	    .setContentTitle("அப்துல் பாசித் அப்துல் சமத்") 
	    .setContentText(text)
	    .setContentIntent(pintent)
	   .setLargeIcon(icon)
	   .setOngoing(false);
	    }
	    // Public visibility shows the full content on the lock screen.
	    mNotificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);

	  notification= mNotificationBuilder.build();
	  nm=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	  nm.notify(0, notification);
	    }
	
}

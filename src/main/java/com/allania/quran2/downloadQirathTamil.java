/*
 * Lists the entries read by Util.ReadSuraTitle, downloads each entry's mp3 through the system
 * DownloadManager and plays downloaded files through the shared mediaManager instance. Each
 * QuranHead row carries a status string, a download reference and a progress value: a tap on a "P"
 * row starts a download, an "R" row cancels it and a "C" row plays it. A 600 ms poller moves rows
 * from "R" to "C" or back to "P", and getView marks any row whose file exists as "C". Downloads
 * are written to a ".tmp" file and renamed to the mp3 name once the poll sees success. Playback
 * position is saved to SharedPreferences so onCreate can restore the player bar, and the activity
 * observes the player to advance to the next existing file and to save position on pause.
 */
package com.allania.quran2;

import android.Manifest;
import android.annotation.SuppressLint;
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


public class downloadQirathTamil extends ListActivity  implements Observer , SeekBar.OnSeekBarChangeListener{
	/**
	 * Request code passed to every requestPermissions call here and matched in
	 * onRequestPermissionsResult.
	 */
	private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 100;
	private String TAG = "download";
	private static final int DOWNLOAD_BUFFER_SIZE = 2048;
	/**
	 * One QuranHead per list row; row index is the file number minus one, so position 0 is
	 * "atra-001.mp3".
	 */
	private ArrayList<QuranHead> mQuran=new ArrayList<QuranHead>();
	QuranAdapter mAdapter;
	ListView lv;
	Typeface tfm;
	/**
	 * File number (list position plus one) of the last tapped or long-pressed row; startDownload
	 * indexes mQuran with idsurano - 1 rather than its own argument, so callers must set this
	 * first.
	 */
	int idsurano;
	int j;
	/**
	 * Shared scratch for a file name, overwritten by getView, update, prev, next and
	 * startDownload; code that reads it must set it first. For 7, String.format("%3s") gives "  7"
	 * and replacing spaces gives "atra-007.mp3".
	 */
	String sura;
	String suratext;
	String addr;
    /**
     * subdir is used when appending a file name; subdirwithoutslash names the folder itself for
     * exists() and mkdirs().
     */
    String subdir = "/tamilquran/";
	String subdirwithoutslash = "/tamilquran";
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	
	File rootDir;
	private mediaManager player;
	/**
	 * One-based number of the current file; 0 means nothing has been played, and onCreate then
	 * disables the player controls.
	 */
	int playfileno;
	
  	public TextView songName,duration,elapsed;
    /**
     * Milliseconds, as returned by player.getDuration() and getCurrentPosition();
     * storedtimeElapsed only receives the restored value in onCreate.
     */
    private  double timeElapsed = 0, finalTime = 0;
    private  double storedtimeElapsed = 0;
    private Handler durationHandler = new Handler();
    /**
     * Download polling has its own handler, so removing its callbacks leaves the seek bar updater
     * on durationHandler running, and the reverse.
     */
    private Handler durationHandlerforDownload = new Handler();
    ImageButton playPauseButton,next_button,prev_button;
    /**
     * Result of the last playSong call; update only auto-advances to the next file while this is
     * true.
     */
    Boolean pstatus = true;
    SharedPreferences settings;
    public static final String PREFS_NAME = "MyPrefsFile";
    Notification notification;
	Notification.Builder mNotificationBuilder = null;
	NotificationManager nm;
	Boolean errorconnection;
	final int NOTIFICATION_ID = 1 ;
    int i,surano,from = 0;
    boolean single,filenotexist,run;
    boolean downloadall;
    boolean wasPlaying;
    private AudioManager mAudioManager;
    String Notifysongname;
    /**
     * Stays true only when rootDir is the shared external storage root; it gates every
     * WRITE_EXTERNAL_STORAGE check, which is skipped for the app-specific documents folder.
     */
    Boolean checkdir = true;
    private BroadcastReceiver receiverDownloadComplete;
    private BroadcastReceiver receiverNotificationClicked;
    DownloadManager downloadManager ;
    /**
     * Id of the most recently enqueued download; the per-row ids that the poller reads are kept in
     * each QuranHead.
     */
    private long myDownloadReference;
    private SeekBar seekbar;
    String CHANNEL_ID = "tamililquran";
    private LayoutInflater mInflater;
     /**
      * Written by checkDownloadStatus on each pass; 0 ends the polling chain.
      */
     int anyrunning;
    
      /**
       * Chooses the storage root, builds the list, then restores the player bar from the live
       * player or from saved preferences; initializeViews must run before the restore because it
       * binds the seek bar and buttons that the restore touches.
       */
      @SuppressLint("InlinedApi")
	@Override
	  public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  
		  // From Android Q the app-specific documents folder is always used; before Q the public
		  // storage root is kept only if a tamilquran folder already exists there, otherwise it
		  // falls back to the same app-specific folder.
		  if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q) {
			  rootDir = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
			  checkdir = false;
		     }
		     else {
		    	 rootDir = Environment.getExternalStorageDirectory();
		    	    File theDir = new File(rootDir + subdirwithoutslash);
		    		if (!theDir.exists()) {
		    			rootDir= this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		    			checkdir = false;
		    		}
		     }

		  downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);

		  createNotificationChannel();
		  tfm=Util.fontFace(getBaseContext());
	  	     setContentView(R.layout.audio);
			  setTitle("குர்ஆன் கிராஅத் தமிழுரை");
		     getActionBar().setDisplayHomeAsUpEnabled(true);
	  	     // mQuran is replaced before the adapter is made, since the adapter reads the outer
	  	     // mQuran on every getCount and getView.
	  	     mQuran=Util.ReadSuraTitle(getBaseContext(),0);
	  	     mAdapter = new QuranAdapter(this);
	  	     setListAdapter(mAdapter);
		     lv = getListView();
		     lv.setBackgroundColor(Util.darkmodeforView(getBaseContext()));
		     int[] colors = {0, Color.BLUE, 0};
		     GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,colors);
		     lv.setDivider(gd);
		     lv.setDividerHeight(1);
		      getListView().setSelection(surano);
		      
		  	// Only rows already marked "C" show the dialog; confirming re-downloads, and
		  	// startDownload deletes the existing mp3 first. Returning true consumes the long
		  	// press, so no ordinary click is delivered for it.
		  	lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		 		public boolean onItemLongClick(AdapterView<?> a, View v, 
		 									int position, long id) {
		 			 	AlertDialog.Builder builder = new AlertDialog.Builder(downloadQirathTamil.this);
		 				// This local j hides the field of the same name.
		 				int j  = position + 1;
		 				idsurano = j;
		 				suratext = "ஸூரா " + j;
		 				builder.setTitle("Do you want to download/Re-download this sura ?");
		 		      	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		 		      		public void onClick(
		 		 	  				DialogInterface dialog,
		 			  				int whichButton) 
		 			  			{
		 		      				 // startDownload recomputes sura from its argument, so this
		 		      				 // value is overwritten before it is used for the download.
		 		      				 sura = "atra-"+ String.format("%3s",Integer.toString(idsurano)).replace(' ','0') + ".mp3";
					  		         startDownload(idsurano);
		 			  			}    
		 		      		});	 		
		 		      	builder.setIcon(R.drawable.alert_dialog_icon);
		 		        builder.setNegativeButton("Cancel",null);
		 		        if (mQuran.get(position).getDownloadStatus().equals("C"))
		 		        	builder.show();
		 			return true;
		 			}
		      	});
		  	
		     settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				if (player == null) {
			    	player = mediaManager.getInstance();
			    }
			    
			    initializeViews();
			    if(this.player!= null){
			    	// A from value of 5 takes the live branch: the bar is synced from the player
			    	// and this activity re-registers as observer. Any other value restores the
			    	// saved position from preferences and enables only play/pause, so playPause
			    	// reloads the file at that offset.
			    	from = player.getFrom();
			    	playfileno = settings.getInt("qtplayfileno", 0);
			    	// Restore only when a file number was saved and its mp3 still exists;
			    	// otherwise every control stays disabled until a row is played.
			    	if (playfileno >0){
			    		sura = "atra-"+ String.format("%3s",Integer.toString(playfileno)).replace(' ','0') + ".mp3";
			    		File finalFile = new File(rootDir + subdir + sura );
						if (finalFile.exists()){
					    	QuranHead item = mQuran.get(playfileno-1);
					    	songName.setText(item.getSurano() + ". " + item.getTname());
					    	songName.setTypeface(tfm);
					    	Notifysongname = item.getSurano()  + ". " + item.getTname();
					    
					    	if (from==5){
					    		finalTime = player.getDuration();
					    		timeElapsed = player.getCurrentPosition();
			    				playPauseButton.setEnabled(true);
			    				prev_button.setEnabled(true);
			    				next_button.setEnabled(true);
			    				seekbar.setEnabled(true);
					    		seekbar.setMax((int) finalTime);
					    		seekbar.setProgress((int) timeElapsed);
							    durationHandler.postDelayed(updateSeekBarTime, 100);
							    if (player.isPlaying())
					    			playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
							    else
					 				playPauseButton.setImageResource(android.R.drawable.ic_media_play);
					    	  	// deleteObservers drops every registered observer, so only this
					    	  	// instance receives the player's status changes.
					    	  	player.deleteObservers();
							    player.addObserver(this);
					    	}    
					    	else{
					    		// Times are stored as strings through Double.toString; with the
					    		// "0" defaults the bar gets a max of 0 and shows 00:00.
					    		storedtimeElapsed = timeElapsed = Double.parseDouble(settings.getString("qttimeelapsed","0"));
						        finalTime = Double.parseDouble(settings.getString("qtfinaltime","0"));
				    			seekbar.setMax((int) finalTime);
						        seekbar.setProgress((int) timeElapsed);
						        updateTimerDisplayforOthers();  
					    		playPauseButton.setEnabled(true);
				    			prev_button.setEnabled(false);
				    			next_button.setEnabled(false);
				    			seekbar.setEnabled(false);
					    	}
					    }
					    else
					    {
			    			playPauseButton.setEnabled(false);
			    			prev_button.setEnabled(false);
			    			next_button.setEnabled(false);
			    			seekbar.setEnabled(false);
			    		}	
					}
					else
					{
		    			playPauseButton.setEnabled(false);
		    			prev_button.setEnabled(false);
		    			next_button.setEnabled(false);
		    			seekbar.setEnabled(false);
		    		}	
			    	
					}
			    // The permission is asked for up front only when writing to the shared storage
			    // root.
			    if (checkdir){
				    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				    	if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){	
						    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
				    	}
				    } 
			    }
		 }
       
 
 
  /**
   * Checks storage, permission and network, then enqueues one DownloadManager request for the
   * given file number and marks its row "R". Any failed check shows a toast and returns without
   * enqueuing anything.
   */
  private void startDownload(int suraNumber) {
	    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
	    	Toast toast = Toast.makeText(this, "External SD card not mounted", Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.CENTER, 0,0);
	     	toast.show();
	    	return;
	      }
		    // When the permission is missing, the request is made and the method returns; a grant
		    // does not restart the download, so the user must tap again.
		    if (checkdir){
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			    	if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
			    		         != PackageManager.PERMISSION_GRANTED){	
			    		requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
			    		return;
			    	}
			    } 
		    }
		    File dir = new File(rootDir +subdirwithoutslash);
		    // The folder is created so DownloadManager has a place to write the temporary file.
		    if(!dir.exists()) dir.mkdirs();
		    run = true;
		    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		    // a network type the device lacks is reported as null
		    boolean wifiConnected = mWifi != null && mWifi.isConnected();
		    boolean mobileConnected = mMobile != null && mMobile.isConnected();
		    if (!wifiConnected && !mobileConnected)
		    {
		    	Toast toast = Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_LONG);
		    	toast.setGravity(Gravity.CENTER, 0,0);
		     	toast.show();
		    	return;
		    }
		  
		    // For suraNumber 12 this gives "atra-012.mp3", and the file is fetched from the same
		    // name on the server.
		    sura = "atra-"+ String.format("%3s",Integer.toString(suraNumber)).replace(' ','0') + ".mp3";
		    suratext = "ஸூரா " + suraNumber;
		    addr = "http://audio.recitations.example/arabictamilforphone/" + sura;
		    Uri uri = Uri.parse( addr );
		    DownloadManager.Request request = new DownloadManager.Request(uri);
		    request.setDescription(suratext)
		    .setTitle("குர்ஆன் கிராஅத் தமிழுரை");
			// For "atra-012.mp3" the temp file is "atra-012.mp3.tmp"; substring(0, 8) is
			// "atra-012", so finalFile has the same name as sura. Both are deleted so a
			// re-download starts from nothing.
			File tempFile = new File(rootDir + subdir + sura + ".tmp");
   		    File finalFile = new File(rootDir + subdir + sura.substring(0, 8)+ ".mp3");
			finalFile.delete();
			tempFile.delete();
		    // Writing to the .tmp name means getView and the player, which look only for the .mp3
		    // name, never treat a partial file as complete.
		    request.setDestinationUri(Uri.fromFile(tempFile));
	    	request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
	    	request.setVisibleInDownloadsUi(false);

		    // The returned id is stored on the row at idsurano - 1; the poller queries by this id
		    // and resets it to 0 when the download ends.
		    myDownloadReference = downloadManager.enqueue(request);
		    mQuran.get(idsurano-1).setDnReference(myDownloadReference);
    		mQuran.get(idsurano-1).setProgress(0);
    		// "R" makes getView show the stop icon, and a tap on the row then cancels the
    		// download.
    		mQuran.get(idsurano-1).setDownloadStatus("R");
    		mAdapter.notifyDataSetChanged();
    		// Download status is polled every 600 ms until no tracked download is running, pending
    		// or paused.
    		durationHandlerforDownload.postDelayed(updateDownloadstatus, 600);
	     }
  
  /**
   * Runs one status pass, then reposts itself 600 ms later until a pass finds nothing in flight.
   * Each startDownload posts its own chain, and every chain ends the same way.
   */
  private Runnable updateDownloadstatus = new Runnable() {
	      public void run() {
	    	  checkDownloadStatus();
	    	  if (anyrunning==0){
	    		  durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
	    		  return;
	    	  }
	    	  durationHandlerforDownload.postDelayed(this, 600);
	      }
	   };
  
	   /**
	    * Queries DownloadManager for each row with a nonzero reference, updates its progress and
	    * status, finishes successful files and resets failed ones, then refreshes the list once.
	    */
	   private void checkDownloadStatus() {
	    	
		   // STATUS_RUNNING, STATUS_PENDING and STATUS_PAUSED set this flag. When a pass finds none
		   // of them, the polling runnable stops.
		   anyrunning = 0;
		   
	    	DownloadManager.Query query = new DownloadManager.Query(); 
	    	
	    	// The loop covers indexes 0 to 113, so mQuran must hold at least 114 rows.
	    	for(int i = 0; i<=113;i++)
		    {
	    		// Reference 0 means no tracked download; completed, failed and cancelled rows are
	    		// reset to 0 and skipped from then on.
	    		if (mQuran.get(i).getDnReference()!=0)
	    		{
	    		query.setFilterById(mQuran.get(i).getDnReference());
	    		Cursor cursor = downloadManager.query(query);
		    	try {
		            if (cursor.moveToFirst()) {
		                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)); 
		                int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
		                int current = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
		                int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
		                // Percent done: 2,500,000 of 10,000,000 bytes gives 25. A negative total
		                // yields a negative value, which getView treats as hidden.
		                int progress = (int)(((double)current / (double) total) * 100);
		                mQuran.get(i).setProgress(progress);
		                switch (status) {
		                case DownloadManager.STATUS_SUCCESSFUL:
		                	String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		                	uriString = uriString.replace("file://","");
		                	mQuran.get(i).setProgress(100);
		                	mQuran.get(i).setDnReference(0);
		                	mQuran.get(i).setDownloadStatus("C");
		                	 // strip the ".tmp" suffix from the finished file
		                	 File tmpFile = new File(uriString);
		                	 // Dropping the last four characters turns ".../atra-012.mp3.tmp" into
		                	 // ".../atra-012.mp3", the name getView and the player look for.
		                	 File mp3File = new File( uriString.substring(0, uriString.length() - 4));
				              if(tmpFile.exists()){
				            	  tmpFile.renameTo(mp3File);
				              }
		                    break;
		                case DownloadManager.STATUS_FAILED:
		                	mQuran.get(i).setProgress(-1);
		        			mQuran.get(i).setDnReference(0);
			        		mQuran.get(i).setDownloadStatus("P");
			        		 // Row i is file number i + 1, so the temporary path is rebuilt from
			        		 // that number instead of being read from the cursor.
			        		 tmpFile = new File(rootDir + subdir + "atra-"+ String.format("%3s",Integer.toString(i+1)).replace(' ','0') + ".mp3.tmp");
			        	     tmpFile.delete();
		                	
	                     	String reasonText;
		                    // Maps the DownloadManager reason code to its constant name for the
		                    // toast; any other code gives an empty reason.
		                    switch (reason) {
		                    	case DownloadManager.ERROR_CANNOT_RESUME: reasonText= "ERROR_CANNOT_RESUME"; break;
		                    	case DownloadManager.ERROR_DEVICE_NOT_FOUND: reasonText= "ERROR_DEVICE_NOT_FOUND"; break;
		                    	case DownloadManager.ERROR_HTTP_DATA_ERROR: reasonText= "ERROR_HTTP_DATA_ERROR"; break;
		                    	case DownloadManager.ERROR_INSUFFICIENT_SPACE: reasonText= "ERROR_INSUFFICIENT_SPACE"; break;
		                    	case DownloadManager.ERROR_TOO_MANY_REDIRECTS: reasonText= "ERROR_TOO_MANY_REDIRECTS"; break;
		                    	case DownloadManager.ERROR_UNHANDLED_HTTP_CODE: reasonText= "ERROR_UNHANDLED_HTTP_CODE"; break;
		                    	case DownloadManager.ERROR_FILE_ERROR: reasonText= "ERROR_FILE_ERROR"; break;
		                    	case DownloadManager.ERROR_FILE_ALREADY_EXISTS: reasonText= "ERROR_FILE_ALREADY_EXISTS"; break;
		                    	case DownloadManager.ERROR_UNKNOWN: reasonText= "ERROR_UNKNOWN"; break;
		                    	default:
		                    		reasonText= ""; 
		                    		break;
		                    } 
		                    	Toast toast = Toast.makeText(
		                              this,
		                    			"Sura " + (i+1) + " :" + "\nSTATUS_FAILED " + reasonText + "\nPlease try again.", Toast.LENGTH_LONG);
			        					toast.setGravity(Gravity.TOP, 25, 400);
			        					toast.show();
		                    break;
		                case DownloadManager.STATUS_PENDING:
		                case DownloadManager.STATUS_PAUSED:
		                case DownloadManager.STATUS_RUNNING:	 
		                	 anyrunning = 1;
		                    break;
		               
		                }
		            }
		        } catch (Exception e) {
		        	Log.e(TAG,"Cursor error",e);
		        } finally {
		        	cursor.close();
		        }
	    	}
		    }
			mAdapter.notifyDataSetChanged();
			
	    }
    

	
    @Override 
	 protected void onPause() {
		 super.onPause();
	 }
    
 	/**
 	 * Acts on the row's status: "P" starts a download, "C" plays the file and "R" removes the
 	 * download and resets the row to "P" with its progress bar hidden. A hint toast follows every
 	 * tap.
 	 */
 	public void onListItemClick(ListView l, View v, int position, long id) { 
    	single = true;
    	// Set before startDownload, which reads idsurano to find the row.
    	idsurano = position+1;
    	
    	if (mQuran.get(position).getDownloadStatus().equals("P")){
    		startDownload(idsurano);  
    	}  							
    	else if (mQuran.get(position).getDownloadStatus().equals("C"))
    	{
    		playfileno = idsurano;
        	prepareSong(playfileno);
    	}
    	else if (mQuran.get(position).getDownloadStatus().equals("R"))
    	{
    		downloadManager.remove(mQuran.get(position).getDnReference());
    		mQuran.get(position).setDownloadStatus("P");
    		mQuran.get(position).setProgress(-1);
			mQuran.get(position).setDnReference(0);
			mAdapter.notifyDataSetChanged();
    	}
    	Toast toast = Toast.makeText(
                this,
                "LongPress for more Options", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
    }
	
	/**
	 * Draws each row from mQuran: the title, an icon chosen by status and dark mode, and a
	 * progress bar. getItem returns the position itself, not the row.
	 */
	public class QuranAdapter extends BaseAdapter{
         
    	private Context mContext;
    	private LayoutInflater mInflater;
    	 
    	public QuranAdapter(Context context) {
    	   mContext = context; 
    	   mInflater = LayoutInflater.from(context);
    	  }

    	public int getCount() {
			return mQuran.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given. Every bind checks the disk, so a row whose mp3 exists is
		 * marked "C" even if the in-memory status said otherwise.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (convertView == null) {
			  v = mInflater.inflate(R.layout.downloadqt_list_item, null);
			}

			QuranHead current = mQuran.get(position);
			TextView text = (TextView) v.findViewById(android.R.id.text1);
			text.setText(current.getSurano()  + ". " + current.getTname());
			text.setTypeface(tfm);
			text.setTextSize(Util.TamilFontSize(getBaseContext()));
			text.setTextColor(Util.darkmode(mContext));
			text.setPadding(10, 10, 10, 10); 
			ImageView icoView = (ImageView) v.findViewById(R.id.ImageView01);
    		  // Writes the shared sura field, so after a list refresh sura holds the name of the
    		  // last row bound.
    		  sura = "atra-"+ String.format("%3s",Integer.toString(position+1)).replace(' ','0') + ".mp3";
			  File finalFile = new File(rootDir + subdir + sura );
			  icoView.setPadding(10, 10, 10, 10);
    		  if (finalFile.exists()) {
    			  mQuran.get(position).setDownloadStatus("C");
    		  }
    		
			// The "darkmode" preference picks the white or the black icon set.
			SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		      Boolean darkmode = sp.getBoolean("darkmode", false);
    		  // Without braces the inner if/else is the whole body of each outer if. The three
    		  // status checks are separate, and a status other than "C", "P" or "R" leaves the
    		  // reused view's old icon.
    		  if ( mQuran.get(position).getDownloadStatus().equals("C"))
      				
    			  if (darkmode) 
      					icoView.setImageResource(R.drawable.outline_play_circle_outline_white_36);
    			  else
    				  icoView.setImageResource(R.drawable.ic_play_circle_outline_black_36dp);
      				
    		  if ( mQuran.get(position).getDownloadStatus().equals("P"))
      				if (darkmode) 
      					icoView.setImageResource(R.drawable.outline_cloud_download_white_36);
      			    else
      			    	icoView.setImageResource(R.drawable.outline_cloud_download_black_36);
    		  
    		  if ( mQuran.get(position).getDownloadStatus().equals("R"))
      				if (darkmode) 
      					icoView.setImageResource(R.drawable.outline_stop_white_36);
      			    else
      			    	icoView.setImageResource(R.drawable.ic_stop_black_36dp);
    				
 				// Progress -1 hides the bar, 0 to 99 shows it and 100 hides it again once a
 				// download finishes.
 				ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
 				progressBar.setProgress(mQuran.get(position).getProgress());
    			if (mQuran.get(position).getProgress()>-1) 
    				progressBar.setVisibility(View.VISIBLE);
    			else
    				progressBar.setVisibility(View.INVISIBLE);
    			
    			if (mQuran.get(position).getProgress()==100)
    				progressBar.setVisibility(View.INVISIBLE);

			return v;
		}
		
		public void clear() {
			 
			mQuran.clear();
			notifyDataSetChanged(); // fire the event
		}
			
		public void refresh() {
			notifyDataSetChanged(); // fire the event
		}

	}
	
	
    
    
	/**
	 * Called by the player on status changes. Status "c" advances to the next higher file number
	 * whose mp3 exists, but only if the last playSong succeeded. Status "p" saves the file number
	 * and times and shows the play icon.
	 */
	public void update(Observable arg0, Object arg1) {
		if (player.getStatus()=="c"){	
			// With playfileno 5, files 6 and 7 missing and 8 present, file 8 is played; if no
			// later file exists, playback stops there.
			if ((pstatus==true) && (playfileno < 114)){
				for (int j=(playfileno+1);j<=114;j++){
					i = j;
					sura = "atra-"+ String.format("%3s",Integer.toString(i)).replace(' ','0') + ".mp3";
					File finalFile = new File(rootDir +subdir + sura );
					if (finalFile.exists()){
					playfileno = i;					
					 prepareSong(playfileno); 
					 break;
					}
				}
			}
		}
		if (player.getStatus()=="p"){
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("qtplayfileno", playfileno);
			editor.putString("qttimeelapsed", Double.toString(timeElapsed));
			editor.putString("qtfinaltime", Double.toString(finalTime));
			editor.commit();
			playPauseButton.setImageResource(android.R.drawable.ic_media_play); 
		}
		
    }
	
	/**
	 * With from 5 it toggles the player, saving the position first when pausing. Otherwise it
	 * reloads the file numbered playfileno, seeks to the timeElapsed restored in onCreate,
	 * re-registers as observer and starts playing.
	 */
	public void playPause(View view){
  		from = player.getFrom();
		if (playfileno>0) 
	   	{	
  			if(from == 5){
	    			if (player.isPlaying()){
	    				playPauseButton.setImageResource(android.R.drawable.ic_media_play);  
	    				SharedPreferences.Editor editor = settings.edit();
			    		editor.putInt("qtplayfileno", playfileno);
				    	editor.putString("qttimeelapsed", Double.toString(timeElapsed));
					    editor.putString("qtfinaltime", Double.toString(finalTime));
					    editor.commit();
					    player.playPause(5);
	    			}   				
	    			else {
	    				playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
				    	player.playPause(5);
	    			}
			}
	    	else
	    	{
	    		sura = "atra-"+ String.format("%3s",Integer.toString(playfileno)).replace(' ','0') + ".mp3";
	    		Uri uri = Uri.parse("file:///"+rootDir.getAbsolutePath()+subdir+sura);
	    		player.setSong(getBaseContext(), uri);
	    		// The seek is set before playPause, so playback resumes at the saved offset rather
	    		// than at zero.
	    		player.setPosition((int) timeElapsed);
	    		durationHandler.postDelayed(updateSeekBarTime, 100);
	    	  	player.deleteObservers();
			    player.addObserver(this);
			    player.playPause(5);	
	    		playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
	   			playPauseButton.setEnabled(true);
				prev_button.setEnabled(true);
				next_button.setEnabled(true);
				seekbar.setEnabled(true);
	    	}   				
	 	}
	}
	
	/**
	 * Walks down from the current number to the nearest file that exists and plays it; at file 1,
	 * or when no lower file exists, nothing changes.
	 */
	public void prev(View view){
			if (playfileno>1){
				for (int j=(playfileno-1);j>0;j--){
				i = j; 
				sura = "atra-"+ String.format("%3s",Integer.toString(i)).replace(' ','0') + ".mp3";
			  	File finalFile = new File(rootDir +subdir+ sura );
				if (finalFile.exists()){
					playfileno = i;					
					 prepareSong(playfileno); 
					 break;
				}
			 }
		}
	}
	
	/**
	 * Same search upward, bounded by 114; at 114, or when no higher file exists, nothing changes.
	 */
	public void next(View view){
		if (playfileno<114){
			for (int j=(playfileno+1);j<=114;j++){
			i = j;
			sura = "atra-"+ String.format("%3s",Integer.toString(i)).replace(' ','0') + ".mp3";
			File finalFile = new File(rootDir +subdir + sura );
			if (finalFile.exists()){
			 playfileno = i;					
			 prepareSong(playfileno); 
			 break;
			}
			}
		}
	}
   	
	/**
	 * Reads the player position into timeElapsed every 100 ms. It keeps reposting until it is
	 * removed when a seek drag starts, when prepareSong fails or in onDestroy.
	 */
	private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
        //get current position
        timeElapsed = player.getCurrentPosition();
        //set seekbar progress
        seekbar.setProgress((int) timeElapsed);
        //set time remaing
        updateTimerDisplay();
        durationHandler.postDelayed(this, 100);
        }
    };
    
    /**
     * Remaining time is finalTime minus timeElapsed. The hh:mm:ss form is chosen from the player's
     * duration for the remaining label and from its position for the elapsed label. For 3,723,000
     * ms remaining, 1.03 h gives 1, 62.05 min mod 60 gives 2 and 3723 s mod 60 gives 3, so
     * "01:02:03".
     */
    void updateTimerDisplay() {
     double timeRemaing = finalTime  - timeElapsed;
     if((int) (player.getDuration()/(1000.0 * 60 * 60) % 24)>0)
          duration.setText(String.format("%02d:%02d:%02d", 
       (int) ((timeRemaing / (1000 * 60 * 60)) % 24),
       (int) ((timeRemaing / (1000 * 60)) % 60), 
       (int) (timeRemaing / 1000) % 60)); 
     else
      duration.setText(String.format("%02d:%02d", 
       (int) ((timeRemaing / (1000 * 60)) % 60), 
       (int) (timeRemaing / 1000) % 60)); 

     if((int) (player.getCurrentPosition()/(1000.0 * 60 * 60) % 24)>0)
          elapsed.setText(String.format("%02d:%02d:%02d", 
       (int) ((timeElapsed / (1000 * 60 * 60)) % 24),
       (int) ((timeElapsed / (1000 * 60)) % 60), 
       (int) (timeElapsed / 1000) % 60)); 
     else
          elapsed.setText(String.format("%02d:%02d", 
       (int) ((timeElapsed / (1000 * 60)) % 60), 
       (int) (timeElapsed / 1000) % 60)); 
    }
    
    /**
     * Same formatting, but the hour form is decided from the stored values themselves, because the
     * player may not hold this file when restoring from preferences. For example, 125,000 ms
     * elapsed gives 0 h, so the label is "02:05".
     */
    void updateTimerDisplayforOthers() {
        double timeRemaing = finalTime  - timeElapsed;
        if((int) ((timeRemaing / (1000 * 60 * 60)) % 24)>0)
            duration.setText(String.format("%02d:%02d:%02d", 
         (int) ((timeRemaing / (1000 * 60 * 60)) % 24),
         (int) ((timeRemaing / (1000 * 60)) % 60), 
         (int) (timeRemaing / 1000) % 60)); 
        else
            duration.setText(String.format("%02d:%02d", 
         (int) ((timeRemaing / (1000 * 60)) % 60), 
         (int) (timeRemaing / 1000) % 60)); 
      
        if((int) ((timeElapsed / (1000 * 60 * 60)) % 24)>0)
             elapsed.setText(String.format("%02d:%02d:%02d", 
          (int) ((timeElapsed / (1000 * 60 * 60)) % 24),
          (int) ((timeElapsed / (1000 * 60)) % 60), 
          (int) (timeElapsed / 1000) % 60)); 
        else 
             elapsed.setText(String.format("%02d:%02d", 
          (int) ((timeElapsed / (1000 * 60)) % 60), 
          (int) (timeElapsed / 1000) % 60)); 

       }
    
  	/**
  	 * Binds the player views and registers this activity as the seek bar listener; it must run
  	 * after setContentView.
  	 */
  	public void initializeViews()
	{
			songName =(TextView)findViewById(R.id.songName);
			duration = (TextView)findViewById(R.id.songDuration);
			elapsed =  (TextView)findViewById(R.id.elapsed);
			seekbar = (SeekBar)findViewById(R.id.seekBar);
			playPauseButton=(ImageButton) findViewById(R.id.media_playPause);
			
			next_button=(ImageButton) findViewById(R.id.media_next);
			prev_button=(ImageButton) findViewById(R.id.media_prev);
			seekbar.setOnSeekBarChangeListener(this);
			
			playPauseButton=(ImageButton) findViewById(R.id.media_playPause);
			
	}
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags update timeElapsed and the labels; the updater's own setProgress calls
		// arrive with fromUser false and are ignored.
		if(fromUser){
			timeElapsed = progress;
			updateTimerDisplay();
		}
	
	}
	
	
	/**
	 * Records whether playback was running, pauses it and stops the updater, so the bar is not
	 * moved under the user's finger.
	 */
	public void onStartTrackingTouch(SeekBar arg0) {
		wasPlaying = player.isPlaying();
		player.pauseSong();
		durationHandler.removeCallbacks(updateSeekBarTime);
	}
	
	/**
	 * The seek uses the bar's final value, then playback resumes, if the drag paused it, along with
	 * the timer.
	 */
	public void onStopTrackingTouch(SeekBar arg0) {
		durationHandler.postDelayed(updateSeekBarTime, 100);
		player.setPosition(seekbar.getProgress());
		if (wasPlaying) player.playSong();
	}
	
	/**
	 * Plays file number position. It shares the permission check of startDownload and returns
	 * without playing when the permission is missing. On a failed playSong it clears the labels
	 * and returns with pstatus false. On success it sets up the bar and title, saves the position,
	 * enables the controls and re-registers as observer.
	 */
	public void prepareSong(int position)	{
		if (checkdir){
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    	if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
		    		         != PackageManager.PERMISSION_GRANTED){	
		    		requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
		    		return;
		    	}
		    } 
	    }
 		playfileno = position;
	  	sura = "atra-"+ String.format("%3s",Integer.toString(position)).replace(' ','0') + ".mp3";
    	Uri uri = Uri.parse("file:///"+rootDir.getAbsolutePath()+subdir+sura);
    	pstatus = true;  
    	pstatus = player.playSong(getBaseContext(), uri,5);
    	// pstatus stays false, so update will not auto-advance past the failed file.
    	if (!pstatus){
	    	Toast toast = Toast.makeText(
 	                this,
 	                "Error playing Item Number  " + playfileno + ". File might be corrupted. Press and hold on to the item to re-download the file." , Toast.LENGTH_LONG);
 					toast.setGravity(Gravity.CENTER, 0, 0);
 					toast.show();
    		durationHandler.removeCallbacks(updateSeekBarTime);
    		duration.setText("0.00");
    		elapsed.setText("0.00");
    		songName.setText("");
  	    	return;
    	}
    	
  	    playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
  	    finalTime = player.getDuration();
    	seekbar.setMax((int) finalTime);
    	
     	// File numbers are one-based, so the row is at position - 1.
     	QuranHead item = mQuran.get(position-1);
    	songName.setText(item.getSurano() + ". " + item.getTname());
    	songName.setTypeface(tfm);
    	seekbar.setMax((int) finalTime);
        timeElapsed = player.getCurrentPosition();
        seekbar.setProgress((int) timeElapsed);
        durationHandler.postDelayed(updateSeekBarTime, 100);
        //Storing data in share preference
        SharedPreferences.Editor editor = settings.edit();
		    // Saving right after the start lets onCreate restore this file and position on the
		    // next launch.
		    editor.putInt("qtplayfileno", playfileno);
			editor.putInt("qtplayfileno", playfileno);
			editor.putString("qttimeelapsed", Double.toString(timeElapsed));
			editor.putString("qtfinaltime", Double.toString(finalTime));
			editor.commit();
		  
		   
		    playPauseButton.setEnabled(true);
			prev_button.setEnabled(true);
			next_button.setEnabled(true);
			seekbar.setEnabled(true);
			
			Notifysongname = item.getSurano() + ". " + uniconvert.MeezanToUnicode(item.getTname());
	  	    player.deleteObservers();
		    player.addObserver(this);
			  
    }
	
	   /**
	    * Channels exist only from API 26; the low-importance channel uses CHANNEL_ID, which
	    * setUpNotification reuses.
	    */
	   private void createNotificationChannel() {
        // Notification channels exist only on API 26+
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
	  * Builds a notification showing the given text; a tap reopens this activity with the extra
	  * "fromNotification" set to true. The channel id is set only from API 26.
	  */
	 void setUpNotification(String notificationText) {
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent for this
		// activity is reused with its extras replaced.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(),
					downloadQirathTamil.class).putExtra("fromNotification", true), PendingIntent.FLAG_UPDATE_CURRENT);//Proxy for showing Notification
		Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
					R.drawable.ic_launcher);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			 mNotificationBuilder = new Notification.Builder(getApplicationContext())
						.setSmallIcon(android.R.drawable.ic_media_play)
						.setTicker(notificationText)
						.setContentTitle("குர்ஆன் கிராஅத் தமிழுரை")
						.setContentText(notificationText)											
						.setContentIntent(pendingIntent)
						.setLargeIcon(icon)
						.setOngoing(false)
						.setChannelId(CHANNEL_ID);
		  } 
		else {
			 mNotificationBuilder = new Notification.Builder(getApplicationContext())
						.setSmallIcon(android.R.drawable.ic_media_play)
						.setTicker(notificationText)
						.setContentTitle("குர்ஆன் கிராஅத் தமிழுரை")
						.setContentText(notificationText)											
						.setContentIntent(pendingIntent)
						.setLargeIcon(icon)
						.setOngoing(false);
		  }		
		  // VISIBILITY_PUBLIC shows the full text on the lock screen.
		  mNotificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);	
		  notification = mNotificationBuilder.build();
			
			nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			// using the same tag and Id causes the new notification to replace an
			// existing one
			nm.notify(0,notification);
	 }
	 
	 @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        switch (item.getItemId()) {
		            // Respond to the action bar's Up/Home button
		            case android.R.id.home:
		            	// Leaving through Up ends the download poll, and the .tmp rename happens
		            	// only in that poll.
		            	durationHandlerforDownload.removeCallbacks(updateDownloadstatus);
		       	        finish();
		                return true;
		        }
		        return super.onOptionsItemSelected(item);
		    }

	@Override
	public void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case PERMISSION_WRITE_EXTERNAL_STORAGE: {
	        // An empty result array counts as a denial; a grant only returns, and the user must
	        // repeat the action.
	        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Please Grant External Storage Permission in the Phone Settings to Download/Play", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
	        }
	    }
	   }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// The seek bar updater and the player's observer end with this screen. A download poll still
		// posted runs on until its downloads end, so a file finished after leaving is still renamed.
		durationHandler.removeCallbacks(updateSeekBarTime);
		// Only this activity's observer is removed; the shared player itself is not stopped.
		player.deleteObserver(this);
	}
	
}

/*
 * Serves as the launch screen: it makes sure the bundled SQLite database is installed at the
 * version this build expects, then opens StartActivity. onCreate checks the database file. If it
 * is missing, it checks free internal space. If it exists, it reads the version from db_info, or
 * trusts the cached "storedversion" preference when that already matches. An outdated database
 * first has its favourites, dua favourites, mp3 parts and hadith favourites read into the list
 * fields, and is then deleted. LoadViewTask then unzips the asset into place when the file is
 * absent, replays those lists into the new copy, and hands off or reports failure.
 */
package com.allania.quran2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

public class splash extends Activity {
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Name of the installed database file inside the app's database directory; the zipped asset
	 * below is extracted under this name.
	 */
	private static String dbName = "alquran.mp3";
	private static String zipdbName = "alquran.zip";

	/**
	 * Version this build expects; it is compared both with the db_info version and with the cached
	 * "storedversion" preference.
	 */
	private static final Integer buildversion = 93;
	int storedversion;
	Integer version;
	private ProgressDialog progressDialog;
	/**
	 * These lists carry user data from an outdated database into the fresh copy, so onCreate must
	 * fill them before LoadViewTask runs.
	 */
	private ArrayList<Quran> mQuran = new ArrayList<>();
	private ArrayList<Quran> mMp3parts = new ArrayList<>();
	private ArrayList<Quran> mDua = new ArrayList<>();
	private ArrayList<HadithDua> mHadithDua = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent carrying EXIT=true closes this activity at once, before any layout or database
		// work.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		Typeface tftm = Util.fontFace(getBaseContext());
		TextView t1 = (TextView) findViewById(R.id.TextView01);
		t1.setText("\n\nஅஸ்ஸலாமு அலைக்கும். \n");
		t1.setTypeface(tftm);
		t1.setGravity(Gravity.CENTER);
		t1.setTextColor(0xFF800080);
		t1.setTextSize(24);

		TextView t3 = (TextView) findViewById(R.id.TextView03);
		t3.setTextColor(0xFF006600);
		t3.setTextSize(24);

		File databasePath = getBaseContext().getDatabasePath(dbName);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (!(databasePath.exists())) {
			//Get available internal memory size in MB
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			// Multiplying in double avoids int overflow; e.g. 5120 free blocks of 4096 bytes is
			// 20971520 bytes, /1048576 = 20.0 MB, which passes because it is not below 20.
			double availableMb = (double) stat.getAvailableBlocks() * stat.getBlockSize() / (1024 * 1024);

			if (availableMb < 20) {
				Toast.makeText(this, "There is no enough internal disk space available. Requires at least 50 MB", Toast.LENGTH_LONG).show();
				// Returning here skips LoadViewTask, so no copy is attempted and the splash stays
				// up.
				return;
			}
		} else {
			storedversion = settings.getInt("storedversion", 0);
			// Opening the database is skipped when the cached preference already equals
			// buildversion; that preference is only written after a confirmed match.
			if (storedversion != buildversion) {
				SQLiteDatabase db = null;
				Cursor cursor = null;
				try {
					db = SQLiteDatabase.openDatabase(getDatabasePath(dbName).toString(), null,
							SQLiteDatabase.OPEN_READONLY);
					cursor = db.rawQuery("select version from db_info;", null);
					cursor.getCount();
					// The last row read sets version.
					while (cursor.moveToNext()) {
						version = cursor.getInt(cursor.getColumnIndex("version"));
					}
					cursor.deactivate();
					cursor.close();

					// Close the database
					db.close();
				} catch (Exception e) {
					System.out.println("Database corruption detected: " + e.getMessage());
					if (cursor != null)
						cursor.close();
					if (db != null)
						db.close();
					// Deleting the unreadable file means the next launch finds no database and
					// takes the fresh-copy path.
					if (databasePath.exists()) {
						boolean deleted = databasePath.delete();
						System.out.println("Corrupted database deleted: " + deleted);
					}
					finish();
					return;
				}
			} else {
				version = storedversion;
			}
			// A mismatch means the installed data is older; user data is read out before deletion
			// so the copy in LoadViewTask does not lose it.
			if (buildversion != version) {
				if (databasePath.exists()) {
					try {
						mQuran = Util.ReadFavourDtl(getBaseContext());
						// Each table is read only when the old version reaches its threshold; e.g.
						// version 60 reads favourites and duas but not mp3 parts (84) or hadith
						// favourites (87).
						if (version >= 53)
							mDua = Util.ReadFavouriteDua(getBaseContext());
						if (version >= 84)   //Mp3parts
							mMp3parts = Util.ReadMp3PartsForUpdate(getBaseContext());
						if (version >= 87)  //HadithFavourite
							mHadithDua = Util.ReadHadithDuaDtlForUpdate(getBaseContext());
					} catch (Exception e) {
						// The user is told; what was read before the failure is still restored.
						Toast.makeText(this, "Could not carry over all your favourites from the old database", Toast.LENGTH_LONG).show();
					}
					// Removing the file makes LoadViewTask copy the current asset.
					databasePath.delete();
				}
			} else {
				// Caching the confirmed version lets later launches skip opening the database.
				SharedPreferences.Editor PrefsForStartup = settings.edit();
				PrefsForStartup.putInt("storedversion", version);
				PrefsForStartup.commit();
			}
		}
		// Also runs when the database is already current; the task then only waits before handing
		// off.
		new LoadViewTask().execute();
	}

	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		//Before running code in separate thread
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(splash.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading...Please wait...");
			// Not cancelable, so the user cannot dismiss the spinner mid-copy.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			// The same flags are given as both value and mask, which turns all four on: the dialog
			// shows over the lock screen and keeps the screen on during the copy.
			progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The task's own monitor is needed because wait() below requires holding it.
			synchronized (this) {

				File databasePath = getBaseContext().getDatabasePath(dbName);
				String databasePathfile = getBaseContext().getDatabasePath(dbName).toString();
				String databasePathwithoutfile = databasePathfile.substring(1, (databasePathfile.indexOf(dbName) - 1));
				File databaseDir = new File(databasePathwithoutfile);
				// The directory must exist before FileOutputStream can create the database file.
				if (!databaseDir.exists())
					databaseDir.mkdirs();
				if (!databasePath.exists()) { // Database does not exist so copy it from assets here
					try {
						InputStream is = getBaseContext().getAssets().open(zipdbName);
						ZipInputStream zipis = new ZipInputStream(is);
						// Only the first entry of the archive is extracted.
						zipis.getNextEntry();
						OutputStream os = new FileOutputStream(databasePathfile);
						byte[] buffer = new byte[1024];
						int length;
						// Copies in 1 KB chunks until read returns -1 at the end of the entry.
						while ((length = zipis.read(buffer)) > 0)
							os.write(buffer, 0, length);
						os.flush();
						os.close();
						is.close();
						zipis.closeEntry();
						zipis.close();
						//restore the favourites of the old database
						for (int i = 0; i <= mQuran.size() - 1; i++) {
							Quran favourite = mQuran.get(i);
							Util.UpdateDtl(getBaseContext(), favourite.sura, favourite.ayah, 1); //isfavourite is 1
						}
						//restore the dua favourites of the old database
						for (int i = 0; i <= mDua.size() - 1; i++) {
							Quran dua = mDua.get(i);
							Util.UpdateDuaDtl(getBaseContext(), dua.duasno, 1); //isfavourite is 1
						}
						//restore the mp3 parts of the old database
						for (int i = 0; i <= mMp3parts.size() - 1; i++) {
							Quran mp3 = mMp3parts.get(i);
							// Mp3 parts are restored with their saved values rather than a flag of
							// 1.
							Util.UpdateMp3Parts(getBaseContext(), mp3.sura, mp3.ayah, mp3.mp3parts);
						}
						//restore the HadithFavourite of the old database
						for (int i = 0; i <= mHadithDua.size() - 1; i++) {
							Util.UpdateHadithDuaDtl(getBaseContext(), mHadithDua.get(i).getMainsno(), mHadithDua.get(i).getSubsno(), 1); //isfavourite is 1
						}
					} catch (IOException e) {

						try {

							// A copy failure is logged and its partial file removed, so
							// onPostExecute reports it instead of opening StartActivity.
							throw new IOException("trying to copy the database - ERROR: " + e.getMessage());

						} catch (IOException ioexp) {

							ioexp.printStackTrace();
						}
						// Removing a partial file makes the existence check in onPostExecute treat
						// the copy as failed.
						databasePath.delete();
					}
				}
				try {
					// Nothing notifies this monitor, so it times out after about 1.2 s, keeping
					// the splash visible even when no copy was needed.
					wait(1200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// File existence is the only success signal from doInBackground.
			if (!getBaseContext().getDatabasePath(dbName).exists()) {
				Toast.makeText(splash.this, "The database could not be copied. Please try again", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			Intent Startupintent = new Intent(splash.this, StartActivity.class);
			Startupintent.putExtra("fromNotification", false);
			startActivity(Startupintent);
			finish();
		}
	}

}

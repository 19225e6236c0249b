/*
 * Wraps one MediaPlayer shared through getInstance and reports playback events to Observable
 * observers as one-letter codes. obsText holds the last code, read through getStatus. Observers
 * are sent p on a focus-loss pause, g at a clip's end mark, c on completion and e on a failed
 * load. The playSong variants reset the player, load a URI, apply the saved speed, start playback
 * and then request audio focus. The variant taking positions also seeks to a start mark and posts
 * stopPlayerTask, which polls until the end mark and then stops. Focus changes pause and resume
 * through onAudioFocusChange, and stopSong, completion and the end mark give focus back.
 */
package com.allania.quran2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import java.io.IOException;
import java.util.Observable;

/**
 * Its listener methods are registered on the player in createMediaPlayerIfNeeded and with the
 * audio manager in playSong.
 */
public class mediaManager extends Observable implements AudioManager.OnAudioFocusChangeListener,MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    MediaPlayer player = null;
    String obsText = "";
    /**
     * Holds idle, Playing or Pause; isPaused compares against Pause.
     */
    String playStatus = "idle";
    int fromWhich = 0;
    /**
     * Clip bounds in milliseconds taken from the last positions string; they carry over between
     * calls.
     */
    int StartPosition = 0;
    int EndPosition = 0;
    /**
     * True while playback is paused by a focus loss and should resume when focus returns.
     */
    Boolean audiofocus = false;
    private AudioManager mAudioManager;
    Boolean errorconnection;
    final String PREFS_NAME = "MyPrefsFile";
    private  static mediaManager ourInstance;

    /**
     * Private, so instances come only from getInstance.
     */
    private mediaManager() {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus loss constants are negative and gains positive, so zero or below counts as a loss
        // of any kind.
        if (focusChange <= 0) {
            // We have to Loss Focus
                this.audiofocus = false;
            // Pauses and sets the resume flag only when playing, so a gain after a loss while
            // already paused does not start playback.
            if (this.player.isPlaying()){this.pauseSong();
                this.obsText = "p";
                setChanged();
                notifyObservers(this.obsText);
                this.audiofocus = true;
            }

        } else {
            // Resumes at most once; the flag is then cleared, so a further gain does nothing.
            if (this.audiofocus){this.playSong();}
            // We have to Get Focus

            this.audiofocus = false;
           }
    }

    /**
     * Creates the sole instance on the first call; later calls return it with its player and
     * state.
     */
    public static mediaManager getInstance()
    {
        if(ourInstance==null)
        {
            ourInstance=new mediaManager();

        }
        return ourInstance;
    }

    /**
     * Created with the instance, so it is bound to the looper of the thread that first calls
     * getInstance, and stopPlayerTask runs there.
     */
    private final Handler durationHandlerforPlayer = new Handler();
    //This is to stop the player at the EndPosition
    Runnable stopPlayerTask = new Runnable()
    {
        public void run(){
            // Polls about every millisecond. Once the position reaches EndPosition it seeks to the
            // mark and stops; for example, EndPosition 4200 and a reading of 4207 stop at 4200.
            if (player.getCurrentPosition()>= EndPosition){
                player.seekTo(EndPosition);
                player.stop();

                durationHandlerforPlayer.removeCallbacks(stopPlayerTask);
                // Playback has ended, so other apps get the audio back (a next clip asks again).
                mAudioManager.abandonAudioFocus(mediaManager.this);
                obsText = "g";
                setChanged();
                notifyObservers(obsText);
            }
            else{
                durationHandlerforPlayer.postDelayed(stopPlayerTask, 1);
            }

        }

    };


    /**
     * The first call creates the player; later calls reset it to idle. Both branches set
     * listeners, stream type and a partial wake lock, so the player is ready for setDataSource.
     */
    void createMediaPlayerIfNeeded(Context cntx ) {
        if (player == null) {
            player =new MediaPlayer();
            player .setOnPreparedListener(this);
            player .setOnCompletionListener(this);
            player .setOnErrorListener(this);
            player .setAudioStreamType(AudioManager.STREAM_MUSIC);
            player .setWakeMode(cntx, PowerManager.PARTIAL_WAKE_LOCK);
        } else {
            player.reset();
            player .setOnPreparedListener(this);
            player .setOnCompletionListener(this);
            player .setOnErrorListener(this);
            player .setAudioStreamType(AudioManager.STREAM_MUSIC);
            player .setWakeMode(cntx, PowerManager.PARTIAL_WAKE_LOCK);
        }
    }

    /**
     * Called when there's an error playing media. Records the error status
     * and returns false, so the completion listener is called as well.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The code is stored but not sent. onCompletion then replaces it with c and notifies, so
        // observers see c after a playback error.
        this.obsText = "e";
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Stops any end-mark polling left from the clip that has just ended.
        durationHandlerforPlayer.removeCallbacks(stopPlayerTask);
        // A source loaded by setSong and toggled on never asked for focus, so there may be none.
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
        obsText = "c";
        setChanged();
        notifyObservers(obsText);
    }

    /**
     * Loads and prepares a source without starting it, and sets playStatus back to idle.
     */
    void setSong(Context cntx,Uri aSongURI) {
        createMediaPlayerIfNeeded(cntx);

        try {
            player.setDataSource(cntx, aSongURI);
            player.prepare();
            playStatus = "idle";
        } catch (IOException e) {
            obsText = "e";
            setChanged();
            notifyObservers(obsText);
         }
    }


    boolean playSong(Context cntx,Uri aSongURI,int from, String positions) {
        // Cancels an earlier clip's polling, so it cannot stop this one at old bounds.
        durationHandlerforPlayer.removeCallbacks(stopPlayerTask);
        // positions has the form "start:end" in milliseconds
        if (!positions.isEmpty()) {
            // For example, "1500:4200" sets StartPosition 1500 and EndPosition 4200. An empty
            // string keeps the previous bounds, and a malformed string throws out of this method.
            StartPosition = Integer.parseInt(positions.substring(0, positions.indexOf(":")));
            EndPosition = Integer.parseInt(positions.substring(positions.indexOf(":") + 1, positions.length()));
        }

        fromWhich = from;
        try {
            // Marks a new start; if obsText is still n after the try, loading succeeded.
            this.obsText = "n";
            if (this.player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.setDataSource(cntx, aSongURI);
                setRate(cntx,from);
                player.prepare();
                // Seeks before start so playback begins at the start mark, then begins polling for
                // the end mark.
                player.seekTo(StartPosition);
                player.start();
                durationHandlerforPlayer.postDelayed(stopPlayerTask, 1);
                playStatus = "Playing";
            } else {
                    createMediaPlayerIfNeeded(cntx);
                    player.setDataSource(cntx, aSongURI);
                    setRate(cntx,from);
                    player.prepare();
                    player.seekTo(StartPosition);
                    player.start();
                    durationHandlerforPlayer.postDelayed(stopPlayerTask, 1);
                    playStatus = "Playing";

            }

        } catch (IOException e) {
            obsText = "e";
            setChanged();
            notifyObservers(obsText);
        }

        // Focus is requested only after a successful start. A load failure returns false and
        // leaves focus as it was.
        if (this.obsText.equals("e")) {
            return false;
        } else {
            mAudioManager = (AudioManager) cntx.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            return true;
        }

    }

    /**
     * Plays the whole source with no marks, so nothing stops it early and it ends through
     * onCompletion.
     */
    boolean playSong(Context cntx,Uri aSongURI,int from) {
        // Cancels any stop task still pending from an earlier clip, so it cannot stop this source.
        durationHandlerforPlayer.removeCallbacks(stopPlayerTask);
        fromWhich = from;
        try {
            this.obsText = "n";
            if (this.player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.setDataSource(cntx, aSongURI);
                setRate(cntx,from);
                player.prepare();
                player.start();
                playStatus = "Playing";
            } else {

                    createMediaPlayerIfNeeded(cntx);
                    player.setDataSource(cntx, aSongURI);
                    setRate(cntx,from);
                    player.prepare();
                    player.start();
                    playStatus = "Playing";
            }


        } catch (IOException e) {
            obsText = "e";
            setChanged();
            notifyObservers(obsText);
        }

        if (this.obsText.equals("e")) {
            return false;
        } else {
            mAudioManager = (AudioManager) cntx.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            return true;
        }
    }

    /**
     * Maps the stored speed index 0 to 18 to a rate from 0.5 to 2.0; for example, 12 gives 1.5.
     * The default 6, and any index outside that range, give 1.0. PlaybackParams needs API 23, so
     * below that the speed is left alone.
     */
    void setRate(Context cntx, int from){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences settingsredrate = cntx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            int play_speed = settingsredrate.getInt("speed_ind", 6);
            float playspeed = 1.0f;

            if (play_speed == 0) {
                playspeed = 0.5f;
            }
            if (play_speed == 1) {
                playspeed = 0.6f;
            }
            if (play_speed == 2) {
                playspeed = 0.7f;
            }
            if (play_speed == 3) {
                playspeed = 0.75f;
            }
            if (play_speed == 4) {
                playspeed = 0.8f;
            }
            if (play_speed == 5) {
                playspeed = 0.9f;
            }
            if (play_speed == 6) {
                playspeed = 1.0f;
            }
            if (play_speed == 7) {
                playspeed = 1.1f;
            }
            if (play_speed == 8) {
                playspeed = 1.2f;
            }
            if (play_speed == 9) {
                playspeed = 1.25f;
            }
            if (play_speed == 10) {
                playspeed = 1.3f;
            }
            if (play_speed == 11) {
                playspeed = 1.4f;
            }
            if (play_speed == 12) {
                playspeed = 1.5f;
            }
            if (play_speed == 13) {
                playspeed = 1.6f;
            }
            if (play_speed == 14) {
                playspeed = 1.7f;
            }
            if (play_speed == 15) {
                playspeed = 1.75f;
            }
            if (play_speed == 16) {
                playspeed = 1.8f;
            }
            if (play_speed == 17) {
                playspeed = 1.9f;
            }
            if (play_speed == 18) {
                playspeed = 2.0f;
            }


            // Only sources the caller marks as 6 or 7 get the rate; other sources are left
            // unchanged.
            if (from == 6 || from == 7) {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(playspeed));

            }
        }
    }

    /**
     * Returns the last code: n, p, g, c or e.
     */
    public String getStatus(){

        return this.obsText;
    };

    public int getFrom(){
        return fromWhich;
    };

    public boolean isPaused(){
        if (playStatus.equals("Pause")){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Toggles between pause and play and records which caller owns playback. The play branch
     * resumes a paused source or one loaded by setSong.
     */
    void playPause(int from){
        fromWhich = from;
        if(this.player != null && this.player.isPlaying()){
            this.player.pause();
            playStatus = "Pause";

        }else{
            this.player.start();
            playStatus = "Playing";
        }

    }

    /**
     * Sets playStatus to Playing when true. When false, playStatus is left as it was, so isPaused
     * still reflects the last pause.
     */
    boolean isPlaying(){
        if(this.player != null){

            if (this.player.isPlaying()) {

                playStatus = "Playing";
                return true;
            }
        }
        return false;
    }

    /**
     * Resumes without requesting focus; onAudioFocusChange uses it after a focus gain.
     */
    void playSong(){
        if(this.player != null){
            this.player.start();
            playStatus = "Playing";
        }
    }

    /**
     * Resets the player to idle, dropping its source, and gives up focus; playStatus is not
     * changed.
     */
    void stopSong(){
        durationHandlerforPlayer.removeCallbacks(stopPlayerTask);
        // The reset player holds no source, so no screen's playPause may resume it as its own.
        fromWhich = 0;
        if(this.player != null){
            this.player.reset();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    void pauseSong(){
        if(this.player != null){
            this.player.pause();
            playStatus = "Pause";
        }
    }

    /**
     * Durations and positions are in milliseconds, and 0 when no player exists.
     */
    double getDuration(){
        if(this.player != null){
            return this.player.getDuration();
        }
        return 0.0;
    }

    int getIntDuration(){
        if(this.player != null){
            return this.player.getDuration();
        }
        return 0;
    }

    double getCurrentPosition(){
        if(this.player != null){
            return this.player.getCurrentPosition();
        }
        return 0.0;
    }

    /**
     * Seeks within the current source; a player must already exist.
     */
    void setPosition(int posn){

        this.player.seekTo(posn);
    }
}

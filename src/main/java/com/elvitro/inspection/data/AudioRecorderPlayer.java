/*
 * Records microphone audio into AAC-in-MPEG-4 files in the app's private files directory and plays
 * them back, reporting playback progress on the main thread. Recording and playback each keep one
 * active object in a field. startRecording creates the recorder and returns the new file's name,
 * and stopRecording releases the recorder. playRecording takes such a name, replaces any current
 * player and starts a progress loop every 500 ms, which stopPlayback cancels. Logger and Context
 * are injected in the constructor, so they are set before any other method runs.
 */
package com.elvitro.inspection.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvitro.inspection.BaseApplication;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class AudioRecorderPlayer {

    @Inject
    Logger logger;

    @Inject
    Context context;

    private MediaRecorder recorder = null;
    private MediaPlayer player;
    private Handler handler;
    private Runnable progressRunnable;

    public AudioRecorderPlayer() {
        BaseApplication.getComponent().inject(this);
    }

    public boolean hasMicrophone() {
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /**
     * Returns only the bare file name, e.g. "1234567890123.mp4", not the full path; playRecording
     * resolves that name against the same directory. If prepare or start fails, the failure is
     * logged and null is returned, and the unstarted recorder stays in the field.
     */
    public String startRecording() {

        String fileName = newRecordingFileName();
        String path = getRecordingDirectory();

        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, then prepare and start. Setting the encoder before the format makes the
        // setter throw IllegalStateException.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path + fileName);

        recorder.setOnErrorListener(errorListener);
        recorder.setOnInfoListener(infoListener);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException ise) {
            logger.logException("Recording failed because of an illegal state exception", ise);
            return null;
        } catch (IOException ioe) {
            logger.logException("Recording failed because of an io exception", ioe);
            return null;
        } catch (RuntimeException re) {
            logger.logException("Recording failed because of an runtime exception", re);
            return null;
        }
        return fileName;
    }

    private String getRecordingDirectory() {
        // The trailing slash lets callers append a bare file name directly.
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Returns true both when nothing is recording and after a clean stop. It returns false when
     * stop throws, as MediaRecorder does when stopped before any data was captured; in that case
     * the recorder stays in the field without being released.
     */
    public boolean stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
            } catch (RuntimeException stopException) {
                Log.e("TEST", "cant be stopped" + stopException);
                return false;
            }
        }
        return true;
    }

    /**
     * Plays a file that startRecording named earlier. One progress report is sent right after
     * start, and trackPlayback then repeats it. On completion the listener is told first, and then
     * stopPlayback releases the player and ends the loop.
     */
    public void playRecording(String fileName, final PlaybackListener listener) {
        // A playback still tracked is stopped, and its player released, before the next one.
        if (player != null) {
            stopPlayback();
        }

        // configure the player with the wanted file
        Uri uri = Uri.fromFile(new File(getRecordingDirectory() + fileName));
        // create returns an already prepared player, so start can follow without prepare. The file
        // must exist and be playable, because the calls below use the player directly.
        player = MediaPlayer.create(context, uri);

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                logger.warn("Media player done!");
                listener.onPlaybackCompleted();
                stopPlayback();
            }
        });

        player.start();
        listener.onPlaybackProgress(player.getCurrentPosition(), player.getDuration());
        trackPlayback(listener, player);
    }

    /**
     * The handler is bound to the main looper, so listener callbacks run on the UI thread
     * whichever thread started playback. The runnable re-posts itself 500 ms after each report and
     * keeps running until stopPlayback removes it. Each call overwrites the handler and runnable
     * fields, so the old loop has to be removed before a new track starts.
     */
    private void trackPlayback(final PlaybackListener listener, final MediaPlayer player) {
        handler = new Handler(Looper.getMainLooper());
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                listener.onPlaybackProgress(player.getCurrentPosition(), player.getDuration());
                logger.warn("Player:" + player.getCurrentPosition() + ";" + player.getDuration());
                handler.postDelayed(this, 500);
            }
        };
        handler.post(progressRunnable);
    }

    /**
     * Stops the player only if it is playing, but releases any player still held and clears the
     * field so the next playRecording finds none. This method dereferences handler, so
     * trackPlayback must have run at least once before it is called.
     */
    public void stopPlayback() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (player != null) {
            player.release();
            player = null;
        }

        handler.removeCallbacks(progressRunnable);
    }

    private String newRecordingFileName() {
        // A millisecond timestamp keeps names distinct unless two recordings start in the same
        // millisecond.
        return System.currentTimeMillis() + ".mp4";
    }

    // A simple listener to get the progress and the end of the playback
    public interface PlaybackListener {

        void onPlaybackProgress(int currentPosition, int duration);

        void onPlaybackCompleted();
    }

    /**
     * Only logs the error codes; the recording is neither stopped nor released here.
     */
    private final MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            logger.error("Media Recorder Error: " + what + ", " + extra);
        }
    };

    private final MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            logger.info("Media Recorder Info: " + what + ", " + extra);
        }
    };
}

/*
 * Holds an optional MediaPlayer for a scan beep and reacts to its completion and error events. The
 * player is built only by updatePrefs(), and only when beeping is enabled and no player exists.
 * The error handler and close() release it and clear the field. These methods are synchronized on
 * the instance, so the player field is swapped under one lock.
 */
package com.welderia.imo.zxing.capture;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.Closeable;

public final class BeepManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Closeable {

	private static final String TAG = "a";

	private final Activity activity;
	private MediaPlayer mediaPlayer;
	private boolean playBeepEnabled;
	private boolean vibrate;

	private AssetManager assets;

	public BeepManager(Activity activity) {
		this.activity = activity;
		this.mediaPlayer = null;
		// playBeepEnabled is still false here, so no player is made yet; a later updatePrefs()
		// after setPlayBeepEnabled(true) creates it.
		updatePrefs();

		this.assets = activity.getAssets();//获取Assets

	}

	/**
	 * 设置是否开启声音
	 */
	public void setPlayBeepEnabled(boolean playBeepEnabled) {
		// Only stores the flag; the player is created or kept as is until updatePrefs() runs.
		this.playBeepEnabled = playBeepEnabled;
	}

	/**
	 * 设置是否震动
	 */
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public synchronized void updatePrefs() {
		if (playBeepEnabled && mediaPlayer == null) {
			// Hardware volume keys then control the music stream, the same stream the player uses.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			mediaPlayer = buildMediaPlayer(activity);
		}
	}


	private MediaPlayer buildMediaPlayer(Context activity) {
		MediaPlayer mediaPlayer1 = new MediaPlayer();
		mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer1.setOnCompletionListener(this);
		mediaPlayer1.setOnErrorListener(this);
		// Left and right channels both play at one tenth of full volume.
		mediaPlayer1.setVolume(0.1f, 0.1f);
		return mediaPlayer1;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When the beep has finished playing, rewind to queue up another one.
		mp.seekTo(0);
	}


	@Override
	public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
		// When the media server has died, the host activity is finished instead of rebuilding the
		// player.
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			// media server died, so finish
			activity.finish();
		} else {

			// Other errors release this player, and updatePrefs() builds a fresh one if beeping is
			// still enabled.
			mp.release();
			mediaPlayer = null;
			// possibly media player error, so release and recreate
			updatePrefs();
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}


	@Override
	public synchronized void close() {
		// Safe to call repeatedly, since the field is cleared after release.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}

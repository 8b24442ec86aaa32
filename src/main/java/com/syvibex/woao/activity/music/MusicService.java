/*
 * Started service that holds at most one MediaPlayer. Every start command first releases the
 * current player, so a stop request, or any other command, ends playback, and a play request with
 * a url replaces it. Playback begins only in the prepared callback. Binding is not supported.
 */
package com.syvibex.woao.activity.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays one music preview. Action MUSIC_PLAY with extra "url" plays that URL (any current preview
 * stops first); MUSIC_STOP stops playing but keeps the service.
 */
public class MusicService extends Service {
	public static final String ACTION_PLAY = "com.syvibex.woao.action.MUSIC_PLAY";
	public static final String ACTION_STOP = "com.syvibex.woao.action.MUSIC_STOP";

	private MediaPlayer mPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as in a redelivered start, is handled like a stop.
		String action = intent == null ? null : intent.getAction();
		stop();
		if (ACTION_PLAY.equals(action) && intent.getStringExtra("url") != null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			try {
				mPlayer.setDataSource(intent.getStringExtra("url"));
				// Prepares asynchronously, so buffering the URL does not hold up onStartCommand;
				// start happens in onPrepared.
				mPlayer.prepareAsync();
			} catch (Exception e) {
				Log.w("MusicService", "cannot play", e);
				// Releases the half-built player so that mPlayer is null again.
				stop();
			}
		}
		// The service is not recreated after being killed; playback resumes only on a new play
		// command.
		return START_NOT_STICKY;
	}

	private void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}
}

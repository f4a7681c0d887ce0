/*
 * Stand-in for Vitamio's video view, whose native decoder and renderer can't run here. It is a
 * plain view that decodes nothing: it keeps the address and options it is given, reports the start
 * of buffering to its listener on the main thread once an address is set, and counts as playing
 * from start() until stopPlayback() or suspend().
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.util.Map;

public class VideoView extends View {

	private Uri videoUri;
	private Map<String, String> options;
	private boolean playing;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(Uri uri) {
		setVideoURI(uri, null);
	}

	public void setVideoURI(Uri uri, Map<String, String> options) {
		this.videoUri = uri;
		this.options = options;
		playing = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (bufferingListener != null) {
					// Only this one 0% update is ever sent, while Vitamio keeps reporting progress
					// as it buffers.
					bufferingListener.onBufferingUpdate(null, 0);
				}
			}
		});
	}

	/** The address last given, or null. */
	public Uri getVideoURI() {
		return videoUri;
	}

	/** The options given with the address, or null. */
	public Map<String, String> getOptions() {
		return options;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	/** Nothing is decoded, so no playback error is ever reported. */
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
	}

	public void setVideoQuality(int quality) {
	}

	public boolean isBuffering() {
		return videoUri != null && !playing;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void start() {
		playing = videoUri != null;
	}

	public void stopPlayback() {
		playing = false;
	}

	public void suspend() {
		playing = false;
	}

	/**
	 * Does nothing: a suspended view stays stopped until start(), unlike Vitamio's resume().
	 */
	public void resume() {
	}
}

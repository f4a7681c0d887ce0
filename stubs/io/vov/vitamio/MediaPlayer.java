/*
 * Stand-in for Vitamio's media player, a native decoder that can't run here: only the listener
 * types that the video view takes. The stand-in VideoView has no player to hand them, so their
 * MediaPlayer argument is null.
 */
package io.vov.vitamio;

public class MediaPlayer {

	private MediaPlayer() {
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}
}

// Stands in for the B4A runtime library: a media player for an asset, a file, or a content URI ("ContentDir").
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class MediaPlayerWrapper extends anywheresoftware.b4a.AbsObjectWrapper<MediaPlayer> {
	private boolean loaded;

	public void Initialize() {
		if (getObject() != null)
			getObject().release();
		setObject(new MediaPlayer());
		loaded = false;
	}

	public void Load(String dir, String fileName) throws java.io.IOException {
		MediaPlayer player = getObject();
		player.reset();
		if (dir.equals(File.getDirAssets())) {
			try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			}
		} else if (dir.equals("ContentDir")) {
			player.setDataSource(BA.applicationContext, Uri.parse(fileName));
		} else {
			player.setDataSource(new java.io.File(dir, fileName).toString());
		}
		player.prepare();
		loaded = true;
	}

	public void Play() {
		getObject().start();
	}

	/** Stops playing and goes back to the start, ready to play again. */
	public void Stop() {
		// B4A's Stop needs Load again before playing; this stub only pauses and rewinds, and skips
		// a player that isn't playing.
		if (loaded && getObject().isPlaying()) {
			getObject().pause();
			getObject().seekTo(0);
		}
	}

	public void setLooping(boolean value) {
		getObject().setLooping(value);
	}
}

/*
 * Stand-in for the phone's media player, which MicroEmulator can't sound here. It makes no sound:
 * its players only keep their state, volume level and mute.
 */
package javax.microedition.media;

import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public final class Manager {

	public static Player createPlayer(InputStream stream, String type) {
		if (stream == null) {
			throw new IllegalArgumentException("stream is null");
		}
		return new SilentPlayer(type);
	}

	private static class SilentPlayer implements Player, VolumeControl {
		private final String type;
		private int state = UNREALIZED;
		private int level = 100;
		private boolean muted = false;

		SilentPlayer(String type) {
			this.type = type;
		}

		public void realize() {
			if (state == CLOSED) {
				throw new IllegalStateException("closed");
			}
			if (state == UNREALIZED) {
				state = REALIZED;
			}
		}

		public void prefetch() {
			realize();
			if (state == REALIZED) {
				state = PREFETCHED;
			}
		}

		public void start() {
			prefetch();
			state = STARTED;
		}

		public void stop() {
			if (state == STARTED) {
				state = PREFETCHED;
			}
		}

		/**
		 * Leaves the state unchanged, unlike JSR 135, where deallocate returns a prefetched player
		 * to REALIZED.
		 */
		public void deallocate() {
		}

		public void close() {
			state = CLOSED;
		}

		public long setMediaTime(long now) {
			return 0;
		}

		public long getMediaTime() {
			return 0;
		}

		public int getState() {
			return state;
		}

		public long getDuration() {
			return TIME_UNKNOWN;
		}

		public String getContentType() {
			return type;
		}

		public void setLoopCount(int count) {
		}

		public void addPlayerListener(PlayerListener playerListener) {
		}

		public void removePlayerListener(PlayerListener playerListener) {
		}

		public Control[] getControls() {
			return new Control[] { this };
		}

		/**
		 * Only the bare name matches here, while JSR 135 also accepts the fully qualified control
		 * name.
		 */
		public Control getControl(String controlType) {
			return "VolumeControl".equals(controlType) ? this : null;
		}

		public void setMute(boolean mute) {
			muted = mute;
		}

		public boolean isMuted() {
			return muted;
		}

		public int setLevel(int level) {
			this.level = Math.max(0, Math.min(100, level));
			return this.level;
		}

		public int getLevel() {
			return level;
		}
	}
}

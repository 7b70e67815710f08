/*
 * Runs a two-track MIDP player. startApp builds the display, playlist and Playing canvas once and
 * shows the splash. Picking a playlist entry closes any earlier player, opens the matching jar
 * resource, applies the shared volume, starts it and switches to the canvas. player, volumeControl
 * and volumeLevel are static and package-visible, so other classes in the package, such as the
 * tests, reach the current player through them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the splash, then the playlist of the bundled tracks, and plays the chosen one
 * on the Playing screen.
 */
public class MP3Player extends MIDlet implements CommandListener {

	// The bundled tracks, each loaded from "/" + name + ".mp3" in the jar
	private static final String[] TRACKS = { "Track 1", "Track 2" };

	static Player player = null;
	static VolumeControl volumeControl = null;
	// A multiple of 5, so that MusicCanvas's steps reach both 0 and 100
	static int volumeLevel = 50;

	private Display display = null;
	private List lstPlayList = null;
	private MusicCanvas musicCanvas = null;

	protected void startApp() {
		// startApp runs again after a pause, and this check keeps it from rebuilding the screens
		// or showing the splash again.
		if (display == null) {
			display = Display.getDisplay(this);
			lstPlayList = new List("Playlist", List.IMPLICIT, TRACKS, null);
			lstPlayList.setCommandListener(this);
			musicCanvas = new MusicCanvas(lstPlayList, this);
			display.setCurrent(new SplashScreen(this));
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		if (player != null) {
			player.close();
		}
	}

	Display getDisplay() {
		return display;
	}

	List getLstPlayList() {
		return lstPlayList;
	}

	/**
	 * Gives null rather than throwing when the png is absent, so callers must handle a missing
	 * image.
	 */
	Image getImage(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (IOException e) {
			return null;
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == List.SELECT_COMMAND) {
			String name = lstPlayList.getString(lstPlayList.getSelectedIndex());
			try {
				// Closing the old player first means at most one track plays, and the one replaced
				// ends CLOSED.
				if (player != null) {
					player.close();
				}
				player = Manager.createPlayer(getClass().getResourceAsStream("/" + name + ".mp3"), "audio/mpeg");
				player.realize();
				// Reapplying the shared volumeLevel to each new player keeps the level across
				// track changes. A player without a volume control is still started.
				volumeControl = (VolumeControl) player.getControl("VolumeControl");
				if (volumeControl != null) {
					volumeControl.setLevel(volumeLevel);
				}
				player.start();
				musicCanvas.setCurrentPlaying(name);
				musicCanvas.removeResumeCommand();
				musicCanvas.addPauseCommand();
				display.setCurrent(musicCanvas);
			} catch (Exception e) {
				// A track that can't be opened leaves the playlist on screen
			}
		}
	}
}

/*
 * Draws the now-playing screen: a light background, the track text at the top left, a centred
 * "wall" image taken from the MIDlet, and the volume with a help line at the bottom right. Up/down
 * keys and the Up/Down commands change volume in steps of 5 by writing the shared static
 * MP3Player.volumeLevel and passing it to MP3Player.volumeControl. Pause and Resume stop or start
 * the shared MP3Player.player and swap each other in the menu. Other code uses the public
 * add/remove methods to set which of the two is shown. Playlist returns the display to the parent
 * screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MusicCanvas extends Canvas implements CommandListener {

	/**
	 * Screen shown again when the Playlist command is chosen.
	 */
	Displayable parent = null;
	MIDlet midlet = null;
	// Text of the currently playing track, drawn at the top
	private String strCurrentPlaying = "";
	// Commands

	private Command cmdDown = new Command("Down", Command.ITEM, 4);
	private Command cmdUp = new Command("Up", Command.ITEM, 3);
	private Command cmdPause = new Command("Pause", Command.ITEM, 2);
	private Command cmdResume = new Command("Resume", Command.ITEM, 2);
	
	private Command playList = new Command( " Playlist", Command.BACK, 1);


	public MusicCanvas(Displayable parent, MIDlet midlet) {
		this.parent = parent;
		this.midlet = midlet;
		setTitle("Playing");
		// Add commands
		this.addCommand(cmdUp);
		this.addCommand(cmdDown);
		this.addCommand(playList);
		setCommandListener(this);
	}

	protected void paint(Graphics g) {

		g.setColor(188, 222, 241);
		g.fillRect(0, 0, getWidth(), getHeight());
		

		Font f = g.getFont();

		g.setColor(0x0);

		g.drawString(" " + strCurrentPlaying, 0, 0, Graphics.LEFT| Graphics.TOP);
		try
		{
			// The cast expects the MIDlet to be an MP3Player; any exception from the cast or the
			// image lookup is ignored so the volume text still draws.
			g.drawImage(((MP3Player)midlet).getImage("wall"), getWidth() /2 , getHeight() /2 ,Graphics.VCENTER| Graphics.HCENTER);
		}catch(Exception e)
		{

		}

		// Raised by one font height plus 5 pixels so it sits above the help line anchored at the
		// very bottom.
		g.drawString("Volume: " + MP3Player.volumeLevel + "%", getWidth(),
				getHeight() - (f.getHeight() + 5), Graphics.RIGHT
						| Graphics.BOTTOM);
		
		g.drawString("UP/DOWN: Inc/Dec. Vol.", getWidth(),
				getHeight(), Graphics.RIGHT
						| Graphics.BOTTOM);


	}

	protected void keyPressed(int keyCode) {

		if (keyCode == -1) { // Key_UP = -1
			adjustvolume(5);
			repaint();
		} else if (keyCode == -2) { // Key_DOWN = -2
			adjustvolume(-5);
			repaint();
		} 
	}

	/**
	 * Adjust the MIDlet internal volume
	 * 
	 * @param increment
	 */
	private void adjustvolume(int increment) {
		// Does nothing without a volume control. A new level outside 0 to 100 is dropped, not
		// clamped: at 100, +5 gives 105 and the level stays 100.
		if (MP3Player.volumeControl != null) {
			int vol = MP3Player.volumeLevel + increment;
			if (vol >= 0 && vol <= 100) {
				MP3Player.volumeLevel = vol;
				MP3Player.volumeControl.setLevel(MP3Player.volumeLevel);
				repaint();
			}
		}

	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdUp) {
			adjustvolume(5);
			repaint();
		} else if (c == cmdDown) {
			adjustvolume(-5);
			repaint();
		} 
		else if (c == cmdPause) {
			if (MP3Player.player != null) {
				try {
					// Commands are swapped only after stop returns; if it throws, the menu keeps
					// Pause.
					MP3Player.player.stop();

					removeCommand(cmdPause);
					addCommand(cmdResume);
				} catch (Exception e) {
				}
			}

		}
		else if (c == cmdResume) {
			if (MP3Player.player != null) {
				try {
					// Resume is swapped back to Pause only if start succeeds.
					MP3Player.player.start();
					removeCommand(cmdResume);
					addCommand(cmdPause);
				} catch (Exception e) {
				}
			}

		}
		else if( c == playList)
		{
			Display.getDisplay(midlet).setCurrent(parent);
		}
		
		else if(c.getLabel().equals("Playlist"))
		{
			Display.getDisplay(midlet).setCurrent(parent);
		}

	}

	/**
	 * Repaints so the new track text replaces the old one at once.
	 */
	void setCurrentPlaying(String currentPlaying) {
		strCurrentPlaying = currentPlaying;
		repaint();
	}
	/**
	 * Lets playback code keep the Pause/Resume menu in step with the player state.
	 */
	public void removePauseCommand()
	{
		
		removeCommand(cmdPause);
	}
	public void removeResumeCommand()
	{
		removeCommand(cmdResume);
	}
	public void addPauseCommand()
	{
		addCommand(cmdPause);
	}

}

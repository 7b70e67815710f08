/*
 * Shows a full-screen splash image sized to the canvas width, then switches to the MP3Player's
 * playlist after 3 seconds or at the first key or pointer press. showNotify schedules a CountDown
 * on the shared Timer. Both the task and user input go through dismiss, which cancels that timer
 * before changing screens.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class SplashScreen extends Canvas {
	private MP3Player mp3Player;
	private Timer timer = new Timer();

	public SplashScreen(MP3Player mp3Player) {
		this.mp3Player = mp3Player;
		setFullScreenMode(true);
	}

	protected void keyPressed(int keyCode) {
		dismiss();
	}

	protected void paint(Graphics g) {
		g.setColor(228, 243, 251);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(228, 243, 251);
		
				// Width picks the image: 176 is not below 150 but is below 220, so the 208x208
				// image is drawn; 240 gets 240x320; 360 gets 320x480.
				if(getWidth()<150)
				{
					g.drawImage(mp3Player.getImage("Splash Screen_128x160"), getWidth() /2 , getHeight() / 2 , Graphics.VCENTER | Graphics.HCENTER);
				}
				else if(getWidth()<220)
				{
					g.drawImage(mp3Player.getImage("Splash Screen_208x208"), getWidth() /2 , getHeight() / 2 , Graphics.VCENTER | Graphics.HCENTER);
				}
				else if(getWidth()<=300)
				{
					g.drawImage(mp3Player.getImage("Splash Screen_240x320"), getWidth() /2 , getHeight() / 2 , Graphics.VCENTER | Graphics.HCENTER);
				}
				else if(getWidth()>300)
				{
					g.drawImage(mp3Player.getImage("Splash Screen_320x480"), getWidth() /2 , getHeight() / 2 , Graphics.VCENTER | Graphics.HCENTER);
				}
				
	}

	protected void pointerPressed(int x, int y) {
		dismiss();
	}

	protected void showNotify() {
		try {
			// Timer.schedule throws IllegalStateException once the timer is cancelled, so showing
			// the splash again after dismiss is caught here.
			timer.schedule(new CountDown(this), 3000);
		} catch (IllegalStateException e) {
			e.getMessage();
		}
	}

	/**
	 * Stops the timer and shows the playlist
	 */
	private void dismiss() {
		// Cancelling stops a pending countdown so it cannot switch screens again after input has
		// already done so.
		timer.cancel();
		mp3Player.getDisplay().setCurrent(mp3Player.getLstPlayList());
	}

	/**
	 * Timer task for the splash screen; dismisses the splash screen
	 * when the timer fires
	 */
	private static class CountDown extends TimerTask {
		final SplashScreen splashScreen;

		private CountDown(SplashScreen splashScreen) {
			this.splashScreen = splashScreen;
		}

		public void run() {
			splashScreen.dismiss();
		}
	}
}

/*
 * Starts the MIDlet headless in MicroEmulator once for the whole class and drives it as a user
 * would, then asserts on the current screen, the static player and volumeLevel. All tests share
 * one running MIDlet, so NAME_ASCENDING order matters: each starts where the previous one left
 * off. fire reaches Displayable's getCommands and getCommandListener by reflection and calls the
 * listener directly, and await polls until a screen of the wanted type shows or fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Drives the MIDlet in MicroEmulator as a user does; test1 must run first, while the splash shows. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MP3PlayerTest {
	private static MP3Player midlet;
	private static Display display;

	@BeforeClass
	public static void start() {
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "MP3Player" });
		midlet = (MP3Player) org.microemu.MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(midlet);
	}

	@Test
	public void test1SplashGivesWayToPlaylistAfterCountdownOrKey() throws Exception {
		await(SplashScreen.class, 2000);
		await(List.class, 5000);
		// A fresh splash is shown because the one shown at startup has already timed out, and the
		// key path still needs checking.
		SplashScreen splash = new SplashScreen(midlet);
		display.setCurrent(splash);
		await(SplashScreen.class, 2000);
		// Any key ends the splash, so key code 0 is enough, and the list must appear within one
		// second, well short of the five seconds allowed above.
		splash.keyPressed(0);
		await(List.class, 1000);
	}

	@Test
	public void test2PickPlaysTrackOnPlayingScreen() throws Exception {
		await(List.class, 1000);
		Player before = MP3Player.player;
		MusicCanvas canvas = pick(0);
		assertNotSame(before, MP3Player.player);
		assertEquals(Player.STARTED, MP3Player.player.getState());
		Field name = MusicCanvas.class.getDeclaredField("strCurrentPlaying");
		name.setAccessible(true);
		assertEquals("Track 1", name.get(canvas));
		// Right after a pick the canvas offers Pause but not Resume.
		assertOffers(canvas, "Pause", "Resume");
	}

	@Test
	public void test3VolumeMovesBy5WithinBounds() throws Exception {
		MusicCanvas canvas = pick(0);
		int level = MP3Player.volumeLevel;
		// The asserts show that -1 raises the level by 5 and -2 lowers it by 5: level+5, then -2
		// and Down, gives level-5.
		canvas.keyPressed(-1);
		assertVolume(level + 5);
		canvas.keyPressed(-2);
		press("Down");
		assertVolume(level - 5);
		press("Up");
		assertVolume(level);
		// From 50 this loop presses Up 11 times, one more than needed to reach 100, so the assert
		// proves the level stops at 100.
		for (int i = level; i <= 100; i += 5) {
			press("Up");
		}
		assertVolume(100);
		// This loop makes 21 presses, one more than the 20 steps from 100 to 0, so the assert
		// proves the level stops at 0.
		for (int i = 100; i >= 0; i -= 5) {
			canvas.keyPressed(-2);
		}
		assertVolume(0);
	}

	@Test
	public void test4PauseAndResume() throws Exception {
		MusicCanvas canvas = pick(0);
		press("Pause");
		// Pausing stops the player, which leaves it PREFETCHED.
		assertEquals(Player.PREFETCHED, MP3Player.player.getState());
		assertOffers(canvas, "Resume", "Pause");
		press("Resume");
		assertEquals(Player.STARTED, MP3Player.player.getState());
		assertOffers(canvas, "Pause", "Resume");
	}

	@Test
	public void test5PlaylistThenAnotherPickReplacesTrack() throws Exception {
		pick(0);
		Player old = MP3Player.player;
		int level = MP3Player.volumeLevel;
		press("Playlist");
		await(List.class, 1000);
		pick(1);
		assertEquals(Player.CLOSED, old.getState());
		assertEquals(Player.STARTED, MP3Player.player.getState());
		// The new track starts at the level the old one had.
		assertVolume(level);
	}

	@Test
	public void test6MissingTrackLeavesPlaylist() throws Exception {
		press("Playlist");
		List list = (List) await(List.class, 1000);
		// No "Missing.mp3" exists, so getResourceAsStream gives null, createPlayer throws, and the
		// list must stay current.
		list.append("Missing", null);
		list.setSelectedIndex(list.size() - 1, true);
		fire(list, List.SELECT_COMMAND);
		Thread.sleep(500);
		assertSame(list, display.getCurrent());
	}

	private static MusicCanvas pick(int index) throws Exception {
		List list = midlet.getLstPlayList();
		list.setSelectedIndex(index, true);
		fire(list, List.SELECT_COMMAND);
		return (MusicCanvas) await(MusicCanvas.class, 1000);
	}

	private static void assertVolume(int level) {
		assertEquals(level, MP3Player.volumeLevel);
		// Both the shared field and the player's own control must hold the level.
		assertEquals(level, ((VolumeControl) MP3Player.player.getControl("VolumeControl")).getLevel());
	}

	private static Displayable await(Class<?> type, long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; !type.isInstance(display.getCurrent())
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertTrue(type.getName() + " expected, not " + display.getCurrent(), type.isInstance(display.getCurrent()));
		return display.getCurrent();
	}

	private static Object call(Displayable screen, String method) throws Exception {
		Method m = Displayable.class.getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(screen);
	}

	private static Command command(Displayable screen, String label) throws Exception {
		for (Object c : (Vector<?>) call(screen, "getCommands")) {
			if (((Command) c).getLabel().trim().equals(label)) {
				return (Command) c;
			}
		}
		return null;
	}

	private static void assertOffers(Displayable screen, String offered, String notOffered) throws Exception {
		assertTrue(command(screen, offered) != null && command(screen, notOffered) == null);
	}

	private static void press(String label) throws Exception {
		Displayable screen = display.getCurrent();
		Command c = command(screen, label);
		assertNotNull(label + " is not offered", c);
		fire(screen, c);
	}

	/**
	 * The listener runs on the test thread, so the action has finished before fire returns.
	 */
	private static void fire(Displayable screen, Command c) throws Exception {
		((CommandListener) call(screen, "getCommandListener")).commandAction(c, screen);
	}
}

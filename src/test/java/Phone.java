import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts FiveLU in MicroEmulator with no window, record stores in memory,
 * and hands it keys and commands the way the emulator's phone does.
 */
final class Phone
{
	private Phone()
	{
	}

	static FiveLU start()
	{
		// The MIDlet must load through the test's class loader, or the cast to FiveLU below fails.
		Headless.main(new String[] {"--usesystemclassloader", "FiveLU"});
		final FiveLU midlet = (FiveLU) MIDletBridge.getCurrentMIDlet();
		waitFor("the splash", () -> midlet.display.getCurrent() instanceof SplashCanvas);
		return midlet;
	}

	static FiveLU startAtMenu()
	{
		final FiveLU midlet = start();
		// Fire leaves the splash at once.
		press(Canvas.FIRE);
		showsMenu(midlet);
		return midlet;
	}

	static void showsMenu(final FiveLU midlet)
	{
		waitFor("the menu", () -> midlet.display.getCurrent() == midlet.menuList);
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Picks a menu entry and presses Select. */
	static void choose(FiveLU midlet, int entry)
	{
		midlet.menuList.setSelectedIndex(entry, true);
		command("Select");
	}

	/** Chooses New game, sees its three balls, starts it with Down and clears the balls off the board. */
	static GameScreen newGame(FiveLU midlet)
	{
		choose(midlet, 1);
		GameScreen game = shows(GameScreen.class);
		// A new game shows three balls, with every cell in state 1.
		Assert.assertEquals(3, 81 - count(game.playfield.gridColors, 0));
		Assert.assertEquals(81, count(game.playfield.gridState, 1));
		Assert.assertTrue(game.progress.waitingToStart);
		step(game, Canvas.DOWN);
		Assert.assertFalse(game.progress.waitingToStart);
		for (int row = 0; row < 9; row++)
		{
			for (int col = 0; col < 9; col++)
			{
				// Clears the balls so each test lays out its own.
				game.playfield.gridColors[row][col] = 0;
			}
		}
		return game;
	}

	/** How many cells of this grid hold this value. */
	static int count(int[][] grid, int value)
	{
		int n = 0;
		for (int row = 0; row < grid.length; row++)
		{
			for (int col = 0; col < grid[row].length; col++)
			{
				n += grid[row][col] == value ? 1 : 0;
			}
		}
		return n;
	}

	/** Presses these keys together and waits until the game has taken them. */
	static void step(GameScreen game, int... actions)
	{
		press(actions);
		// Waits for two updates, because the first may have begun before the keys went down. The
		// second is sure to see them.
		for (int i = 0; i < 2; i++)
		{
			// Taken afresh each time round, as the lambda needs a final value.
			final long update = game.lastUpdateTime;
			waitFor("the game's next update", () -> game.lastUpdateTime != update);
		}
	}

	/** Presses the soft key of the current screen's command with this label. */
	static void command(String label)
	{
		Displayable current = display().getCurrent();
		for (Enumeration e = display().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();)
		{
			Command c = ((CommandUI) e.nextElement()).getCommand();
			if (c.getLabel().equals(label))
			{
				display().commandAction(c, current);
				return;
			}
		}
		// Reached only when no soft key on the current screen has this label.
		Assert.fail("no command " + label + " on " + current);
	}

	/** Presses and releases the keys of these game actions together. */
	static void press(int... actions)
	{
		// The current screen must be a Canvas, or the cast fails.
		Canvas canvas = (Canvas) display().getCurrent();
		synchronized (canvas)
		{
			for (int action : actions)
			{
				display().keyPressed(canvas.getKeyCode(action));
			}
		}
		// Releases come only after every key is down, so the keys count as pressed together.
		for (int action : actions)
		{
			display().keyReleased(canvas.getKeyCode(action));
		}
	}

	/** Waits until the phone shows a screen of this class, and returns it. */
	static <T> T shows(final Class<T> screen)
	{
		waitFor("a " + screen.getName(), () -> screen.isInstance(display().getCurrent()));
		return screen.cast(display().getCurrent());
	}

	static void waitFor(String what, BooleanSupplier condition)
	{
		// Five seconds is enough to cover the three-second splash. The loop polls every 20 ms.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				Assert.fail("timed out waiting for " + what);
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				// An interrupt fails the test instead of being lost.
				throw new AssertionError(e);
			}
		}
	}
}

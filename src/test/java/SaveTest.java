import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Quit & Save, Continue game, and Exit. */
public class SaveTest
{
	private static int[][] copy(int[][] grid)
	{
		// Assumes nine rows. Rows are cloned so later moves leave the snapshot as it was.
		int[][] copy = new int[9][];
		for (int row = 0; row < 9; row++)
		{
			copy[row] = (int[]) grid[row].clone();
		}
		return copy;
	}

	@Test
	public void quitAndSaveThenContinueBringsBackBoardScoreAndLevel()
	{
		FiveLU midlet = Phone.startAtMenu();
		GameScreen game = Phone.newGame(midlet);
		game.playfield.gridColors[1][0] = 1;
		// One move, so the saved tick count is 1.
		Phone.step(game, Canvas.FIRE);
		Phone.step(game, Canvas.RIGHT);
		Phone.step(game, Canvas.FIRE);
		// Set after the move so that the save, not play, must bring them back.
		game.playfield.gridState[5][5] = 2;
		game.board.score = 70;
		game.progress.level = 3;
		int[][] colors = copy(game.playfield.gridColors);
		int[][] state = copy(game.playfield.gridState);
		// a ball selected when the game is saved comes back unselected
		Phone.step(game, Canvas.FIRE);
		assertEquals(3, game.playfield.gridState[1][1]);

		// MicroEmulator hands the full-screen board its soft keys as key codes
		Phone.display().keyPressed(-6);
		Phone.showsMenu(midlet);
		Phone.choose(midlet, 0);
		GameScreen continued = Phone.shows(GameScreen.class);
		// Continue builds a new GameScreen from the save.
		assertNotSame(game, continued);
		assertArrayEquals(colors, continued.playfield.gridColors);
		assertArrayEquals(state, continued.playfield.gridState);
		assertEquals(70, continued.board.score);
		assertEquals(70, continued.score);
		assertEquals(3, continued.progress.level);
		assertEquals(1, continued.progress.ticks);
	}

	@Test
	public void exitSavesTheRunningGameAndEndsTheMidlet() throws Exception
	{
		FiveLU midlet = Phone.startAtMenu();
		GameScreen game = Phone.newGame(midlet);
		Phone.command("Quit & Save");
		Phone.showsMenu(midlet);
		// what Quit & Save stored is older than the game now
		game.playfield.gridColors[4][4] = 6;
		Phone.command("Exit");
		Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);

		// GameSave's record: score, six level values, the cell states, then the colours
		DataInputStream saved = new DataInputStream(new ByteArrayInputStream(
				RecordStore.openRecordStore("FLURes", false).getRecord(1)));
		// The record holds 7 level ints, 81 states, colour rows 0 to 3 (36) and row 4 up to column
		// 3 (4). 4 × 128 = 512 bytes, which leaves colors[4][4] next.
		saved.skipBytes(4 * (7 + 81 + 4 * 9 + 4));
		assertEquals(6, saved.readInt());
	}
}

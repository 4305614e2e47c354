/*
 * Plays games to their end through Phone and checks what follows. When the score makes the table,
 * the game asks for a name and the saved game is dropped; when it doesn't, the game goes back to
 * the menu. It also checks the table's order and Reset. nearlyFullGame leaves two gaps, lastMove
 * fills one so the new balls fill the board, and scores seeds the store the table reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** A new high score at game over, and the High Score table. */
public class HighScoreTest
{
	/** Fills the board but for two cells, with no two balls of a colour side by side. */
	private static GameScreen nearlyFullGame(FiveLU midlet, int score)
	{
		GameScreen game = Phone.newGame(midlet);
		int[][] colors = game.playfield.gridColors;
		for (int row = 0; row < 9; row++)
		{
			for (int col = 0; col < 9; col++)
			{
				// Colour steps by 1 to the right and by 2 down, mod 4, so no neighbour in any of
				// the eight directions matches: row 0 reads 1,2,3,4,1... and row 1 reads
				// 3,4,1,2,3...
				colors[row][col] = (col + 2 * row) % 4 + 1;
			}
		}
		colors[1][1] = 0;
		colors[8][8] = 0;
		game.board.score = score;
		return game;
	}

	/** Moves the ball under the cursor into the gap beside it: the new balls fill the board. */
	private static void lastMove(GameScreen game)
	{
		// After Down the cursor sits on (1,0), so this selects that ball and moves it right into
		// the gap at (1,1).
		Phone.step(game, Canvas.FIRE);
		Phone.step(game, Canvas.RIGHT);
		Phone.step(game, Canvas.FIRE);
		assertTrue(game.board.gameOver);
		Phone.press(Canvas.DOWN);
	}

	/** Stores these scores in the table, player i as "P" + i. */
	private static HighScores scores(int... points) throws Exception
	{
		HighScores scores = new HighScores("FiveLUScore");
		scores.load();
		for (int i = 0; i < points.length; i++)
		{
			scores.addScore(points[i], "P" + i);
		}
		return scores;
	}

	private static String table(FiveLU midlet)
	{
		Phone.choose(midlet, 3);
		Form form = Phone.shows(Form.class);
		assertEquals("High Score", form.getTitle());
		return ((StringItem) form.get(0)).getText();
	}

	@Test
	public void gameOverWithATableScoreAsksForANameAndDropsTheSavedGame() throws Exception
	{
		FiveLU midlet = Phone.startAtMenu();
		nearlyFullGame(midlet, 120);
		Phone.command("Quit & Save");
		Phone.showsMenu(midlet);
		Phone.choose(midlet, 0);
		GameScreen game = Phone.shows(GameScreen.class);
		// Down is pressed once before the first move, as Phone.newGame does for a new game.
		Phone.step(game, Canvas.DOWN);
		lastMove(game);
		HighScoreInput input = Phone.shows(HighScoreInput.class);
		assertEquals("New High Score", input.getTitle());
		assertEquals(8, input.getMaxSize());
		input.setString("ANNA");
		Phone.command("Save");
		assertEquals("1 ANNA - 120\n", ((StringItem) Phone.shows(Form.class).get(0)).getText());

		Phone.command("Back");
		Phone.showsMenu(midlet);
		Phone.choose(midlet, 0);
		GameScreen next = Phone.shows(GameScreen.class);
		// Continue game found no save to load: it dealt a fresh board of three balls with the
		// score back at zero.
		assertEquals(3, 81 - Phone.count(next.playfield.gridColors, 0));
		assertEquals(0, next.board.score);
	}

	@Test
	public void gameOverWithALowerScoreReturnsToTheMenu() throws Exception
	{
		FiveLU midlet = Phone.startAtMenu();
		HighScores scores = scores(500, 500, 500, 500, 500);
		lastMove(nearlyFullGame(midlet, 500));
		Phone.showsMenu(midlet);
		scores.load();
		assertEquals(5, scores.names.length);
	}

	@Test
	public void tableListsTheBestFiveFirstAndResetEmptiesIt() throws Exception
	{
		FiveLU midlet = Phone.startAtMenu();
		scores(300, 100, 500, 200, 400, 50);
		// Highest scores come first and 50 falls outside the five places; each name follows its
		// argument's position.
		assertEquals("1 P2 - 500\n2 P4 - 400\n3 P0 - 300\n4 P3 - 200\n5 P1 - 100\n", table(midlet));
		Phone.command("Reset");
		Phone.showsMenu(midlet);
		assertEquals("", table(midlet));
		Phone.command("Back");
		Phone.showsMenu(midlet);
	}
}

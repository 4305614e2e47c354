/*
 * Plays a new game with key presses through Phone.step, setting up each position by writing
 * colours and cell states straight into the live grids. It then checks selection, vanishing lines,
 * added balls, diagonal cursor moves, inputs that cost no move, and the step to the next level.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A new game, played with the phone's keys. */
public class PlayTest
{
	private GameScreen game;
	private int[][] state;
	private int[][] colors;

	/**
	 * After Phone.newGame the board is empty with the cursor on (1,0); state and colors are the
	 * game's own grids, so writes reach the game.
	 */
	private void play()
	{
		game = Phone.newGame(Phone.startAtMenu());
		state = game.playfield.gridState;
		colors = game.playfield.gridColors;
	}

	private void at(int row, int col)
	{
		assertEquals(row, game.cursor.row);
		assertEquals(col, game.cursor.col);
	}

	@Test
	public void movesAddBallsAndLinesOfFiveVanish()
	{
		play();
		at(1, 0);
		// four of colour 1 in the top row, the fifth below its gap; the cursor is on it
		for (int col = 1; col <= 4; col++)
		{
			colors[0][col] = 1;
		}
		colors[1][0] = 1;
		colors[2][0] = 2;
		// Fire on a ball selects it: its cell state turns 3 and the cursor shows frame 2.
		Phone.step(game, Canvas.FIRE);
		assertTrue(game.board.pieceSelected);
		assertEquals(3, state[1][0]);
		assertEquals(2, game.cursor.getFrame());
		Phone.step(game, Canvas.UP);
		// Moving up to (0,0) completes row 0 from column 0 to 4; the five vanish for 40 points and
		// no new balls come.
		Phone.step(game, Canvas.FIRE);
		assertEquals(1, game.progress.ticks);
		assertEquals(1, 81 - Phone.count(colors, 0));
		assertEquals(40, game.score);

		// a move that lines up nothing adds three balls
		Phone.step(game, Canvas.DOWN);
		Phone.step(game, Canvas.DOWN);
		// Two Downs from (0,0) reach the colour-2 ball at (2,0), which moves right to (2,1);
		// nothing lines up, so three balls are added.
		Phone.step(game, Canvas.FIRE);
		Phone.step(game, Canvas.RIGHT);
		Phone.step(game, Canvas.FIRE);
		assertEquals(2, game.progress.ticks);
		assertEquals(2, colors[2][1]);
		assertEquals(4, 81 - Phone.count(colors, 0));
	}

	@Test
	public void cursorMovesEightWaysAndMistakesCostNoMove()
	{
		play();
		state[2][2] = 2;
		colors[1][1] = 3;
		colors[1][2] = 4;
		// Two keys pressed together move one cell diagonally.
		Phone.step(game, Canvas.DOWN, Canvas.RIGHT);
		at(2, 1);
		Phone.step(game, Canvas.UP, Canvas.RIGHT);
		at(1, 2);
		Phone.step(game, Canvas.UP, Canvas.LEFT);
		at(0, 1);
		Phone.step(game, Canvas.DOWN, Canvas.LEFT);
		at(1, 0);
		Phone.step(game, Canvas.UP);
		Phone.step(game, Canvas.LEFT);
		at(0, 0);

		// Fire on an empty cell with nothing selected
		Phone.step(game, Canvas.FIRE);
		assertFalse(game.board.pieceSelected);
		// Fire on a blocked cell, where the cursor flashes
		Phone.step(game, Canvas.DOWN, Canvas.RIGHT);
		Phone.step(game, Canvas.DOWN, Canvas.RIGHT);
		at(2, 2);
		assertEquals(1, game.cursor.getFrame());
		Phone.step(game, Canvas.FIRE);
		assertFalse(game.board.pieceSelected);
		assertEquals(2, state[2][2]);
		// Fire on a second ball drops the selection
		Phone.step(game, Canvas.UP, Canvas.LEFT);
		Phone.step(game, Canvas.FIRE);
		assertTrue(game.board.pieceSelected);
		Phone.step(game, Canvas.RIGHT);
		Phone.step(game, Canvas.FIRE);
		assertFalse(game.board.pieceSelected);
		// The selection is dropped, (1,1) turns back to state 1 and neither ball moves; ticks
		// stays 0.
		assertEquals(1, state[1][1]);
		assertEquals(3, colors[1][1]);
		assertEquals(4, colors[1][2]);
		assertEquals(0, game.progress.ticks);
	}

	@Test
	public void lastMoveOfALevelStartsTheNextWithMoreBlockedCellsAndColours()
	{
		play();
		game.progress.level = 2;
		game.progress.startCount = 2;
		// One tick short of levelTicks, so this move ends level 2.
		game.progress.ticks = game.progress.levelTicks - 1;
		colors[1][0] = 1;
		Phone.step(game, Canvas.FIRE);
		Phone.step(game, Canvas.RIGHT);
		Phone.step(game, Canvas.FIRE);
		assertEquals(3, game.progress.level);
		assertTrue(game.progress.waitingToStart);

		Phone.step(game, Canvas.DOWN);
		assertFalse(game.progress.waitingToStart);
		assertEquals(4, Phone.count(state, 2));
		assertEquals(3, 81 - Phone.count(colors, 0));
		assertEquals(6, game.board.colorCount);
	}
}

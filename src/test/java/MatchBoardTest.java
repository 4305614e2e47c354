import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** MatchBoard's rules: lines of five in each direction, and a new board of any shape. */
public class MatchBoardTest
{
	private MatchBoard board = new MatchBoard(9, 9, 5, 6);

	/** Gives the board new grids of rows x cols cells, all playable and empty. */
	private void emptyBoard(int rows, int cols)
	{
		board.playable = new int[rows][cols];
		board.pieces = new int[rows][cols];
		for (int r = 0; r < rows; r++)
		{
			Arrays.fill(board.playable[r], 1);
		}
	}

	/** Lays length - 1 balls of colour 1 from (row, col) one way, and moves one from (8, 0) to the end of the line. */
	private void line(int row, int col, int down, int right, int length)
	{
		emptyBoard(9, 9);
		board.score = 0;
		// blocked cells at both ends, so that no new ball can lengthen the line
		board.playable[row - down][col - right] = 2;
		board.playable[row + length * down][col + length * right] = 2;
		for (int k = 0; k < length - 1; k++)
		{
			board.pieces[row + k * down][col + k * right] = 1;
		}
		// (8,0) lies off each line and its blocked ends.
		board.pieces[8][0] = 1;
		// tapCell takes column then row. This selects the ball at row 8, column 0.
		board.tapCell(0, 8);
		// For {4, 2, 0, 1} the line covers row 4, columns 2 to 6, with blocked cells at columns 1
		// and 7.
		board.tapCell(col + (length - 1) * right, row + (length - 1) * down);
		assertTrue(board.pieceMoved);
	}

	@Test
	public void fiveInARowColumnOrDiagonalVanishAndScoreFourStay()
	{
		int[][] ways = {{4, 2, 0, 1}, {2, 4, 1, 0}, {2, 2, 1, 1}, {2, 6, 1, -1}};
		for (int i = 0; i < ways.length; i++)
		{
			line(ways[i][0], ways[i][1], ways[i][2], ways[i][3], 5);
			assertTrue(board.matchFound);
			// The five vanish and no new balls come, so all 81 cells are empty. Five balls score
			// 40.
			assertEquals(81, Phone.count(board.pieces, 0));
			assertEquals(40, board.score);

			line(ways[i][0], ways[i][1], ways[i][2], ways[i][3], 4);
			assertFalse(board.matchFound);
			// The four stay and three new balls are added.
			assertEquals(81 - 4 - 3, Phone.count(board.pieces, 0));
		}
	}

	@Test
	public void aNewBoardGetsItsBlockedCellsAndBallsAndANarrowBoardClearsDiagonalsToItsLastRow()
	{
		board = new MatchBoard(7, 9, 5, 6);
		// Nine rows of seven columns, matching the 7, 9 given above.
		board.playable = new int[9][7];
		board.pieces = new int[9][7];
		board.startCount = 4;
		board.refreshBoard(true);
		assertEquals(4, Phone.count(board.playable, 2));
		assertEquals(63 - 3, Phone.count(board.pieces, 0));

		// four balls down each diagonal from row 4, and one moved from (0, 3) to the end of the line on row 8
		int[][] ways = {{0, 1}, {6, -1}};
		for (int i = 0; i < ways.length; i++)
		{
			emptyBoard(9, 7);
			for (int k = 0; k < 4; k++)
			{
				// One diagonal runs from (4,0) to (7,3) and ends at (8,4). The other runs from
				// (4,6) to (7,3) and ends at (8,2).
				board.pieces[4 + k][ways[i][0] + k * ways[i][1]] = 1;
			}
			board.pieces[0][3] = 1;
			board.tapCell(3, 0);
			board.tapCell(ways[i][0] + 4 * ways[i][1], 8);
			assertTrue(board.matchFound);
			assertEquals(63, Phone.count(board.pieces, 0));
		}
	}
}

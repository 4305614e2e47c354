/*
 * Applies the rules for a grid of colored balls, where runs of at least minRun equal colors are
 * cleared for points. Callers assign playable (1 open, 2 blocked, 3 selected) and pieces (0 empty,
 * otherwise a color), and the board edits those arrays in place. tapCell turns presses into
 * select, deselect or move; after a move refreshBoard clears runs, and when none were cleared it
 * drops up to three new balls and checks again. gameOver and matchFound report the outcome back to
 * the caller.
 */
import java.util.Random;

public final class MatchBoard {

    public int[][] playable;
    public int[][] pieces;

    private Random random;
    private int emptyCount;
    private int maxIndex;

    private int lastRow;
    private int lastColumn;

    public int score;
    public int minRun;
    /**
     * Before hasLongRun, the number of cells copied into line; after a run is accepted, the index
     * of the run's last cell.
     */
    private int runLength;
    public int colorCount;
	public int startCount;
	/**
	 * Scratch copy of one line of cells; entries past the board edge are set to 0, which ends any
	 * run.
	 */
	public int[] line;

	public boolean pieceMoved;
	public boolean pieceSelected;
	private int selectedCol;
	private int selectedRow;
	private int selectedValue;
	public boolean gameOver;
	public boolean matchFound;

    public MatchBoard(int numCols, int numRows, int colors, int minmatch) {
    	pieceSelected = false;
    	selectedCol = 0;
    	selectedRow = 0;
       	selectedValue = 0;
        score = 0;
        setWidth(numCols);
        setHeight(numRows);
        gameOver = false;
        colorCount = colors;
        // Stored one lower than the given match length; hasLongRun accepts a run whose length is
        // at least minRun.
        minRun = minmatch - 1;
        random = new Random();
        line = new int[11];
		startCount = 0;
     }

    public final void tapCell(int col, int row) {
    	pieceMoved = false;

    	if (!pieceSelected) {              			   			// no ball has been selected
        	if (playable[row][col] == 1)	{	// end point is a valid playable cell
	    		if (pieces[row][col] != 0) {					// endpoint contains a ball
	    			pieceSelected = true;
	    			selectedCol = col;
	    			selectedRow = row;
	    			selectedValue = pieces[row][col];
	    			playable[row][col] = 3;	// mark cell as queued
	    		}
        	}
    	} else {										        // a ball has been selected, this tap will deselect or move the selected ball
        	// Blocked cells and the selected cell itself (state 3) are not 1, so tapping them
        	// keeps the selection.
        	if (playable[row][col] == 1) { // end point is a valid playable cell
	    		if (pieces[row][col] == 0) {						// endpoint is an empty cell -> move the ball
	    			pieceSelected = false;
	    			playable[selectedRow][selectedCol] = 1;  	// cell is no longer queued
	    			pieces[selectedRow][selectedCol] = 0;
	    			pieces[row][col] = selectedValue;
	    			pieceMoved = true;
		            // false means runs are cleared first, and new balls drop only if the move
		            // cleared nothing.
		            refreshBoard(false);
	    		} else {											// endpoint already contains a ball
	    			pieceSelected = false;
	    			playable[selectedRow][selectedCol] = 1;  	// cell is no longer queued
	    		}
        	}
    	}
    }

    /**
     * Counts cells that can receive a ball, open and empty; blocked cells and the selected ball's
     * cell are left out.
     */
    public final void countEmpty() {
    	emptyCount = 0;

        for (int col = 0; col <= lastColumn; col++) {
            for (int row = 0; row <= lastRow; row++) {
                if (playable[row][col] == 1 && pieces[row][col] == 0) {
                    emptyCount++;
                }
            }
        }
    }

    // Adjust board state
    public final void refreshBoard(boolean newBoard)
    {
        countEmpty();

        matchFound = false;

        // Start a new board and exit
        if (newBoard) {
            newBoard();
            return;
        }

        removeMatches();

        // if no match was found, place new balls and check again
        if (!matchFound) {
            // With three or fewer free cells the spawn fills them all, and a recount of 0 ends the
            // game. Example: 2 free cells both get a ball and gameOver becomes true.
            if (emptyCount <= 3) {
                spawnPieces();
                countEmpty();
                if (emptyCount == 0) {
                    gameOver = true;
                }
            } else {
                spawnPieces();
            }
            // Newly dropped balls can complete runs as well, and those are cleared and scored like
            // a player's.
            removeMatches();
        }
    }

    private void removeMatches() {
    	matchFound = false;

		int col;
		int row;
		int k;

		// Every cell starts four lines (right, down, down-right and down-left); each is copied
		// into line and tested from its first cell.
		for (row = 0; row <= lastRow; row++) {
			for (col = 0; col <= lastColumn; col++) {

				// test horizontal lines
				for (k = 0; k <= (lastColumn); k++) {
					line[k] = 0;
					if (col + k <= (lastColumn)) {
						line[k] = pieces[row][col + k];
						runLength = k + 1;
					}
				}
				if (hasLongRun()) {
					for (k = 0; k <= runLength; k++) {
						pieces[row][col + k] = 0;
						// Cell k of a cleared run adds runLength * k, runLength being the run's
						// last index. Example: five in a row gives 4 * (0+1+2+3+4) = 40 points.
						score= score + runLength * k;
                        matchFound = true;
					}
				}

				// test vertical line
				for (k = 0; k <= lastRow; k++) {
					line[k] = 0;
					if (row + k <= lastRow) {
						line[k] = pieces[row + k][col];
						runLength = k + 1;
					}
				}
				if (hasLongRun()) {
					for (k = 0; k <= runLength; k++) {
						pieces[row + k][col] = 0;
						score= score + runLength * k;
                        matchFound = true;
					}
				}

				// test diagonal line /
				runLength = 0;
				maxIndex = Math.min(lastColumn, lastRow);
				for (k = 0; k <= maxIndex; k++) {
					line[k] = 0;
					if (row + k <= lastRow && col + k <= lastColumn) {
						line[k] = pieces[row + k][col + k];
						runLength = k + 1;
					}
				}
				if (hasLongRun()) {
					for (k = 0; k <= runLength; k++) {
						pieces[row + k][col + k] = 0;
						score= score + runLength * k;
                        matchFound = true;
					}
				}

				// test diagonal line \
				maxIndex = Math.min(lastColumn, lastRow);
				for (k = 0; k <= maxIndex; k++) {
					line[k] = 0;
					if (row + k <= lastRow && col - k >= 0) {
						line[k] = pieces[row + k][col - k];
						runLength = k + 1;
					}
				}
				if (hasLongRun()) {
					for (k = 0; k <= runLength; k++) {
						pieces[row + k][col - k] = 0;
						score= score + runLength * k;
                        matchFound = true;
					}
				}
			}
		}
	}

	/**
	 * Returns <code>true</code> if the current line contains a run, and
	 * <code>false</code> otherwise.
	 */
	private boolean hasLongRun() {
		int j = 1;
		boolean result = false;

		while (j <= runLength) {
			if (line[j] == line[j - 1] && line[j] != 0 && j != runLength) {
			} else {
				if (j >= minRun) {
					result = true;
					runLength = j - 1;
				} else {
					result = false;
				}
				break;
			}
			j++;
		}
        return result;
    }

    private void spawnPieces() {
        int col;
        int row;
        // At most three balls per turn, capped by the free-cell count so the random search below
        // finds enough cells.
        int cnt = Math.min(3, emptyCount);
        while (cnt > 0) {
            col = Math.abs(random.nextInt()) % (lastColumn + 1);
            row = Math.abs(random.nextInt()) % (lastRow + 1);
            if (playable[row][col] == 1 && pieces[row][col] == 0) {
                // Colors run from 1 to colorCount - 1; with colorCount 5 that is 1 to 4.
                int c = Math.abs(random.nextInt()) % (colorCount - 1) + 1;
                pieces[row][col] = c;
                cnt--;
            }
        }
    }

    public final void newBoard() {
        int col;
        int row;

        for (col = 0; col <= lastColumn; col++){
            for (row = 0; row <= lastRow; row++) {
            	playable[row][col] = 1;
            	pieces[row][col] = 0;
            }
        }
        countEmpty();

        // startCount random open cells are blocked (2) before the first balls drop.
        int cnt = Math.min(startCount, emptyCount);
        while (cnt > 0) {
        	col = Math.abs(random.nextInt()) % (lastColumn + 1);
        	row = Math.abs(random.nextInt()) % (lastRow + 1);
            if (playable[row][col] == 1 && pieces[row][col] == 0) {
            	playable[row][col] = 2;
            	cnt--;
            }
        }
        spawnPieces();
    }

    public final void setWidth(int width) {
        // Stored as the last valid index; every loop in this class runs up to it inclusively.
        lastColumn = width - 1;
    }

    public final void setHeight(int height) {
        lastRow = height - 1;
    }
}

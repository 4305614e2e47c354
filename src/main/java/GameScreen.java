/*
 * Runs one session of the nine-by-nine ball-matching game on a full-screen canvas. The constructor
 * gives a BoardLayers playfield, a MatchBoard rules engine and a CursorSprite the same gridState
 * and gridColors arrays, so a change the board makes is what the layers and cursor show next.
 * loadAndStart may restore a saved game and then calls startGame, whose thread repeats update and
 * render about every 50 ms until gameThread stops pointing at it. update polls the keys, moves the
 * cursor, passes fire presses to the board and advances LevelState. saveGame copies that same
 * state back into GameSave.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameScreen extends GameCanvas implements Runnable,
		CommandListener {

	public FiveLU midlet;
	public Settings settings;
	public HighScores highScores;
	public GameSave saveData;

	public Command quitCommand = new Command("Quit & Save", Command.BACK, 1);

	public BoardLayers playfield;
	public MatchBoard board;
	public CursorSprite cursor;
	public LevelState progress;

	public int minSize;
	/**
	 * When false, the loop keeps drawing frames but skips update, so input is ignored.
	 */
	public boolean updatesEnabled;
	public int screenWidth;
	public int screenHeight;

	/**
	 * Cell state per [row][col]: 1 open, 2 blocked (the cursor shows its flash frame there), 3 the
	 * selected ball; the array object is shared with playfield, board and cursor.
	 */
	private int gridState[][];
	/**
	 * Ball color per [row][col], 0 for an empty cell; it is shared the same way as gridState.
	 */
	private int gridColors[][];

	public int cellSize;

	public Image progressBarImage;

	public int score;

	/**
	 * Ownership token for the loop: run exits as soon as this no longer refers to its own thread.
	 */
	public Thread gameThread = null;

	public LayerManager layers;
	public TiledLayer backLayer;
	public TiledLayer frontLayer;

	/**
	 * True while the board on screen came from a save; it stops the first down press of a level
	 * from replacing that board, and the first completed move clears it.
	 */
	public boolean loadedFromSave;

	public Player musicPlayer;
	public Player klickPlayer;
	public Player oomphPlayer;
	public Player secondKlickPlayer;
	/**
	 * Time the last update started; run uses it to keep updates at least 130 ms apart.
	 */
	public long lastUpdateTime;

	public GameScreen(FiveLU midlet, Settings settings,
			HighScores highScores, GameSave gameSave) throws Exception {
		// Passing true suppresses key events for game-action keys, so movement is read by polling
		// getKeyStates in update, while other keys such as the soft keys still reach keyPressed.
		super(true);
		this.midlet = midlet;
		this.highScores = highScores;
		this.settings = settings;
		this.settings.load();
		this.highScores.load();
   		super.getGraphics();
   		this.setFullScreenMode(true);
   		this.addCommand(quitCommand);
   		this.setCommandListener(this);
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		minSize = Math.min(screenWidth, screenHeight);
		// The tier must be chosen before sizeTier, the image paths and the fonts used below and in
		// render are read.
		GameLayout.chooseSizeTier(minSize);
		cellSize = GameLayout.sizeTier;
		updatesEnabled = true;
		saveData = gameSave;
		saveData.open();
		lastUpdateTime = 0;

		playfield = new BoardLayers(screenWidth, screenHeight);

		progress = new LevelState();
		backLayer = playfield.backLayer;
		frontLayer = playfield.frontLayer;
		// Assigning these array references to the cursor and board below makes all three work on
		// the playfield's data.
		gridState = playfield.gridState;
		gridColors = playfield.gridColors;

		Image img = Image.createImage(GameLayout.handImagePath());
		cursor = new CursorSprite(img, GameLayout.sizeTier, GameLayout.sizeTier,
				GameLayout.sizeTier, GameLayout.sizeTier);
		cursor.setColumns(9);
		cursor.setRows(9);
		cursor.gridState = gridState;
		// MatchBoard stores its last argument minus one, so passing minRunLength + 1 gives
		// board.minRun equal to minRunLength, which is 5 on a new game.
		board = new MatchBoard(9, 9, progress.colorCount, progress.minRunLength+1);
		board.playable = gridState;
		board.pieces = gridColors;
		// true resets every cell to open and empty, blocks startCount cells and drops the first
		// balls.
		board.refreshBoard(true);

		layers = new LayerManager();
		// LayerManager paints the first appended layer on top, so the cursor sits over the front
		// layer, which sits over the back layer.
		layers.append(cursor);
		layers.append(frontLayer);
		layers.append(backLayer);

		progressBarImage = Image.createImage(GameLayout.barImagePath());
		loadedFromSave = false;

        // create game music
        try
    	{
    		// Each player is built in its own try block; on failure its field stays null, and
    		// every later use checks for null, so the game runs without that sound. A loop count
    		// of -1 repeats the tune until it is stopped.
    		musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("music2.mid"), "audio/midi");
    		musicPlayer.setLoopCount(-1);
    	}
    	catch (Exception e) { }

    	// init sounds
    	try
    	{
    		klickPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("KLICK.WAV"), "audio/x-wav");
    		// realize and prefetch acquire the clip's resources now rather than on the first
    		// press.
    		klickPlayer.realize();
    		klickPlayer.prefetch();
    		klickPlayer.setLoopCount(1);
    	}
    	catch (Exception e) { }

    	// init sounds part II
    	try
    	{
    		oomphPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("OOMPH.WAV"), "audio/x-wav");
    		oomphPlayer.realize();
    		oomphPlayer.prefetch();
    		oomphPlayer.setLoopCount(1);
    	}
    	catch (Exception e) { }

    	// second click sound
    	try
    	{
    		// A second player on the same clip lets the move click play while the press click from
    		// klickPlayer is still sounding.
    		secondKlickPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("KLICK.WAV"), "audio/x-wav");
    		secondKlickPlayer.realize();
    		secondKlickPlayer.prefetch();
    		secondKlickPlayer.setLoopCount(1);
    	}
    	catch (Exception e) { }
	}

	/**
	 * Restores a saved game when GameSave holds one, then always starts the loop; an exception
	 * during restore is swallowed and play starts from whatever state was reached.
	 */
	public final void loadAndStart() {
		try {
			saveData.load();

			// fresh means no saved game is held, so the board built in the constructor is kept.
			if (!saveData.fresh) {
				loadedFromSave = true;

				progress.level = saveData.stats.level;
				progress.colorCount = saveData.stats.colorCount;
				progress.startCount = saveData.stats.startCount;
				progress.ticks = saveData.stats.ticks;
				progress.levelTicks = saveData.stats.levelTicks;
				progress.minRunLength = saveData.stats.minRunLength;

				// The board keeps its own copies of the level parameters, so they go to it as well
				// as to progress.
				board.score = saveData.score;
				score = board.score;
				board.startCount = progress.startCount;
				board.minRun = progress.minRunLength;
				board.colorCount = progress.colorCount;

				for (int row = 0; row <= 8; row++) {
					for (int col = 0; col <= 8; col++) {
						int state = saveData.board.gridState[row][col];
						// a selected cell comes back as a plain playable cell
						if (state == 3)
							state = 1;
						playfield.gridState[row][col] = state;
					}
				}

				for (int row = 0; row <= 8; row++) {
					for (int col = 0; col <= 8; col++) {
						playfield.gridColors[row][col] = saveData.board.gridColors[row][col];
					}
				}
				saveData.close();
				// Redraws the tile layers from the restored arrays, then points cursor and board
				// at playfield's arrays again.
				playfield.refreshLayers();
				gridState = playfield.gridState;
				gridColors = playfield.gridColors;
				cursor.gridState = gridState;
				board.playable = gridState;
				board.pieces = gridColors;
			}

		} catch (Exception e) {
		}

		startGame();
	}

	public final void startGame() {
		// run loops only while gameThread is this thread, so replacing the field also ends any
		// earlier loop after its current frame.
		gameThread = new Thread(this);
		gameThread.start();
        // Music plays only when settings.music is 1 and its player was created.
        if ( settings.music == 1 && musicPlayer != null )
        {
        	try {
				musicPlayer.start();
			} catch (MediaException e) {
			}
        }
	}

	public final void stopGame() {
        if ( settings.music == 1 && musicPlayer != null )
        {
        	try
			{
        		musicPlayer.stop();
			}
			catch (MediaException e)
			{
			}
        }
	    // Clearing gameThread after the save makes run exit at its next loop check.
	    saveGame();
		gameThread = null;
	}
    public final void run()
    {
        Graphics g = super.getGraphics();
        // This is the main game loop,
        // it ends if someone else ends the game (by setting gameThread to null)
        Thread thisThread = Thread.currentThread();
        try {
        while (thisThread == gameThread) {
        	// Check user input and update positions if necessary
        	long startTime = java.lang.System.currentTimeMillis();
        	// While another screen is showing, the loop neither updates nor draws but keeps its
        	// timing.
        	if (this.isShown()) {
        		// Input is handled at most once per 130 ms, slower than the 50 ms frame, so a held
        		// key moves the cursor about seven or eight cells per second rather than twenty.
        		if (updatesEnabled && (startTime - lastUpdateTime) > 130) {
        			update();
        		}
        		// Draw the frame
        		render(g);
        	}
        	// Wait out the rest of the 50 ms frame
        	long endTime = java.lang.System.currentTimeMillis();
        	// Example: a frame that took 12 ms waits 38 ms; one that took 50 ms or more only
        	// yields.
        	long remainingTime = 50 - (endTime - startTime);
        	if ( remainingTime > 0 )
        	{
	        	synchronized (this)
	        	{
	        		// wait needs the monitor of this, hence the synchronized block; here it serves
	        		// as an interruptible sleep.
	        		wait(remainingTime);
	        	}
        	}
        	else
        	{
        		Thread.yield();
        	}
        }
        } catch (InterruptedException ie) {
        	// Just stop here...
        }
    }

	public final void update() {
		// Stamped first, so run measures the 130 ms gap from the start of this update.
		lastUpdateTime = java.lang.System.currentTimeMillis();
        try {
            playfield.refreshLayers();
            // getKeyStates reports keys pressed since its last call as well as keys held, so a
            // short press between updates is not lost.
            int keyStates = super.getKeyStates();
            if ((keyStates & DOWN_PRESSED) != 0 && board.gameOver) {
                saveData.setSkipLoad();
                progress.reset();
                if ( highScores.qualifies( board.score ) )
                {
                	// Music is stopped only before high-score entry; the alert branch leaves it
                	// playing.
                	if ( settings.music == 1 && musicPlayer != null )
                    {
                    	try
    					{
                    		musicPlayer.stop();
    					}
    					catch (MediaException e)
    					{
    					}
                    }
                	midlet.showHighScoreInput();
                }
                else
                {
                	midlet.showAlert(null);
                }
            }

            // start Game
            //
            if (((keyStates & DOWN_PRESSED) != 0 && progress.waitingToStart)) {
                progress.waitingToStart = false;

                // From level 2 on, a new board is built with that level's blocked-cell, run-length
                // and color values, unless the board on screen was restored from a save.
                if (!loadedFromSave && progress.level > 1) {
                    board.startCount = progress.startCount;
                    board.minRun = progress.minRunLength;
                    board.colorCount = progress.colorCount;
                    board.refreshBoard(true);
                }
            }

            // Checked after the start block, so the down press that starts a level also moves the
            // cursor down one cell.
            if (!progress.waitingToStart) {
                // Diagonal combinations are tested before single directions, because the else-if
                // chain acts only on its first match.
                if ((keyStates & LEFT_PRESSED) != 0 && (keyStates & UP_PRESSED) != 0) { // diagonal
                    // left
                    cursor.moveUpLeft();
                } else if ((keyStates & RIGHT_PRESSED) != 0 && (keyStates & UP_PRESSED) != 0) { // diagonal
                    // right
                    cursor.moveUpRight();
                } else if ((keyStates & LEFT_PRESSED) != 0 && (keyStates & DOWN_PRESSED) != 0) { // diagonal
                    // left
                    cursor.moveDownLeft();
                } else if ((keyStates & RIGHT_PRESSED) != 0 && (keyStates & DOWN_PRESSED) != 0) { // diagonal
                    // Right
                    cursor.moveDownRight();

                } else if ((keyStates & LEFT_PRESSED) != 0) {
                    // left
                    cursor.moveLeft();
                } else if ((keyStates & RIGHT_PRESSED) != 0) {
                    // Right
                    cursor.moveRight();
                } else if ((keyStates & UP_PRESSED) != 0) {
                    // up
                    cursor.moveUp();
                } else if ((keyStates & DOWN_PRESSED) != 0) {
                    // down
                    cursor.moveDown();
                }
            }

            if (((keyStates & FIRE_PRESSED) != 0)) {
                // tapCell selects, deselects or moves a ball at the cursor; the board's arrays and
                // score are then copied back for render and the cursor.
                board.tapCell(cursor.col, cursor.row);
                gridState = board.playable;
                gridColors = board.pieces;
                score = board.score;
                try
                {
	                if ( settings.sound == 1 )
	                {
	                	// The press click plays on every fire; a completed move adds the oomph
	                	// sound when it cleared a line and the second click when it did not.
	                	if ( klickPlayer != null )
	                	{
		                	klickPlayer.stop();
		                	klickPlayer.start();
	                	}
						if ( board.pieceMoved )
						{
							if ( board.matchFound )
							{
								if ( oomphPlayer != null )
								{
									oomphPlayer.stop();
									oomphPlayer.start();
								}
							}
							else
							{
								if ( secondKlickPlayer != null )
								{
									secondKlickPlayer.stop();
									secondKlickPlayer.start();
								}
							}
						}
	                }
                }
                catch (MediaException e) {}
                // Only completed moves count toward the level, and tick may switch to the next
                // level and set waitingToStart; after a move the board is no longer the restored
                // one.
                if (board.pieceMoved) {
                    progress.tick();
                    loadedFromSave = false;
                }
            }

            // The selected or idle frame is chosen first, and the flash frame below overrides
            // either while the cursor is over a blocked cell.
            if (board.pieceSelected){
            	cursor.showSelectedFrame();
            }
            if (!board.pieceSelected) {
                cursor.showIdleFrame();
            }

            // cursor is over a blocked cell
            if (cursor.gridState[cursor.row][cursor.col] == 2) {
                cursor.showFlashFrame();
            }
                cursor.gridState = gridState;
        } catch (Exception e) {
        	// Any failure during an update saves the game, ends the loop and reports an error.
        	stopGame();
            midlet.showError(null);
        }
    }

	/**
	 * Stops the music, copies progress, score and both grids into GameSave and writes it; any
	 * exception is ignored.
	 */
	public final void saveGame() {
        if ( settings.music == 1 && musicPlayer != null )
        {
        	try
			{
        		musicPlayer.stop();
			}
			catch (MediaException e)
			{
			}
        }
		try {
			saveData.stats.level = progress.level;
			saveData.stats.ticks = progress.ticks;
			saveData.stats.colorCount = progress.colorCount;
			saveData.stats.startCount = progress.startCount;
			saveData.stats.levelTicks = progress.levelTicks;
			saveData.stats.minRunLength = progress.minRunLength;
			saveData.score = board.score;

			for (int row = 0; row <= 8; row++) {
				for (int col = 0; col <= 8; col++) {
					int state = board.playable[row][col];
					// a selected cell is saved as a plain playable cell
					if (state == 3)
						state = 1;
					saveData.board.gridState[row][col] = state;
				}
			}

			for (int row = 0; row <= 8; row++) {
				for (int col = 0; col <= 8; col++) {
					saveData.board.gridColors[row][col] = board.pieces[row][col];
				}
			}
			saveData.save();
		} catch (Exception e) {
		}
	}

    public final void commandAction(Command c, Displayable d)
    {
       // Quit & Save is the only command added to this canvas; it saves and then calls
       // midlet.showAlert.
       if (c == quitCommand)
       {
    	   saveGame();
    	   midlet.showAlert( null );
       }
    }

    // in full screen mode MicroEmulator hands the soft keys to the canvas as keys, not as commands
    public final void keyPressed(int keyCode)
    {
       // Both soft key codes go through the same path as the quit command.
       if (keyCode == -6 || keyCode == -7)
       {
    	   commandAction(quitCommand, this);
       }
    }

    private void render(Graphics g)
    {
		// Screen position of the board's top-left corner; score, level label and progress bar are
		// placed relative to it.
		int viewX = playfield.originX();
		int viewY = playfield.originY();
		g.setFont(GameLayout.scoreFont);
	    //   draw background
	    g.setColor(0x2b0541);
	    // The left half plus this triangle fill everything above the diagonal from the top-right
	    // corner to the bottom middle; the triangle below that line gets the second color.
	    g.fillRect(0, 0, screenWidth / 2, screenHeight);
	    g.fillTriangle(screenWidth / 2, 0, screenWidth, 0,  screenWidth / 2, screenHeight);

	    g.setColor(0xc8cf60);
	    g.fillTriangle(screenWidth / 2, screenHeight, screenWidth, screenHeight, screenWidth, 0);

	    //   draw the board layers
        g.setColor(0x0000ff);
        backLayer = playfield.backLayer;
        frontLayer = playfield.frontLayer;

        // Paints cursor, front and back layers with the manager's origin placed at the board's
        // screen position.
        layers.paint(g, viewX, viewY);

        // An expired demo ends the game here, so the game-over text and demo notice below appear
        // in the same frame.
        if ( progress.demoExpired )
        {
        	board.gameOver = true;
        }

        // refresh menulayer if game over
        if (board.gameOver) {
            String message = "GAME OVER";
            g.setFont(GameLayout.titleFont);
            g.setColor(0x000000);
            int y = screenHeight / 2;
            // Drawn twice, dark first and then white shifted two pixels right and two up, giving a
            // shadowed title.
            g.drawString(message, screenWidth / 2 - 1 - GameLayout.titleFont.stringWidth(message) / 2,
            		y, Graphics.TOP | Graphics.LEFT);

            g.setColor(0xffffff);
            g.drawString(message, screenWidth / 2 - GameLayout.titleFont.stringWidth(message) / 2 + 1,
            		y - 2, Graphics.TOP | Graphics.LEFT);

            if ( progress.demoExpired || progress.isDemo )
            {
	            // Show demo legend
	            g.setFont(GameLayout.demoFont);
	            message = "DEMO version";
	            // Each demo line is centered and drawn dark, then white one pixel right and down;
	            // the lines stack by the demo font height from the board's top edge.
	            int ulx = screenWidth / 2 - GameLayout.demoFont.stringWidth(message) / 2;
	            int uly = playfield.originY();
	            g.setColor(0x222333);
	            g.drawString(message, ulx, uly, Graphics.TOP | Graphics.LEFT);
	            g.setColor(0xffffff);
	            g.drawString(message, ulx + 1, uly + 1, Graphics.TOP | Graphics.LEFT);

	            g.setFont(GameLayout.demoFont);
	            message = "get full game at";
	            ulx = screenWidth / 2 - GameLayout.demoFont.stringWidth(message) / 2;
	            uly += GameLayout.demoFont.getHeight();
	            g.setColor(0x222333);
	            g.drawString(message, ulx, uly, Graphics.TOP | Graphics.LEFT);
	            g.setColor(0xffffff);
	            g.drawString(message, ulx + 1, uly + 1, Graphics.TOP | Graphics.LEFT);

	            g.setFont(GameLayout.demoFont);
	            message = "www.developer.example/games";
	            ulx = screenWidth / 2 - GameLayout.demoFont.stringWidth(message) / 2;
	            uly += GameLayout.demoFont.getHeight();
	            g.setColor(0x222333);
	            g.drawString(message, ulx, uly, Graphics.TOP | Graphics.LEFT);
	            g.setColor(0xffffff);
	            g.drawString(message, ulx + 1, uly + 1, Graphics.TOP | Graphics.LEFT);
            }
        }

	    // Score
        int ulx = 0;
        int uly = 0;
        String message = "Score " + String.valueOf(score);

        g.setFont(GameLayout.scoreFont);
        g.setColor(0x717718);
		// The score sits one score-font line above the board's top-left corner.
		g.drawString(message, playfield.originX(),
				playfield.originY() - GameLayout.scoreFont.getHeight(),
				Graphics.TOP | Graphics.LEFT);
        g.setColor(0xffffff);
		g.drawString(message, playfield.originX() + 1,
				playfield.originY() - GameLayout.scoreFont.getHeight() + 1,
				Graphics.TOP | Graphics.LEFT);

        // The level prompt shows between levels, but not over a game-over message.
        if (progress.waitingToStart && !board.gameOver) {
            g.setFont(GameLayout.titleFont);
            String st1 = "Level " + String.valueOf(progress.level);
            ulx = screenWidth/2 - (GameLayout.titleFont.stringWidth(st1)/2);
            uly = (screenHeight / 2) - GameLayout.titleFont.getHeight()/2;
            g.setColor(0x222333);
            g.drawString(st1, ulx, uly, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xffffff);
            g.drawString(st1, ulx + 1, uly + 1, Graphics.TOP | Graphics.LEFT);

            g.setFont(GameLayout.demoFont);
            String st = "press down";
            ulx = screenWidth / 2 - GameLayout.demoFont.stringWidth(st) / 2;
            // The prompt goes two title-font lines below the level text.
            uly += GameLayout.titleFont.getHeight() * 2;
            g.setColor(0x222333);
            g.drawString(st, ulx, uly, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xffffff);
            g.drawString(st, ulx + 1, uly + 1, Graphics.TOP | Graphics.LEFT);
        }

		g.drawImage(progressBarImage, playfield.originX(), playfield.originY() + cellSize * 9 + 2, 0);
		g.setColor(0x000000);
		// Width of the black cover, shrinking as ticks grow; multiplying before dividing keeps
		// integer precision. Example: cellSize 16, levelTicks 80, ticks 20 gives 144 * 60 / 80 =
		// 108, so 108 of the 144 pixels are covered and 36 of the bar image show.
		int filledWidth = cellSize * 9 * (progress.levelTicks - progress.ticks) / progress.levelTicks;
		// The cover is anchored at the bar's right end, so the image stays visible from the left
		// as the level goes on.
		g.fillRect(playfield.originX() + cellSize * 9 - filledWidth, playfield.originY() + cellSize * 9 + 2, filledWidth, 10);
		g.setColor( 0xffffff );
		g.drawRect(playfield.originX(), playfield.originY() + 1 + cellSize * 9, cellSize * 9, 11);

		// Print level
		message = "L:" + String.valueOf(progress.level);
		g.setFont( GameLayout.demoFont );
		g.setColor( 0xffffff );
		// Right-aligned to the board's right edge, on the same line as the score.
		g.drawString(message, playfield.originX() + 9 * playfield.cellSize - GameLayout.demoFont.stringWidth(message),
				playfield.originY() - GameLayout.scoreFont.getHeight(), Graphics.TOP | Graphics.LEFT);

		// Copies the off-screen buffer to the display; nothing drawn above is visible until this
		// call.
		flushGraphics();
    }
}

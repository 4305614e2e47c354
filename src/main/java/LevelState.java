/**
 * Holds the progress of the current game: level, ticks, colors,
 * start balls and minimum run length.
 */

public final class LevelState
{
	public int level;
	public int ticks;
	public int colorCount;
	public int startCount;
	public int minRunLength;
	public boolean waitingToStart;
	public int levelTicks;
	public boolean isDemo;
	public boolean demoExpired;

	public LevelState()
	{
		// reset does not touch waitingToStart or isDemo, so the constructor sets them, and a new
		// game waits for a down press.
		reset();
		waitingToStart = true;
		isDemo = false;
		demoExpired = false;
	}

 	public final void reset()
    {
		level = 1;
		ticks = 0;
        colorCount = 5;
        startCount = 0;
        minRunLength = 5;
        levelTicks = 80;
        demoExpired = false;
	}

	/**
	 * Counts one completed move; the move that reaches levelTicks (the 80th on level 1) starts the
	 * next level and holds play until a down press.
	 */
	public final void tick()
	{
		ticks++;
		if (ticks >= levelTicks)
		{
			nextLevel();
			waitingToStart = true;
		}
	}

	/**
	 * Levels 2 to 9 each add two to startCount, which MatchBoard.newBoard uses as its number of
	 * blocked cells; level 2 ends a demo, and levels 3 and 4 raise colorCount to 6 and 7.
	 */
	public final void nextLevel()
	{
		level++;
		if ( level == 2)
		{
			if ( isDemo )
			{
				demoExpired = true;
			}
			minRunLength = 5;
			startCount = startCount + 2;
			levelTicks = 90;
		}
		if ( level == 3)
		{
			startCount = startCount + 2;
			colorCount = 6;
			levelTicks = 100;
		}
		if ( level == 4)
		{
			startCount = startCount + 2;
			colorCount = 7;
			levelTicks = 100;
		}
		if ( level >= 5 )
		{
			if ( level < 10 )
			{
				startCount = startCount + 2;
			}
			levelTicks = 120;
		}
		ticks = 0;
	}
}

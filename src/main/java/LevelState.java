/**
 * Holds the progress of the current game: level, ticks, colors,
 * start balls and minimum run length.
 */

public final class LevelState
{
	public int level;
	public int ticks;
	public int speed; // colors
	public int difficulty; // startBalls
	public int minRunLength; // min
	public boolean waitingToStart;
	public int levelTicks; // lticks
	public boolean isDemo;
	public boolean demoExpired;

	public LevelState()
	{
		reset();
		waitingToStart = true;
		isDemo = false;
		demoExpired = false;
	}

 	public final void reset()
    {
		level = 1;
		ticks = 0;
        speed = 5;
        difficulty = 0; // startBalls;
        minRunLength = 5; // topRun;
        levelTicks = 80;
        demoExpired = false;
	}

	public final void tick()
	{
		ticks++;
		if (ticks >= levelTicks)
		{
			nextLevel();
			waitingToStart = true;
		}
	}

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
			difficulty = difficulty + 2; // startBalls;
			levelTicks = 90;
		}
		if ( level == 3)
		{
			difficulty = difficulty + 2; // startBalls;
			speed = 6;
			levelTicks = 100;
		}
		if ( level == 4)
		{
			difficulty = difficulty + 2; // startBalls;
			speed = 7;
			levelTicks = 100;
		}
		if ( level >= 5 )
		{
			if ( level < 10 )
			{
				difficulty = difficulty + 2; // startBalls;
			}
			levelTicks = 120;
		}
		ticks = 0;
	}
}

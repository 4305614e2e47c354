/*
 * When run while state is 0, it hands its owner canvas to SplashCanvas.dismissSplash.
 */
import java.util.TimerTask;

public final class SplashTimerTask
extends TimerTask
{
	public SplashCanvas owner;
	public int state;
	
	public SplashTimerTask(SplashCanvas splashCanvas)
	{
		owner=splashCanvas;
		state=0;
	}
	
	public final void run()
	{
		switch (state)
		{
			case 0:
				SplashCanvas.dismissSplash(owner);
				break;
		}
	}
	
}

/*
 * Splash screen that paints an image on white and switches the display to next on a key press, a
 * pointer press or a timer. The constructor makes this canvas current at once. The timer is only
 * scheduled in showNotify, and all exits end through finishSplash.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas
extends Canvas
{
	private Display display;
	private Displayable next;
	private Timer timer=new Timer();
	private Image image;
	private int delay;
	
	public SplashCanvas(Display display, Displayable next, Image image, int delay)
	throws Exception
	{
		this.display=display;
		this.next=next;
		this.image=image;
		this.delay=delay;
		display.setCurrent(this);
	}
	
	public static final void dismissSplash(SplashCanvas splashCanvas)
	{
		splashCanvas.finishSplash();
	}
	
	private void finishSplash()
	{
		// Cancelling first stops a pending timer task from firing after the user has already
		// dismissed the splash.
		timer.cancel();
		display.setCurrent(next);
	}
	
	public final void keyPressed(int keyCode)
	{
		finishSplash();
	}
	
	public final void paint(Graphics g)
	{
		//Clear to white, then draw the image centered
		g.setColor(0xFFFFFF);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		g.setColor(0x000000);
		setFullScreenMode(true);
		// The image is centred horizontally and drawn 5 pixels above the vertical centre.
		g.drawImage(
			image,
			this.getWidth()/2,
			this.getHeight()/2-5,
			Graphics.VCENTER|Graphics.HCENTER);
	}
	
	public final void pointerPressed(int x, int y)
	{
		finishSplash();
	}
	
	public final void showNotify()
	{
		// A delay of zero or less schedules nothing, so only a key or pointer press ends the
		// splash.
		if (delay>0)
		{
			timer.schedule(
				new SplashTimerTask(this),
				delay);
		}
	}
}

/*
 * Starts the MIDlet and checks that the splash stays up about three seconds before the menu
 * appears, then that the menu lists its six entries in order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** The splash, then the "Five Balls" menu. */
public class LaunchTest
{
	@Test
	public void splashShowsForThreeSecondsThenTheMenu()
	{
		long started = System.currentTimeMillis();
		FiveLU midlet = Phone.start();
		assertNotNull(midlet.splashImage);
		Phone.showsMenu(midlet);
		assertTrue(System.currentTimeMillis() - started >= 2900);

		List menu = midlet.menuList;
		assertEquals("Five Balls", menu.getTitle());
		// The other tests pick menu entries by these indices, for example 1 for New game and 3 for
		// High Score.
		String[] entries = {"Continue game", "New game", "Sound", "High Score", "Instructions", "About"};
		assertEquals(entries.length, menu.size());
		for (int i = 0; i < entries.length; i++)
		{
			assertEquals(entries[i], menu.getString(i));
		}
	}
}

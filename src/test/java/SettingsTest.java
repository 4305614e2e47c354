/*
 * Checks the Sound entry's Settings form against the FiveLUSettings store and against a game's
 * music player. The form shows what the store holds, Save writes its two check boxes and Cancel
 * leaves the store alone. A new game starts its player only when stored music is 1, and Quit &
 * Save stops it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

/** The Sound form and what the game plays. */
public class SettingsTest
{
	private static ChoiceGroup[] soundForm(FiveLU midlet)
	{
		// Menu entry 2 is Sound; its form, titled Settings, holds one check box for music and one
		// for sound effects.
		Phone.choose(midlet, 2);
		Form form = Phone.shows(Form.class);
		assertEquals("Settings", form.getTitle());
		ChoiceGroup[] boxes = {(ChoiceGroup) form.get(0), (ChoiceGroup) form.get(1)};
		assertEquals("Music", boxes[0].getString(0));
		assertEquals("Sound FX", boxes[1].getString(0));
		return boxes;
	}

	@Test
	public void soundFormShowsWhatIsStoredSaveStoresCancelKeeps() throws Exception
	{
		FiveLU midlet = Phone.startAtMenu();
		ChoiceGroup[] boxes = soundForm(midlet);
		assertFalse(boxes[0].isSelected(0));
		assertFalse(boxes[1].isSelected(0));
		boxes[0].setSelectedIndex(0, true);
		Phone.command("Save");
		Phone.showsMenu(midlet);
		Settings stored = new Settings("FiveLUSettings");
		stored.load();
		assertEquals(1, stored.music);
		assertEquals(0, stored.sound);

		boxes = soundForm(midlet);
		assertTrue(boxes[0].isSelected(0));
		assertFalse(boxes[1].isSelected(0));
		boxes[1].setSelectedIndex(0, true);
		// Cancel discards the ticked Sound FX box, so the store keeps 0.
		Phone.command("Cancel");
		Phone.showsMenu(midlet);
		stored.load();
		assertEquals(0, stored.sound);
	}

	@Test
	public void musicPlaysOnlyWithMusicOn() throws Exception
	{
		FiveLU midlet = Phone.startAtMenu();
		GameScreen game = Phone.newGame(midlet);
		assertTrue(game.musicPlayer.getState() != Player.STARTED);
		Phone.command("Quit & Save");
		Phone.showsMenu(midlet);

		// Writing the store directly, with no form, is enough for the next new game to play music.
		new Settings("FiveLUSettings").save(1, 0);
		game = Phone.newGame(midlet);
		assertEquals(Player.STARTED, game.musicPlayer.getState());
		Phone.command("Quit & Save");
		Phone.showsMenu(midlet);
		assertTrue(game.musicPlayer.getState() != Player.STARTED);

		// a phone that could not make the music player still starts and saves the game
		game = Phone.newGame(midlet);
		game.musicPlayer = null;
		game.startGame();
		Phone.command("Quit & Save");
		Phone.showsMenu(midlet);
	}
}

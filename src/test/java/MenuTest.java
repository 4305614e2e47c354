/*
 * Opens the Instructions and About forms from the menu and backs out of each. It then plants an
 * unreadable saved game so that New game fails and shows the error alert, which OK closes back to
 * the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The Instructions and About forms, and the error notice. */
public class MenuTest
{
	@Test
	public void instructionsAndAboutShowTheirTextAndGoBack()
	{
		FiveLU midlet = Phone.startAtMenu();
		String[][] forms = {{"Instructions", "Align five or more balls"}, {"About", "Free version"}};
		for (int i = 0; i < forms.length; i++)
		{
			// Menu entries 4 and 5 are Instructions and About, in the order of forms; only a
			// fragment of each text is checked.
			Phone.choose(midlet, 4 + i);
			Form form = Phone.shows(Form.class);
			assertEquals(forms[i][0], form.getTitle());
			assertTrue(((StringItem) form.get(0)).getText().indexOf(forms[i][1]) >= 0);
			Phone.command("Back");
			Phone.showsMenu(midlet);
		}
	}

	@Test
	public void failureShowsErrorAlertOverTheMenu() throws Exception
	{
		FiveLU midlet = Phone.startAtMenu();
		// a saved game that can't be read makes GameSave.open fail
		RecordStore store = RecordStore.openRecordStore("FLURes", true);
		// Two bytes are too short for the integers a saved game holds.
		store.addRecord(new byte[] {1, 2}, 0, 2);
		store.closeRecordStore();

		Phone.choose(midlet, 1);
		Alert current = Phone.shows(Alert.class);
		assertEquals("Error", current.getTitle());
		assertEquals(AlertType.ERROR, current.getType());
		Phone.command("OK");
		Phone.showsMenu(midlet);
	}
}

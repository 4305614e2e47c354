/*
 * Text box for entering a high-score name of up to 8 characters of any kind. It listens to its own
 * commands: Clear empties the text and Save hands control to the owner's saveHighScore.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class HighScoreInput
extends TextBox
implements CommandListener
{
	public FiveLU owner;
	public Command
	clearCommand=new Command("Clear",Command.SCREEN,1),
	saveCommand=new Command("Save",Command.SCREEN,1);
	
	public HighScoreInput(FiveLU o)
	{
		super
		(
			"New High Score", //title
			"", //starting text
			8, //max characters
			TextField.ANY
		);
		owner=o;
		addCommand(clearCommand);
		addCommand(saveCommand);
		setCommandListener(this);
	}
	
	public final void commandAction(Command c, Displayable d)
	{
		// Commands are matched by reference against the two instances created above.
		if (c==clearCommand)
		{
			setString("");
		}
		else if (c==saveCommand)
		{
			owner.saveHighScore();
		}
	}
	
}

/*
 * Builds the message, settings and high-score forms and handles all of their commands in one
 * listener. Each create method stores its form, and the Settings or HighScores object it is given,
 * in fields that commandAction later reads. Save is added only to the settings form and Reset only
 * to the high-score form, so the field each one needs is set before it can fire. Back and Cancel,
 * like any save or reset that succeeds, end with a call to midlet.showAlert(null).
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class MenuForms implements CommandListener {

	public FiveLU midlet;

	public Settings settings;
	public HighScores highScores;
    // Menu command used in various screens
    public Command backCommand = new Command("Back", Command.BACK, 1);
    public Command cancelCommand = new Command("Cancel",Command.BACK, 1);
    public Command saveCommand = new Command("Save",Command.SCREEN, 1);
    public Command resetCommand = new Command("Reset",Command.SCREEN, 1);

    public Form form;

    // Form items
    public ChoiceGroup musicChoice;
    public ChoiceGroup soundChoice;

	public MenuForms( FiveLU midlet) {
		super();
		// MULTIPLE choice groups serve as single checkboxes; their entry at index 0 is appended in
		// createSettingsForm.
		musicChoice = new ChoiceGroup("",ChoiceGroup.MULTIPLE );
		soundChoice = new ChoiceGroup("",ChoiceGroup.MULTIPLE );
		this.midlet = midlet;
	}

	/**
	 * Creates a form that shows a message with a back command
	 */
    public final Form createMessageForm( String title, String message ) {
        form = new Form( title );
        form.append( message );
        form.addCommand(backCommand);
        form.setCommandListener(this);
		return form;
    }

	public final Form createSettingsForm( Settings settings ) throws Exception {
		this.settings = settings;

		musicChoice.append("Music", null);
		soundChoice.append("Sound FX", null);
        form = new Form("Settings");
        form.append(musicChoice);
        form.append(soundChoice);

        form.addCommand(cancelCommand);
        form.addCommand(saveCommand);
        form.setCommandListener(this);

		// Settings are reloaded so the boxes start from the stored values: 1 checks a box, any
		// other value leaves it clear.
		this.settings.load();
        if ( settings.music == 1 )
        {
    		musicChoice.setSelectedIndex(0, true);
        }
        if ( settings.sound == 1 )
        {
    		soundChoice.setSelectedIndex(0, true);
        }
		return form;
	}

	public final Form createHighScoreForm(HighScores highScores) throws Exception
    {
		this.highScores = highScores;
		this.highScores.load();

		int i;
        String msg = "";
        String names[] = highScores.names;
        int scores[] = highScores.scores;

        for (i = 0; i < names.length; i++)
        {
			// One line per entry, numbered from 1, in the order HighScores holds them.
			msg = msg + (i + 1) + " " + names[i] + " - " + scores[i] + "\n";
        }
        form = new Form("High Score");
        form.append(msg);
        form.addCommand(backCommand);
        form.addCommand(resetCommand);
        form.setCommandListener(this);
        return form;
    }

    public final void commandAction(Command c, Displayable d)
    {
       if (c == backCommand || c == cancelCommand)
       {
           midlet.showAlert( null );
       }
       if (c == saveCommand)
       {
           try
           {
  			 	int music = 0;
  			 	int sound = 0;
  			 	// Checkbox state is mapped back to the 1 or 0 values that Settings stores.
  			 	if ( musicChoice.isSelected(0) ) music = 1;
  			 	if ( soundChoice.isSelected(0) ) sound = 1;
  			 	settings.save(music, sound);
  			 	midlet.showAlert( null );
  			 }
  			 catch ( Exception e )
  			 {
  			 	midlet.showError( "null" );
  			 }

       }
       if (c == resetCommand)
       {
           try
           {
  			 	highScores.reset();
  			 	midlet.showAlert( null );
  			 }
  			 catch ( Exception e )
  			 {
  			 	midlet.showError( "null" );
  			 }
       }
   }

}

/*
 * Entry point of the application: on first start it builds the settings, high-score and save
 * stores, the main menu and the splash screen. Menu commands then open a game, a form or the score
 * list. Pausing or destroying the application saves any running game.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class FiveLU extends MIDlet
implements CommandListener
{
	public Display display;
	public Image splashImage;
	/**
	 * Lets a later startApp call, after a pause, skip rebuilding and just show the menu again.
	 */
	public boolean firstRun=true;
	public GameScreen game;
	public Alert errorAlert;
	/**
	 * Static, so the stores outlive each GameScreen and are shared by all of them.
	 */
	public static HighScores scoreStore;
	public static Settings settings;
	public static GameSave saveStore;
	public HighScoreInput highScoreInput;
	public Command
	selectCommand=new Command("Select",Command.ITEM,1),
	exitCommand=new Command("Exit",Command.EXIT,1);
	public List menuList;
	
	public void startApp()
	{
		display=Display.getDisplay(this);
		if (firstRun)
		{
			firstRun=false;
			// Any failure while building the stores, menu or splash shows the generic error alert.
			try
			{
				settings=new Settings("FiveLUSettings");
				scoreStore=new HighScores("FiveLUScore");
				saveStore=new GameSave("FLURes");
				highScoreInput=new HighScoreInput(this);
				menuList=new List("Five Balls",Choice.IMPLICIT);
				menuList.append("Continue game",null);
				menuList.append("New game",null);
				menuList.append("Sound",null);
				menuList.append("High Score",null);
				menuList.append("Instructions",null);
				menuList.append("About",null);
				menuList.addCommand(exitCommand);
				menuList.addCommand(selectCommand);
				menuList.setCommandListener(this);
				splashImage=GameLayout.loadImage("/splash.png");
				// The splash screen gets the menu it hands over to.
				new SplashCanvas(display,menuList,splashImage,3000);
			}
			catch (Exception e)
			{
				showError(null);
			}
		}
		else
		{
			showAlert(null);
		}
	}
	
	public void pauseApp()
	{
		// Saves a running game before the platform pauses the application.
		if (game!=null) game.saveGame();
	}
	
	public void destroyApp(boolean unconditional)
	{
		if (game!=null) game.saveGame();
		System.gc();
		notifyDestroyed();
	}
	
	public final void showAlert(Alert a)
	{
		if (a == null)
		{
			display.setCurrent(menuList);
		}
		else
		{
			// With an alert, the display shows it first and goes to the menu once it is dismissed.
			display.setCurrent(a,menuList);
		}
	}
	
	public final void showHighScoreInput()
	{
		display.setCurrent(highScoreInput);
	}
	
	public final void saveHighScore()
	{
		try
		{
			// If no game exists or the store fails, the exception is swallowed and the score table
			// is still shown.
			scoreStore.addScore(game.board.score,highScoreInput.getString());
		}
		catch (Exception e) {}
		showHighScores();
	}
	
	public final void showHighScores()
	{
		try
		{
			display.setCurrent(new MenuForms(this).createHighScoreForm(scoreStore));
		}
		catch (Exception e) {}
	}
	
	public final void quit()
	{
		destroyApp(true);
		notifyDestroyed();
	}
	
	public final void showError(String msg)
	{
		if (msg==null)
		{
			// A null message falls back to a fixed text.
			msg="Error S";
		}
		errorAlert=new Alert("Error",msg,null,null);
		// FOREVER keeps the alert up until the user dismisses it.
		errorAlert.setTimeout(Alert.FOREVER);
		errorAlert.setType(AlertType.ERROR);
		showAlert(errorAlert);
	}
	
	public void commandAction(Command c, Displayable d)
	{
		if (c==exitCommand)
		{
			quit();
		}
		else
		{
			try
			{
				// Every non-exit command, including the implicit selection of the list, is
				// dispatched by the highlighted menu row.
				switch (menuList.getSelectedIndex())
				{
					case 0:
						// A new GameScreen replaces the old one; row 0 resumes from the save, row
						// 1 starts fresh.
						game=null;
						game=new GameScreen(this,settings,scoreStore,saveStore);
						game.loadAndStart();
						this.display.setCurrent(game);
						break;
					case 1:
						game=null;
						game=new GameScreen(this,settings,scoreStore,saveStore);
						game.startGame();
						this.display.setCurrent(game);
						break;
					case 2:
						this.display.setCurrent(new MenuForms(this).createSettingsForm(settings));
						break;
					case 3:
						showHighScores();
						break;
					case 4:
						this.display.setCurrent(new MenuForms(this).createMessageForm("Instructions","Up:2/Up\nDown:8/Down\nLeft:4/Left\nRight:6/Right\nSelect:5/Fire\n\nAlign five or more balls of the same color.\nIf a move does not align five or more balls,three randoms balls added to random cells.\nThe game is over when the board is full of balls."));
						break;
					case 5:
						this.display.setCurrent(new MenuForms(this).createMessageForm("About","Free version\nCopyright 2005 \nJohn Sample\nvisit\nwww.sample-games.example\\games\nfor more java games\nsupport@sample-games.example"));
						break;
				}
			}
			catch (Exception e)
			{
				// Passes the text "null", so the default message is not used here.
				showError("null");
			}
		}
	}
}

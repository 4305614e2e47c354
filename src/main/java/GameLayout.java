/*
 * Holds layout and locale settings as static state shared across the program. chooseSizeTier must
 * be called with the screen width before any image-path method, because each path method branches
 * on sizeTier. Until that call sizeTier is 0, so every path method returns the 12 set. The static
 * block reads the device locale once and stores the index of the matching entry in locales,
 * falling back to 0.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameLayout
{
	public static final Font
	scoreFont=Font.getFont(Font.FACE_PROPORTIONAL, 
			Font.STYLE_BOLD, Font.SIZE_SMALL),
	demoFont=Font.getFont(Font.FACE_PROPORTIONAL, 
			Font.STYLE_PLAIN, Font.SIZE_SMALL),
	titleFont=Font.getFont(Font.FACE_PROPORTIONAL, 
			Font.STYLE_BOLD, Font.SIZE_LARGE);
	private static String locale;
	private static int localeIndex;
	public static final String[] locales=new String[]
	{
		"en",
		"de"
	};
	public static int sizeTier;
	private GameLayout()
	{
	}
	
	public static final void chooseSizeTier(int width)
	{
		// Picks one of three tiers by width; for example 240 gives 22, 176 gives 18 and 128 gives
		// 12.
		if (width>=198)
		{
			sizeTier=22;
		}
		else if (width>=162)
		{
			sizeTier=18;
		}
		else
		{
			sizeTier=12;
		}
	}
	
	public static final String backImagePath()
	{
		if (sizeTier==22)
		{
			return "/BackSet22.png";
		}
		else if (sizeTier==18)
		{
			return "/BackSet18.png";
		}
		else
		{
			return "/BackSet12.png";
		}
	}
	
	public static final String colorsImagePath()
	{
		if (sizeTier==22)
		{
			return "/ColorsSet22.png";
		}
		else if (sizeTier==18)
		{
			return "/ColorsSet18.png";
		}
		else
		{
			return "/ColorsSet12.png";
		}
	}
	
	public static final String handImagePath()
	{
		if (sizeTier==22)
		{
			return "/HandLo22.png";
		}
		else if (sizeTier==18)
		{
			return "/HandLo18.png";
		}
		else
		{
			return "/HandLo12.png";
		}
	}

	public static final String barImagePath()
	{
		if (sizeTier==22)
		{
			return "/bar22.png";
		}
		else if (sizeTier==18)
		{
			return "/bar18.png";
		}
		else
		{
			return "/bar12.png";
		}
	}
	
	public static final Image loadImage(String name)
	{
		Image img=null;
		try
		{
			// If createImage throws, for example because the resource is missing, the error is
			// swallowed and null is returned, so callers must handle null.
			img=Image.createImage(name);
		}
		catch (Exception e) {}
		return img;
	}
	
	static
	{
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		locale=System.getProperty("microedition.locale");
		localeIndex=-1;
		int i;
		for (i=0;i<locales.length;i++)
		{
			// The property may be null; calling equals on the array entry then simply returns
			// false, and the fallback below applies.
			if (locales[i].equals(locale))
			{
				localeIndex=i;
				break;
			}
		}
		if (localeIndex==-1)
		{
			localeIndex=0;
		}
	}
}

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The board's drawing side: the two 9x9 grids that MatchBoard plays on
 * (cell state and ball colour, indexed [row][col]) and the two tiled
 * layers that show them, centred on the screen.
 */
public final class BoardLayers
{
	public int[][] gridState;
	public int[][] gridColors;
	public TiledLayer backLayer;
	public TiledLayer frontLayer;
	public int cellSize;
	private int width, height;
	
	public BoardLayers(int width, int height)
	throws Exception
	{
		int row,col;
		this.width=width;
		this.height=height;
		cellSize=GameLayout.sizeTier;
		gridState=new int[9][9];
		gridColors=new int[9][9];
		for (row=0;row<9;row++)
		{
			for (col=0;col<9;col++)
			{
				// Every cell starts in state 1. The colour grid starts at 0, the Java default for
				// new int arrays.
				gridState[row][col]=1;
			}
		}
		backLayer=new TiledLayer(9,9,Image.createImage(GameLayout.backImagePath()),cellSize,cellSize);
		frontLayer=new TiledLayer(9,9,Image.createImage(GameLayout.colorsImagePath()),cellSize,cellSize);
		refreshLayers();
	}
	
	public final void refreshLayers()
	{
		int row,col;
		for (row=0;row<9;row++)
		{
			for (col=0;col<9;col++)
			{
				// TiledLayer.setCell takes column first, while both grids are indexed [row][col].
				backLayer.setCell(col,row,gridState[row][col]);
				frontLayer.setCell(col,row,gridColors[row][col]);
			}
		}
	}
	
	public final int originX()
	{
		// This centres the nine cells. For example, width 240 and cellSize 20 give (240 - 180) / 2
		// = 30. A board wider than the screen gives a negative origin.
		return (width-9*cellSize)/2;
	}
	
	public final int originY()
	{
		return (height-9*cellSize)/2;
	}
}

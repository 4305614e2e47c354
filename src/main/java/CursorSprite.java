/*
 * Tracks a cursor's column and row on a grid and places the sprite at that cell's pixel position.
 * Each move method clamps against zero and maxX/maxY, then repositions. Frames 0, 1 and 2 show the
 * idle, flash and selected looks.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CursorSprite
extends Sprite
{
	/**
	 * Never read or set in this class.
	 */
	public int[][] gridState;
	public int cellWidth, cellHeight;
	/**
	 * maxX and maxY start at 0 until setColumns/setRows run, so rightward and downward moves stay
	 * blocked before then.
	 */
	public int col, row, maxX, maxY;
	
	public CursorSprite(Image img, int width, int height, int cellWidth, int cellHeight)
	throws Exception
	{
		super(img,width,height);
		defineReferencePixel(width/2,height/2);
		this.cellWidth=cellWidth;
		this.cellHeight=cellHeight;
		col=0;
		row=0;
		setFrame(0);
		updatePosition();
		setVisible(true);
		showIdleFrame();
	}
	
	public final void setColumns(int n)
	{
		// Stores the last valid index, e.g. 9 columns gives maxX 8.
		maxX=n-1;
	}
	
	public final void setRows(int n)
	{
		maxY=n-1;
	}
	
	public final void updatePosition()
	{
		// The +1 offset insets the sprite by one pixel; col 2 with cellWidth 20 gives x 41.
		setPosition(col*cellWidth+1,row*cellHeight+1);
	}
	
	public final void moveLeft()
	{
		if (col>0)
		{
			col--;
		}
		updatePosition();
	}
	
	public final void moveRight()
	{
		if (col<maxX)
		{
			col++;
		}
		updatePosition();
	}
	
	public final void moveDownLeft()
	{
		// A diagonal moves only if both axes can move, so at a border neither coordinate changes.
		if ((col>0)&&(row<maxY))
		{
			row++;
			col--;
		}
		updatePosition();
	}
	
	public final void moveDownRight()
	{
		if ((col<maxX)&&(row<maxY))
		{
			row++;
			col++;
		}
		updatePosition();
	}
	
	public final void moveUpLeft()
	{
		if ((col>0)&&(row>0))
		{
			row--;
			col--;
		}
		updatePosition();
	}
	
	public final void moveUpRight()
	{
		if ((col<maxX)&&(row>0))
		{
			row--;
			col++;
		}
		updatePosition();
	}
	
	public final void moveUp()
	{
		if (row>0)
		{
			row--;
		}
		updatePosition();
	}
	
	public final void moveDown()
	{
		if (row<maxY)
		{
			row++;
		}
		updatePosition();
	}
	
	public final void showIdleFrame()
	{
		setFrame(0);
	}
	
	public final void showFlashFrame()
	{
		setFrame(1);
	}
	
	public final void showSelectedFrame()
	{
		setFrame(2);
	}
}

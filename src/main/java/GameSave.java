/*
 * Saves and restores one game in record 1 of a record store. The layout is the score, then six
 * level values, then the 9x9 gridState and gridColors arrays, 169 ints in all. load and save must
 * keep the same field order. Call open first: it creates the board, opens the store and loads the
 * record unless setSkipLoad was called.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class GameSave
{
	private String name;
	private RecordStore store;
	public LevelState stats;
	public BoardLayers board;
	public int score;
	/**
	 * True when open found no saved record or skipped loading it.
	 */
	public boolean fresh;
	public boolean skipLoad;
	
	public GameSave(String name)
	{
		this.name=name;
		stats=new LevelState();
		fresh=true;
		skipLoad=false;
	}
	
	public final void createBoard()
	{
		try
		{
			board=new BoardLayers(1,1);
		}
		catch (Exception e) {}
	}
	
	public final void open()
	throws Exception
	{
		try
		{
			createBoard();
			store=RecordStore.openRecordStore(name,true);
			// Only one open is skipped per setSkipLoad, since the flag is cleared below.
			if ((store.getNumRecords() > 0) && (!skipLoad))
			{
				load();
				
				fresh=false;
			}
			else
			{
				skipLoad=false;
				fresh=true;
			}
		}
		catch (Exception e)
		{
			throw new Exception(name+"::open::"+e);
		}
	}
	
	public final void close()
	throws Exception
	{
		if (store!=null)
		{
			try
			{
				store.closeRecordStore();
			}
			catch (Exception e)
			{
				throw new Exception(name+"::close::"+e);
			}
		}
	}
	
	public final void load()
	throws Exception
	{
		try
		{
			int x,y;
			// Reads from the store that open left open; record 1 must already exist.
			byte[] buffer=store.getRecord(1);
			ByteArrayInputStream bais=new ByteArrayInputStream(buffer,0,buffer.length);
			DataInputStream dis=new DataInputStream(bais);
			score=dis.readInt();
			stats.level=dis.readInt();
			stats.colorCount=dis.readInt();
			stats.startCount=dis.readInt();
			stats.ticks=dis.readInt();
			stats.levelTicks=dis.readInt();
			stats.minRunLength=dis.readInt();
			for (x=0;x<9;x++)
			{
				for (y=0;y<9;y++)
				{
					board.gridState[x][y]=dis.readInt();
				}
			}
			for (x=0;x<9;x++)
			{
				for (y=0;y<9;y++)
				{
					board.gridColors[x][y]=dis.readInt();
				}
			}
		}
		catch (Exception e)
		{
			throw new Exception("loadData::"+e);
		}
	}
	
	public final void setSkipLoad()
	throws Exception
	{
		skipLoad=true;
	}
	
	public final void save()
	throws Exception
	{
		try
		{
			int x,y;
			// Reopens the store by name on every call and closes it at the end, so save does not
			// depend on open.
			store=RecordStore.openRecordStore(name,true);
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			DataOutputStream dos=new DataOutputStream(baos);
			dos.writeInt(score);
			dos.writeInt(stats.level);
			dos.writeInt(stats.colorCount);
			dos.writeInt(stats.startCount);
			dos.writeInt(stats.ticks);
			dos.writeInt(stats.levelTicks);
			dos.writeInt(stats.minRunLength);
			for (x=0;x<9;x++)
			{
				for (y=0;y<9;y++)
				{
					dos.writeInt(board.gridState[x][y]);
				}
			}
			for (x=0;x<9;x++)
			{
				for (y=0;y<9;y++)
				{
					dos.writeInt(board.gridColors[x][y]);
				}
			}
			dos.flush();
			dos.close();
			byte[] buffer=baos.toByteArray();
			// In an empty store the first added record gets ID 1, so the following setRecord
			// always has a target.
			if (store.getNumRecords()==0)
			{
				store.addRecord(buffer,0,buffer.length);
			}
			store.setRecord(1,buffer,0,buffer.length);
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			throw new Exception("updateData::"+e);
		}
	}
}

/*
 * Keeps a best-first score table as parallel name and score arrays, mirrored in the first record
 * of a record store. load rebuilds both arrays from that record, while addScore and reset change
 * them and then have store write the whole table back. Each read or write opens and closes the
 * store, and errors are rethrown prefixed with the store name and step.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The table of the five best scores, best first, kept in one record
 * of the record store named by the constructor.
 */
public final class HighScores
{
	public static final int SIZE=5;
	private String name;
	public String[] names=new String[0];
	public int[] scores=new int[0];
	
	public HighScores(String name)
	{
		this.name=name;
	}
	
	public final void load()
	throws Exception
	{
		try
		{
			int i,count=0;
			DataInputStream dis=null;
			RecordStore store=RecordStore.openRecordStore(name,true);
			// With no record yet, count stays 0, so both arrays come back empty and the null
			// stream is never read.
			if (store.getNumRecords()>0)
			{
				byte[] buffer=store.getRecord(1);
				dis=new DataInputStream(new ByteArrayInputStream(buffer,0,buffer.length));
				count=dis.readInt();
			}
			names=new String[count];
			scores=new int[count];
			for (i=0;i<count;i++)
			{
				names[i]=dis.readUTF();
				scores[i]=dis.readInt();
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			throw new Exception(name+"::load::"+e);
		}
	}
	
	public final boolean qualifies(int score)
	{
		return (scores.length<SIZE)||(score>scores[SIZE-1]);
	}
	
	public final void addScore(int score, String player)
	throws Exception
	{
		int i,place=0,count=Math.min(scores.length+1,SIZE);
		// Equal scores stay ahead, so a new score goes after its ties. Example: the table
		// 90,70,50,30,10 and the score 60 give place 2, so the table becomes 90,70,60,50,30 and 10
		// drops off.
		while ((place<scores.length)&&(scores[place]>=score))
		{
			place++;
		}
		// A full table and a score no higher than the last one give place 5, so the arrays are
		// left as they were.
		if (place<count)
		{
			String[] newNames=new String[count];
			int[] newScores=new int[count];
			for (i=0;i<count;i++)
			{
				if (i<place)
				{
					newNames[i]=names[i];
					newScores[i]=scores[i];
				}
				else if (i>place)
				{
					newNames[i]=names[i-1];
					newScores[i]=scores[i-1];
				}
			}
			newNames[place]=player;
			newScores[place]=score;
			names=newNames;
			scores=newScores;
		}
		store();
	}
	
	public final void reset()
	throws Exception
	{
		names=new String[0];
		scores=new int[0];
		store();
	}
	
	private void store()
	throws Exception
	{
		try
		{
			int i;
			RecordStore store=RecordStore.openRecordStore(name,true);
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			DataOutputStream dos=new DataOutputStream(baos);
			dos.writeInt(names.length);
			for (i=0;i<names.length;i++)
			{
				dos.writeUTF(names[i]);
				dos.writeInt(scores[i]);
			}
			dos.close();
			byte[] buffer=baos.toByteArray();
			// The record is added on an empty store so that setRecord has one to overwrite.
			if (store.getNumRecords()==0)
			{
				store.addRecord(buffer,0,buffer.length);
			}
			store.setRecord(1,buffer,0,buffer.length);
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			throw new Exception(name+"::store::"+e);
		}
	}
}

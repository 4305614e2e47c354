/*
 * Stores two int flags for music and sound in the first record of a record store. load reads them
 * back, and save updates the fields and writes both. Each call opens and closes the store, and
 * errors are rethrown prefixed with the store name and step.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Music and sound effects on (1) or off (0), kept in one record
 * of the record store named by the constructor.
 */
public final class Settings
{
	private String name;
	public int music;
	public int sound;
	
	public Settings(String name)
	{
		this.name=name;
	}
	
	public final void load()
	throws Exception
	{
		try
		{
			RecordStore store=RecordStore.openRecordStore(name,true);
			// With no record yet, music and sound keep their current values, which are 0 on a new
			// object.
			if (store.getNumRecords()>0)
			{
				byte[] buffer=store.getRecord(1);
				DataInputStream dis=new DataInputStream(new ByteArrayInputStream(buffer,0,buffer.length));
				music=dis.readInt();
				sound=dis.readInt();
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			throw new Exception(name+"::load::"+e);
		}
	}
	
	public final void save(int music, int sound)
	throws Exception
	{
		this.music=music;
		this.sound=sound;
		try
		{
			RecordStore store=RecordStore.openRecordStore(name,true);
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			DataOutputStream dos=new DataOutputStream(baos);
			dos.writeInt(music);
			dos.writeInt(sound);
			dos.close();
			byte[] buffer=baos.toByteArray();
			// The record is added on the first save so that setRecord has one to overwrite. The
			// layout is music then sound, read back in that order by load.
			if (store.getNumRecords()==0)
			{
				store.addRecord(buffer,0,buffer.length);
			}
			store.setRecord(1,buffer,0,buffer.length);
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			throw new Exception(name+"::save::"+e);
		}
	}
}

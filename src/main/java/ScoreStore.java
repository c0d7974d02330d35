import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The game's record stores: "SampleGame" holds a saved day and lives, "HighScore" one hh:mm:ss time
 * per won game. Records are Strings. Nothing here throws: failures are printed and reads come back
 * empty.
 */
public class ScoreStore
{
  RecordStore store;
  
  public ScoreStore() {}
  
  /**
   * Opens the named store, creating it when missing, as the current one.
   */
  public void openStore(String name)
  {
    try
    {
      this.store = RecordStore.openRecordStore(name, true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void closeStore()
  {
    try
    {
      if (this.store != null)
      {
        this.store.closeRecordStore();
        this.store = null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Deleting a store that does not exist is not an error.
   */
  public void deleteStore(String name)
  {
    try
    {
      RecordStore.deleteRecordStore(name);
    }
    catch (RecordStoreNotFoundException e) {}
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void addRecord(String record)
  {
    try
    {
      byte[] data = record.getBytes();
      this.store.addRecord(data, 0, data.length);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The current store's records in the order they were added, by record id.
   */
  public Vector readRecords()
  {
    Vector records = new Vector();
    try
    {
      for (int id = 1; id < this.store.getNextRecordID(); id++) {
        try
        {
          records.addElement(new String(this.store.getRecord(id)));
        }
        catch (InvalidRecordIDException e) {}
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return records;
  }
  
  /**
   * The high scores, fastest first. The times are zero-padded hh:mm:ss, so they sort as text.
   */
  public Vector readScores()
  {
    Vector scores = new Vector();
    try
    {
      RecordEnumeration records = this.store.enumerateRecords(null, new RecordComparator()
      {
        public int compare(byte[] first, byte[] second)
        {
          int order = new String(first).compareTo(new String(second));
          if (order < 0) {
            return RecordComparator.PRECEDES;
          }
          return order > 0 ? RecordComparator.FOLLOWS : RecordComparator.EQUIVALENT;
        }
      }, false);
      while (records.hasNextElement()) {
        scores.addElement(new String(records.nextRecord()));
      }
      records.destroy();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return scores;
  }
}

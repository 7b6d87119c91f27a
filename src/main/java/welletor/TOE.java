/*
 * A TOE entry: an index, name, type, nation, suffix, upgrade target and upgrade delay, plus a
 * composition list of BaseObjects. It is persisted in two SQL tables: TOEs holds one row per TOE,
 * and TOEObjects holds one row per composition slot, keyed by TOE ID and slot. CreateTable must
 * run before InsertInTable, and GetTOEs rebuilds the whole list from both tables. UpdateTOEInDB
 * compares this object with an earlier copy and writes only the changed delay and changed slots,
 * raising an alert when an upgrade completes.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class TOE
{
	private int			theIndex;
	private int			theUpgradeTOE;
	private int			theUpgradeDelay;
	private String		theName;
	private byte		theType;
	private byte		theSuffix;
	private byte		theNation;
	
	/**
	 * Each BaseObject's index is the slot number, stored as ObjectID, and its ID is the device,
	 * stored as ObjectType. It stays null after the no-argument constructor until GetTOEs fills
	 * it.
	 */
	private Vector<BaseObject>  theComposition;
	
	public TOE()
	{
	}
	
	public TOE(int index, String name, byte type, byte nation, byte suffix, int up, int up_delay)
	{
		theIndex = index;
		theName = name;
		theType = type;
		theNation = nation;
		theSuffix = suffix;
		theUpgradeTOE = up;
		theUpgradeDelay = up_delay;
		theComposition = new Vector<BaseObject>();
	}
	
	/**
	 * Copies identity fields and composition from an LCU. Each copied slot keeps only TOE index,
	 * slot, device and number, with the other fields zeroed. The upgrade fields stay 0.
	 */
	public TOE(LCU anLCU)
	{
		theIndex = anLCU.GetIndex();
		theName = anLCU.GetName();
		theType = anLCU.GetType();
		theNation = anLCU.GetNation();
		theSuffix = anLCU.GetSuffix();
		
		theComposition = new Vector<BaseObject>();
		if(anLCU.GetComposition() != null)
		{
			Iterator<BaseObject> boIt = anLCU.GetComposition().iterator();
			while(boIt.hasNext())
			{
				BaseObject bo = boIt.next();
				theComposition.add(new BaseObject(theIndex, bo.GetIndex(), bo.GetID(), bo.GetNumber(), 0, (byte)0, (byte)0, (byte)0, 0));
			}
		}
		return;
	}
		
	public void AddTOEObject(int index, int objectID, int objectNum)
	{
		theComposition.add(new BaseObject(theIndex, index, objectID, objectNum, 0, (byte)0, (byte)0, (byte)0, 0));
	}
	
	/**
	 * The TOEObjects primary key (ID, ObjectID) allows one row per slot per TOE. Inserting a
	 * composition with two objects in the same slot would violate it.
	 */
	public void CreateTable(Database theDB)
	{
		String cStr = "CREATE CACHED TABLE TOEs (";
		cStr += " ID SMALLINT NOT NULL, Name VARCHAR(26), Type TINYINT, Nation TINYINT,";
		cStr += " Suffix TINYINT, Upgrade SMALLINT, UpgradeDelay SMALLINT,";
		cStr += " PRIMARY KEY (ID) );";
		theDB.CreateTable(cStr);
		
		String cStr2 = "CREATE CACHED TABLE TOEObjects (";
		cStr2 += " ID SMALLINT NOT NULL, ObjectID TINYINT NOT NULL,";
		cStr2 += " ObjectType SMALLINT, Number SMALLINT NOT NULL,";
		cStr2 += " PRIMARY KEY (ID, ObjectID) );";		
		theDB.CreateTable(cStr2);
	}
	
	/**
	 * Reads all TOEs first, then runs one query per TOE for its objects. The method uses none of
	 * this instance's fields. If the first query fails, the list holds the rows read before the
	 * exception.
	 */
	public Vector<TOE> GetTOEs(Database theDB)
	{
		Vector<TOE> toeList = new Vector<TOE>();
		
		String qStr = "SELECT * FROM TOEs;";
		theDB.Query(qStr);
		CachedRowSetImpl crs;
		try
		{
			crs = theDB.GetRowSet();
			TOE toe;
			while(crs.next())
			{
				toe = new TOE();
				toe.theIndex = crs.getInt("ID");
				toe.theName = crs.getString("Name");
				toe.theType = crs.getByte("Type");
				toe.theNation = crs.getByte("Nation");
				toe.theSuffix = crs.getByte("Suffix");
				toe.theUpgradeTOE = crs.getInt("Upgrade");
				toe.theUpgradeDelay = crs.getInt("UpgradeDelay");
				toeList.add(toe);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			System.out.println("GetTOEs Error code = " + e.getErrorCode());
		}

		// Now get the objects in each TOE
		for(int i = 0; i < toeList.size(); i++)
		{
			TOE toe = toeList.elementAt(i);
			String qStr3 = "SELECT * FROM TOEObjects WHERE ID = " + toe.theIndex + ";";
			theDB.Query(qStr3);
			try
			{
				// A fresh composition is set before reading, so a failed object query leaves an
				// empty list, not null.
				toe.theComposition = new Vector<BaseObject>();
				crs = theDB.GetRowSet();
				while(crs.next())
				{
					toe.theComposition.add(new BaseObject(toe.theIndex, crs.getByte("ObjectID"), crs.getInt("ObjectType"), crs.getInt("Number"), 0, (byte)0, (byte)0, (byte)0, 0));
				}
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				System.out.println("GetTOEs(Objects) Error code = " + e.getErrorCode());
			}
		}
		return toeList;
	}
	
	public boolean InsertInTable(Database theDB)
	{
		// Single quotes are doubled so names such as "O'Brien" stay a valid SQL string literal in
		// the insert values.
		String convName = theName.replace("'", "''");
		String iStr = theIndex + ",'" + convName + "'," + theType + "," + theNation + "," + theSuffix + "," + theUpgradeTOE + "," + theUpgradeDelay;
		theDB.InsertRow("TOEs", iStr);

		if(theComposition != null)
		{
			Iterator<BaseObject> boIt = theComposition.iterator();
			while(boIt.hasNext())
			{
				BaseObject bo = boIt.next();
				String iStr2 = theIndex + "," + bo.GetIndex() + "," + bo.GetID() + "," + bo.GetNumber();
				theDB.InsertRow("TOEObjects", iStr2);
			}
			// Returns true in both branches. A null composition just inserts the TOEs row with no
			// object rows.
			return true;
		}	
		return true;
	}
		
	public void UpdateTOEInDB(Database theDB, TOE oldTOE, InMemoryDB inMemDB, int turn)
	{
		// The delay is written only when it differs from the old copy. If it drops from a positive
		// value to 0, for example from 3 to 0, an upgrade-complete alert is stored in the database
		// and added to the in-memory list. Going from 0 to 0 writes nothing.
		if(theUpgradeDelay != oldTOE.theUpgradeDelay)
		{
			// Delay changed
			String updateStr = "UpgradeDelay=" + theUpgradeDelay + " WHERE ID=" + theIndex;
			theDB.UpdateRowInTable("TOEs", updateStr);
			
			if(theUpgradeDelay == 0 && oldTOE.theUpgradeDelay > 0)
			{
				// Upgrade is finished
				Alert al = new Alert(turn, Alert.OBJTYPE_LCU, theIndex, Alert.TYPE_LCU_TOEUP, 0);
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
		}
		
		if(theComposition != null && oldTOE.theComposition != null)
		{
			// Look for difference in Objects
			Iterator<BaseObject> boIt = theComposition.iterator();
			while(boIt.hasNext())
			{
				// Changed object?
				BaseObject bo = boIt.next();
				Iterator<BaseObject> oldBOIt = oldTOE.theComposition.iterator();
				while(oldBOIt.hasNext())
				{
					BaseObject oldBO = oldBOIt.next();
					if(bo.GetIndex() == oldBO.GetIndex())
					{
						if(bo.GetID() != oldBO.GetID())
						{
							// Object changed
							String updateStr = "ObjectType=" + bo.GetID() + ", Number=" + bo.GetNumber() + " WHERE ID=" + theIndex + " AND ObjectID=" + bo.GetIndex();
							theDB.UpdateRowInTable("TOEObjects", updateStr);
						}
					}
				}
			}			
		}
	}

	public int GetIndex()                               { return theIndex;                      }
	public String GetName()                             { return theName;                       }
	
	/**
	 * Appends the suffix text only when Mappings returns a non-empty string for the suffix code.
	 */
	public String GetFullName()
	{
		String s = theName;
		String suff = Mappings.SuffixString(theSuffix);
		if(suff.length() > 0)
			s += " " + suff;
		return s;
	}
	
	public byte GetType()                               { return theType;                       }
	public String GetTypeString()                       { return Mappings.LocationTypeString(theType, 0);  }
	public byte GetNation()                             { return theNation;                     }
	public String GetNationString()                     { return Mappings.NationalityString(theNation);    }
	public Vector<BaseObject> GetComposition()          { return theComposition;                }
	
	/**
	 * Sums the numbers across all slots rather than counting slots. For example, slots holding 4
	 * and 6 give 10. A null composition gives 0.
	 */
	public int GetObjectCount()
	{
		int count = 0;
		if(theComposition == null)
			return 0;
		
		Iterator<BaseObject> boIt = theComposition.iterator();
		while(boIt.hasNext())
		{
			BaseObject bo = boIt.next();
			count += bo.GetNumber();
		}
		return count;
	}
	
	
	/**
	 * Returns null both when there is no composition and when no slot holds the device, and never
	 * an empty Vector, so callers test for null only.
	 */
	public Vector<BaseObject> GetTOEObjectByType(int theDeviceID)
	{
		// Return vector w/ BO(s) of the given device, or null if none
		Vector<BaseObject> boList = null;
		if(theComposition != null)
		{
			Iterator<BaseObject> boIt = theComposition.iterator();
			while(boIt.hasNext())
			{
				BaseObject bo = boIt.next();
				if(bo.GetID() == theDeviceID)
				{
					if(boList == null)
						boList = new Vector<BaseObject>();
					boList.add(bo);
				}
			}
			return boList;
		}
		return null;
	}
	
	public int GetUpgradeTOE()                          { return theUpgradeTOE;                }
	public int GetUpgradeDelay()                        { return theUpgradeDelay;              }
}

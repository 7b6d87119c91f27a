/*
 * Holds scenario-wide settings (political points, PDU and twelve economic multipliers) and saves
 * them as key/value rows in one database table. Each setting is one row whose Item is the ordinal
 * of its ItemTypes constant and whose Value is the integer, so both writing and loading depend on
 * the enum's order. Setters fill the fields, the Write methods insert rows, and LoadScenarioInfo
 * reads every row back into a new object. The scenario name is held only in memory and is never
 * written to the table.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;

public class ScenarioInfo
{
	int thePolPoints;
	int thePDU;
	int theResOut, theOilOut, theHiFuelIn, theHiResIn, theHiSYOut
	, theHiOut, theLiResIn, theLiSYOut, theRefOilIn, theRefSYOut, theRefFuelOut
	, theManOut;
	String theScenarioName;
	
	/**
	 * The ordinals are the stored Item keys (POLPOINTS is 0, MAN_OUT is 13), so inserting or
	 * reordering constants changes which field an existing row loads into.
	 */
	private enum ItemTypes
	{
		POLPOINTS,
		PDU,
		RES_OUT,
		OIL_OUT,
		HI_FUEL_IN,
		HI_RES_IN,
		HI_SY_OUT,
		HI_OUT,
		LI_RES_IN,
		LI_SY_OUT,
		REF_OIL_IN,
		REF_SY_OUT,
		REF_FUEL_OUT,
		MAN_OUT
	}
	
	public void CreateTable(Database theDB)
	{
		String cStr = "CREATE CACHED TABLE ScenarioInfo (";
		
		cStr += " Item TINYINT NOT NULL,";
		cStr += " Value INTEGER,";
		// The primary key on Item allows one row per setting, so each Write method can be applied
		// once per table.
		cStr += " PRIMARY KEY (Item) );";
		
		theDB.CreateTable(cStr);
	}

	public ScenarioInfo()
	{
		
	}
	public void SetPoliticalPoints(int polpoints)
	{
		thePolPoints = polpoints;
	}

	public void SetScenarioName(String sname)
	{
		theScenarioName = sname;
	}

	public void SetPDU(int pdu)
	{
		thePDU = pdu;
	}
	
	/**
	 * Parameters are stored in declaration order; liOut goes into theLiSYOut, which is saved and
	 * loaded under LI_SY_OUT.
	 */
	public void SetEconMultipliers(int resOut, int oilOut, 
			int hiFuelIn, int hiResIn, int hiSupOut, int hiOut,
			int liResIn, int liOut, int refOilIn, int refSupOut, int refFuelOut,
			int manOut)
	{
		theResOut = resOut;
		theOilOut = oilOut;
		theHiFuelIn = hiFuelIn;
		theHiResIn = hiResIn;
		theHiSYOut = hiSupOut;
		theHiOut = hiOut;
		
		theLiResIn = liResIn;
		theLiSYOut = liOut;
		
		theRefOilIn = refOilIn;
		theRefSYOut = refSupOut;
		theRefFuelOut = refFuelOut;
		theManOut = manOut;
	}
	
	public void WritePoliticalPoints(Database theDB)
	{
		// Builds the value list for InsertRow as "item,value"; with 25 political points this is
		// "0,25".
		String iString = new String(String.valueOf(ItemTypes.POLPOINTS.ordinal()) + "," + thePolPoints);
		theDB.InsertRow("ScenarioInfo", iString);		
	}
	public void WritePDU(Database theDB)
	{
		String iString = new String(String.valueOf(ItemTypes.PDU.ordinal()) + "," + thePDU);
		theDB.InsertRow("ScenarioInfo", iString);		
	}

	public void WriteEconMultipliers(Database theDB)
	{
		// Writes twelve rows, one per multiplier, keyed RES_OUT (2) through MAN_OUT (13); RES_OUT
		// with a multiplier of 3 gives "2,3".
		String resOutString = new String(String.valueOf(ItemTypes.RES_OUT.ordinal()) + "," + theResOut);
		theDB.InsertRow("ScenarioInfo", resOutString);
		String oilOutString = new String(String.valueOf(ItemTypes.OIL_OUT.ordinal()) + "," + theOilOut);
		theDB.InsertRow("ScenarioInfo", oilOutString);
		String hiFuelInString = new String(String.valueOf(ItemTypes.HI_FUEL_IN.ordinal()) + "," + theHiFuelIn);
		theDB.InsertRow("ScenarioInfo", hiFuelInString);
		String hiResInString = new String(String.valueOf(ItemTypes.HI_RES_IN.ordinal()) + "," + theHiResIn);
		theDB.InsertRow("ScenarioInfo", hiResInString);
		String hiSyOutString = new String(String.valueOf(ItemTypes.HI_SY_OUT.ordinal()) + "," + theHiSYOut);
		theDB.InsertRow("ScenarioInfo", hiSyOutString);
		String hiOutString = new String(String.valueOf(ItemTypes.HI_OUT.ordinal()) + "," + theHiOut);
		theDB.InsertRow("ScenarioInfo", hiOutString);
		String liResInString = new String(String.valueOf(ItemTypes.LI_RES_IN.ordinal()) + "," + theLiResIn);
		theDB.InsertRow("ScenarioInfo", liResInString);
		String liSyOutString = new String(String.valueOf(ItemTypes.LI_SY_OUT.ordinal()) + "," + theLiSYOut);
		theDB.InsertRow("ScenarioInfo", liSyOutString);
		String refOilInString = new String(String.valueOf(ItemTypes.REF_OIL_IN.ordinal()) + "," + theRefOilIn);
		theDB.InsertRow("ScenarioInfo", refOilInString);
		String refSyOutString = new String(String.valueOf(ItemTypes.REF_SY_OUT.ordinal()) + "," + theRefSYOut);
		theDB.InsertRow("ScenarioInfo", refSyOutString);
		String refFuelOutString = new String(String.valueOf(ItemTypes.REF_FUEL_OUT.ordinal()) + "," + theRefFuelOut);
		theDB.InsertRow("ScenarioInfo", refFuelOutString);
		String manOutString = new String(String.valueOf(ItemTypes.MAN_OUT.ordinal()) + "," + theManOut);
		theDB.InsertRow("ScenarioInfo", manOutString);
	}
	/**
	 * Returns a fresh object and leaves this one unchanged. Any setting with no row stays 0, and
	 * the scenario name stays null.
	 */
	public ScenarioInfo LoadScenarioInfo(Database theDB)
	{
		ScenarioInfo si = new ScenarioInfo();
		
		theDB.Query("SELECT * FROM ScenarioInfo;");
		
		try 
		{
			CachedRowSetImpl crs = theDB.GetRowSet();
			
			while(crs.next())
			{
				// Item is a TINYINT, read as a byte and used as an index into values(), so a
				// stored 1 selects PDU.
				int item = crs.getByte("Item");
				
				ItemTypes theItem = ItemTypes.values()[item];
				
				switch(theItem)
				{
					case POLPOINTS:
					{
						si.thePolPoints = crs.getInt("Value");
						break;
					}
					case PDU:
					{
						si.thePDU = crs.getInt("Value");
						break;
					}
					case RES_OUT:
					{
						si.theResOut = crs.getInt("Value");
						break;
					}
					case OIL_OUT:
					{
						si.theOilOut = crs.getInt("Value");
						break;
					}
					case HI_FUEL_IN:
					{
						si.theHiFuelIn = crs.getInt("Value");
						break;
					}
					case HI_RES_IN:
					{
						si.theHiResIn = crs.getInt("Value");
						break;
					}
					case HI_SY_OUT:
					{
						si.theHiSYOut = crs.getInt("Value");
						break;
					}
					case HI_OUT:
					{
						si.theHiOut = crs.getInt("Value");
						break;
					}
					case LI_RES_IN:
					{
						si.theLiResIn = crs.getInt("Value");
						break;
					}
					case LI_SY_OUT:
					{
						si.theLiSYOut = crs.getInt("Value");
						break;
					}
					case REF_OIL_IN:
					{
						si.theRefOilIn = crs.getInt("Value");
						break;
					}
					case REF_SY_OUT:
					{
						si.theRefSYOut = crs.getInt("Value");
						break;
					}
					case REF_FUEL_OUT:
					{
						si.theRefFuelOut = crs.getInt("Value");
						break;
					}
					case MAN_OUT:
					{
						si.theManOut = crs.getInt("Value");
						break;
					}
					default:
						break;
				}
			}
		} 

		catch (SQLException e)
		{
			// A query error is only logged. Rows read before it have already been copied, so the
			// caller gets a partly filled object.
			e.printStackTrace();
			System.out.println("LoadScenarioInfo Error code = " + e.getErrorCode());				
		}
		
		return si;		
	}
	
	public int GetPoliticalPoints()
	{
		return thePolPoints;
	}
	
	public int GetPDU()
	{
		return thePDU;
	}
	
	public String GetScenarioName()
	{
		return theScenarioName;
	}
	
	public int GetResCntOut_multiplier()
	{
		return theResOut;
	}
	public int GetOilCntOut_multiplier()
	{
		return theOilOut;
	}
	public int GetHiFuelIn_multiplier()
	{
		return theHiFuelIn;
	}
	public int GetHiResIn_multiplier()
	{
		return theHiResIn;
	}
	public int GetHiSYOut_multiplier()
	{
		return theHiSYOut;
	}
	public int GetHiOut_multiplier()
	{
		return theHiOut;
	}
	public int GetLiResIn_multiplier()
	{
		return theLiResIn;
	}
	public int GetLiSYOut_multiplier()
	{
		return theLiSYOut;
	}
	public int GetRefOilIn_multiplier()
	{
		return theRefOilIn;
	}
	public int GetRefSYOut_multiplier()
	{
		return theRefSYOut;
	}
	public int GetRefFuelOut_multiplier()
	{
		return theRefFuelOut;
	}
	public int GetManOut_multiplier()
	{
		return theManOut;
	}
}

/*
 * Loads, derives and stores per-engine supply figures for the tracker. CreateTable sets up two
 * tables: Engines holds one row per engine ID with its latest turn, and EngineLargeDelta holds one
 * pool value per engine, turn and item. InsertInTable writes both tables. GetEngines reads every
 * Engines row and fills a new object with build, repair and aircraft-demand totals taken from the
 * in-memory data, then reads its pool for that turn in a second pass. GetHistory returns every
 * stored pool value for one ID as a list the engine history popup can show, and checkdate compares
 * year and month pairs for the availability tests.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

public class Engines 
{
	/**
	 * Item codes for EngineLargeDelta rows; the ordinal is what goes into the Item column, so
	 * ENGINENUM is written and read as 0. GetEngines maps a stored Item back by indexing values(),
	 * so entries must keep their order.
	 */
	private enum DeltaTypes
	{
		ENGINENUM,
	};
	
	// fields to hold engine info:

	String    theengineName;	
	/**
	 * Availability as "year/month" from the device, or "0/0" when the in-memory DB has no device
	 * for the ID.
	 */
	String    theDateAvail;
	
	int       theID;	
	int       theAvailmonth;
	int       theAvailyear;
	int       theIndex;	
	int       theTurn;
	int       theEPool;
	/**
	 * Stock sums from base objects: B sums GetNumber where building is 0, XB where building is 1,
	 * and D and XD sum GetDamaged where repairing is 0 or 1.
	 */
	int       theSumofB;
	int       theSumofD;
	int       theSumofXB;
	int       theSumofXD;
	int       theRND;
	int       theplusMinus;	
	int       thepotentialTotal;	
	int       theplaneFactBuild;	
	int       thepotentialBuild;	
	int       theEngTBO;
	int       theHIuse;
	/**
	 * Build sum divided by 30 and rounded to two decimals, e.g. 47 gives 1.57.
	 */
	float     theSumofBd;
	float 	  theplusMinusDaysFloat;
	
	// WITP Tracker data held in memory - init at the point where we load the engine list
	private InMemoryDB theInMemDB;

	public Engines(){};
	/**
	 * Builds a history row only; GetHistory uses it, and every derived field stays zero.
	 */
	public Engines(int id, int turn, int pool)
	{
		theID = id;
		theTurn = turn;
		theEPool = pool;
	}

	public void CreateTable (Database theDB)
	{   

		String cStr = "CREATE CACHED TABLE Engines (";

		//Columns are ID (devices type ID) and Turn (turn number)
	
		// Create the table:
		cStr +=   " ID SMALLINT NOT NULL,"
				+ "Turn SMALLINT NOT NULL,";
		// The key is ID alone, so Engines keeps one row per engine and InsertInTable must delete
		// the old row before inserting a later turn.
		cStr += " PRIMARY KEY (ID) );";

		theDB.CreateTable(cStr);           

		// Create the EngineLargeDelta table in a very similar way, except the primary keys are ID + Turn + Item:

		String cStr2 = "CREATE CACHED TABLE EngineLargeDelta (";	

		cStr2 +=   " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, "
				+ "Item TINYINT, Value SMALLINT,";
		// Keyed on ID, Turn and Item, so each turn's pool value is kept as its own row; GetHistory
		// relies on this to list every turn.
		cStr2 += " PRIMARY KEY (ID, Turn, Item) );";

		theDB.CreateTable(cStr2);
	}

	/**
	 * Fills one Engines object per Engines row and stores theInDB on this instance, not on the
	 * returned objects. A SQLException ends the first loop, and the engines gathered so far still
	 * get their pool values and are returned.
	 */
	public Vector <Engines> GetEngines(Database theDB, InMemoryDB theInDB)
	{
		Vector <Engines> engineList = new Vector <Engines>();
		theInMemDB = theInDB;
				
		Vector <BaseObject> vector = new Vector <BaseObject>();
	
		String qry = "SELECT * FROM Engines;";
		theDB.Query(qry);
		
		 try
         {
             CachedRowSetImpl crs = theDB.GetRowSet();
             while(crs.next())
             {   	
            	 Engines eng = new Engines();
            	 
            	 eng.theID = crs.getInt("ID");
            	 eng.theTurn = crs.getInt("Turn");
            	 
            	 String qry_planeName = "Select Name from Devices where ID =" + eng.theID + ";";
            	 String Name = "Name";
            	 
            	 // Yields the Name of the last matching Devices row, or an empty string if there
            	 // is none.
            	 String engine_Name = find_matches( theDB,  qry_planeName,  Name);
            	 eng.theengineName = engine_Name;
            	 
            	 //set the date available 
            	 Device d = theInMemDB.GetDevice(eng.theID); 
            	 if (d != null)
            	 {
            		 eng.theAvailmonth = d.GetAvailableMonth();
            		 eng.theAvailyear = d.GetAvailableYear();
            		 eng.theDateAvail = Integer.toString(eng.theAvailyear) + "/" + Integer.toString(eng.theAvailmonth);
            	 }
            	 else
            	 {
            		 eng.theAvailmonth = 0;
            		 eng.theAvailyear = 0;
            		 eng.theDateAvail = "0/0";
            	 }
            	 
            	 //get sums of built and damaged engines, split by whether
            	 // building / repairing is off (0) or on (1)
            	 
            	 int count = 0;
            	 int build = 0;
            	 int repair = 0;
            	 int buildx = 0;
            	 int repairx = 0;
            	 int [] anArray = new int[1];
            	 anArray[0] = eng.theID;
            	 vector = theInMemDB.GetAllBaseObjectsByID( anArray );
            	 count = vector.size();
            	 
            	 // A base object whose building or repairing flag is neither 0 nor 1 adds to none
            	 // of the four sums.
            	 for (int j = 0; j < count; j++ )
            	 {
            		 if (vector.elementAt(j).GetBuilding() == 0)
            		 {
            			 build = build + vector.elementAt(j).GetNumber();
            		 }
            		 if (vector.elementAt(j).GetBuilding() == 1)
            		 {
            			 buildx = buildx + vector.elementAt(j).GetNumber();
            		 }
            		 if (vector.elementAt(j).GetRepairing() == 0)
            		 {
            			 repair = repair + vector.elementAt(j).GetDamaged();
            		 }
            		 if (vector.elementAt(j).GetRepairing() == 1)
            		 {
            			 repairx = repairx + vector.elementAt(j).GetDamaged();
            		 }
            	 }
            	 eng.theSumofB = build;
            	 float buildays = build/30f;
            	 buildays = buildays * 100.0f;
            	 // Multiplying by 100, rounding and dividing back keeps two decimals: 47/30 =
            	 // 1.5667 becomes 156.67, then 157, then 1.57.
            	 buildays = (float)Math.round(buildays);
            	 buildays = buildays/100.0f;
            	 eng.theSumofBd = buildays; // sum of build in days
            	 eng.theSumofD = repair;
            	 
            	 eng.theSumofXB = buildx;
            	 eng.theSumofXD = repairx;
            	 
            	 int potentialTotal = build + buildx + repair + repairx;
            	 
            	 eng.thepotentialTotal = potentialTotal;
            	 
            	 
            	 int aceng = 0;
            	 int building = 0;
            	 int potentb= 0;
            	 int engTBOuse = 0;
            	 int rNd = 0;
            	 int rndEng = 0;
            	 // Scans aircraft pool entries whose engine number equals this engine's ID and
            	 // splits their demand by whether the aircraft is available by the current turn.
            	 for (int i = 0; i < theInMemDB.acPoolList.size()-1; i++)
            	 {
            		        Aircraft aircraft = theInMemDB.GetAircraft(theInMemDB.acPoolList.elementAt(i).theIndex);
            	
            				String date = aircraft.GetAvailable();
            				int pos = date.indexOf("/");
            				int mth = 0;
            				int yr = 0;
            				// Dates are read as year, slash, month with the slash at index 2, e.g.
            				// "42/03" gives yr 42 and mth 3; any other layout leaves both at 0.
            				if (pos == 2)
            				{
	            		        mth = Integer.parseInt(date.substring(pos+1));
	            		        yr = Integer.parseInt(date.substring(0, pos));
            				}
            			
	  		            aceng = theInMemDB.acPoolList.elementAt(i). theacEngineNo;
	  		            
	  		            if ( eng.theID == aceng && (checkdate(mth, yr,theInMemDB.GetCurrentTurnMonth(), theInMemDB.GetCurrentTurnYear()) == true))
	  		            {
	 		            	// Available aircraft add their engine use to building, and their
	 		            	// damaged and off-line sums times engines per plane to potentb.
	 		            	int buildtemp = theInMemDB.acPoolList.elementAt(i).theEngUse;
	  		            	building = building + buildtemp;
	  		            	 
	  		            	int potentbtemp = (theInMemDB.acPoolList.elementAt(i).theSumofD*theInMemDB.acPoolList.elementAt(i).GetnoOfEngines())  
	  		            			          + (theInMemDB.acPoolList.elementAt(i).theSumofXB*theInMemDB.acPoolList.elementAt(i).GetnoOfEngines())
	  		            			          + (theInMemDB.acPoolList.elementAt(i).theSumofXD*theInMemDB.acPoolList.elementAt(i).GetnoOfEngines())	;
	  		            	potentb = potentb + potentbtemp;	
	  		            }
	  		            
	  		            // Aircraft not yet available add engine use plus the same damaged and
	  		            // off-line product to rNd instead; rndEng is recomputed for each match,
	  		            // while rNd accumulates.
	  		            if ( eng.theID == aceng && (checkdate(mth, yr,theInMemDB.GetCurrentTurnMonth(), theInMemDB.GetCurrentTurnYear()) == false) )	
	  		            {	        		            	
	  		                rndEng = (theInMemDB.acPoolList.elementAt(i).theSumofD*theInMemDB.acPoolList.elementAt(i).GetnoOfEngines() +
	  		                		  theInMemDB.acPoolList.elementAt(i).theSumofXB*theInMemDB.acPoolList.elementAt(i).GetnoOfEngines() +
	  		                		  theInMemDB.acPoolList.elementAt(i).theSumofXD*theInMemDB.acPoolList.elementAt(i).GetnoOfEngines());
	  		                		  
	  		                rNd = rNd + (theInMemDB.acPoolList.elementAt(i). theEngUse + rndEng);
	  		            }    		
	  		            
	  		            // TBO use counts every matching aircraft whatever its date.
	  		            if ( eng.theID == aceng)
	  		            {
	  		            	int  engTBOusetemp = theInMemDB.acPoolList.elementAt(i).theGrpPlanesYTA*theInMemDB.acPoolList.elementAt(i). thenoOfEngines; 
	  		            	engTBOuse = engTBOuse + engTBOusetemp;
	  		            }
	  		            
            	 }
            
            	// Total demand from both available and not-yet-available aircraft.
            	int potentialBuilding = potentb + building + rNd;

            	eng.theRND = rNd;        	
            	eng.theplaneFactBuild = building;
            	eng.thepotentialBuild = potentialBuilding;
            	eng.theEngTBO = engTBOuse;         	
          	
            	// Positive when base builds exceed factory demand, e.g. build 47 and building 32
            	// gives 15 here and 0.5 days after rounding below.
            	eng.theplusMinus = (build - building);
            		         	
            
            	float buildF = build/30f;
            	float buildingF = building/30f;
            	float plusminusDays = buildF - buildingF;
            	
            	plusminusDays = plusminusDays * 100.0f;
            	plusminusDays = (float)Math.round(plusminusDays);
            	plusminusDays = plusminusDays/100.0f;
            	
            	eng.theplusMinusDaysFloat = plusminusDays;
            	
            	//now calculate the hi use of engines only if the engine is available by the current turn
            	 if (checkdate( eng.theAvailmonth, eng.theAvailyear,theInMemDB.GetCurrentTurnMonth(), theInMemDB.GetCurrentTurnYear()) == true)            		
            	 {
            		 // Eighteen times the rounded daily build, truncated to int; 1.57 gives 28.26
            		 // and so 28.
            		 float hiPerDay = eng.GetSumofBd() * 18;
            		 eng.theHIuse = (int) hiPerDay;
            		        		         		 
            	 }
            	 
            	 else
            	 {
            		 eng.theHIuse = 0;
            	 }

            	 engineList.add(eng);
             }
         } 
         catch(SQLException e) 
         {
        	 e.printStackTrace();
        	 System.out.println("EngineSQL Error code = " + e.getErrorCode());  
         }
		
		 // Pool values are read in a second pass, each from the EngineLargeDelta rows for the
		 // engine's own ID and latest turn; an engine with no such row keeps pool 0.
		 for (int i = 0; i < engineList.size(); i++)
		 {
		   Engines eng = engineList.elementAt(i);
		   
		 //check if there are any changes in the current pool for this engine and turn
                    String qStr2 = "SELECT * FROM EngineLargeDelta WHERE ((ID =" + eng.theID + ") AND (Turn = " + eng.theTurn + "));";

                    theDB.Query(qStr2);

                    try{
                        CachedRowSetImpl crs = theDB.GetRowSet();
                        while(crs.next()){
                           // item 0 (ENGINENUM) is the pool value
                        	DeltaTypes theDelta = DeltaTypes.values()[(int)crs.getByte("Item")];
                        	switch (theDelta)
                        	{
                        	default:
                        	case ENGINENUM: eng.theEPool = crs.getInt("Value"); break;

                        	}
                        }
                    }
                    catch(SQLException e) {
                            e.printStackTrace();
                            System.out.println("GetEngineSmallDelta Error code = " + e.getErrorCode());
                    }			
		  }
		
		return engineList;
	}
	
	/**
	 * Uses this instance's theID, so it must be called on an object whose ID is set, and inMemDB
	 * is not read. The query has no ORDER BY, so rows come in whatever order the database returns,
	 * while the popup's Change column subtracts adjacent rows. Every Item row is taken as a pool
	 * value, and on a SQLException the rows read so far are returned.
	 */
	public Vector <Engines> GetHistory(Database theDB, InMemoryDB inMemDB)
	{
		Vector <Engines> historyList = new Vector <Engines>();

		Engines aEng = null;
	    
		String qStr = "SELECT * FROM EngineLargeDelta WHERE ID =" + theID + ";";
        theDB.Query(qStr);

   
   	 try
        {
   		 CachedRowSetImpl crs = theDB.GetRowSet();
        	 while(crs.next())
        	{
        		int  i = crs.getInt("ID");
        		int  t = crs.getInt("Turn");
        		int  p = crs.getInt("Value");
        		aEng    = new Engines(i, t, p);
        		
        	    historyList.addElement(aEng);        		
        	}
        return historyList;
        }
      catch (SQLException e)
      {
      	 e.printStackTrace();
   	  	 System.out.println("GetEngineHistory Error code = " + e.getErrorCode());  
           
      }
   
  return historyList;
   
}
	
	/**
	 * True when yr/mth is on or before year/month: (5, 1942) against (5, 1942) is true, (6, 1942)
	 * is false, and any earlier year is true whatever the month.
	 */
	public boolean checkdate(int mth, int yr, int month, int year)
	{
		  boolean dat = false;
		  
		  if ( yr > year)
		  {
			  dat = false;
		  }
		  
		  else if (yr < year)
		  {
			  dat = true;
		  }
		  
		  else if ((mth < month) || (mth == month) )
		  {
			  dat = true;
		  }
		  
		  else if (mth > month)
		  {
			  dat = false;
		  }
		  
		  return dat;
		}
	
	 /**
	  * Writes this engine's current turn to Engines and its pool to EngineLargeDelta. With
	  * firstTime false the Engines row for the ID is deleted first, because its key is ID alone.
	  * Returns true in every case.
	  */
	 public boolean InsertInTable(Database theDB, boolean firstTime)
	 {
  	
         // When we create this first time round, we'll need to INSERT both fields because no key as yet.
		
    	 if (firstTime)
    	 {
    		 // ID and Turn separated by a comma:
    		 String iStr = theID + "," + theTurn;

    		 // Insert into Engines (ID, Turn)
    		 theDB.InsertRow("Engines", iStr);
    		 InsertEngineLargeDelta(theDB, Engines.DeltaTypes.ENGINENUM.ordinal(),  theEPool);
	 
    	 }
    	 // When we update later, we delete the old record before replacing it:
	
    		if (firstTime == false)
    		{
    			String del_String = " WHERE ID = " + theID;
    			theDB.RemoveRowFromTable("Engines", del_String);

    			String iStr = theID + "," + theTurn;
        
    			theDB.InsertRow("Engines", iStr);
    			InsertEngineLargeDelta(theDB, Engines.DeltaTypes.ENGINENUM.ordinal(),  theEPool);
   
    		}

 
	        return true;
    
	 }
	 
	 private void InsertEngineLargeDelta(Database theDB, int theType, int theValue)
     {
		 // Values are joined by commas in the column order ID, Turn, Item, Value.
		 String deltaString = theID + "," + theTurn + "," + theType + "," + theValue;

		 //Insert into EngineLargeDelta (ID, Turn, Item, Value)
		 theDB.InsertRow("EngineLargeDelta", deltaString);
     }
		 
	 /**
	  * Runs Qry and returns the named string column from the last row, or an empty string when
	  * there are no rows or a SQLException occurs.
	  */
	 private final String find_matches(Database theDB, String Qry, String Name)
	 {
		 String name = "";
			
	        theDB.Query(Qry);
		   	theDB.GetRowSet();
			try
			{
		       	CachedRowSetImpl crs = theDB.GetRowSet();
		    	   
		    		while(crs.next())
			        {
		    			
		    		    name = crs.getString(Name);
			        }
		      
			}
			    catch (SQLException e)
			    {
			      	 e.printStackTrace();
			   	  	 System.out.println("find matches = " + e.getErrorCode());  
			        
			    }
			 
			 return name;
		 
	 }
	 
	 /**
	  * Same as find_matches but reads an int column, returning 0 when there are no rows or on
	  * error.
	  */
	 private final int find_matches_int(Database theDB, String Qry, String Name)
	 {
		 int num  = 0;
			
	        theDB.Query(Qry);
		   	theDB.GetRowSet();
			try
			{
		       	CachedRowSetImpl crs = theDB.GetRowSet();
		    	   
		    		while(crs.next())
			        {
		    			
		    		  num = crs.getInt(Name);
			        }
		      
			}
			    catch (SQLException e)
			    {
			      	 e.printStackTrace();
			   	  	 System.out.println("find matches = " + e.getErrorCode());  
			        
			    }
			 
			 return num;
		 
	 }
	 
	 int GetID(){return theID;}
	 String GetengineName(){return theengineName;}
	 int GetenginePool(){return theEPool;}
	 int GetplaneFactBuild(){return theplaneFactBuild;}
	 int GetSumofB(){return theSumofB;}
	 /**
	  * Read by GetEngines to derive theHIuse.
	  */
	 float GetSumofBd(){return theSumofBd;}
	 int GetSumofD(){return theSumofD;}
	 int GetSumofXB(){return theSumofXB;}
	 int GetSumofXD(){return theSumofXD;}
	 int GetRND(){return theRND;}
	 int GetpotentialTotal(){return thepotentialTotal;}
	 int GetpotentialBuild(){return thepotentialBuild;}
	 int GetEngTBO(){return theEngTBO;}
	 int GettheplusMinus(){return theplusMinus;}
	 float GettheplusMinusDaysFloat(){return theplusMinusDaysFloat;}
	 int GettheAvailmonth(){return theAvailmonth;}
	 int GettheAvailyear(){return theAvailyear;}
	 String GettheDateAvail(){return theDateAvail;}
	 int GettheHIuse(){return theHIuse;}
}

/*
 * Maps rows of the Regions table, each a small integer ID and a name of up to 26 characters, to
 * objects and back. CreateTable defines the table, and GetRegions reads every row into new
 * objects. The insert, rename and remove methods build SQL fragments from theIndex and theName and
 * pass them to Database. Every change is keyed on theIndex, so it must equal the row's ID.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

/******************************************************************************************
*
* MapRegion
* 
* This class implements some of the CRUD functions needed to maintain the database 
* table containing the regions of the world that shows up on the map.
*
******************************************************************************************/

public class MapRegion {
	private int theIndex;
	private String theName;
	
	public MapRegion() {}
	
	public MapRegion(int index, String name) {
		theIndex = index;
		theName = name;
	}
	
	public void CreateTable(Database theDB) {
		String cStr = "CREATE CACHED TABLE Regions (";
		cStr += " ID SMALLINT NOT NULL, Name VARCHAR(26),";
		cStr += " PRIMARY KEY (ID) );";
		theDB.CreateTable(cStr);
	}
	
	/**
	 * Rows come from the row set that Query leaves in Database; if an SQLException occurs, the
	 * rows read so far are returned, possibly none.
	 */
	public Vector<MapRegion> GetRegions(Database theDB) {
		Vector<MapRegion> regionList = new Vector<MapRegion>();
		theDB.Query("SELECT * FROM Regions;");
		try {
			CachedRowSetImpl crs = theDB.GetRowSet();
			while (crs.next()) {
				MapRegion r = new MapRegion();
				r.theIndex = crs.getInt("ID");
				r.theName = crs.getString("Name");
				regionList.add(r);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetRegions Error code = " + e.getErrorCode());
			return regionList;
		}
		
		return regionList;
	}
	
	/**
	 * Builds the values list as ID then quoted name, e.g. index 3 and name O'Hare give
	 * 3,'O''Hare'.
	 */
	public boolean InsertInTable(Database theDB) {
		// quotes in the name are doubled for the SQL string literal
		String iStr = theIndex + "," + "\'" + String.valueOf(theName).replace("'", "''") + "\'";
		theDB.InsertRow("Regions", iStr);
		return true;
	}
	
	public String GetName() {
		return theName;
	}
	
	public int GetID() {
		return theIndex;
	}
	
	public boolean SetName(Database theDB, String newRegionName) {
		// The in-memory name changes before the table update is sent.
		theName = newRegionName;
		String updateStr = "Name=\'" + String.valueOf(theName).replace("'", "''") + "\' WHERE ID=" + theIndex;
		theDB.UpdateRowInTable("Regions", updateStr);
		return true;
	}
	
	public boolean RemoveFromTable(Database theDB) {
		String dStr = "WHERE ID=" + theIndex;
		theDB.RemoveRowFromTable("Regions", dStr);
		return true;
	}
	
	public boolean RemoveAllFromTable(Database theDB) {
		String dStr = "";
		theDB.RemoveRowFromTable("Regions", dStr);
		return true;
	}
}

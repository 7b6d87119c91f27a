/*
 * Holds one task force's map coordinates and mission for a given turn, and stores or loads them in
 * a TFPositions table keyed by (ID, Turn). The "good" flag marks whether the object holds real
 * data.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;

public class TaskForcePosition
{
	int theIndex;
	int theTurn;
	int theXposition;
	int theYposition;
	int theMission;
	
	/**
	 * False for an empty object and for a lookup that found no row or failed; true once values
	 * were set.
	 */
	boolean good;
	
	public TaskForcePosition() {
		good = false;
	}
	
	public TaskForcePosition(int index, int turn, int x, int y, int mission) {
		theIndex = index;
		theTurn = turn;
		theXposition = x;
		theYposition = y;
		theMission = mission;
		good = true;
	}
	
	/**
	 * The composite primary key allows only one row per task force per turn.
	 */
	public void CreateTable(Database theDB) {
		
		String cStr = "CREATE CACHED TABLE TFPositions (";
		cStr += " ID SMALLINT NOT NULL, Turn SMALLINT, Xposition SMALLINT,";
		cStr += " Yposition SMALLINT, Mission SMALLINT,";
	    cStr += " PRIMARY KEY (ID, Turn) );";
	    
	    theDB.CreateTable(cStr);
		
	}
	
    public boolean InsertInTable(Database theDB)
    {
    	    // Values are joined with commas in the table's column order (ID, Turn, Xposition,
    	    // Yposition, Mission), because InsertRow receives them as one string.
    	    String iStr = theIndex + ",";
	    iStr += theTurn + ",";
	    iStr += theXposition + ",";
	    iStr += theYposition + ",";
	    iStr += theMission;
	    
	    theDB.InsertRow("TFPositions", iStr);
	    return true;
    }
    
    /**
     * Uses none of this object's fields and returns a new object. If no row matches or the query
     * throws SQLException, the result keeps good false and zero coordinates.
     */
    public TaskForcePosition GetPosition(int id, int turn, Database theDB)
    {
	    TaskForcePosition tfp = new TaskForcePosition();
	    
	    String qStr = "SELECT * FROM TFPositions WHERE ID=" + id + " AND Turn=" + turn;
	    theDB.Query(qStr);

	    try {
		    CachedRowSetImpl crs = theDB.GetRowSet();
		    
		    while ( crs.next() ) {
			    tfp.theIndex = id;
			    tfp.theTurn = turn;
			    tfp.theXposition = crs.getInt("Xposition");
			    tfp.theYposition = crs.getInt("Yposition");
			    tfp.theMission = crs.getInt("Mission");	
			    tfp.good = true;
		    }
	    } catch(SQLException e) {
		e.printStackTrace();
		System.out.println("GetPosition Error code = " + e.getErrorCode());
	    }
	    
	    return tfp;
    }
    
    public boolean IsGood() {
    	    return good;
    }
    
    public int GetTurn() { return theTurn; }
    public int GetXPosition() { return theXposition; }
    public int GetYPosition() { return theYposition; }

}

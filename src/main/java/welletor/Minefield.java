package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

/**
 * One row per location and turn. Delta and ACM count are only filled in memory and are never
 * written to the table.
 */
public class Minefield {

	private int theXposition;
	private int theYposition;
	private int theTurn;
	private int theAmount;
	private int theDelta;
	private int theACMcount;
	private boolean theChecked;
	
	public Minefield() {
		
	}
	
	public Minefield(int x, int y, int turn, int amount) {
		theXposition = x;
		theYposition = y;
		theTurn = turn;
		theAmount = amount;
		theDelta = 0;		// not relevant for db version objects
		theACMcount = 0;
		theChecked = false;
	}
	
	/**
	 * The key (XPosition, YPosition, Turn) allows one row per location per turn, so a second
	 * insert for the same location and turn conflicts with the existing row.
	 */
	public void CreateTable(Database theDB) {
 		String cStr = "CREATE CACHED TABLE Minefields (";
 		cStr += " XPosition SMALLINT, YPosition SMALLINT,";
 		cStr += " Turn SMALLINT NOT NULL, Amount SMALLINT,";
 		cStr += " PRIMARY KEY (XPosition, YPosition, Turn) );";
 		theDB.CreateTable(cStr);
	}

	// populate InMemoryDB from database
	// returns minefields as of last turn saved in database (that is "last" overall turn,
	// not latest for each individual minefield)
	public Vector<Minefield> GetMinefields(Database theDB, int prevLastTurnLoaded) {
	    	// Rows arrive newest turn first, so the first non-zero row seen for a location becomes
	    	// its list entry. Every later row for that location is older.
	    	Vector<Minefield> mfList = new Vector<>();
			Minefield mf;
	    	
	    	// field may have multiple records, get last one (by turn) for each
	    	theDB.Query("SELECT * FROM Minefields ORDER BY Turn DESC;");
			try {
		    	CachedRowSetImpl crs = theDB.GetRowSet();
		    	
		    	while (crs.next()) {
		    		mf = new Minefield();
		    		mf.theTurn = crs.getInt("Turn");
		    		mf.theXposition = crs.getInt("XPosition");
		    		mf.theYposition = crs.getInt("YPosition");
		    		mf.theAmount = crs.getInt("Amount");
		    		
					// Zero-amount rows never enter the list and are never used as the older record
					// for a delta.
					if (mf.theAmount != 0) {
				    	// create minefield record if this field isn't already in list
						boolean found = false;
			    		for (int i=0; i < mfList.size(); i++) {
			    			if (mf.theXposition == mfList.elementAt(i).theXposition &&
			    				mf.theYposition == mfList.elementAt(i).theYposition)
			    				found = true;
			    		}
			    		// A freshly built mf is never checked, so this branch runs for every older
			    		// row of a listed location.
			    		if (!found)
			    			mfList.add(mf);
			    		else if (found && mf.theChecked == false) {
			    			// found an older record for this field, find any record for previous
			    			// turn in list so we can calculate change in amount
			    			for (int j=0; j < mfList.size(); j++) {
			    				Minefield mf1 = mfList.elementAt(j);
			    				if (mf1.theXposition == mf.theXposition &&
			    				    mf1.theYposition == mf.theYposition &&
	    					        mf1.theChecked == false &&
	    					        mf1.theTurn == prevLastTurnLoaded) {
			    					// Only the newest older row is used, because the entry is then
			    					// marked checked. For example, 40 now and 25 before gives a
			    					// delta of 15. Entries whose turn is not prevLastTurnLoaded
			    					// keep a delta of 0.
			    					mf1.theDelta = mf1.theAmount - mf.theAmount;
			    					mf1.theChecked = true;		// we know the "previous" turn info for this field now
			    				}
			    			}
			    		}
					}
		    	}
			} catch (SQLException e) {
				// On failure, the rows collected so far are still returned.
				e.printStackTrace();
				System.out.println("GetMinefields Error code = " + e.getErrorCode());
			}	
			return mfList;
	}
	
	public boolean InsertInTable(Database theDB) {
 		// Values must follow the column order X, Y, Turn, Amount.
 		String iStr = theXposition + "," + theYposition + "," + theTurn + "," + theAmount;
		theDB.InsertRow("Minefields", iStr);
		return true;
	}
	
	// this Minefield object contains current info to be saved, oldMF is last record in db for same location
	public void UpdateMinefieldInDB(Database theDB, Minefield oldMF, InMemoryDB inMemDB, int lastTurn) {
		// The delta is set even when nothing is inserted.
		theDelta = theAmount - oldMF.theAmount;
		
		// insert mf record in db if it's changed
		if (theAmount != oldMF.theAmount) {
	 		String iStr = theXposition + "," + theYposition + "," + theTurn + "," + theAmount;
			theDB.InsertRow("Minefields", iStr);
		} 
	}

	public void RemoveFromTable(Database theDB) {
 		// Deletes every turn's row for this location.
 		String dStr = "WHERE XPosition=" + theXposition + " AND YPosition=" + theYposition;
 		theDB.RemoveRowFromTable("Minefields", dStr);
	}

	public void SetACMCount(int count) {
		theACMcount = count;
	}
	
	// create vector of minefield objects for each turn have amount and delta
	public Vector<Minefield> GetHistory(InMemoryDB inMemDB, Database db) {
		// The turn list must be non-empty and in ascending turn order. Otherwise next() throws
		// NoSuchElementException or the carry-forward below misplaces rows.
		Vector<Minefield> history = new Vector<>();
			
        // initialize history records for every turn we have info for
        Vector<TurnInfo> turnList = inMemDB.GetTurnList();
        Iterator<TurnInfo> turnIt = turnList.iterator();
        int minTurn = 9999;		// earliest turn found in db
        while (turnIt.hasNext()) {
        	TurnInfo aTurn = turnIt.next();
        	int turn = aTurn.GetTurn();
        	Minefield mf = new Minefield(theXposition, theYposition, turn, 0);
        	history.addElement(mf);
        }

        // now go through our saved info to set history records accordingly
        Iterator<Minefield> histIt = history.iterator();
        Minefield mf;
    	mf = histIt.next();
    	Minefield prevMF = mf;
        String qStr = "SELECT * FROM Minefields" +
                      " WHERE XPosition = " + theXposition + 
                      " AND YPosition = " + theYposition +
                      " ORDER BY Turn;";
        db.Query(qStr);
		try {
	    	CachedRowSetImpl crs = db.GetRowSet();
	    	while (crs.next()) {
	    		int t = crs.getInt("Turn");
	    		if (t < minTurn) 
	    			minTurn = t;
	    		// record with info might be later than current entry in our history list,
	    		// so find its turn, carrying the previous amount forward
	    		if (mf.theTurn < t) {
	    			while (histIt.hasNext()) {
	    				prevMF = mf;
	    				mf = histIt.next();
	    				mf.theAmount = prevMF.theAmount;
	    				mf.theDelta = 0;
	    				if (mf.theTurn >= t) 
	    					break;
	    			}
	    		}
	    		mf.theAmount = crs.getInt("Amount");		// -1 is unknown
	    		// For -1 the delta is left as set above, and -1 is carried forward to later turns.
	    		if (mf.theAmount != -1) {
		    		mf.theDelta = mf.theAmount - prevMF.theAmount;
	    		}
	    	}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetMinefieldHistory Error code = " + e.getErrorCode());
		}
	
	    // set amount for newer turns to previous turn's amount since nothing for those turns in db
		prevMF = mf;
		while (histIt.hasNext()) {
			mf = histIt.next();
			mf.theAmount = prevMF.theAmount;
			mf.theDelta = 0;
		}
		
	    // truncate history up to and including the last turn with an "empty" field,
	    // so the history only starts after that turn
	    histIt = history.iterator();
	    // firstGood is the index of the last zero-amount turn. In the example above it is turn 1,
	    // so history starts at turn 2.
	    int firstGood = -1;
	    int pos = 0;
	    while (histIt.hasNext()) {
	    	mf = histIt.next();
	    	if (mf.theAmount == 0) {		// no mines
	    		firstGood = pos;
	    	}
	    	pos++;
	    }
	    if (firstGood != -1) {
		    // Removing from high to low index keeps the remaining indices valid. If the final turn
		    // is 0, the result is empty.
		    for (int i=firstGood; i >= 0; i--) {
		    	history.removeElementAt(i);
		    }
	    }

	    return history;
	}
	
	public int GetXPosition() {
		return theXposition;
	}

	public int GetYPosition() {
		return theYposition;
	}
	
	public String GetLocationString(InMemoryDB inMemDB) {
		Base b = inMemDB.GetBase(theXposition, theYposition);
		if (b != null) {
			return b.GetName() + " [" + theXposition + "," + theYposition + "]";			
		} else {
			return theXposition + "," + theYposition;
		}
	}
	
	// returns base's current owner
	public int GetOwner(InMemoryDB inMemDB) {
		Base b = inMemDB.GetBase(theXposition, theYposition);
		if (b != null) {
			return b.GetOwner();			
		} else {
			// Also returned for any location without a base.
			return -1;			// -1 for unknown owner
		}
	}

	public String GetLocationOwnerString(InMemoryDB inMemDB) {
		Base b = inMemDB.GetBase(theXposition, theYposition);
		if (b != null) {
			return b.GetOwnerString();			
		} else {
			return "Unknown";
		}
	}

	public int GetTurn() {
		return theTurn;
	}

	public int GetAmount() {
		return theAmount;
	}

	public int GetDelta() {
		return theDelta;
	}

	public int GetACMCount() {
		return theACMcount;
	}
}

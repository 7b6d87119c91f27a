package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

/**
 * One PilotPool row: pilots available, experience and rate for a nation at a turn. (Nation, Turn)
 * is the primary key, so a nation has at most one row per turn.
 */
public class PilotPool
{
	private int theNation;
	// Number of pilots
	private int thePilotAvail;
	private int theExp;
	private int theRate;
	private int theTurn;

	public PilotPool()
	{
	}

	public PilotPool(int nat, int pilotAvail, int exp, int rate, int turn)
	{
		theNation = nat;
		thePilotAvail = pilotAvail;
		theExp = exp;
		theRate = rate;
		theTurn = turn;
	}

	public PilotPool(int nat, int turn)
	{
		theNation = nat;
		theTurn = turn;
	}

	public void CreateTable(Database theDB)
	{
		String pStr = "CREATE CACHED TABLE PilotPool (";
		pStr += " Nation SMALLINT NOT NULL, Turn SMALLINT NOT NULL,";
		pStr += " PilotAvail SMALLINT, PilotExp SMALLINT, PilotRate SMALLINT,";
		// InsertInTable and UpdatePilotPoolInDB write their values in this column order.
		pStr += " PRIMARY KEY (Nation, Turn) );";

		theDB.CreateTable(pStr);
	}

	public Vector<PilotPool> GetPilotPool(Database theDB)
	{
		Vector<PilotPool> ptpList = new Vector<PilotPool>();

		// Get them all in reverse order as we want the most recent
		// for each country
		theDB.Query("SELECT * FROM PilotPool ORDER BY Turn DESC;");
		try {
			CachedRowSetImpl crs = theDB.GetRowSet();
			
			// Rows arrive newest turn first, so the first row kept for each nation is its latest
			// one. Older rows for the same nation are dropped.
			while (crs.next()) {
				PilotPool ptp = new PilotPool();
				ptp.theNation = crs.getInt("Nation");
				ptp.thePilotAvail = crs.getInt("PilotAvail");
				ptp.theExp = crs.getInt("PilotExp");
				ptp.theRate = crs.getInt("PilotRate");
				ptp.theTurn = crs.getInt("Turn");

				// If it is not already in the Vector then add it
				if (!IsNationInList(ptp.theNation, ptpList))
					ptpList.add(ptp);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetPilotTrainingPool Error code = "
					+ e.getErrorCode());
		}

		return ptpList;
	}

	/**
	 * This is a linear scan, so building the list costs rows times nations.
	 */
	private boolean IsNationInList(int nation, Vector<PilotPool> list)
	{
		Iterator<PilotPool> ptpIt = list.iterator();
		while (ptpIt.hasNext()) {
			PilotPool ptp = ptpIt.next();
			if (ptp.theNation == nation)
				return true;
		}
		return false;
	}

	public boolean InsertInTable(Database theDB)
	{
		// The values must follow the Nation, Turn, PilotAvail, PilotExp, PilotRate column order.
		String iStr = theNation + "," + theTurn + ",";
		iStr += thePilotAvail + "," + theExp + "," + theRate;
		theDB.InsertRow("PilotPool", iStr);
		return true;
	}

	// Updates PilotPool in the DB if needed
	public void UpdatePilotPoolInDB(Database theDB, PilotPool oldPTP)
	{
		// A row is written only when a value changed, so the table holds changes only. GetHistory
		// fills in the turns between them.
		if (thePilotAvail != oldPTP.thePilotAvail
				|| theExp != oldPTP.theExp || theRate != oldPTP.theRate) {
			String iStr = theNation + "," + theTurn + ",";
			iStr += thePilotAvail + "," + theExp + "," + theRate;
			theDB.InsertRow("PilotPool", iStr);
		}
	}

	// Returns a vector with all pilot training entries for
	// the particular src nation.
	public Vector<PilotPool> GetHistory(InMemoryDB inMemDB, Database db)
	{
		// Returns one entry for each turn in the turn list. PilotAvail is encoded as count*10 plus
		// a flag digit: 0 same, 1 lost, 2 gained. Experience and rate are not encoded. Example: 20
		// pilots stored at turn 1 and 15 at turn 3, with nothing stored for turns 2 and 4, gives
		// 200, 200, 151, 150.
		Vector<PilotPool> history = new Vector<PilotPool>();

		// Prefill history
		Vector<TurnInfo> turnList = inMemDB.GetTurnList();
		Iterator<TurnInfo> turnIt = turnList.iterator();
		while (turnIt.hasNext()) {
			TurnInfo aTurn = turnIt.next();
			int turn = aTurn.GetTurn();
			PilotPool ptp = new PilotPool(theNation, turn);
			history.addElement(ptp);
		}
		// We should have at least one entry as this object exists in
		// the database.
		int firstTurn = history.firstElement().theTurn;

		Iterator<PilotPool> histIt = history.iterator();
		// Get the first element so that we don't need to check in the
		// while loop.
		PilotPool ptp = histIt.next();
		PilotPool prevPtp = ptp;

		// Get training LTs for the requested src nation
		String qStr = "SELECT * FROM PilotPool WHERE Nation = " + theNation
				+ " ORDER BY Turn;";
		db.Query(qStr);
		try {
			CachedRowSetImpl crs = db.GetRowSet();
			while (crs.next()) {
				int t = crs.getInt("Turn");
				// Move to the correct turn
				if (ptp.theTurn < t) {
					while (histIt.hasNext()) {
						prevPtp = ptp;
						ptp = histIt.next();
						if (ptp.theTurn <= t) {
							// Set Val to previous turn as it will be
							// overwritten in the next loop iteration
							ptp.thePilotAvail = (int) Math
									.floor(prevPtp.thePilotAvail / 10) * 10;
							ptp.theExp = prevPtp.theExp;
							ptp.theRate = prevPtp.theRate;
						}
						// Ok we are at the correct turn
						if (!(ptp.theTurn < t))
							break;
					}
				}

				// p is the previous turn's pilot count
				int p = (int) Math.floor(prevPtp.thePilotAvail / 10);
				// p must be taken before this write. On the first matched turn, prevPtp and ptp
				// are the same object.
				ptp.thePilotAvail = crs.getInt("PilotAvail");

				if (ptp.theTurn != firstTurn) {
					// Last digit tells the difference in number of pilots
					// from previous turn 0 = Same, 1 = Lost, 2 = Gained
					if (ptp.thePilotAvail < p) {
						ptp.thePilotAvail = (ptp.thePilotAvail * 10) + 1;
					} else if (ptp.thePilotAvail > p) {
						ptp.thePilotAvail = (ptp.thePilotAvail * 10) + 2;
					} else {
						ptp.thePilotAvail *= 10;
					}
				} else {
					// Make space for the difference for the first turn as it
					// has nothing to compare to
					ptp.thePilotAvail *= 10;
				}
				ptp.theExp = crs.getInt("PilotExp");
				ptp.theRate = crs.getInt("PilotRate");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetPPHistory Error code = " + e.getErrorCode());
		}

		// Set the rest of the vector entries to the last known entry (should
		// be
		// current turn).
		prevPtp = ptp;
		{
			// Every remaining turn copies the last stored turn, because prevPtp does not advance
			// in this loop.
			while (histIt.hasNext()) {
				ptp = histIt.next();
				// Set Val to previous turn as it will be overwritten in
				// the next loop iteration
				ptp.thePilotAvail = (int) Math.floor(prevPtp.thePilotAvail / 10) * 10;
				ptp.theExp = prevPtp.theExp;
				ptp.theRate = prevPtp.theRate;
			}
		}

		return history;
	}

	////////////////////
	// Get methods
	////////////////////
	public String GetNationString()
	{
		return Mappings.NationalityString(theNation);
	}

	public int GetNation()
	{
		return theNation;
	}

	public int GetPilotsAvail()
	{
		return thePilotAvail;
	}

	public int GetExperience()
	{
		return theExp;
	}

	public int GetRate()
	{
		return theRate;
	}

	public int GetTurn()
	{
		return theTurn;
	}

}

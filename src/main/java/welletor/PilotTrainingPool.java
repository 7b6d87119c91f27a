/*
 * Maps a database table of pilot training pool figures, keyed by nation, turn and interval, to
 * in-memory objects. Rows are created with CreateTable and written with InsertInTable or
 * UpdatePilotTrainingPoolInDB. GetPilotTrainingPool reads back the newest row for each nation and
 * interval. GetHistory builds one entry per turn of the in-memory turn list, fills each from the
 * rows of one nation and interval, and carries values forward across turns that have no row.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class PilotTrainingPool
{
  private int theNation;
  /**
   * In objects returned by GetHistory this holds the count times ten plus a trend digit, not the
   * raw count.
   */
  private int thePilotAvail;
  private int theExp;
  private int theInterval;
  private int theTurn;

  public PilotTrainingPool ()
  {
  }

  public PilotTrainingPool (final int nat, final int pilotAvail, final int exp,
                            final int interval, final int turn)
  {
    theNation = nat;
    thePilotAvail = pilotAvail;
    theExp = exp;
    theInterval = interval;
    theTurn = turn;
  }

  /**
   * Leaves pilots available and experience at zero; GetHistory creates one of these per turn and
   * fills them in afterwards.
   */
  public PilotTrainingPool (final int nat, final int turn, final int interval)
  {
    theNation = nat;
    theTurn = turn;
    theInterval = interval;
  }

  public void CreateTable (final Database theDB)
  {
    String pStr = "CREATE CACHED TABLE PilotTrainingPool (";
    pStr += " Nation SMALLINT NOT NULL, Turn SMALLINT NOT NULL,";
    pStr += " Interval TINYINT, PilotAvail SMALLINT, PilotExp SMALLINT,";
    pStr += " PRIMARY KEY (Nation, Turn, Interval) );";
    theDB.CreateTable (pStr);
  }

  /**
   * Rows come newest turn first, so the first row seen for each nation and interval is kept and
   * every older one is skipped. Turn is not read into the returned objects.
   */
  public Vector<PilotTrainingPool> GetPilotTrainingPool (final Database theDB)
  {
    final Vector<PilotTrainingPool> ptpList = new Vector<PilotTrainingPool> ();
    theDB.Query ("SELECT * FROM PilotTrainingPool ORDER BY Turn DESC;");
    try
    {
      final CachedRowSetImpl crs = theDB.GetRowSet ();
      while (crs.next ())
      {
        final PilotTrainingPool ptp = new PilotTrainingPool ();
        ptp.theNation = crs.getInt ("Nation");
        ptp.thePilotAvail = crs.getInt ("PilotAvail");
        ptp.theExp = crs.getInt ("PilotExp");
        ptp.theInterval = crs.getInt ("Interval");
        if (!IsNationInList (ptp.theNation, ptp.theInterval, ptpList))
        {
          ptpList.add (ptp);
        }
      }
    }
    catch (final SQLException e)
    {
      e.printStackTrace ();
      System.out.println ("GetPilotTrainingPool Error code = " +
                          e.getErrorCode ());
    }
    return ptpList;
  }

  /**
   * Linear scan, so the cost of GetPilotTrainingPool grows with the square of the number of
   * distinct nation and interval pairs.
   */
  private boolean IsNationInList (final int nation, final int interval,
                                  final Vector<PilotTrainingPool> list)
  {
    for (final Iterator<PilotTrainingPool> ptpIt = list.iterator (); ptpIt
         .hasNext ();)
    {
      final PilotTrainingPool ptp = ptpIt.next ();
      if (ptp.theNation == nation && ptp.theInterval == interval)
        return true;
    }
    return false;
  }

  public boolean InsertInTable (final Database theDB)
  {
    // The values follow the column order of CreateTable: Nation, Turn, Interval, PilotAvail,
    // PilotExp.
    String iStr = "" + theNation;
    iStr += "," + theTurn;
    iStr += "," + theInterval;
    iStr += "," + thePilotAvail;
    iStr += "," + theExp;
    theDB.InsertRow ("PilotTrainingPool", iStr);
    return true;
  }

  public void UpdatePilotTrainingPoolInDB (final Database theDB,
                                           final PilotTrainingPool oldPTP)
  {
    // A row is inserted only when the pilot count or experience differs from oldPTP; nation, turn
    // and interval are taken from this object.
    if (thePilotAvail != oldPTP.thePilotAvail || theExp != oldPTP.theExp)
    {
      String iStr = "" + theNation;
      iStr += "," + theTurn;
      iStr += "," + theInterval;
      iStr += "," + thePilotAvail;
      iStr += "," + theExp;
      theDB.InsertRow ("PilotTrainingPool", iStr);
    }
  }

  public Vector<PilotTrainingPool> GetHistory (final InMemoryDB inMemDB,
                                               final Database db,
                                               final int interval)
  {
    // The turn list's first element is taken as the first turn, and an empty list makes
    // firstElement throw.
    final Vector<PilotTrainingPool> history = new Vector<PilotTrainingPool> ();
    final Vector<TurnInfo> turnList = inMemDB.GetTurnList ();
    for (final Iterator<TurnInfo> turnIt = turnList.iterator (); turnIt
         .hasNext ();)
    {
      final TurnInfo aTurn = turnIt.next ();
      final int turn = aTurn.GetTurn ();
      final PilotTrainingPool ptp = new PilotTrainingPool (theNation, turn,
                                                           interval);
      history.addElement (ptp);
    }

    int t;
    int firstTurn;
    firstTurn = history.firstElement ().theTurn;
    final Iterator<PilotTrainingPool> histIt = history.iterator ();
    PilotTrainingPool ptp = histIt.next ();
    PilotTrainingPool prevPtp = ptp;
    int p;

    String qStr;
    qStr = "SELECT * FROM PilotTrainingPool";
    qStr += " WHERE Nation = " + theNation;
    qStr += " AND Interval = " + interval;
    qStr += " ORDER BY Turn;";
    db.Query (qStr);
    try
    {
      final CachedRowSetImpl crs = db.GetRowSet ();
      while (crs.next ())
      {
        t = crs.getInt ("Turn");
        // Steps through the history until it reaches the row's turn. Each turn passed over gets
        // the previous count with its trend digit stripped, for example 152 becomes 150. If the
        // list runs out, the row overwrites the last entry.
        if (ptp.theTurn < t)
        {
          while (true)
          {
            if (histIt.hasNext ())
            {
              prevPtp = ptp;
              ptp = histIt.next ();
              if (ptp.theTurn <= t)
              { // carry the previous value forward into turns without a row
                ptp.thePilotAvail = (int )Math.floor (prevPtp.thePilotAvail / 10) * 10;
                ptp.theExp = prevPtp.theExp;
              }
            }
            else break;
            if (ptp.theTurn >= t) break;
          }
        }
        // Integer division drops the trend digit of the previous entry, so a stored 152 gives p =
        // 15.
        p = (int )Math.floor (prevPtp.thePilotAvail / 10);
        ptp.thePilotAvail = crs.getInt ("PilotAvail");
        if (ptp.theTurn != firstTurn)
        {
          // With p = 15, a new row of 12 is stored as 121, a row of 18 as 182, and a row of 15 as
          // 150.
          if (ptp.thePilotAvail < p) ptp.thePilotAvail = ptp.thePilotAvail * 10 + 1; // flag lower than previous turn (ends with a 1)
          else if (ptp.thePilotAvail > p) ptp.thePilotAvail = ptp.thePilotAvail * 10 + 2; // flag higher than previous turn (ends with a 2)
          else ptp.thePilotAvail *= 10; // same as previous turn (ends with a 0)
        }
        else ptp.thePilotAvail *= 10; // no flag for the first turn
        ptp.theExp = crs.getInt ("PilotExp");
      }
    }
    catch (final SQLException e)
    {
      e.printStackTrace ();
      System.out.println ("GetPTPHistory Error code = " + e.getErrorCode ());
    }

    // Turns after the last row repeat its count, without the trend digit, and its experience.
    prevPtp = ptp;
    while (histIt.hasNext ())
    {
      ptp = histIt.next ();
      ptp.thePilotAvail = (int )Math.floor (prevPtp.thePilotAvail / 10) * 10;
      ptp.theExp = prevPtp.theExp;
    }
    return history;
  }

  public String GetNationString ()
  {
    return Mappings.NationalityString (theNation);
  }

  public int GetNation ()
  {
    return theNation;
  }

  public int GetPilotsAvail ()
  {
    return thePilotAvail;
  }

  public int GetExperience ()
  {
    return theExp;
  }

  public int GetInterval ()
  {
    return theInterval;
  }

  public int GetTurn ()
  {
    return theTurn;
  }
}

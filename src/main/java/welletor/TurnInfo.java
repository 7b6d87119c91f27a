package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Turn Information - a mapping of TurnInfo
 */
public class TurnInfo
{
    /** Scenario */
    private String theScenario;

    /** Turn */
    private int theTurn;
    
    /** Game Date */
    private String theGameDate;
    
    /** Comment */
    private String theComment;
    
    /** Save Date */
    private String theSaveDate;
    
    /** The default constructor */
    public TurnInfo()
    {
    }

    /** The constructor used */
    public TurnInfo(int turnNo, String gameDate, String comment, String saveDate)
    {
        theTurn = turnNo;
        theGameDate = gameDate;
        theComment = comment;
        theSaveDate = saveDate;
    }
    
    /** 
     * Create the Turn Information database table
     * @param theDB pointer to the database object
     */
    public void CreateTable(Database theDB)
    {
        // Turn is the primary key, so each turn has at most one row. Turn 0 is the scenario row:
        // its Comment holds the scenario name and its SaveDate holds "version,checkpoint".
        // GameDate holds six characters in MMDDYY form.
        String cStr = "CREATE CACHED TABLE TurnInfo ( Turn SMALLINT NOT NULL,";
        cStr = cStr + " GameDate VARCHAR(6), Comment VARCHAR(100), SaveDate VARCHAR(40),";
        cStr = cStr + " PRIMARY KEY (Turn) );";
        
        // Create the Turn Information table
        theDB.CreateTable(cStr);
    }
	
    /** 
     * Add a new turn information in the database
     * @param theDB pointer to the database object
     */
    public void AddNewTurn(Database theDB, int turnNo, String gamedate, String comment, String savedate)
	{
        StringBuffer valStr;
        
        // Internal Quotes must be quoted for the database
        String convComment = comment.replace("'","''");
        // gamedate must be in MM/DD/YY form, at least 8 characters long. The substrings take
        // positions 0-1, 3-4 and 6-7, so "12/07/41" is stored as "120741".
        String convGameDate = gamedate.replace("'","''");
                
        // Populate Turn Information into database
        valStr = new StringBuffer("");
        // Values are appended in column order: Turn, GameDate, Comment, SaveDate. The comment must
        // be at least 15 characters long, because its last 15 characters are cut off.
        valStr.append(turnNo);
        // Convert Date format of MM/DD/YY to MMDDYY
        valStr.append(",'" + convGameDate.substring(0, 2) + convGameDate.substring(3, 5) + convGameDate.substring(6, 8) + "'");
        // Remove the terminate Turn text 
        valStr.append(",'" + convComment.substring(0, convComment.length()-15) + "'");
        // The save date
        valStr.append(",'" + savedate + "'");
        // The primary key rejects a second row with the same turn number.
        theDB.InsertRow("TurnInfo", valStr.toString());
	}
    
    /** 
     * Add a scenario comment to the database
     * @param theDB pointer to the database object
     */
    public void AddScenario(Database theDB, String scenarioName)
    {
        // Internal Quotes must be quoted for the database
        String convScenarioName = scenarioName.replace("'","''");

        // Database Version
        String saveDate = Mappings.INTERNAL_DBVERSION + "," + "0";
                
        // Populate Scenario Information into database Turn = 0
        theDB.InsertRow("TurnInfo", "0,' ','" + convScenarioName + "','" + saveDate + "'");
    }
    
    /** 
     * Get the list of turns that have been loaded
     * @param theDB pointer to the database object
     */
    public Vector<TurnInfo> GetTurnList(Database theDB)
	{
        // Never null. It is empty when no turns are loaded or the query fails.
        Vector<TurnInfo> turnList = new Vector<TurnInfo>();
        
        // Pull turn information for all turns - except scenario
        theDB.Query("SELECT * FROM TurnInfo WHERE Turn > 0;");
        
        // SQL errors are printed and swallowed, so the rows read before the error are still
        // returned.
        try
        {
            // Loop through and add turn info
            CachedRowSetImpl crs = theDB.GetRowSet();
            TurnInfo t;
            while (crs.next())
            {
                t = new TurnInfo();
                t.theTurn = crs.getInt("Turn");
                t.theGameDate = crs.getString("GameDate");
                t.theComment = crs.getString("Comment");
                t.theSaveDate = crs.getString("SaveDate");
                turnList.add(t);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("GetTurnList Error code = " + e.getErrorCode());
        }
        
        return turnList;
    }
    
    /**
     * Was any turn loaded
     * @param theDB pointer to the database object
     * @return if a turn was loaded
     */
    public boolean AreTurnsLoaded(Database theDB)
    {
        int rowsInTable = 0;
        
        // The count excludes the Turn 0 scenario row, so a scenario row alone does not count as a
        // loaded turn.
        theDB.Query("SELECT COUNT(*) FROM TurnInfo WHERE Turn > 0;");
        
        try
        {
            // Get the one result
            CachedRowSetImpl crs = theDB.GetRowSet();
            crs.next();
            rowsInTable = crs.getInt(1);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("AreTurnsLoaded Error code = " + e.getErrorCode());
        }
        // On an SQL error the count stays 0 and reads as "no turns loaded".
        return (rowsInTable > 0);
    }
    
    /**
     * Get the first turn that is loaded
     * @param theDB pointer to the database object
     * @return the first loaded turn number
     */
    public int GetFirstLoadedTurn(Database theDB)
    {
        // Stays 0 when no turn above 0 exists, because next() then finds no row and getInt fails.
        // 0 is never a loaded turn, since the query excludes it.
        int firstTurn = 0;
        
        theDB.Query("SELECT Turn FROM TurnInfo WHERE Turn > 0 ORDER BY Turn LIMIT 1;");
        
        try
        {
            // Get the one result
            CachedRowSetImpl crs = theDB.GetRowSet();
            crs.next();
            firstTurn = crs.getInt(1);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("GetFirstLoadedTurn Error code = " + e.getErrorCode());
        }
        return firstTurn;
    }
    
    /** 
     * Get the scenario comment
     * @param theDB pointer to the database object
     */
    public String GetScenario(Database theDB)
	{
        // On failure this returns whatever theScenario held before, which is null on a fresh
        // object.
        theDB.Query("SELECT Comment FROM TurnInfo WHERE TURN=0");

        try
        {
            // Get the one result
            CachedRowSetImpl crs = theDB.GetRowSet();
            crs.next();
            theScenario = crs.getString(1);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("GetScenario Error code = " + e.getErrorCode());
        }
        return theScenario;
	}
    
    /** 
     * Get the database version
     * @param theDB pointer to the database object
     */
    public String GetDatabaseVersion(Database theDB)
	{
        theDB.Query("SELECT SaveDate FROM TurnInfo WHERE Turn=0");
        
        // Break save date into parts
        String[] parts = new String[5];

        try
        {
            // Get the one result
            CachedRowSetImpl crs = theDB.GetRowSet();
            crs.next();
            theSaveDate = crs.getString(1);
            
            // Break save date into parts
            parts = theSaveDate.split(",");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("GetDatabaseVersion Error code = " + e.getErrorCode());
        }

        // The version is the text before the first comma in the Turn 0 SaveDate. For "3,12" it
        // returns "3". On an SQL error parts still holds its initial nulls.
        return parts[0];
	}
    
    /**
     * Set the database version
     * @param theDB pointer to the database object
     */
    public void SetDatabaseVersion(Database theDB, String dbVersion)
    {
        // The stored value is read first so the checkpoint part survives the rewrite. With "3,12"
        // stored and dbVersion "4", the result is "4,12". A stored value with no comma gets
        // checkpoint "0".
        theDB.Query("SELECT SaveDate FROM TurnInfo WHERE Turn=0");
        
        // Break save date into parts
        String[] parts = new String[5];

        try
        {
            // Get the one result
            CachedRowSetImpl crs = theDB.GetRowSet();
            crs.next();
            theSaveDate = crs.getString(1);
            
            // Break save date into parts
            parts = theSaveDate.split(",");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("SetDatabaseVersion Error code = " + e.getErrorCode());
        }

        // Format database version and next (old) checkpoint
        String fullValue = dbVersion + "," + (parts.length==1?"0":parts[1]);
        
        // Update Database record with new version and next checkpoint
        String updateString = "SaveDate = '" + fullValue + "' WHERE Turn=0";
        theDB.UpdateRowInTable("TurnInfo", updateString);
    }

    /**
     * Get the checkpoint turn
     * @param theDB pointer to the database object
     * @return the checkpoint turn
     */
    public int GetCheckpointTurn(Database theDB)
    {
        theDB.Query("SELECT SaveDate FROM TurnInfo WHERE Turn=0");
        
        // Break save date into parts
        String[] parts = new String[5];

        try
        {
            // Get the one result
            CachedRowSetImpl crs = theDB.GetRowSet();
            crs.next();
            theSaveDate = crs.getString(1);
            
            // Break save date into parts
            parts = theSaveDate.split(",");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("GetCheckpointTurn Error code = " + e.getErrorCode());
        }
        
        // SaveDate must have a second comma-separated part that parses as an integer. For "3,12"
        // this returns 12.
        return Integer.valueOf(parts[1]);
    }

    /**
     * Set the checkpoint turn
     * @param theDB pointer to the database object
     * @param turn the turn to set the checkpoint to
     */
    public void SetCheckpointTurn(Database theDB, int turn)
    {
        // The version part is kept and only the checkpoint is replaced. With "4,12" stored and
        // turn 15, the result is "4,15".
        theDB.Query("SELECT SaveDate FROM TurnInfo WHERE Turn=0");
        
        // Break save date into parts
        String[] parts = new String[5];

        try
        {
            // Get the one result
            CachedRowSetImpl crs = theDB.GetRowSet();
            crs.next();
            theSaveDate = crs.getString(1);
            
            // Break save date into parts
            parts = theSaveDate.split(",");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("SetCheckpointTurn Error code = " + e.getErrorCode());
        }

        // Format database (old) version and new checkpoint
        String fullValue = parts[0] + "," + turn;
        
        // Update Database record with new version and next checkpoint
        String updateString = "SaveDate = '" + fullValue + "' WHERE Turn=0";
        theDB.UpdateRowInTable("TurnInfo", updateString);
    }

    /**
     * Get the previous game date from a game date
     * @param currDate the current date
     * @param compact whether the output string is compact or not
     * @return the previous date as a string
     */
    public String GetPreviousDate (String currDate, boolean compact)
    {
        // Input must be month/day/year with numeric parts, and the year is two-digit in practice.
        // Months are 1-12.
        String[] items = currDate.split("/");
        int m = Integer.parseInt(items[0]) ; // Month
        int d = Integer.parseInt(items[1]) ; // Day
        int y = Integer.parseInt(items[2]) ; // Year

        // Decrement the date
        d = d - 1 ;
        // Day 1 rolls back to the last day of the previous month, and January rolls back to
        // December of the previous year. For example, "01/01/42" gives "12/31/41".
        if (d == 0)
        {
            m = m - 1 ;
            if (m == 0)
            {
                m = 12 ;
                y = y - 1;
            }

            // The number of days in each month
            int[] days = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31} ;
            // Index 0 is a placeholder so the array can be indexed directly by month number.
            // February always has 28 days here.
            d = days[m] ;

            // Leap Year (Feb 29 1944)
            if ((y == 44) && (m == 2))
            {
                    // Only year 44 is treated as a leap year. "03/01/44" gives "02/29/44".
                    d = 29 ;
            }
        }

        // The previous date
        String prevDate ;
        if (compact)
        {   
            // With a two-digit year this yields the stored MMDDYY form, such as "022944". The year
            // is not zero-padded.
            prevDate = (m < 10 ? "0" + m : m) + "" + (d < 10 ? "0" + d : d) + y ;
        }
        else
        {   
            prevDate = (m < 10 ? "0" + m : m) + "/" + (d < 10 ? "0" + d : d) + "/" + y ;
        }

        // Return the previous date as a string
        return prevDate ;
    }
    
    /**
     * Get the record's turn
     * @return the record's turn
     */
    public int GetTurn()
    {
        return theTurn;
    }
    
    /**
     * Get the record's game date
     * @return the record's game date
     */
    public String GetGameDate()
    {
        // Converts stored MMDDYY back to MM/DD/YY. theGameDate must be at least 6 characters long.
        return theGameDate.substring(0, 2) + "/" + theGameDate.substring(2, 4) + "/" + theGameDate.substring(4, 6);
    }
    
    /**
     * Get the record's comment
     * @return the record's comment
     */
    public String GetComment()
    {
        return theComment;
    }
    
    /**
     * Get the record's save date
     * @return the record's save date
     */
    public String GetSaveDate()
    {
        return theSaveDate;
    }
    
    /**
     * Get the game date's day
     * @return the game date's day
     */
    public int GetGameDay()
    {
        // Characters 2-3 of MMDDYY are the day. For "120741" this returns 7.
        return Integer.valueOf(theGameDate.substring(2, 4));
    }
    
    /**
     * Get the game date's month
     * @return the game date's month
     */
    public int GetGameMonth()
    {
        return Integer.valueOf(theGameDate.substring(0, 2));
    }
    
    /**
     * Get the game date's year
     * @return the game date's year
     */
    public int GetGameYear()
    {
        return Integer.valueOf(theGameDate.substring(4, 6));
    }
    
} //class TurnInfo

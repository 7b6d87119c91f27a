/*
 * Stores enemy HQs as index and nation pairs in the EnemyHQs table of a Database. CreateTable must
 * run before InsertInTable or either read. GetEnemyHQs and AreHQsLoaded ignore this object's own
 * fields and work only on the table. Each read calls Query and then GetRowSet straight after, so
 * the two calls stay paired.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

public class EnemyHQ 
{
    private int theIndex;
    private byte theNation;
   
    public EnemyHQ() { }
    
    public EnemyHQ(int index, byte nat)
    {
        theIndex = index;
        theNation = nat;
    }
    
    // creates the enemy HQ table
    public void CreateTable(Database theDB)
    {
        String cStr = "CREATE CACHED TABLE EnemyHQs (";
       
        cStr += " ID SMALLINT NOT NULL, Nation TINYINT,";
        cStr += " PRIMARY KEY (ID) );";
       
        theDB.CreateTable(cStr);
    }
    
    // returns a vector of hq info stored in the database
    public Vector<EnemyHQ> GetEnemyHQs(Database theDB)
    {
        // Builds a fresh EnemyHQ for each row; on an SQL error the HQs read so far are returned.
        Vector<EnemyHQ> hqList = new Vector<EnemyHQ>();
       
        theDB.Query("SELECT * FROM EnemyHQs;");
       
        try
        {          
            CachedRowSetImpl crs = theDB.GetRowSet();
           
            while (crs.next()) 
            {
                EnemyHQ e = new EnemyHQ();

                // read the HQ attributes from the row
                e.theIndex = crs.getInt("ID");
                e.theNation = crs.getByte("Nation");
               
                hqList.add(e);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("GetEnemyHQ Error code = " + e.getErrorCode());
        }
       
        return hqList;
    }

    // this returns whether are there any HQs in there
    public boolean AreHQsLoaded(Database theDB)
    {
        int rowsInTable = 0;
        
        // COUNT(*) yields a single row whose first column holds the count.
        theDB.Query("SELECT COUNT(*) FROM EnemyHQs;");
        try {
            CachedRowSetImpl crs = theDB.GetRowSet();
            
            crs.next();
            
            rowsInTable = crs.getInt(1);
            
        } catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("AreHQsLoaded Error code = " + e.getErrorCode());
        }
            
        // The count stays 0 when the query fails, so an error reads as not loaded.
        return (rowsInTable > 0);
    }
    
    // inserts this HQ's index and nation into the table
    public boolean InsertInTable(Database theDB)
    {
        // Builds the value list in table column order, ID then Nation; index 12 and nation 1 give
        // "12,1".
        String iStr = theIndex + "," + theNation;
       
        theDB.InsertRow("EnemyHQs", iStr);
       
        // Always returns true; the outcome of InsertRow is not checked.
        return true;
    }
    
    // Accessors
    public int GetIndex() { return theIndex; }
    public byte GetNation() { return theNation; }
}

/*
 * Wraps one JDBC connection to a file-backed HSQLDB database and runs SQL text built by callers.
 * Each write method opens a statement, executes it and closes it; on an SQLException it prints the
 * error and returns normally. Query keeps its result in crs, which GetRowSet returns until the
 * next successful Query replaces it, so callers must read it before querying again.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Database {

	private Connection theConnection = null;
	private CachedRowSetImpl crs;
	private String dbName = "trackerdb";
	
	/**
	 * Loads the HSQLDB driver, then opens the file database named by dbName, relative to the
	 * working directory, as user sa with an empty password; any failure propagates to the caller.
	 */
	public Database() throws Exception
	{
		Class.forName( "org.hsqldb.jdbcDriver" );

		theConnection =
		DriverManager.getConnection( "jdbc:hsqldb:file:"+dbName, "sa", "" );
	}
	
	/**
	 * Only the already-exists code is silenced, so rerunning table setup against an existing
	 * database file prints nothing.
	 */
	public void CreateTable( String tableString )
	{
		Statement st = null;
		try {
			st = theConnection.createStatement();
			st.executeUpdate( tableString );
			st.close();
		} catch( SQLException  e ) {
			if( e.getErrorCode() != -21 )   // -21 is Already Exists error
			{				
				e.printStackTrace();
			}
			closeQuietly( st );
		}
	}

	/**
	 * No column list is given, so recordString must list its values in the table's column order.
	 */
	public void InsertRow( String tableString, String recordString )
	{
		Statement st = null;
		try {
			st = theConnection.createStatement();
			st.executeUpdate( "INSERT INTO "+tableString+" VALUES ( "+recordString+" );" );
			st.close();
		} catch( SQLException  e ) {
			e.printStackTrace();
			System.out.println( "Insert Error code = " + e.getErrorCode() );
			System.out.println( " Table=" + tableString + " Values=("+recordString+")" );
			closeQuietly( st );
		}
	}
	
	public void UpdateRowInTable( String tableString, String updateString )
	{
		Statement st = null;
		try {
			st = theConnection.createStatement();
			st.executeUpdate( "UPDATE "+tableString+" SET "+updateString+";" );
			st.close();
		} catch( SQLException  e ) {
			e.printStackTrace();
			System.out.println( "Update Error code = " + e.getErrorCode() );
			closeQuietly( st );
		}
	}
	
	void RemoveRowFromTable( String tableString, String deleteString )
	{
		Statement st = null;
		try {
			st = theConnection.createStatement();
			st.executeUpdate( "DELETE FROM "+tableString+" "+deleteString+";" );
			st.close();
		} catch( SQLException  e ) {
			e.printStackTrace();
			System.out.println( "Delete Error code = " + e.getErrorCode() );
			closeQuietly( st );
		}		
	}
	
	void AlterTable( String tableString, String alterString )
	{
		Statement st = null;
		try {
			st = theConnection.createStatement();
			st.executeUpdate( "ALTER TABLE "+tableString+" "+alterString+";" );
			st.close();
		} catch( SQLException  e ) {
			e.printStackTrace();
			System.out.println( "Alter Error code = " + e.getErrorCode() );
			closeQuietly( st );
		}		
	}

	/**
	 * Returns false and leaves crs unchanged on failure; populate copies the rows, so they stay
	 * readable after the statement closes.
	 */
	public boolean Query( String qString )
	{
		Statement st = null;
		try {
			st = theConnection.createStatement();
			ResultSet rs = null;
			
			rs = st.executeQuery( qString );

			crs = new CachedRowSetImpl();

			crs.populate( rs );
			st.close();
		} catch( SQLException  e ) {
			e.printStackTrace();
			System.out.println( "Query Error code = " + e.getErrorCode() );
			closeQuietly( st );
			return( false );
		}
		
		return( true );
	}
	
	private void closeQuietly( Statement st )
	{
		if( st == null ) return;
		try { st.close(); } catch( SQLException e ) { }
	}
	
	public CachedRowSetImpl GetRowSet()
	{
		return( crs );
	}
	
	/**
	 * The connection is closed after SHUTDOWN, so no later call on this object can run statements.
	 */
	public void ShutdownDB() throws SQLException
	{
		Statement st = theConnection.createStatement();
		st.execute( "SHUTDOWN" );
		theConnection.close();
	}
}

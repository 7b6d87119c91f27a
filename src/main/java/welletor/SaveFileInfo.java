package welletor;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

// Stores information necessary to generate a list of save game files when loading a game
//
public class SaveFileInfo 
{
	// Class data
	File theFileInfo;
	TurnInfo theTurnInfo;
	boolean selected;
	
	// Constructor
	public SaveFileInfo()
	{
		
	}
	
	/**
	 * New entries start out selected.
	 */
	public SaveFileInfo(File fileInfo, TurnInfo turnInfo)
	{
		theFileInfo = fileInfo;
		theTurnInfo = turnInfo;
		selected = true;
	}
	
	// Get methods
	public int GetTurn()
	{
		return theTurnInfo.GetTurn();
	}
	
	public String GetDate()
	{
		return theTurnInfo.GetGameDate();
	}
	
	public String GetFullFilename()
	{
		return theFileInfo.getPath();
	}
	
	public String GetFilename()
	{
		return theFileInfo.getName();
	}	
	
	// Time stamp identifying when the file was written
	public String GetTimestamp()
	{
		// File.lastModified returns 0 for a missing file, so the timestamp then shows the epoch.
		// Both parts use the default locale.
		Date stamp = new Date(theFileInfo.lastModified());
		
		return DateFormat.getDateInstance(DateFormat.LONG).format(stamp) + " " + 
				DateFormat.getTimeInstance(DateFormat.SHORT).format(stamp);
	}
	
	// Set and get for the user selection of this turn
	public boolean GetSelected()
	{
		return selected;
	}
	
	public void SetSelected(boolean value)
	{
		selected = value;
	}
	
	// Returns the relevant save game period as a string
	public String toString()
	{
		// Display text for lists of saves. It ends with a trailing space after the selection tag.
		return 	"Turn " + theTurnInfo.GetTurn() + 
				" (" + theTurnInfo.GetGameDate() + ") " +
				(selected ? "[selected] " : "[not selected] ");
	}
}

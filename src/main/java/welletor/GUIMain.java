/*
 * Builds and runs the tracker's main Swing window: a menu bar, a combo box of data sets, a
 * CardLayout of view panels over the shared Database and InMemoryDB, and a footer with a progress
 * bar. Menu clicks reach actionPerformed, which hands off to turn reading, text-file loading,
 * region import and export, or a dialog; combo changes reach itemStateChanged, which refreshes a
 * few panels and flips the visible card. A turn read runs as a ReadTurnTask that reports progress
 * to propertyChange; at 100 that method refreshes the views and starts the next queued save file,
 * so a multi-turn read loads one file at a time. While theReadTask is not done, new reads and exit
 * are refused. CreateAndShowGUI, which RunGUI queues on the event thread, must run before any
 * handler, because it creates the panels and the footer that the handlers use.
 */
package welletor;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class GUIMain implements ItemListener, ActionListener, PropertyChangeListener {
	private JPanel viewPanel;
	/**
	 * Persistent database shared with the panels, dialogs and read tasks. It is shut down only on
	 * exit or window close.
	 */
	private Database db;
	private Footer theFooter;
	/**
	 * In-memory model shared by every panel. It also holds the game Properties and tracks which
	 * turns are already loaded.
	 */
	private InMemoryDB inMemDB;
	private JMenuItem regionItem, turnListItem, exitItem, readTurnItem, aboutItem, exportRegionItem, importRegionItem, multiReadTurnItem, exportCSVItem, readSigIntTextFileItem, readOpsTextFileItem, dbMaintItem;
	private JCheckBoxMenuItem onTopItem;
	private JFrame frame;
	private JMenuBar menuBar;
	/**
	 * The single running or last-run turn read. Each read path checks isDone() here, so at most
	 * one read runs at a time; null means nothing has been read yet.
	 */
	private ReadTurnTask theReadTask = null;
	
	private final String DATASET_DEVICES = "Devices";
	private final String DATASET_SHIPCLASSES = "Ship Classes";
	private final String DATASET_BASES = "Bases";
	private final String DATASET_AIRCRAFT = "Aircraft";
	private final String DATASET_INDUSTRY = "Industry";
	private final String DATASET_LEADERS = "Leaders";
	private final String DATASET_AIRPOOLLOSS = "Air Production"; 
	private final String DATASET_AIRGROUPS = "Air Groups and Pilots";
	private final String DATASET_SHIPUPGRADE = "Ship Upgrades";
	private final String DATASET_SHIPREPAIRS = "Ship Repairs";
	private final String DATASET_TASKFORCES = "Task Forces";
	private final String DATASET_ALERTS = "Alerts";
	private final String DATASET_SHIPS = "Ships";
	private final String DATASET_SUMMARY = "Summary";
	private final String DATASET_AIRCOMPARE = "Aircraft Comparison";
	private final String DATASET_RESOURCES = "Resources";
	private final String DATASET_LCU = "LCUs";
	private final String DATASET_SHIPPRODUCTION = "Ship Production";
	private final String DATASET_LCUPRODUCTION = "LCU Production";
	private final String DATASET_VICTORY = "Victory Points";
	private final String DATASET_MINEFIELD = "Minefields";
	private final String DATASET_MAP = "Map";
	private final String DATASET_INTEL = "Intel";
	private final String DATASET_PLAN = "Planner";
	/**
	 * Order of entries in the data-set combo box. Each string is also the CardLayout key used when
	 * the matching panel is added to viewPanel, so a name here and its card name must stay
	 * identical for itemStateChanged to show it.
	 */
	private String[] dataSetStrings = { DATASET_ALERTS, DATASET_BASES, DATASET_DEVICES, DATASET_INDUSTRY, 
			DATASET_RESOURCES, DATASET_LEADERS, DATASET_LCU, DATASET_LCUPRODUCTION, DATASET_AIRCRAFT, DATASET_AIRPOOLLOSS, 
			DATASET_AIRCOMPARE, DATASET_AIRGROUPS, DATASET_SHIPS,
			DATASET_SHIPPRODUCTION, DATASET_SHIPCLASSES, DATASET_SHIPUPGRADE, DATASET_SHIPREPAIRS, 
			DATASET_TASKFORCES, DATASET_MINEFIELD, DATASET_INTEL, DATASET_MAP, DATASET_VICTORY, DATASET_SUMMARY };

	/**
	 * Selects between the two text-file flows in ReadTextFile. Each maps to the TextFileHandler
	 * SIGINT or OPS type for scanning and record removal.
	 */
	private final int TEXTFILE_SIGINT = 1;
	private final int TEXTFILE_OPS = 2;
	
	/**
	 * Every panel field stays null until CreateAndShowGUI builds it. mapPanel stays null for good
	 * when the properties turn the map off, which is why the code null-checks it before each use.
	 */
	private BasePanel basePanel = null;
	private ShipUpgradePanel suPanel = null;
	private ShipRepairPanel srPanel = null;
	private AirPoolLossPanel ppPanel = null;
	private AirGroupsPanel agPanel = null;
	private ShipClassPanel shipClassPanel = null;
	private TaskForcePanel tfPanel = null;
	private AlertPanel alertPanel = null;
	private ShipPanel shipPanel = null;
	private ShipProductionPanel shipProductionPanel = null;
	private SummaryPanel summaryPanel = null;
	private AircraftComparePanel airCompPanel = null;
	private LeaderPanel leadPanel = null;
	private ProductionPanel prodPanel = null;
	private ResourcePanel resPanel = null;
	private LCUPanel lcuPanel = null;
	private VictoryPointPanel vpPanel = null;
	private LCUProductionPanel lcuprodPanel = null;
	private MinefieldPanel mfPanel = null;
	private DevicePanel devPanel = null;
	private MapPanel mapPanel = null;
	private IntelPanel intelPanel = null;
	private AircraftPanel acPanel = null;
	private PlannerPanel planPanel = null;

	/**
	 * Save files chosen in a multi-turn read, apart from the first one. propertyChange takes one
	 * from this queue each time a read reaches 100 percent, so the turns load one after another in
	 * ascending turn order.
	 */
	private Queue<SaveFileInfo> sfiQueue = new LinkedList<SaveFileInfo>();

	public GUIMain(Database theDatabase, InMemoryDB theInMemoryDB) {
		db = theDatabase;
		inMemDB = theInMemoryDB;
	}

	/**
	 * Maps the chosen combo string to its card. Some views are refreshed just before they are
	 * shown because their lists depend on data that may have changed since they were built.
	 * JComboBox fires a deselect event for the old item and then a select event for the new one,
	 * so both pass through here; the select event comes last, and the newly chosen card is the one
	 * left showing.
	 */
	public void itemStateChanged(ItemEvent evt) {
	        Object target = evt.getItem();
        	for (int i = 0; i < dataSetStrings.length; i++) {
	            // Only a string that matches a known data set switches the card. Any other item
	            // leaves the view unchanged.
	            if (((String) target).compareTo(dataSetStrings[i]) == 0) {
	                CardLayout cl = (CardLayout) (viewPanel.getLayout());
	                
	                if (((String) target).compareTo(DATASET_SHIPUPGRADE) == 0) {
	                	suPanel.RefreshShipList();
	                	suPanel.RefreshShipConvertList();
	                }
	                else if (((String) target).compareTo(DATASET_SHIPREPAIRS) == 0) {
	                	srPanel.RefreshShipList();
	                	srPanel.RefreshPortList();
	                }
	                else if (((String) target).compareTo(DATASET_AIRCOMPARE) == 0) {
	                	airCompPanel.LoadPlanes();
	                }
	                else if (((String) target).compareTo(DATASET_ALERTS) == 0) {
	                	alertPanel.Refresh();
	                }
	                else if (((String) target).compareTo(DATASET_MINEFIELD) == 0) {
	                	mfPanel.Refresh();
	                }
	                
	                // The combo string is the CardLayout key. This works only because the cards
	                // were added under these same constants.
	                cl.show(viewPanel, (String) target);
	            }
	        }
	}
    
    /**
     * Reads the single save file named in the stored properties. SaveFileReader first reads only
     * the turn number, and the full read runs in the background only if that turn fits after the
     * turns already loaded.
     */
    private void ReadNewTurn() {
    	Properties prop = inMemDB.GetProperties();
    	SaveFileReader sfr = new SaveFileReader();
    	
    	// One read at a time. A second ReadTurnTask would run alongside the first against the same
    	// databases.
    	if (theReadTask != null) {
    		if (!theReadTask.isDone()) {
    			JOptionPane.showMessageDialog(frame, "Wait until the current turn is finished loading.", "Error", JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}
	   
    	try {
	    	int turn = sfr.ReadScenarioTurnNumber(prop);
            // A turn number of 0 is treated as an unreadable file, the same as an IOException.
            if (turn == 0) {
            	JOptionPane.showMessageDialog(frame, "Could not read the save file.", "Error", JOptionPane.ERROR_MESSAGE);
            }
            else {
            	// Turns must load once and in rising order. For example, with turns up to 15
            	// loaded, a file for turn 15 is rejected as already loaded, turn 14 as earlier
            	// than the last turn, and turn 16 is accepted.
            	if (inMemDB.IsTurnLoaded(turn)) {
            		JOptionPane.showMessageDialog(frame, "Turn " + turn + " is already loaded.", "Error", JOptionPane.ERROR_MESSAGE);
            	}
            	else if (turn < inMemDB.LastTurnLoaded()) {
            		JOptionPane.showMessageDialog(frame, "The save file is for turn " + turn + ", and later turns are already loaded.", "Error", JOptionPane.ERROR_MESSAGE);
            	}
            	else {
		            // The progress bar is reset before the task starts, so its first progress
		            // report begins from zero. Registering this object as listener is how
		            // propertyChange learns that the load is complete.
		            theFooter.SetProgressBar(0, "Starting");
		            theReadTask = new ReadTurnTask(prop, db, inMemDB, theFooter);
		            theReadTask.addPropertyChangeListener(this);
		            theReadTask.execute();
            	}
            }
    	}
    	catch (IOException ie) {
    		System.out.println("ERROR: Problem reading the save file.");
    		JOptionPane.showMessageDialog(frame, "Could not read the save file.", "Error", JOptionPane.ERROR_MESSAGE);
    	}
    	
    }
    
    /**
     * Scans a chosen directory for save files, keeps those that match the current scenario and are
     * not yet loaded, lets the user pick from them, then loads the picks in ascending turn order.
     * It loads the first one now and queues the rest for propertyChange.
     */
    private void MultiReadNewTurn() {
    	if (theReadTask != null) {
    		if (!theReadTask.isDone()) {
    			JOptionPane.showMessageDialog(frame, "Wait until the current turn is finished loading.", "Error", JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}
    	
    	File currDir= new File(".");
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setCurrentDirectory(currDir);
		// A checkbox in the chooser's accessory area changes the file match. When checked, any
		// name containing "pws" is taken; otherwise only names containing the current save name's
		// first seven characters are taken.
		JCheckBox openFilter = new JCheckBox("All .pws");
		fc.setAccessory(openFilter);
		int returnVal = fc.showDialog(frame, "Select Directory");
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}
		
		// The scan below reads each file's header on the event thread, so a wait cursor is shown
		// until the scan ends. It is reset before any dialog appears.
		Cursor hourglass = new Cursor(Cursor.WAIT_CURSOR);
	    frame.setCursor(hourglass);
		
		final File theDir = fc.getSelectedFile();
		final boolean allPWS = openFilter.isSelected();
		
		String saveBase = inMemDB.GetProperties().GetSaveFileName();
		// This requires a stored save file name of at least seven characters; substring throws for
		// a shorter one.
		final String saveNumber = saveBase.substring(0, 7);
		
		File[] theFiles = theDir.listFiles(new FilenameFilter() {
	        public boolean accept(File dir, String name) {
	    		if (allPWS) {
	    			return (name.contains("pws"));
	    		}
	    		else {
	    			return (name.contains(saveNumber));
	    		}
	        }
	    });
		
		int numFiles = theFiles.length;
		
		TurnInfo ti = new TurnInfo();
		// The scenario recorded in the database. Each candidate file's comment must equal it
		// exactly, or the file is skipped.
		String theScenario = ti.GetScenario(db);
		
		Vector<SaveFileInfo> sfiList = new Vector<SaveFileInfo>();
		for (int i = 0; i < numFiles; i++) {
			SaveFileReader sfr = new SaveFileReader();
			
			try {
			   // A Properties built from the path alone is enough for ReadTurnInfo to read the
			   // header. The full game settings are applied only when a chosen file is actually
			   // loaded.
			   Properties prop = new Properties(theFiles[i].getPath(), 0, 0, "");
			   ti = sfr.ReadTurnInfo(prop);
			   // A null TurnInfo means the header could not be read as a turn, and the file is
			   // skipped without a message.
			   if (ti != null) {
				   // turn is probably good.  But first check the scenario.
				   boolean good = true;
				   if (!theScenario.equals(ti.GetComment())) {
					   // different scenario
					   good = false;
				   }
				   else if (inMemDB.IsTurnLoaded(ti.GetTurn())) {
					   // already loaded
					   good = false;
				   }
				   else if (ti.GetTurn() < inMemDB.LastTurnLoaded()) {
					   // out of order
					   good = false;
				   }
				   // The same three tests as a single read (scenario, already loaded, earlier than
				   // the last turn loaded) apply to each file, so only loadable turns are offered.
				   if (good) {
					   SaveFileInfo sfi = new SaveFileInfo(theFiles[i], ti);
					   sfiList.addElement(sfi);
				   }
			   }
			}
			catch (IOException ioe) {
				// we can probably just go on, because it is most likely a non .pws file that got caught
				// up in the search
			}
		}
		
		Cursor normal = new Cursor(Cursor.DEFAULT_CURSOR);
	    frame.setCursor(normal);
	    // If nothing qualifies the method stops here, and the queue is left as it was.
	    if (sfiList.size() == 0) {
			JOptionPane.showMessageDialog(frame, "There are no unloaded turns in the selected directory", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The dialog marks each SaveFileInfo as selected or not. Those flags are read back through
		// GetSelected below.
		String returnAction = SaveFileInfoDialog.showDialog(frame, menuBar, "WitP Tracker AE Multi-Turn Read Selection", sfiList);
        if (returnAction.equals(SaveFileInfoDialog.CANCEL_ACTION)) {
        	return;
        }
        
        // Sorting by turn ascending is needed because reads must come in rising turn order and the
        // duplicate check below relies on equal turns being next to each other. For example, turns
        // 12, 10, 11 become 10, 11, 12.
        Collections.sort(sfiList, new Comparator() {
            public int compare(Object arg0, Object arg1) {
            	int t0 = ((SaveFileInfo)arg0).GetTurn();
            	int t1 = ((SaveFileInfo)arg1).GetTurn();
               return t0-t1;
            }
        });
		
        SaveFileInfo firstSfi = null;
        int lastSelectedTurn = -1;
		Iterator<SaveFileInfo> sfiListIt = sfiList.iterator();
		while (sfiListIt.hasNext()) {
			SaveFileInfo sfi = sfiListIt.next();
			// Of several saves of one turn, such as an autosave beside the player's save, only the
			// first selected is loaded, as a turn is loaded once.
			if (sfi.GetSelected() && sfi.GetTurn() != lastSelectedTurn) {
				lastSelectedTurn = sfi.GetTurn();
				if (firstSfi == null) {
					firstSfi = sfi;
				}
				else {
					// queue up the rest
					sfiQueue.add(sfi);
				}
			}
		}
		
		if (firstSfi != null) {
			// kick off the loading process for the first selected sfi.  The rest will be stored in queue
			Properties mainProp = inMemDB.GetProperties();
			// The chosen file is read with the main game's type, side, password and turn cycle,
			// and its name is used as a full path rather than the usual save-name handling.
			Properties prop = new Properties(firstSfi.GetFullFilename(), mainProp.GetGameType(), 
					mainProp.GetGameSide(), Mappings.SAVEMODE_FULLPATH, mainProp.GetGamePassword(), mainProp.GetTurnCycle());

            theFooter.SetProgressBar(0, "Starting");
            theReadTask = new ReadTurnTask(prop, db, inMemDB, theFooter);
            theReadTask.addPropertyChangeListener(this);
            theReadTask.execute();
		}
    }
    
    /**
     * Loads one day from a SigInt or Operations text file. TextFileHandler first scans the file:
     * day 0 carries a file-level status, and days 1 to daysInFile each carry a status showing
     * whether that day's turn is loaded. The user then picks a day when more than one qualifies,
     * confirms overwriting a day already loaded, and that day is loaded into both databases.
     */
    private void ReadTextFile(int fileType) {
    	if (theReadTask != null) {
    		if (!theReadTask.isDone()) {
    			JOptionPane.showMessageDialog(frame, "Wait until the current turn is finished loading.", "Error", JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}
    	
    	File currDir= new File(".");
		JFileChooser fc = new JFileChooser();
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Text files", "txt");
		fc.setFileFilter(filter);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setCurrentDirectory(currDir);
		
		String prompt = "";
		if (fileType == TEXTFILE_SIGINT) {
			prompt = "Select SigInt Text File";
		}
		else if (fileType == TEXTFILE_OPS) {
			prompt = "Select Operations Text File";
		}
		int returnVal = fc.showDialog(frame, prompt);
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}
		
		File theFile = fc.getSelectedFile();
		
		TextFileHandler tfh = new TextFileHandler();
		if (fileType == TEXTFILE_SIGINT) {
			tfh.ScanFileStatus(theFile, inMemDB, db, TextFileHandler.SIGINT);
		}
		else if (fileType == TEXTFILE_OPS) {
			tfh.ScanFileStatus(theFile, inMemDB, db, TextFileHandler.OPS);
		}
		
		int daysInFile = tfh.GetDaysInFile();
		
		// Check for error status
		int status = tfh.GetDayStatus(0);
		if (status == TextFileHandler.STATUS_NOFILE) {
			JOptionPane.showMessageDialog(frame, "Text file does not exist", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		else if (status == TextFileHandler.STATUS_IO) {
			JOptionPane.showMessageDialog(frame, "I/O error in text file", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		else if (status == TextFileHandler.STATUS_BADTYPE) {
			JOptionPane.showMessageDialog(frame, "Wrong type of text file", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		int numLoaded = 0;
		// loaded[i] marks days 1 to daysInFile whose turn exists in the tracker; index 0 is not
		// used. numLoaded counts those days, so only days with a loaded turn can be chosen.
		boolean loaded[] = new boolean[4];
		if (daysInFile > 1) {
			for (int i = 1; i <= daysInFile; i++) {
				int load = tfh.GetDayStatus(i);
				if (load == TextFileHandler.STATUS_NOTURN) {
					loaded[i] = false;
				}
				else {
					loaded[i] = true;
					numLoaded++;
				}
			}
		}
		else if (daysInFile == 1) {
			if (tfh.GetDayStatus(1) != TextFileHandler.STATUS_NOTURN) {
				numLoaded = 1;
			}
		}

		if (numLoaded == 0) {
			JOptionPane.showMessageDialog(frame, "Turn for that date not yet loaded", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		int retVal = -1;
		// The choice dialog is shown only when two or more days qualify. Labels read
		// month/day/year, with " (loaded)" added when that day's text data is already in, and
		// Cancel is the last button, which is also the default.
		if (numLoaded > 1) {
			Object[] options = new Object[numLoaded+1];
			int daysAdded = 0;
			for (int i = 1; i <= daysInFile; i++) {
				if (tfh.GetDayStatus(i) != TextFileHandler.STATUS_NOTURN) {
					options[daysAdded] = tfh.GetMonthInFile(i) + "/" + tfh.GetDayInFile(i) + "/" + tfh.GetYearInFile(i);
					if (tfh.GetDayStatus(i) == TextFileHandler.STATUS_LOADED) {
						options[daysAdded] = options[daysAdded] + " (loaded)";
					}
					daysAdded++;
				}
			}
			options[daysAdded] = "Cancel";
			retVal = JOptionPane.showOptionDialog(frame, "Choose which day to load.", "Multiple days in file", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[daysAdded]);
			// Picking Cancel, whose index equals the number of day buttons, or closing the dialog
			// abandons the load.
			if (retVal == daysAdded || retVal == JOptionPane.CLOSED_OPTION) {
				return;
			}
		}
		
		// The day index that will be loaded defaults to 1, which covers the single-day file.
		int turnToLoad = 1;
		// With several days but only one qualifying, no dialog was shown, so the loop takes that
		// one marked day.
		if (daysInFile > 1 && numLoaded == 1) {
			for (int i = 1; i <= daysInFile; i++) {
				if (loaded[i]) turnToLoad = i;
			}
		}
		else if (daysInFile > 1) {
			// Converts the button index back to a day by counting only marked days. For example,
			// with days 1 to 3 and day 2 unmarked, the buttons are day 1 and day 3; picking button
			// 1 gives index 0 at day 1, still 0 at day 2, and 1 at day 3, so day 3 is loaded.
			int index = -1;
			for (int i = 1; i <= daysInFile; i++) {
				if (loaded[i]) index++;
				if (index == retVal) {
					turnToLoad = i;
					break;
				}
			}
		}
		
		// Reloading a day first deletes that turn's existing records of the same type. Without
		// this, the load below would add the same SigInt or Operations rows a second time.
		if (tfh.GetDayStatus(turnToLoad) == TextFileHandler.STATUS_LOADED) {
			int over = JOptionPane.showConfirmDialog(frame, "Overwrite loaded information?", "Text file already loaded", JOptionPane.OK_CANCEL_OPTION);
			if (over != JOptionPane.OK_OPTION) {
				return;
			}
			else {
				// first delete any existing records for that turn
				tfh.RemoveRecordsForTurn(db, inMemDB, tfh.GetTurnInFile(turnToLoad), fileType == TEXTFILE_SIGINT ? TextFileHandler.SIGINT : TextFileHandler.OPS);
			}
		}
		
		if (fileType == TEXTFILE_SIGINT) {
			tfh.LoadSigIntFile(theFile, inMemDB, db, turnToLoad);
		}
		else if (fileType == TEXTFILE_OPS) {
			tfh.LoadOperationsFile(theFile, inMemDB, db, turnToLoad);
		}
    }
    
    /**
     * Writes the base-region definitions from the in-memory model to a file the user picks. It
     * asks before replacing an existing file.
     */
    private void ExportRegions() {
    	File currDir= new File(".");
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(currDir);
		int returnVal = fc.showSaveDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File theFile = fc.getSelectedFile();
			if (theFile.exists()) {
				int over = JOptionPane.showConfirmDialog(frame, "Overwrite existing file?", "File already exists", JOptionPane.OK_CANCEL_OPTION);
				if (over != JOptionPane.OK_OPTION) {
					return;
				}
			}
			inMemDB.ExportRegions(theFile);
            theFooter.SetProgressBar(0, "Export Complete");
		}
    }
    
    /**
     * Replaces the region definitions from a chosen file. Everything derived from regions is then
     * rebuilt: the base view and its region list, the economy totals in both stores, the summary,
     * and the map regions when a map exists.
     */
    private void ImportRegions() {
    	File currDir= new File(".");
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(currDir);
		int returnVal = fc.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File theFile = fc.getSelectedFile();
			if (!theFile.exists()) {
				JOptionPane.showMessageDialog(frame, "Import file does not exist", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			int over = JOptionPane.showConfirmDialog(frame, "Overwrite existing region definitions?", "Confirmation", JOptionPane.OK_CANCEL_OPTION);
			if (over != JOptionPane.OK_OPTION) {
				return;
			}

			inMemDB.ImportRegions(theFile);
			basePanel.Refresh();
			basePanel.SetRegionList();
			inMemDB.RefreshAllEcon(db);
            summaryPanel.SetSummary();
            if (mapPanel != null) {
            	mapPanel.LoadRegions();
            }
            theFooter.SetProgressBar(0, "Import Complete");
		}
    }

	/**
	 * All menu items share this listener. The source is compared by identity with the stored
	 * items, which CreateAndShowGUI must have created first.
	 */
	public void actionPerformed(ActionEvent evt) {
		JMenuItem source = (JMenuItem)(evt.getSource());
		
		if (source == regionItem) {
			MapRegionDialog.showDialog(frame, source, "WitP Tracker AE Regions", inMemDB);
			// The region assignments may have changed in the dialog, so region-based views and
			// economy totals are rebuilt once showDialog returns, as after an import.
			basePanel.Refresh();
			basePanel.SetRegionList();
			inMemDB.RefreshAllEcon(db);
			summaryPanel.SetSummary();
			if (mapPanel != null) {
				mapPanel.LoadRegions();
			}
		}
		else if (source == readTurnItem) {
			ReadNewTurn();
		}
		else if (source == multiReadTurnItem) {
			MultiReadNewTurn();
		}
		else if (source == readSigIntTextFileItem) {
			// The intel view is refreshed after the call returns, even when the user cancelled or
			// the file was rejected.
			ReadTextFile(TEXTFILE_SIGINT);
			intelPanel.Refresh();
		}
		else if (source == readOpsTextFileItem)
		{
			ReadTextFile(TEXTFILE_OPS);
			intelPanel.Refresh();
		}
		else if (source == turnListItem) {
			TurnListDialog.showDialog(frame, source, "WitP Tracker AE Turn List", inMemDB);
		}
		else if (source == exitItem) {
			// Exiting while a read is running is refused. Otherwise the database would be shut
			// down under the task.
			if (theReadTask != null) {
	    		if (!theReadTask.isDone()) {
	    			JOptionPane.showMessageDialog(frame, "Wait until the current turn is finished loading.", "Error", JOptionPane.ERROR_MESSAGE);
	    			return;
	    		}
	    	}
			try {
				db.ShutdownDB();
			}
			catch (SQLException se) {
				// A failure to shut the database down is only logged; the program still exits.
				System.out.println("ERROR: Problem shutting down the database.");
			}
			System.exit(0);
		}
		else if (source == aboutItem) {
			AboutWindow.showDialog(frame, source, "About WitP Tracker AE");
		}
		else if (source == exportRegionItem) {
			ExportRegions();
		}
		else if (source == importRegionItem) {
			ImportRegions();
		}
		else if (source == exportCSVItem) {
			ExportCSVDialog.showDialog(frame, source, "Export to CSV", inMemDB, this, db);
		}
		else if (source == dbMaintItem) {
			DBMaintDialog.showDialog(frame, source, "Database Maintenance", inMemDB, db, alertPanel);
		}
		else if (source == onTopItem) {
			boolean on = onTopItem.getState();
			frame.setAlwaysOnTop(on);
		}
	}

	/**
	 * Receives the read task's property changes. Only a progress value of 100 acts: every data
	 * view is refreshed from the newly loaded turn, and if a multi-turn read queued more files,
	 * the next one starts with the same settings as the first. Each later file is therefore
	 * launched only after the previous one has finished.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("progress" == evt.getPropertyName()) {
			int progress = (Integer) evt.getNewValue();
			if (progress == 100) {
				// Refresh views that need refreshing
				alertPanel.Refresh();
				vpPanel.Refresh();
				ppPanel.Refresh();
				srPanel.RefreshShipList();
				srPanel.RefreshPortList();
				summaryPanel.SetSummary();
				agPanel.Refresh();
				prodPanel.Refresh();
				intelPanel.Refresh();
				resPanel.Refresh();
				basePanel.Refresh();
				mfPanel.Refresh();
				shipPanel.Refresh();
				shipProductionPanel.Refresh();
				shipClassPanel.Refresh();
				lcuPanel.Refresh();
				lcuprodPanel.Refresh();
				leadPanel.Refresh();
				// The map view exists only when the properties enable it.
				if (mapPanel != null) {
					mapPanel.Refresh();
				}
				tfPanel.Refresh();

				if (!sfiQueue.isEmpty()) {
					// A new task replaces theReadTask, so the busy checks elsewhere keep refusing
					// new reads until the whole queue has drained.
					SaveFileInfo sfi = sfiQueue.remove();
					Properties mainProp = inMemDB.GetProperties();
					Properties prop = new Properties(sfi.GetFullFilename(), mainProp.GetGameType(), 
							mainProp.GetGameSide(), Mappings.SAVEMODE_FULLPATH, mainProp.GetGamePassword(), mainProp.GetTurnCycle());

		            theFooter.SetProgressBar(0, "Starting");
		            theReadTask = new ReadTurnTask(prop, db, inMemDB, theFooter);
		            theReadTask.addPropertyChangeListener(this);
		            theReadTask.execute();
				}
				
			}
		}
	}

	/**
	 * Builds the whole window once: frame and close handling, menus, data-set combo, every view
	 * panel stacked in a CardLayout, and the footer. The handlers in this class depend on the
	 * fields set here.
	 */
	public void CreateAndShowGUI() {
	    JFrame.setDefaultLookAndFeelDecorated(true);
	    
	    Properties prop = inMemDB.GetProperties();
	    String customHeader = prop.GetHeader();
	    String header;
	    // A non-empty custom header from the properties is shown in brackets after the program
	    // name in the window title.
	    if (customHeader.length() > 0) {
	    	header = "WitP Tracker AE [" + customHeader + "]";
	    }
	    else {
	    	header = "WitP Tracker AE";
	    }
	    frame = new JFrame(header);
	    // The window close button does nothing by itself. The listener below decides, so closing
	    // follows the same wait-then-shut-down rule as the Exit menu item.
	    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	    frame.setAlwaysOnTop(false);
	    
	    frame.addWindowListener(new WindowAdapter() {
	    	public void windowClosing(WindowEvent e) {
	    		if (theReadTask != null) {
		    		if (!theReadTask.isDone()) {
		    			JOptionPane.showMessageDialog(frame, "Wait until the current turn is finished loading.", "Error", JOptionPane.ERROR_MESSAGE);
		    			return;
		    		}
		    	}
	    		try {
					db.ShutdownDB();
				}
				catch (SQLException se) {
					System.out.println("ERROR: Problem shutting down the database.");
				}
	            System.exit(0);
	        }
	    });
	    
	    Date startTime, endTime;
	    long elapsedTime;
	    startTime = new Date();
	    
	    
	    // Main panel of program
	    JPanel mainPanel = new JPanel();
	    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
	    frame.getContentPane().add(mainPanel);
		
	    // Menus
	    menuBar = new JMenuBar();
	
	    JMenu fileMenu = new JMenu("File");
	    fileMenu.setMnemonic(KeyEvent.VK_F);
	    menuBar.add(fileMenu);
	
	    regionItem = new JMenuItem("Regions...", KeyEvent.VK_R);
	    regionItem.addActionListener(this);
	    fileMenu.add(regionItem);
	    
	    exportCSVItem = new JMenuItem("Export CSV...", KeyEvent.VK_E);
	    exportCSVItem.addActionListener(this);
	    fileMenu.add(exportCSVItem);
	    
	    exportRegionItem = new JMenuItem("Export Base-Region Definitions...", KeyEvent.VK_B);
	    exportRegionItem.addActionListener(this);
	    fileMenu.add(exportRegionItem);
	    
	    importRegionItem = new JMenuItem("Import Base-Region Definitions...", KeyEvent.VK_I);
	    importRegionItem.addActionListener(this);
	    fileMenu.add(importRegionItem);
	    
	    dbMaintItem = new JMenuItem("Database Maintenance...", KeyEvent.VK_D);
	    dbMaintItem.addActionListener(this);
	    fileMenu.add(dbMaintItem);
	    
	    fileMenu.addSeparator();
	    
	    exitItem = new JMenuItem("Exit", KeyEvent.VK_X);
	    fileMenu.add(exitItem);
	    exitItem.addActionListener(this);
	
	    JMenu turnMenu = new JMenu("Turn");
	    turnMenu.setMnemonic(KeyEvent.VK_T);
	    menuBar.add(turnMenu);
	    
	    readTurnItem = new JMenuItem("Read turn", KeyEvent.VK_R);
	    turnMenu.add(readTurnItem);
	    readTurnItem.addActionListener(this);
	    
	    multiReadTurnItem = new JMenuItem("Multi-turn read...", KeyEvent.VK_M);
	    turnMenu.add(multiReadTurnItem);
	    multiReadTurnItem.addActionListener(this);
	    
	    readSigIntTextFileItem = new JMenuItem("Read SigInt file...", KeyEvent.VK_S);
	    turnMenu.add(readSigIntTextFileItem);
	    readSigIntTextFileItem.addActionListener(this);
	    
	    readOpsTextFileItem = new JMenuItem("Read Operations file...", KeyEvent.VK_O);
	    turnMenu.add(readOpsTextFileItem);
	    readOpsTextFileItem.addActionListener(this);
	    
	    turnListItem = new JMenuItem("Turn List...", KeyEvent.VK_L);
	    turnMenu.add(turnListItem);
	    turnListItem.addActionListener(this);
	    
	    JMenu windowMenu = new JMenu("Window");
	    windowMenu.setMnemonic(KeyEvent.VK_W);
	    menuBar.add(windowMenu);
	    
	    onTopItem = new JCheckBoxMenuItem("Keep on top");
	    onTopItem.setMnemonic(KeyEvent.VK_T);
	    onTopItem.addActionListener(this);
	    windowMenu.add(onTopItem);
	    
	    JMenu helpMenu = new JMenu("Help");
	    helpMenu.setMnemonic(KeyEvent.VK_H);
	    menuBar.add(helpMenu);
	    
	    aboutItem = new JMenuItem("About...");
	    helpMenu.add(aboutItem);
	    aboutItem.addActionListener(this);
	
	    frame.setJMenuBar(menuBar);
	    
	    // End menus
	    
	    
	    
	    // Panel for Data Set choosing
	    mainPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	    
	    JPanel dataSetPanel = new JPanel();
	    dataSetPanel.setLayout(new BoxLayout(dataSetPanel, BoxLayout.LINE_AXIS));
	    dataSetPanel.add(Box.createRigidArea(new Dimension(5, 0)));
	    
	    JLabel dataSetLabel = new JLabel("Data set:");
	    dataSetPanel.add(dataSetLabel);
	    dataSetPanel.add(Box.createRigidArea(new Dimension(5, 0)));
	    
	    JComboBox<?> dataSets = new JComboBox<Object>(dataSetStrings);
	    dataSets.setMaximumSize(new Dimension(110, 25));
	    dataSets.addItemListener(this);
	    // The drop-down is made as tall as the item count, so every data set shows without
	    // scrolling.
	    dataSets.setMaximumRowCount(dataSets.getItemCount());
	    dataSetPanel.add(dataSets);
	    dataSetPanel.add(Box.createHorizontalGlue());
	    
	    mainPanel.add(dataSetPanel);
	    // End data set panel
	    mainPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	    
	    
	    // Start by building the panel that contains the guts of the screen, based on what the user picks
	    
	    endTime = new Date();
	    // Each panel build is bracketed by Date stamps that give its build time in milliseconds in
	    // elapsedTime, and each new value replaces the one before.
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    devPanel = new DevicePanel(inMemDB, db);
	    JPanel viewDevices = devPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    shipClassPanel = new ShipClassPanel(inMemDB);
	    JPanel viewShipClasses = shipClassPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    basePanel = new BasePanel(inMemDB, db);
	    JPanel viewBases = basePanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    acPanel = new AircraftPanel(inMemDB);
	    JPanel viewAircraft = acPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    suPanel = new ShipUpgradePanel(inMemDB);
	    JPanel viewShipUpgrade = suPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    srPanel = new ShipRepairPanel(inMemDB, db);
	    JPanel viewShipRepair = srPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    ppPanel = new AirPoolLossPanel(inMemDB, db);
	    JPanel viewPlaneProduction = ppPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    leadPanel = new LeaderPanel(inMemDB);
	    JPanel viewLeaders = leadPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    agPanel = new AirGroupsPanel(inMemDB, db);
	    JPanel viewAirGroups = agPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    prodPanel = new ProductionPanel(inMemDB);
	    JPanel viewProduction = prodPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    tfPanel = new TaskForcePanel(inMemDB, db);
	    JPanel viewTaskForces = tfPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    alertPanel = new AlertPanel(inMemDB);
	    JPanel viewAlerts = alertPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    shipPanel = new ShipPanel(inMemDB, db);
	    JPanel viewShips = shipPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    shipProductionPanel = new ShipProductionPanel(inMemDB, db);
	    JPanel viewShipsBuilding = shipProductionPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    summaryPanel = new SummaryPanel(inMemDB);
	    JPanel viewSummary = summaryPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    airCompPanel = new AircraftComparePanel(inMemDB);
	    JPanel viewAirCompare = airCompPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    resPanel = new ResourcePanel(inMemDB);
	    JPanel viewResources = resPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    lcuPanel = new LCUPanel(inMemDB, db);
	    JPanel viewLCU = lcuPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    mfPanel = new MinefieldPanel(inMemDB, db);
	    JPanel viewMF = mfPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    vpPanel = new VictoryPointPanel(inMemDB);
	    JPanel viewVP = vpPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    lcuprodPanel = new LCUProductionPanel(inMemDB, db);
	    JPanel viewLCUBuilding = lcuprodPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    
	    JPanel viewMap = null;
	    // With the map turned off, the Map entry is removed from the combo and no MapPanel is
	    // built, so mapPanel stays null and no Map card is added.
	    if (!prop.ShowMap()) {
		    for (int i = 0; i < dataSets.getItemCount(); i++) {
		    	String item = (String)dataSets.getItemAt(i);
		    	if (item.equalsIgnoreCase(DATASET_MAP)) {
		    		dataSets.removeItemAt(i);
		    		break;
		    	}
		    }
	    }
	    else {
		    startTime = new Date();
		    mapPanel = new MapPanel(inMemDB, db);
		    viewMap = mapPanel.GetPanel();
		    endTime = new Date();
		    elapsedTime = endTime.getTime() - startTime.getTime();
	    }

	    startTime = new Date();
	    intelPanel = new IntelPanel(inMemDB);
	    JPanel viewIntel = intelPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    startTime = new Date();
	    planPanel = new PlannerPanel(inMemDB, db);
	    JPanel viewPlanner = planPanel.GetPanel();
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	    
	    
	    startTime = new Date();
	    // Each view is added under its data-set constant. That name is the key itemStateChanged
	    // passes to CardLayout.show, and the first card added, Alerts, is the one shown at start.
	    viewPanel = new JPanel(new CardLayout());
	    viewPanel.add(viewAlerts, DATASET_ALERTS);
	    viewPanel.add(viewDevices, DATASET_DEVICES);
	    viewPanel.add(viewShipClasses, DATASET_SHIPCLASSES);
	    viewPanel.add(viewBases, DATASET_BASES);
	    viewPanel.add(viewAircraft, DATASET_AIRCRAFT);
	    viewPanel.add(viewShipUpgrade, DATASET_SHIPUPGRADE);
	    viewPanel.add(viewShipRepair, DATASET_SHIPREPAIRS);
	    viewPanel.add(viewPlaneProduction, DATASET_AIRPOOLLOSS);
	    viewPanel.add(viewAirGroups, DATASET_AIRGROUPS);
	    viewPanel.add(viewTaskForces, DATASET_TASKFORCES);
	    viewPanel.add(viewShips, DATASET_SHIPS);
	    viewPanel.add(viewSummary, DATASET_SUMMARY);
	    viewPanel.add(viewAirCompare, DATASET_AIRCOMPARE);
	    viewPanel.add(viewLeaders, DATASET_LEADERS);
	    viewPanel.add(viewProduction, DATASET_INDUSTRY);
	    viewPanel.add(viewResources, DATASET_RESOURCES);
	    viewPanel.add(viewLCU, DATASET_LCU);
	    viewPanel.add(viewShipsBuilding, DATASET_SHIPPRODUCTION);
	    viewPanel.add(viewLCUBuilding, DATASET_LCUPRODUCTION);
	    viewPanel.add(viewMF, DATASET_MINEFIELD);
	    viewPanel.add(viewVP, DATASET_VICTORY);
	    viewPanel.add(viewPlanner, DATASET_PLAN);
	    if (prop.ShowMap()) {
	    	viewPanel.add(viewMap, DATASET_MAP);
	    }
	    viewPanel.add(viewIntel, DATASET_INTEL);
	    
	    mainPanel.add(viewPanel);
	    
	    // Name the view panel and attach a component listener whose handlers do nothing
	    viewPanel.setName("View Panel");
	    viewPanel.addComponentListener(new ComponentListener() {
	    	public void componentShown(ComponentEvent componentevent) {}
	    	public void componentHidden(ComponentEvent componentevent) {}
	    	public void componentMoved(ComponentEvent componentevent) {}
	    	public void componentResized(ComponentEvent evt) {
	    	}
	    });
	    // End miscellaneous
	    
	    // Footer
	    mainPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	    // The footer is created after the panels. ReadNewTurn and the other read paths use
	    // theFooter, so they work only once this method has run.
	    theFooter = new Footer(db, inMemDB);
	    theFooter.SetProgressBar(0, "");
	    mainPanel.add(theFooter.GetPanel());
	    
	    //Display the window.
	    frame.pack();
	    frame.setVisible(true);
	    
	    // Stop timing
	    endTime = new Date();
	    elapsedTime = endTime.getTime() - startTime.getTime();
	}

	/**
	 * Each panel getter returns null until CreateAndShowGUI has built that panel.
	 */
	public AlertPanel GetAlertPanel() {
		return alertPanel;
	}
	
	public AircraftPanel GetAircraftPanel() {
		return acPanel;
	}
	
	public IntelPanel GetIntelPanel() {
		return intelPanel;
	}
	
	public DevicePanel GetDevicePanel() {
		return devPanel;
	}
	
	public LeaderPanel GetLeaderPanel() {
		return leadPanel;
	}
	
	public BasePanel GetBasePanel() {
		return basePanel;
	}
	
	public AirGroupsPanel GetAirGroupsPanel() {
		return agPanel;
	}
	
	public AirPoolLossPanel GetAirFramePanel() {
		return ppPanel;
	}
	
	public LCUPanel GetLCUPanel() {
		return lcuPanel;
	}

	public LCUProductionPanel GetLCUProdPanel() {
		return lcuprodPanel;
	}

	public ProductionPanel GetProductionPanel() {
		return prodPanel;
	}

	public ShipClassPanel GetShipClassPanel() {
		return shipClassPanel;
	}

	public ShipProductionPanel GetShipProdPanel() {
		return shipProductionPanel;
	}

	public ShipUpgradePanel GetShipUpgradePanel() {
		return suPanel;
	}

	public TaskForcePanel GetTFPanel() {
		return tfPanel;
	}

	public ShipPanel GetShipPanel() {
		return shipPanel;
	}
	
	public VictoryPointPanel GetVPPanel() {
		return vpPanel;
	}
	
	public ResourcePanel GetResourcePanel() {
		return resPanel;
	}

	/**
	 * Queues CreateAndShowGUI on the Swing event thread rather than running it on the caller's
	 * thread, so the window is built and shown on that thread and the method returns at once.
	 */
	public void RunGUI() {
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
		        CreateAndShowGUI();
		    }
		});

	}

}

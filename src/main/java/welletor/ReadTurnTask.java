/*
 * Loads one new game turn in the background: it clears the in-memory lists, reads the configured
 * save file into them, then compares each category of data (bases, air losses, aircraft, ships,
 * sunk ships, task forces, LCUs, TOEs, leaders, pilots, air groups, pilot pools, minefields).
 * After each category that compares cleanly, it runs the post-processing for that category. A
 * failed comparison shows an error dialog and clears that category's flag, but the later steps
 * still run. The turn is written to the database only if every flag stayed true. Global data is
 * then refreshed and the optional SigInt and operations text files are loaded day by day. Footer
 * progress advances through the PERCENT values.
 */
package welletor;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class ReadTurnTask extends SwingWorker<Void, Void> {

    /**
     * Collaborators set once in the constructor and shared by every step of doInBackground.
     */
    private Properties theProp;
    private Database theDB;
    private InMemoryDB theInMemDB;
    private Footer theFooter;

    /**
     * Progress-bar positions for the footer. Each comparison starts at its own value and is given
     * the gap to the next stage as its span; ships, for example, start at 50 with span 60 - 50 =
     * 10.
     */
    static public int PERCENT_SCENARIO = 5;
    static public int PERCENT_PILOT = 10;
    static public int PERCENT_AG = 20;
    static public int PERCENT_LOCATION = 30;
    static public int PERCENT_SHIPS = 40;
    static public int PERCENT_COMPBASE = 45;
    static public int PERCENT_COMPSHIP = 50;
    static public int PERCENT_COMPTF = 60;
    static public int PERCENT_COMPLCU = 65;
    static public int PERCENT_COMPLEADER = 75;
    static public int PERCENT_COMPPILOT = 85;
    static public int PERCENT_COMPAG = 95;
    static public int PERCENT_FINISH = 100;

    /**
     * A turn is a checkpoint when the count of already loaded turns is a multiple of this. With 0,
     * 5 or 10 loaded the remainder is 0, so a checkpoint is taken; with 7 it is not.
     */
    static public int CHECKPOINT_TURNS = 5;

    /**
     * Only stores the collaborators; no work happens until the worker runs doInBackground.
     */
    public ReadTurnTask( Properties prop, Database db, InMemoryDB inMemDB,
        Footer foot ) {

        theProp = prop;
        theDB = db;
        theInMemDB = inMemDB;
        theFooter = foot;
    }

    /*
     * Main task. Executed in background thread.
     */
    @Override
    protected Void doInBackground() throws Exception {

        /*
         * Clear lists
         */
        theInMemDB.StartNewBaseList();
        theInMemDB.StartNewShipList();
        theInMemDB.StartNewTaskForceList();
        theInMemDB.StartNewLCUList();
        theInMemDB.StartNewTOEList();
        theInMemDB.StartNewLeaderList();
        theInMemDB.StartNewPilotList();
        theInMemDB.StartNewAirGroupList();
        theInMemDB.StartNewPilotPoolList();
        theInMemDB.StartNewPilotTrainingPoolList();
        theInMemDB.StartNewAircraftList();
        theInMemDB.StartNewAircraftLossList();
        theInMemDB.StartNewAPLList();
        theInMemDB.StartNewMinefieldList();
        theInMemDB.StartNewSunkShipList();

        /*
         * Read save file
         */
        SaveFileReader sfr = new SaveFileReader( theProp.GetSaveFileName(),
            theProp, false, theDB, theInMemDB, theFooter,
            SaveFileReader.COMP_ALL );

        // If the save file could not be read, no comparison is attempted. Progress is still set to
        // 100 so that listeners on the worker's progress property see completion.
        if ( !sfr.GetStatus() ) {
            JOptionPane.showMessageDialog( null, "Error reading the save file",
                "Error", JOptionPane.ERROR_MESSAGE );
            theFooter.SetProgressBar( 0, "Error" );
            setProgress( 100 );
            return null;
        }

        Mappings.ErrorCodes retCode;
        // One flag per comparison, all starting true. Each is cleared only by its own failed
        // comparison, and all of them gate the turn record further down.
        boolean basesGood = true;
        boolean shipsGood = true;
        boolean tfsGood = true;
        boolean lcusGood = true;
        boolean toesGood = true;
        boolean leadersGood = true;
        boolean aigroupsGood = true;
        boolean aplGood = true;
        boolean pilotPoolGood = true;
        boolean pilotTrainingPoolGood = true;
        boolean minefieldsGood = true;
        boolean pilotsGood = true;
        boolean sunkShipsGood = true;
        boolean aircraftGood = true;

        /*
         * Do we have a checkpoint (i.e., full compare) turn?
         */
        boolean doCheckpoint = false;
        // Example: 10 loaded turns gives 10 % 5 = 0, so this turn does a full ship compare and
        // gets a checkpoint record. 11 loaded turns gives 1, so neither happens.
        int numLoaded = theInMemDB.GetNumberOfLoadedTurns();
        if ( numLoaded % CHECKPOINT_TURNS == 0 )
            doCheckpoint = true;

        /*
         * Do all these comparisons, going on even if one of them fails
         */
        theFooter.SetProgressBar( PERCENT_COMPBASE, "Compare Bases" );
        // The footer receives the stage start (45) and its span (50 - 45 = 5) so the comparison
        // can advance the bar within its own slice.
        retCode = theInMemDB.CompareBaseLists( theFooter, PERCENT_COMPBASE,
            PERCENT_COMPSHIP - PERCENT_COMPBASE );
        // Failure is reported but does not stop the task; later comparisons still run, and the
        // flag later blocks the turn record and resource assignment.
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing bases ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            basesGood = false;
        }

        /*
         * Refresh base objects
         */
        theInMemDB.RefreshBOList( theDB );

        // Runs after the base objects are refreshed, whether or not the base comparison succeeded.
        retCode = theInMemDB.CompareAPLLists();
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing APLoss ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            aplGood = false;
        }

        // Aircraft and several later comparisons are given the turn number read from the save file
        // rather than a loaded-turn count.
        retCode = theInMemDB.CompareAircraft( sfr.GetSaveTurn() );
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing Aircraft ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            aircraftGood = false;
        }

        /*
         * Refresh air pool losses, engines and production information
         */
        theInMemDB.RefreshAirPoolLossList( theDB );
        theInMemDB.RefreshEngines( theDB );
        theInMemDB.RefreshProduction( theDB );
        theInMemDB.RefreshprodRList( theDB );

        theFooter.SetProgressBar( PERCENT_COMPSHIP, "Compare Ships" );
        // Only the ship comparison receives doCheckpoint, which lets it choose between a
        // checkpoint compare and a regular one.
        retCode = theInMemDB.CompareShipLists( theFooter, PERCENT_COMPSHIP,
            PERCENT_COMPTF - PERCENT_COMPSHIP, doCheckpoint );
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing ships ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            shipsGood = false;
        }

        // Per-turn ship class processing runs only after a successful ship comparison.
        if ( shipsGood )
            theInMemDB.PostProcessShipClassesPerTurn();

        retCode = theInMemDB.CompareSunkShipLists( sfr.GetSaveTurn() );
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing sunk ships ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            sunkShipsGood = false;
        }

        theFooter.SetProgressBar( PERCENT_COMPTF, "Compare Task Forces" );
        retCode = theInMemDB.CompareTaskForceLists( theFooter, PERCENT_COMPTF,
            PERCENT_COMPLCU - PERCENT_COMPTF );
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing task forces ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            tfsGood = false;
        }
        else {
            // This branch is reached only on success, so task force post-processing and alert
            // processing run only when the comparison returned NOERROR.
            if ( tfsGood ) {
                theInMemDB.PostProcessTF();
                theInMemDB.PostProcessTFAlerts();
            }
        }

        /*
         * Assign resources, only if both TFs and bases compared OK
         */
        if ( tfsGood && basesGood )
            theInMemDB.PostProcessResources();

        theFooter.SetProgressBar( PERCENT_COMPLCU, "Compare LCUs" );
        retCode = theInMemDB.CompareLCULists( theFooter, PERCENT_COMPLCU,
            PERCENT_COMPLEADER - PERCENT_COMPLCU );
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing LCUs ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            lcusGood = false;
        }
        else {
            if ( lcusGood ) {
                // LCU post-processing comes before base post-processing, and both run only when
                // the LCU comparison succeeded, not when the base comparison did.
                theInMemDB.PostProcessLCUs();
                theInMemDB.PostProcessBases();
            }
        }

        retCode = theInMemDB.CompareTOELists( sfr.GetSaveTurn() );
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing TOEs ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            toesGood = false;
        }

        theFooter.SetProgressBar( PERCENT_COMPLEADER, "Compare Leaders" );
        retCode = theInMemDB.CompareLeaderLists( theFooter, PERCENT_COMPLEADER,
            PERCENT_COMPPILOT - PERCENT_COMPLEADER );
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing Leaders ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            leadersGood = false;
        }
        else {
            // Leader post-processing is skipped entirely when the leader comparison fails.
            if ( leadersGood )
                theInMemDB.PostProcessLeaders();
        }

        theFooter.SetProgressBar( PERCENT_COMPPILOT, "Compare Pilots" );
        retCode = theInMemDB.ComparePilotLists( theFooter, PERCENT_COMPPILOT,
            PERCENT_COMPAG - PERCENT_COMPPILOT );
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing Pilots ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            pilotsGood = false;
        }

        theFooter.SetProgressBar( PERCENT_COMPAG, "Compare Air Groups" );
        // Links pilots to air groups after the pilot comparison and before the air group
        // comparison. It runs even when the pilot comparison failed.
        theInMemDB.PostProcessAirGroupPilots();
        retCode = theInMemDB.CompareAirGroupLists( theFooter, PERCENT_COMPAG,
            PERCENT_FINISH - PERCENT_COMPAG );
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null, "Error comparing Air Groups ("
                + retCode + ")", "Error", JOptionPane.ERROR_MESSAGE );
            aigroupsGood = false;
        }
        else {
            if ( aigroupsGood )
                theInMemDB.PostProcessAirGroups();
        }

        retCode = theInMemDB.ComparePilotPoolLists();
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null,
                "Error comparing Pilot Pools (" + retCode + ")", "Error",
                JOptionPane.ERROR_MESSAGE );
            pilotPoolGood = false;
        }

        retCode = theInMemDB.ComparePilotTrainingPoolLists();
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null,
                "Error comparing Pilot Training Pools (" + retCode + ")",
                "Error", JOptionPane.ERROR_MESSAGE );
            pilotTrainingPoolGood = false;
        }

        // Minefield ACM counts are set only when the minefield comparison succeeds.
        retCode = theInMemDB.CompareMinefieldLists();
        if ( retCode != Mappings.ErrorCodes.NOERROR ) {
            JOptionPane.showMessageDialog( null,
                "Error comparing Mine Fields (" + retCode + ")", "Error",
                JOptionPane.ERROR_MESSAGE );
            minefieldsGood = false;
        }
        else
            theInMemDB.SetMinefieldACMCounts();

        /*
         * Everything compared OK. Add turn information to database
         */
        if ( basesGood && shipsGood && tfsGood && lcusGood && leadersGood
            && aigroupsGood && aplGood && pilotPoolGood && minefieldsGood
            && aircraftGood && toesGood && sunkShipsGood
            && pilotTrainingPoolGood && pilotsGood ) {

            String gameDate = sfr.GetSaveGameDate();
            String gameComment = sfr.GetSaveComment();
            // Keeps the characters at indexes 0-1, 3-4 and 6-7 and drops those at 2 and 5, so an
            // 8-character date "AA?BB?CC" becomes "AABBCC". The date must have at least 8
            // characters or substring throws.
            String gameDateCompact = gameDate.substring( 0, 2 )
                + gameDate.substring( 3, 5 ) + gameDate.substring( 6, 8 );

            /*
             * If we have a cycle > 1, create an additional fabricated turn
             * dated before this turn
             */
            int t = sfr.GetSaveTurn();
            // With a turn cycle above 1, a turn numbered t - 1 is added both to the database and
            // to the in-memory list. Each copy gets its own date from GetPreviousDate with a
            // different flag. The database comment is the in-memory comment plus 15 extra
            // characters, matching how the real turn's in-memory comment drops its last 15
            // characters.
            if ( theProp.GetTurnCycle() > 1 ) {

                TurnInfo dummy = new TurnInfo();
                String prevDate = dummy.GetPreviousDate( gameDate, false );
                dummy.AddNewTurn( theDB, t - 1, prevDate,
                    "Fabricated turn123456789012345", "" );
                prevDate = dummy.GetPreviousDate( gameDate, true );

                dummy = new TurnInfo( t - 1, prevDate, "Fabricated turn", "" );
                theInMemDB.AddTurnToList( dummy );
            }

            /*
             * The turn short date is numeric without separators
             */
            TurnInfo ti = new TurnInfo( t, gameDateCompact,
                gameComment.substring( 0, ( gameComment.length() - 15 ) ),
                sfr.GetSaveFileDate() );
            // The database gets the full game date and full comment, while the in-memory TurnInfo
            // built just above uses the compact date and the comment minus its last 15 characters.
            // That trim requires a comment of at least 15 characters.
            ti.AddNewTurn( theDB, t, gameDate, gameComment,
                sfr.GetSaveFileDate() );
            theInMemDB.AddTurnToList( ti );
            // Refreshed only after the turn is in the in-memory list, so the footer sees the new
            // turn.
            theFooter.UpdateTurnInfo();

            /*
             * Also add checkpoint turn to database if needed
             */
            if ( doCheckpoint ) {
                // A checkpoint record is written only when the turn itself was recorded, so a
                // failed comparison also suppresses the checkpoint.
                TurnInfo cpti = new TurnInfo();
                cpti.SetCheckpointTurn( theDB, t );
            }
        }

        /*
         * Load global information, global T info and ship production
         */
        theInMemDB.RefreshGlobal( theDB );
        // Global data and ship production are refreshed whether or not the comparisons succeeded.
        theInMemDB.RefreshGlobalT( theDB );
        theInMemDB.RefreshShipProduction( theDB );

        /*
         * Post-process devices
         */
        theInMemDB.PostProcessDevices();

        /*
         * Now load optional signint file and ops file.
         */
        TextFileHandler tfh = new TextFileHandler();
        // A null file means the SigInt data is skipped with a console warning; the rest of the
        // task carries on.
        File f = tfh.GetFile( TextFileHandler.SIGINT, theProp, theInMemDB );
        if ( f != null ) {
            tfh.ScanFileStatus( f, theInMemDB, theDB, TextFileHandler.SIGINT );
            // A mismatch between file days and the turn cycle only warns; the loading loop still
            // walks the number of days found in the file.
            int days = tfh.GetDaysInFile();
            int cycle = theProp.GetTurnCycle();
            if ( days != cycle )
                System.out
                    .println( "WARNING: SigInt file <" + f.getPath()
                        + "> has " + days
                        + " days of intel in the file, but the turn cycle is "
                        + cycle + "." );

            // For each day offset d, the target date comes back as [day, month, year]. File days
            // 1..days that scanned STATUS_OK are searched for an exact match. The loop does not
            // break, so the last matching day wins, and 0 means no match.
            for ( int d = 0; d < days; ++d ) {
                int[] date = tfh.GetFileTargetDate( theInMemDB, d );
                int targetDay = 0;
                for ( int i = 1; i <= days; ++i ) {
                    if ( tfh.GetDayStatus( i ) == TextFileHandler.STATUS_OK ) {
                        if ( tfh.GetDayInFile( i ) == date[0]
                            && tfh.GetMonthInFile( i ) == date[1]
                            && tfh.GetYearInFile( i ) == date[2] ) {
                            targetDay = i;
                        }
                    }
                }
                if ( targetDay > 0 )
                    tfh.LoadSigIntFile( f, theInMemDB, theDB, targetDay );
                else
                    System.out
                        .println( "WARNING: Could not find appropriate day in SigInt file <"
                            + f.getPath()
                            + "> for "
                            + date[1]
                            + "/"
                            + date[0] + "/" + date[2] + "." );
            }

            /*
             * With a cycle of more than 1 day, intel objects may be out of
             * chronological order, so sort them
             */
            if ( cycle > 1 )
                theInMemDB.SortIntel();

        }
        else
            System.out
                .println( "WARNING: Could not initialize SigInt information for turn "
                    + sfr.GetSaveTurn() + "." );

        // The same handler is scanned again for the operations file before its day queries, and
        // the same date-matching loop follows.
        f = tfh.GetFile( TextFileHandler.OPS, theProp, theInMemDB );
        if ( f != null ) {
            tfh.ScanFileStatus( f, theInMemDB, theDB, TextFileHandler.OPS );
            int days = tfh.GetDaysInFile();
            int cycle = theProp.GetTurnCycle();
            if ( days != cycle )
                System.out
                    .println( "WARNING: Operations file <" + f.getPath()
                        + "> has " + days
                        + " days of data in the file, but the turn cycle is "
                        + cycle + "." );

            for ( int d = 0; d < days; ++d ) {
                int[] date = tfh.GetFileTargetDate( theInMemDB, d );
                int targetDay = 0;
                for ( int i = 1; i <= days; ++i ) {
                    if ( tfh.GetDayStatus( i ) == TextFileHandler.STATUS_OK ) {
                        if ( tfh.GetDayInFile( i ) == date[0]
                            && tfh.GetMonthInFile( i ) == date[1]
                            && tfh.GetYearInFile( i ) == date[2] ) {
                            targetDay = i;
                        }
                    }
                }
                if ( targetDay > 0 )
                    tfh.LoadOperationsFile( f, theInMemDB, theDB, targetDay );
                else
                    System.out
                        .println( "WARNING: Could not find appropriate day in Operations file <"
                            + f.getPath()
                            + "> for "
                            + date[1]
                            + "/"
                            + date[0] + "/" + date[2] + "." );
            }

            /*
             * With a cycle of more than 1 day, ops objects may be out of
             * chronological order, so sort them
             */
            if ( cycle > 1 )
                theInMemDB.SortOps();

        }
        else
            System.out
                .println( "WARNING: Could not initialize Operations information for turn "
                    + sfr.GetSaveTurn() + "." );

        theFooter.SetProgressBar( 100, "Finished" );
        // Sets the worker's own progress property to 100, separately from the footer bar set on
        // the line above.
        setProgress( 100 );
        return null;

    }
}

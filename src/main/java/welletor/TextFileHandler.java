/*
 * Finds and parses daily text reports of two kinds, SIGINT and OPS, and turns their lines into
 * IntelReport and OpsReport records. GetFile builds the expected file name for the player's side
 * and report type, then walks back one day at a time until a file exists. ScanFileStatus reads the
 * report headers in that file, converts each header to a turn date, and stores a status for each
 * day in instance fields. SetTurn, the getters and both Load methods all read those fields, so
 * ScanFileStatus must run first. LoadSigIntFile and LoadOperationsFile match each line of one
 * chosen day against an ordered set of regular expressions, and RemoveRecordsForTurn undoes a load
 * for one turn.
 */
package welletor;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance holds the scan state of the most recently scanned file. Each ScanFileStatus call
 * replaces all of that state, so to read the results of two files at once you need two instances,
 * or you must copy the values out before the next scan.
 */
public class TextFileHandler {

    /**
     * Report-type selectors passed as the type argument to GetFile, ScanFileStatus and
     * RemoveRecordsForTurn. These methods compare against them with ==, so the two values must
     * stay distinct. A value that is neither of them falls through every branch in those methods.
     */
    static int SIGINT = 1;
    static int OPS = 2;

    /**
     * Status codes written into statusDayStatus. Slot 0 describes the whole file and gets NOFILE,
     * IO, BADTYPE or OK. Slots 1 and up describe single days and get OK, NOTURN or LOADED.
     */
    static int STATUS_OK = 0;
    static int STATUS_NOFILE = 1;
    static int STATUS_IO = 2;
    static int STATUS_BADTYPE = 3;
    static int STATUS_NOTURN = 4;
    static int STATUS_LOADED = 5;

    /**
     * ScanFileStatus compiles this prefix to recognise a SIGINT header, but LoadSigIntFile
     * compiles its own literal header pattern. Editing this string alone leaves the two methods
     * counting days against different text.
     */
    static String SIGINT_PREFIX = "SIG INT REPORT FOR";
    /**
     * Like SIGINT_PREFIX, this is used only by ScanFileStatus. LoadOperationsFile counts headers
     * with its own anchored literal, so the two must be kept in step by hand.
     */
    static String OPS_PREFIX = "OPERATIONAL REPORT FOR";

    /**
     * Number of report headers found by the last scan. It is also the highest filled index of the
     * per-day arrays, because days are stored from index 1 upwards.
     */
    private int statusDaysInFile;
    /**
     * Four slots. Index 0 is the file-level result and indexes 1 to 3 are per-day results, so a
     * scanned file can describe at most three days.
     */
    private int statusDayStatus[];
    /**
     * Indexed as [day slot][field], with field 0 the day, 1 the month and 2 the year of the turn
     * date derived from that header. Row 0 is never written by the scan and stays zero.
     */
    private int statusFileDate[][];
    /**
     * Turn number for each day slot, copied from the TurnInfo found for that date. It stays 0 when
     * no turn matches. SetTurn may overwrite a slot, and both Load methods stamp their records
     * with the value they read here.
     */
    private int statusTurn[];
    /**
     * Largest turn number seen in the last scan, or 0 when no header date matched a turn.
     */
    private int statusLastTurn;

    /**
     * The status arrays stay null until ScanFileStatus runs. Calling a getter, SetTurn or a Load
     * method on a fresh instance throws NullPointerException.
     */
    public TextFileHandler() {

    }

    /**
     * Returns {day, month, year} for the current turn date minus daysBack days. The current date
     * comes from inMemDB. The year is used exactly as InMemoryDB reports it and may be a two-digit
     * year, since only year 44 is singled out below.
     */
    public int[] GetFileTargetDate(InMemoryDB inMemDB, int daysBack) {
        int[] date = new int[3];
        int y = inMemDB.GetCurrentTurnYear();
        int m = inMemDB.GetCurrentTurnMonth();
        int d = inMemDB.GetCurrentTurnDay() - daysBack;
        // Only a result of exactly zero is carried into the previous month, so the arithmetic is
        // complete only for a daysBack of 0 or 1. GetFile always passes 1. Example: a current date
        // of 1 March 44 gives d = 0, then m = 2, and year 44 gives day 29, so the result is {29,
        // 2, 44}.
        if (d == 0) {
            m -= 1;
            // Stepping back from January wraps to December of the year before. For example, 1
            // January 43 becomes {31, 12, 42}.
            if (m == 0) {
                m = 12;
                y -= 1;
            }
            // Days per month indexed by month number, so index 0 is padding. February is listed as
            // 28 and patched below for the single year the code treats as long.
            int days[] = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            d = days[m];
            // Only year 44 gets a 29-day February here. Every other year keeps 28 days, so the
            // last day of February in any other year with a 29th day would come out wrong.
            if (y == 44 && m == 2) {
                d = 29;
            }
        }
        // The array layout is [0] = day, [1] = month, [2] = year. GetPreviousDay and GetFile index
        // it the same way.
        date[0] = d;
        date[1] = m;
        date[2] = y;
        return date;
    }

    /**
     * Same rollback rule as GetFileTargetDate, but applied to an existing {day, month, year} array
     * instead of the current turn. GetFile uses it to step its search date back by one. Example:
     * {1, 1, 44} becomes {31, 12, 43}. A new array is returned and curr is left unchanged.
     */
    private int[] GetPreviousDay(int[] curr) { 
        int[] date = new int[3];
        int y = curr[2];
        int m = curr[1];
        int d = curr[0] - 1;
        if (d == 0) {
            m -= 1;
            if (m == 0) {
                m = 12;
                y -= 1;
            }
            int days[] = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            d = days[m];
            if (y == 44 && m == 2) {
                d = 29;
            }
        }
        date[0] = d;
        date[1] = m;
        date[2] = y;
        return date;
    }

    /**
     * Looks for the report file of the given type for the player's side, starting with the day
     * before the current turn. It tries the candidate locations that the save-file mode allows. If
     * none of them exists, it retries with earlier dates until the turn-cycle count runs out, and
     * then returns null. The first existing candidate wins, so the order inside each mode decides
     * which copy is loaded when several exist.
     */
    public File GetFile(int type, Properties theProp, InMemoryDB inMemDB) {
        File theFile = null;
        int side = theProp.GetGameSide();
        int mode = theProp.GetSaveFileMode();
        int cycle = theProp.GetTurnCycle();
        // The first date tried is one day before the current turn date. Each failed round then
        // moves one more day back through GetPreviousDay.
        int[] target_date = GetFileTargetDate(inMemDB, 1);
        Boolean done = false;

        // The loop runs at most max(cycle, 1) times. A cycle of 3 tries the dates 1, 2 and 3 days
        // back, and a cycle of 0 or less tries only the first date.
        while (!done) {
            String base = "";
            if (type == SIGINT) {
                // The name prefix is "j" when the side equals Mappings.SIDE_JAPAN and "a" for any
                // other side, followed by the type word. A type matching neither selector leaves
                // base empty.
                base = ((side == Mappings.SIDE_JAPAN) ? "j" : "a") + "sigint";
            } else if (type == OPS) {
                base = ((side == Mappings.SIDE_JAPAN) ? "j" : "a") + "operationsreport";
            }

            // The date part is the year without padding, then a two-digit month and a two-digit
            // day. For year 44, month 3, day 5 this gives "440305", so the dated name becomes, for
            // example, "jsigint_440305.txt".
            String date = "" + target_date[2] + ((target_date[1] < 10) ? "0" + target_date[1] : target_date[1]) + ((target_date[0] < 10) ? "0" + target_date[0] : target_date[0]);
            // The undated name does not depend on target_date, so every round of the retry loop
            // checks the same undated path again.
            String shortName = base + ".txt";
            String shortNameDate = base + "_" + date + ".txt";
            // Paths are joined with File.separator, so these names follow the platform's path syntax.
            String officialName = theProp.GetDirectory() + Properties.SAVE_DIRECTORY + File.separator + shortName;
            String officialNameDate = theProp.GetDirectory() + Properties.SAVE_DIRECTORY + File.separator + shortNameDate;
            // Local mode resolves both names against the process working directory, trying the
            // dated name first and the undated name as fallback.
            if (mode == Mappings.SAVEMODE_LOCAL) {
                theFile = new File(shortNameDate);
                if (!theFile.exists()) {
                    theFile = new File(shortName);
                }
            } else if (mode == Mappings.SAVEMODE_OFFICIAL) {
                // Official mode uses the same dated-then-undated order, but inside the save
                // directory below theProp.GetDirectory().
                theFile = new File(officialNameDate);
                if (!theFile.exists()) {
                    theFile = new File(officialName);
                }
            } else if (mode == Mappings.SAVEMODE_LOCALOFF) {
                // This mode tries all four candidates in order: local dated, local undated,
                // official dated, official undated. The last one is kept even if it does not
                // exist, and the existence test after the chain catches that.
                theFile = new File(shortNameDate);
                if (!theFile.exists()) {
                    theFile = new File(shortName);
                    if (!theFile.exists()) {
                        theFile = new File(officialNameDate);
                        if (!theFile.exists()) {
                            theFile = new File(officialName);
                        }
                    }
                }
            } else if (mode == Mappings.SAVEMODE_FULLPATH) {
                // Full-path mode looks next to the configured save file, taking the parent
                // directory from theProp.GetSaveFileName(). It tries the dated name, then the
                // undated name there, and then the dated name one directory higher.
                File fullFile = new File(theProp.GetSaveFileName());
                String theLocalFile = fullFile.getParent() + File.separator + shortNameDate;
                theFile = new File(theLocalFile);
                if (!theFile.exists()) {
                    String theLocalShortFile = fullFile.getParent() + File.separator + shortName;
                    theFile = new File(theLocalShortFile);
                    if (!theFile.exists()) {
                        // This third candidate is used only when the save file's parent directory
                        // exists. Otherwise theFile stays as the missing undated path, and the
                        // round counts as a miss.
                        File parentFile = fullFile.getParentFile();
                        if (parentFile.exists()) {
                            String theParentFile = parentFile.getParent() + File.separator + shortNameDate;
                            theFile = new File(theParentFile);
                        }
                    }
                }
            }

            // A null file (possible when the mode matched no branch) or a missing file counts as a
            // miss. While more than one cycle remains, the date moves back a day and cycle drops
            // by one. Otherwise the search ends.
            if (theFile == null || theFile.exists() == false) {
                if (cycle > 1) {
                    target_date = GetPreviousDay(target_date);
                    cycle -= 1;
                } else {
                    done = true;
                }
            } else {
                return theFile;
            }
        }
        // Reached only after every allowed date failed. Callers must handle a null result.
        return null;
    }

    /**
     * Resets all scan state, then reads theFile line by line. The first line must be a header of
     * the requested type. Each header line found is converted into the turn date it reports,
     * looked up as a turn, and checked for already-loaded records. Results go into the status
     * fields rather than a return value, so callers read them through the getters. Only
     * IOException is caught. A malformed header throws out of this method, for example
     * NoSuchElementException from the tokenizer or NumberFormatException from the number parsing.
     */
    public void ScanFileStatus(File theFile, InMemoryDB inMemDB, Database db, int type) {

        // Fresh arrays on every call mean nothing survives from an earlier file. This also means a
        // missing file leaves statusDaysInFile at 0 and the per-day slots at zero.
        statusDaysInFile = 0;
        statusLastTurn = 0;
        statusDayStatus = new int[4];
        statusFileDate = new int[4][3];
        statusTurn = new int[4];

        // A missing file is reported only through slot 0. No reader is opened in that case.
        if (!theFile.exists()) {
            statusDayStatus[0] = STATUS_NOFILE;
            return;
        }

        // The prefix is matched with lookingAt, so it has to sit at the very start of the line.
        // pat stays null for a type that is neither SIGINT nor OPS.
        Pattern pat = null;
        if (type == SIGINT) {
            pat = Pattern.compile(SIGINT_PREFIX);
        } else if (type == OPS) {
            pat = Pattern.compile(OPS_PREFIX);
        }

        try (FileReader fr = new FileReader(theFile);
                BufferedReader br = new BufferedReader(fr)) {

            boolean firstLine = true;
            // ready() turns false at end of file, which ends the loop. An empty file therefore
            // skips the loop and is reported as STATUS_OK with zero days.
            while (br.ready()) {

                String line = br.readLine();

                Matcher match = pat.matcher(line);
                boolean found = match.lookingAt();

                // Only the first line is held to the header rule. A file that does not open with
                // the expected prefix is rejected as the wrong type, and no days are recorded.
                if (!found && firstLine) {
                    statusDayStatus[0] = STATUS_BADTYPE;
                    fr.close();
                    br.close();
                    return;
                }

                firstLine = false;

                // Body lines between headers carry no date, so the scan only counts and dates the
                // header lines.
                if (found == false) {
                    continue;
                }

                // The header is split on spaces and commas. The OPS prefix has three words and the
                // SIGINT prefix four, hence the extra nextToken for SIGINT. The fourth and fifth
                // skipped tokens (third and fourth for OPS) are the two words that follow the
                // prefix. Month, day and year must then appear as three separate tokens.
                StringTokenizer st = new StringTokenizer(line, " ,");
                st.nextToken();
                if (type == SIGINT) {
                    st.nextToken();
                }
                st.nextToken();
                st.nextToken();
                String month = st.nextToken();
                String day = st.nextToken();
                String year = st.nextToken();
                // The parsed date is moved forward one day, because the existing comment below
                // explains that the turn date is the day after the header date.
                int d = Integer.valueOf(day) + 1;
                String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                int m = 0;
                // The month name is compared case-insensitively against three-letter English
                // abbreviations. A token that matches none leaves m at 0.
                for (int i = 0; i < months.length; i++) {
                    if (month.equalsIgnoreCase(months[i])) {
                        m = i + 1;
                    }
                }
                int y = Integer.valueOf(year);

                // The turn date is the day after the report header date, so advance one day
                int days[] = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
                // Rollover example: for month Dec, day 31, year 43, d becomes 32, which exceeds
                // 31, so m becomes 13, wraps to 1, y becomes 44 and d becomes 1, giving 1 January
                // 44. An unknown month has m = 0 and days[0] = 0, so it always rolls to 1 January
                // of the same year.
                int dinm = days[m];
                if (y == 44 && m == 2) {
                    dinm = 29;
                }
                if (d > dinm) {
                    m += 1;
                    if (m > 12) {
                        m = 1;
                        y += 1;
                    }
                    d = 1;
                }

                // The counter is raised before the store, so the first header lands in slot 1. A
                // fourth header would index slot 4 and throw ArrayIndexOutOfBoundsException, which
                // the IOException handler does not catch.
                statusDaysInFile += 1;
                statusFileDate[statusDaysInFile][0] = d;
                statusFileDate[statusDaysInFile][1] = m;
                statusFileDate[statusDaysInFile][2] = y;

                // The converted date is looked up as a turn. No match marks the day STATUS_NOTURN,
                // and its statusTurn slot stays 0, which is also the turn a later Load would use
                // unless SetTurn replaces it.
                TurnInfo ti = inMemDB.GetTurn(d, m, y);
                if (ti != null) {
                    int t = ti.GetTurn();
                    statusTurn[statusDaysInFile] = t;
                    // Keeps the maximum turn seen across all headers, not the turn of the last
                    // header.
                    if (t > statusLastTurn) {
                        statusLastTurn = t;
                    }
                    boolean loaded = false;
                    // The records check depends on the type. Type values other than SIGINT are
                    // checked as OPS here, although the header pattern above is set only for the
                    // two known types.
                    if (type == SIGINT) {
                        IntelReport ir = new IntelReport();
                        loaded = ir.AreRecordsLoaded(db, t);
                    } else {
                        OpsReport or = new OpsReport();
                        loaded = or.AreRecordsLoaded(db, t);
                    }
                    if (loaded) {
                        statusDayStatus[statusDaysInFile] = STATUS_LOADED;
                    } else {
                        statusDayStatus[statusDaysInFile] = STATUS_OK;
                    }
                } else {
                    statusDayStatus[statusDaysInFile] = STATUS_NOTURN;
                }
            }

            // Slot 0 becomes OK only after the whole file has been read, so a partial read that
            // ends in IOException leaves slot 0 as STATUS_IO instead.
            statusDayStatus[0] = STATUS_OK;
            br.close();
        } catch (IOException e) {
            System.out.println("WARNING: IO exception in text file <" + theFile.getPath() + ">.");
            statusDayStatus[0] = STATUS_IO;
        }
    }

    /**
     * Replaces the turn stored for one day slot. Both Load methods read statusTurn[dayInFile] when
     * they start, so this must be called after ScanFileStatus (which rebuilds the array) and
     * before the Load call it is meant to affect.
     */
    public void SetTurn(int index, int turn) {
        statusTurn[index] = turn;
    }

    /**
     * Deletes one turn's reports of the given type from both the database and the in-memory lists,
     * mirroring the two places each Load method writes to. A type that is neither SIGINT nor OPS
     * removes nothing.
     */
    public void RemoveRecordsForTurn(Database db, InMemoryDB inMemDB, int turn, int type) {
        if (type == SIGINT) {
            IntelReport ir = new IntelReport();
            ir.RemoveRecords(db, turn);
            inMemDB.RemoveIntelForTurn(turn);
        } else if (type == OPS) {
            OpsReport or = new OpsReport();
            or.RemoveRecords(db, turn);
            inMemDB.RemoveOpsForTurn(turn);
        }
    }

    /**
     * Trace for "from (16,34) possibly": the last comma splits the pair. The forward scan collects
     * "34" up to ')', and the backward scan collects "16" back to '('. The text must contain a
     * comma. Without one, the backward scan starts at index -2 and throws
     * StringIndexOutOfBoundsException. Callers therefore often cut the line first so that the last
     * comma belongs to the coordinates.
     */
    private Point GetXYFromLine(String line) {  // reads the coordinate pair around the last comma, e.g. (x,y)
        int comma = line.lastIndexOf(',');
        int y_char = comma + 1;
        String y_pos = "";
        // y runs from just after the comma to the first ')' or '.' or the end of the string. A
        // truncated text such as "(16,34" still yields 34.
        while (y_char < line.length() && line.charAt(y_char) != ')' && line.charAt(y_char) != '.') {
            y_pos = y_pos + line.charAt(y_char);
            y_char++;
        }
        // Removes one leading space, so both "(16,34)" and "(16, 34)" give "34".
        if (y_pos.startsWith(" ")) {
            y_pos = y_pos.substring(1);
        }
        int x_char = comma - 1;
        String x_pos = "";
        // The scan walks left until it reaches '(' or a space, but the second clause forces at
        // least one character to be taken even if that character is itself a space or '('.
        while (line.charAt(x_char) != '(' && line.charAt(x_char) != ' ' || x_pos.length() == 0) {
            x_pos = line.charAt(x_char) + x_pos;
            x_char--;
        }
        // A trailing space can only come from that forced first character. Dropping it lets a pair
        // such as "(16 ,34)" still parse.
        if (x_pos.endsWith(" ")) {
            x_pos = x_pos.substring(0, x_pos.length() - 1);
        }
        // An empty part becomes 0 rather than failing. Text that is present but not an integer,
        // such as "46.5", throws NumberFormatException out through the caller.
        int x = 0;
        if (x_pos.length() > 0) {
            x = Integer.valueOf(x_pos);
        }
        int y = 0;
        if (y_pos.length() > 0) {
            y = Integer.valueOf(y_pos);
        }
        return new Point(x, y);
    }
    
    /**
     * Loads the records of one day (dayInFile, counted from 1 in header order) from a SIGINT file.
     * It skips lines until the dayInFile-th header, then parses each following line into an
     * IntelReport. Each report is added to inMemDB and inserted into db, and the method stops at
     * the first dashed separator seen while on that day. It returns false only on IOException.
     * Parse errors in a line throw out of the method, and records already stored stay stored.
     */
    public boolean LoadSigIntFile(File theFile, InMemoryDB inMemDB, Database db, int dayInFile) {

        // Header recognition here uses this literal rather than SIGINT_PREFIX. Together with the
        // day counter below, it decides which block of lines is loaded.
        Pattern header = Pattern.compile("^SIG INT REPORT FOR");
        Pattern radioXmit = Pattern.compile("^Radio transmissions");
        Pattern radioHeavyXmit = Pattern.compile("^Heavy Volume of");
        Pattern unitLocation = Pattern.compile(".*is located at.*");
        Pattern menCount = Pattern.compile(".*men are based at.*");
        Pattern airCount = Pattern.compile(".*aircraft are based at.*");
        Pattern planning = Pattern.compile(".*planning for an attack.*");
        Pattern loaded = Pattern.compile(".*is loaded on.*");
        Pattern moving = Pattern.compile(".*is moving to.*");
        Pattern call = Pattern.compile("^Radio call sign of");
        Pattern shipCount = Pattern.compile(".*ships are based at.*");
        // Every record from this call carries the same turn, taken from the scan state or from
        // SetTurn. A day whose turn was not found is stamped with turn 0.
        int turn = statusTurn[dayInFile];

        try (FileReader fr = new FileReader(theFile);
                BufferedReader br = new BufferedReader(fr)) {
            int currDay = 0;
            while (br.ready()) {
                String line = br.readLine();

                // Blank and one-character lines are skipped before anything else, including the
                // separator check.
                if (line.length() < 2) {
                    continue;
                }

                // The separator ends loading only while the current day is the requested one. If
                // the next header arrives first, currDay moves past dayInFile, and the lines of
                // later days are parsed under the same turn.
                if (line.startsWith("--------") && currDay == dayInFile) {
                    break;
                }

                Matcher headerMatch = header.matcher(line);
                // Headers only advance the day counter and are never parsed as data. This is why
                // the header test comes before the day filter.
                if (headerMatch.lookingAt()) {
                    currDay += 1;
                    continue;
                }
                
                // Lines of earlier days are passed over without matching, which also keeps them
                // out of the unknown-row warnings.
                if (currDay < dayInFile) {
                    continue;
                }

	// Radio transmissions from (16,34) possibly indicate a large reinforcement.
                Matcher radioXmitMatch = radioXmit.matcher(line);

	// Heavy Volume of Transmissions from (19,112)
                Matcher radioHeavyXmitMatch = radioHeavyXmit.matcher(line);

	// 273rd Independent Infantry Regiment is located at (34,58).
                Matcher unitLocationMatch = unitLocation.matcher(line);
                
                Matcher menCountMatch = menCount.matcher(line);

                Matcher airCountMatch = airCount.matcher(line);

                Matcher planningMatch = planning.matcher(line);

                Matcher loadedMatch = loaded.matcher(line);

                Matcher movingMatch = moving.matcher(line);

                Matcher callMatch = call.matcher(line);

                Matcher shipCountMatch = shipCount.matcher(line);

                // The branches form a first-match chain, so a line matching several patterns is
                // parsed by the earliest one. The trailing byte given to IntelReport runs 1
                // through 10 in branch order, and each kind of line gets its own value.
                if (radioXmitMatch.lookingAt()) {
                    // Example from the comment above: "Radio transmissions from (16,34) possibly
                    // indicate a large reinforcement." yields x 16 and y 34, stored with no unit
                    // name.
                    Point p = GetXYFromLine(line);
                    IntelReport ir = new IntelReport(turn, (int) p.getX(), (int) p.getY(), (byte) 1);
                    inMemDB.AddIntelReportToList(ir);
                    ir.InsertInTable(db);
                } else if (radioHeavyXmitMatch.lookingAt()) {
                    Point p = GetXYFromLine(line);
                    IntelReport ir = new IntelReport(turn, (int) p.getX(), (int) p.getY(), (byte) 2);
                    inMemDB.AddIntelReportToList(ir);
                    ir.InsertInTable(db);
                } else if (unitLocationMatch.lookingAt()) {
                    Point p = GetXYFromLine(line);
                    // The unit name is everything before the first " is ". For "273rd Independent
                    // Infantry Regiment is located at (34,58)." that is "273rd Independent
                    // Infantry Regiment", with coordinates 34 and 58.
                    int lastChar = line.indexOf(" is ");
                    String unitName = line.substring(0, lastChar);
                    IntelReport ir = new IntelReport(turn, (int) p.getX(), (int) p.getY(), unitName, (byte) 3);
                    inMemDB.AddIntelReportToList(ir);
                    ir.InsertInTable(db);
                } else if (menCountMatch.lookingAt()) {
                    Point p = GetXYFromLine(line);
                    // The line must begin with a plain integer before " men ". A count written
                    // with separators, such as "1,200", fails Integer.valueOf and aborts the whole
                    // load.
                    int lastChar = line.indexOf(" men ");
                    String menStr = line.substring(0, lastChar);
                    int men = Integer.valueOf(menStr);
                    IntelReport ir = new IntelReport(turn, (int) p.getX(), (int) p.getY(), men, (byte) 4);
                    inMemDB.AddIntelReportToList(ir);
                    ir.InsertInTable(db);
                    
                } else if (airCountMatch.lookingAt()) {
                    Point p = GetXYFromLine(line);
                    // Same shape as the men count. The leading integer before " aircraft " becomes
                    // the record's number, and the coordinates come from the last comma pair.
                    int lastChar = line.indexOf(" aircraft ");
                    String airStr = line.substring(0, lastChar);
                    int air = Integer.valueOf(airStr);
                    IntelReport ir = new IntelReport(turn, (int) p.getX(), (int) p.getY(), air, (byte) 5);
                    inMemDB.AddIntelReportToList(ir);
                    ir.InsertInTable(db);
                } else if (planningMatch.lookingAt()) {
                    // The base name starts 13 characters after "an attack on", which skips the
                    // phrase and the following space, and stops one character before the end of
                    // the line. It is then looked up by name. An unknown base leaves the record at
                    // coordinates 0,0.
                    int beforeBase = line.indexOf("an attack on") + 13;
                    String base = line.substring(beforeBase, line.length() - 1);
                    Base b = inMemDB.GetBase(base);
                    int x_pos = 0;
                    int y_pos = 0;
                    if (b != null) {
                        x_pos = b.GetXLocation();
                        y_pos = b.GetYLocation();
                    }
                    int lastChar = line.indexOf(" is planning ");
                    String unitName = line.substring(0, lastChar);
                    IntelReport ir = new IntelReport(turn, x_pos, y_pos, unitName, (byte) 6);
                    inMemDB.AddIntelReportToList(ir);
                    ir.InsertInTable(db);
                } else if (loadedMatch.lookingAt()) {
                    // When "moving to" is absent, indexOf gives -1, so beforeBase is 9. In that
                    // case the base name is the text between " at " and the character before the
                    // first '('. Otherwise it runs from after "moving to " to one character before
                    // the end of the line.
                    int beforeBase = line.indexOf("moving to") + 10;
                    int endBase;
                    if (beforeBase == 9) {
                        beforeBase = line.indexOf(" at ") + 4;
                        endBase = line.indexOf('(') - 1;
                    } else {
                        endBase = line.length() - 1;
                    }
                    String base = line.substring(beforeBase, endBase);
                    Base b = inMemDB.GetBase(base);
                    int x_pos = 0;
                    int y_pos = 0;
                    if (b != null) {
                        x_pos = b.GetXLocation();
                        y_pos = b.GetYLocation();
                    }
                    int lastChar = line.indexOf(" is loaded ");
                    String unitName = line.substring(0, lastChar);
                    // The ship name starts after "loaded on " and ends at " moving to", or at " at
                    // " when no destination is given, which matches the two base layouts chosen
                    // above.
                    int shipChar = line.indexOf("loaded on") + 10;
                    int shipEndChar = line.indexOf(" moving to");
                    if (shipEndChar == -1) {
                        shipEndChar = line.indexOf(" at ");
                    }
                    String shipName = line.substring(shipChar, shipEndChar);
                    IntelReport ir = new IntelReport(turn, x_pos, y_pos, unitName, shipName, (byte) 7);
                    inMemDB.AddIntelReportToList(ir);
                    ir.InsertInTable(db);
                } else if (movingMatch.lookingAt()) {
                    Point p = GetXYFromLine(line);
                    // Coordinates come from the last comma pair. The ship name is placed in the
                    // second text slot, with an empty unit name.
                    int lastChar = line.indexOf(" is moving ");
                    String shipName = line.substring(0, lastChar);
                    IntelReport ir = new IntelReport(turn, (int) p.getX(), (int) p.getY(), "", shipName, (byte) 8);
                    inMemDB.AddIntelReportToList(ir);
                    ir.InsertInTable(db);
                } else if (callMatch.lookingAt()) {
                    Point p = GetXYFromLine(line);
                    // "Radio call sign of " is 19 characters long, so the ship name is the text
                    // from index 19 up to " detected at ". A line without " detected at " gives -1
                    // here and throws from substring.
                    int lastChar = line.indexOf(" detected at ");
                    String shipName = line.substring(19, lastChar);
                    IntelReport ir = new IntelReport(turn, (int) p.getX(), (int) p.getY(), "", shipName, (byte) 9);
                    inMemDB.AddIntelReportToList(ir);
                    ir.InsertInTable(db);
                } else if (shipCountMatch.lookingAt()) {
                    Point p = GetXYFromLine(line);
                    // The leading integer before " ships " becomes the count, stored with the
                    // coordinates from the last comma pair.
                    int lastChar = line.indexOf(" ships ");
                    String shipStr = line.substring(0, lastChar);
                    int ships = Integer.valueOf(shipStr);
                    IntelReport ir = new IntelReport(turn, (int) p.getX(), (int) p.getY(), ships, (byte) 10);
                    inMemDB.AddIntelReportToList(ir);
                    ir.InsertInTable(db);
                } else {
                    // Unrecognised lines inside the chosen day are logged to standard output and
                    // skipped. They do not stop the load.
                    System.out.println("WARNING: Unknown row in intelligence file <" + theFile.getPath() + ">: [" + line + "]");
                }
                
            }
            br.close();
        } catch (IOException e) {
            System.out.println("WARNING: IO exception in text file <" + theFile.getPath() + ">.");
            return false;
        }

        return true;
    }

    /**
     * Loads one day of an operations report, using the same header counting, day filter and
     * separator stop as LoadSigIntFile. Before the regular line matching, two multi-line sections
     * are handled: the aircraft-pool list and the group-withdrawal list. Each recognised line
     * becomes an OpsReport built from fixed character offsets, and every recorded row goes first
     * to inMemDB.AddOpsReportToList and then to or.InsertInTable(db).
     */
    public boolean LoadOperationsFile(File theFile, InMemoryDB inMemDB, Database db, int dayInFile) {

        // Anchored literal used only for counting days. It must stay in step with OPS_PREFIX,
        // which ScanFileStatus uses to date the same headers.
        Pattern header = Pattern.compile("^OPERATIONAL REPORT FOR");
        Pattern sightedByEnemy = Pattern.compile(".*reports having been sighted by the enemy at.*");
        Pattern leavePatrol = Pattern.compile(".*leaving patrol zone to replenish at.*");
        Pattern coastwatcher = Pattern.compile("^Coastwatcher Report: .*");
        Pattern coastwatcherSight = Pattern.compile("^Coastwatcher sighting: .*");
        Pattern resumePatrol = Pattern.compile(".*resumes patrol, enroute to.*");
        Pattern noRepairs = Pattern.compile("^No additional repairs possible on.*");
        Pattern shadowedBy = Pattern.compile(".* shadowed by .*");
        Pattern sights = Pattern.compile(".* sights .* at .*");
        Pattern shadowWater = Pattern.compile(".* reports shadow in water .*");
        Pattern divingSub = Pattern.compile(".* reports diving submarine .*");
        Pattern observes = Pattern.compile(".* observes .* at .*");
        Pattern followed = Pattern.compile(".* followed by .*");
        Pattern detects = Pattern.compile(".* detects .* at .*");
        Pattern scopeWake = Pattern.compile(".* reports periscope wake at .*");
        Pattern objectUnder = Pattern.compile(".* reports object under water at .*");
        Pattern turbulenceIn = Pattern.compile(".* reports turbulence in water at .*");
        Pattern defensivePatrol = Pattern.compile(".* assigned to defensive patrol .*");
        Pattern offensivePatrol = Pattern.compile(".* assigned to offensive patrol .*");
        // This also matches lines of the sighted-by-enemy form, so the sightedByEnemy test must
        // stay ahead of it in the chain below.
        Pattern sighted = Pattern.compile(".* sighted by .* at .*");
        Pattern snoopedBy = Pattern.compile(".* snooped by .* at .*");
        Pattern spotted = Pattern.compile(".* spotted a .* at .*");
        Pattern detected = Pattern.compile(".* detected by .* at .*");
        Pattern sighting = Pattern.compile(".* sighting report: .*");
        Pattern tfArrive = Pattern.compile("Task Force .* arrives at .*");
        // Matches any line containing " arrives at ", task-force arrivals included. It is tested
        // only in the catch-all group at the end, after tfArrive has claimed the "Task Force"
        // lines.
        Pattern reinfArrive = Pattern.compile(".* arrives at .*");
        Pattern underAttack = Pattern.compile(".* under attack by .*");
        Pattern sightRep = Pattern.compile("Sighting report: .*");
        Pattern subWake = Pattern.compile(".* reports submarine wake at .*");
        Pattern sightShip = Pattern.compile(".* has spotted .*");
        Pattern hit = Pattern.compile(".* is reported HIT");
        Pattern sightOver = Pattern.compile(".* sighted over .*");
        Pattern pilotKilled = Pattern.compile(".* is KILLED");
        Pattern takePhoto = Pattern.compile(".* takes recon photos of .*");
        Pattern crashLand = Pattern.compile(".* crashes on landing");
        Pattern damagedCrash = Pattern.compile("Damaged .* crashes");
        Pattern writtenOff = Pattern.compile(".* is written off");
        Pattern damageLand = Pattern.compile(".* is damaged on landing");
        Pattern conning = Pattern.compile(".* reports conning tower at .*");
        Pattern oilSlick = Pattern.compile(".* reports oil slick at .*");
        Pattern grounded = Pattern.compile(".* grounded due to maintenance");
        Pattern detectPossible = Pattern.compile(".* detects possible .* at .*");
        Pattern killCred = Pattern.compile(".* is credited with kill number .*");
        Pattern expands = Pattern.compile(".* expands .* to size .*");
        Pattern damageMissing = Pattern.compile("Damaged .* is missing");
        Pattern damageNoRetKill = Pattern.compile("Damaged .* does not return, pilot reported killed");
        // lookingAt needs only a prefix match, so this also matches the "pilot reported killed"
        // variant. damageNoRetKill is therefore tested first.
        Pattern damageNoRet = Pattern.compile("Damaged .* does not return");
        Pattern captureBase = Pattern.compile(".* forces CAPTURE .*");
        Pattern escorttf = Pattern.compile("Escort TF .* and routed to .*");
        Pattern tfabort = Pattern.compile(".* TF .* aborts mission and returns to .*");
        Pattern sinkAdmit = Pattern.compile("Loss of .* on .* is admitted");
        Pattern shipXfer = Pattern.compile(".* transfers to .*");
        Pattern sinkSea = Pattern.compile(".* sinks at sea");
        Pattern repaired = Pattern.compile("Repairs completed on .*");
        Pattern damagedShot = Pattern.compile("Damaged .* shot down on way home");
        Pattern lcuUpgrade = Pattern.compile(".* - some devices have been upgraded");
        Pattern lcuRepl = Pattern.compile(".* takes replacements");
        Pattern lowGarr = Pattern.compile("Low garrison leads to damage .*");
        Pattern enemySunk = Pattern.compile(".* is reported to have been sunk .*");
        Pattern tfMerge = Pattern.compile("Task Force .* has merged with .*");
        Pattern lcuDest = Pattern.compile(".* destroyed near .*");
        Pattern subSpot = Pattern.compile(".* reports submarine at .*");
        Pattern leaderAvail = Pattern.compile(".* now available for reassignment");
        Pattern defMinefield = Pattern.compile("Task Force .* lays defensive minefield .* and sets course for .*");
        Pattern landAccident = Pattern.compile("Pilot killed in landing accident .*");
        Pattern arrivalBase = Pattern.compile(".* is delayed due to arrival base .*");
        Pattern surfSub = Pattern.compile(".* detects surfaced submarine at .*");
        Pattern searchCAP = Pattern.compile("Search .* destroyed by CAP.*");
        Pattern ace = Pattern.compile(".* attains ace status!!");
        Pattern damageFlak = Pattern.compile(".* damaged by flak");
        Pattern sinkPort = Pattern.compile(".* sinks in port");
        Pattern pumps = Pattern.compile("Pumps having difficulty controlling flooding aboard .*");
        Pattern decksAwash = Pattern.compile("Decks awash aboard .*, order given to Abandon Ship");
        Pattern flooding = Pattern.compile("Extensive flooding aboard .*");
        Pattern divertRep = Pattern.compile(".* diverted to .* for emergency repairs");
        Pattern shapeSurface = Pattern.compile(".* reports shape below surface at .*");
        Pattern nearSurface = Pattern.compile(".* reports object near surface at .*");
        Pattern rename = Pattern.compile("Group '.*' changes name to '.*'");
        Pattern upgradeSupply = Pattern.compile("Device.* upgraded in .* supplied from .*");
        Pattern tfSlow = Pattern.compile("Task Force .* slows down to allow meeting TF .* to catch up");
        Pattern tfFuel = Pattern.compile("TF .* does not have enough fuel to complete mission");
        Pattern tfEscort = Pattern.compile("TF .* designated as Escort and diverted to .*");
        Pattern radioXmit = Pattern.compile(".* reports radio transmissions at .*");
        Pattern convert = Pattern.compile(".* converting to .*");
        Pattern lcuRename = Pattern.compile("Unit '.*' changes name to '.*'");
        Pattern tempFloat = Pattern.compile("Temporary flotation repairs failing aboard .*");
        Pattern detectsSurfAttack = Pattern.compile(".* detects enemy submarine on surface at .* but can not position to attack");
        Pattern transSup = Pattern.compile(".* transporting supplies to .*");
        Pattern attackShip = Pattern.compile(".* attacking .* at .*");
        Pattern damShip = Pattern.compile(".* available for service in damaged state at .*");
        Pattern tfConv = Pattern.compile("TF .* converted to .* and routed to .*");
        Pattern possSub = Pattern.compile(".* reports possible submarine at .*");
        Pattern disband = Pattern.compile(".* disbands");
        Pattern pumpsFail = Pattern.compile("Pumps fail aboard .*, flooding increases...");
        Pattern periscope = Pattern.compile(".* reports periscope at .*");
        Pattern majorFlood = Pattern.compile("Major flooding aboard .*");
        Pattern falseSink = Pattern.compile("Previous report of sinking of .* incorrect.  .*");
        Pattern deckAwash = Pattern.compile("Decks awash aboard .*, crew prepares to abandon ship");
        Pattern packLoad = Pattern.compile(".* packing for load on .*");
        Pattern tfEscortRet = Pattern.compile("TF .* designated as Escort and ordered to return to .*");
        // Also matches every line of the longer defMinefield pattern, so defMinefield is tested
        // before it.
        Pattern defMinefieldShort = Pattern.compile("Task Force .* lays defensive minefield .*");
        Pattern refuelMatch = Pattern.compile("Task Force .* has refueled TF .* at .* and is returning to .*");
        Pattern suspectSub = Pattern.compile(".* reports suspected submarine at .*");
        Pattern isolated = Pattern.compile(".* isolated with no supply!");
        Pattern pilotFound = Pattern.compile("Pilot .* is reported as having been found");
        Pattern leaveRefuel = Pattern.compile("TF .* leaving patrol zone to refuel at .*");
        Pattern occupied = Pattern.compile(".* is occupied by .*");
        Pattern termRepair = Pattern.compile(".* terminates patrol and enters .* for repairs");
        Pattern refitYard = Pattern.compile(".* beginning refit in shipyard at .*");
        Pattern escapeCap = Pattern.compile("Pilot .* is reported as to have escaped capture");
        // The bracket class accepts any number of exclamation marks, none included.
        Pattern disperse = Pattern.compile(".* DISPERSES[!]*");
        Pattern pilotAccel = Pattern.compile("Accelerated training for .* .* pilots from month-cycle .*");
        Pattern outOfFuel = Pattern.compile("Task Force .* out of fuel at .*");
        Pattern transTroop = Pattern.compile(".* x .* transporting .* to .*");
        Pattern transTroopFrom = Pattern.compile(".* x .* transporting .* from .*");
        Pattern agRepl = Pattern.compile(".* at .* takes .* replacements");
        Pattern refit = Pattern.compile(".* taken out of commission to begin refit at .*");
        Pattern planeDiv = Pattern.compile("Planes from .* unable to divert to another base");
        Pattern tfWait = Pattern.compile("TF .* awaiting unloading at .*");
        Pattern refuelWait = Pattern.compile("Task Force .* has refueled TF .* at .* and is remaining on station");
        Pattern subDam = Pattern.compile("Submarine TF .* ordered to return to .* due to damage");
        // The round brackets here form a regex group, not literal brackets. The literal "(" in the
        // line is absorbed by the preceding ".*", so the pattern still matches the report text.
        Pattern shipWith = Pattern.compile("Ship Withdrawals: .* overdue (.* Daily PP, .* Accumulated PP)");
        Pattern lcuWith = Pattern.compile(".* withdraws out of theatre");
        Pattern cvTrain = Pattern.compile(".* attains carrier trained status on .*");
        Pattern refRep = Pattern.compile(".* begins refit while under repair at .*");
        Pattern cantReplen = Pattern.compile(".* cannot fully replenish at .* and terminates patrol");
        Pattern cantUnload = Pattern.compile(".* can not completely unload troops at .*");
        Pattern termPatrol = Pattern.compile(".* terminates patrol and returns to .*");
        Pattern ssMinefield = Pattern.compile(".* lays minefield .* and sets course for .*");
        Pattern acePromoted = Pattern.compile("Ace pilot .* is promoted to .*");
        Pattern agArrival = Pattern.compile(".* is delayed to arrive at .*");
        Pattern divertPatrol = Pattern.compile(".* diverts to .* for replenishment before resuming patrol");
        Pattern arrivBase = Pattern.compile(".* is delayed as arrival base is unavailable");
        // termRepair lines also fit this pattern, so termRepair is tested earlier and only the
        // other patrol endings reach this one.
        Pattern tfTermPatrol = Pattern.compile(".* terminates patrol and enters .*");
        Pattern shipWith2 = Pattern.compile("Ship Withdrawals: .* due today (.* Daily PP)");
        Pattern collide = Pattern.compile(".* collides with .* at .*");
        Pattern scuttle = Pattern.compile(".* scuttled at .* to prevent capture!");
        Pattern firedam = Pattern.compile("Fires causing damage to .* at .*!");
        Pattern tfSlowF = Pattern.compile("Task Force .* slows down to allow following TF .* to catch up");
        Pattern tfWaitLd = Pattern.compile("TF .* awaiting loading at .*");
        Pattern destroyFlak = Pattern.compile(".* destroyed by flak");
        Pattern bailWoundResc = Pattern.compile(".* of .* bails out with WOUNDS but is RESCUED");
        Pattern troopAcc = Pattern.compile("Troops from .* lost to accident during amphibious unloading from .*");
        Pattern damageTrap = Pattern.compile("Damage Control parties trapped by fire aboard .*");
        Pattern destAboard = Pattern.compile(".* destroyed aboard .*");
        Pattern diffFlood = Pattern.compile("Difficulty controlling flooding aboard .*");
        Pattern enemySunk2 = Pattern.compile(".* determined to have been sunk on or about .*");
        Pattern refRep2 = Pattern.compile(".* beginning refit while under repair in shipyard at .*");
        Pattern bailResc = Pattern.compile(".* of .* bails out but is RESCUED");
        Pattern acRepl = Pattern.compile(".* replacements arrive at .*");
        Pattern tfConvSc = Pattern.compile("TF .* converted to Surface Combat, aborts mission, and returns to .*");
        Pattern reassigned = Pattern.compile(".* reassigned");
        Pattern paraDrop = Pattern.compile(".* dropping .* at .*");
        Pattern damageAbandon = Pattern.compile("Surviving Damage Control Parties abandon .*");
        Pattern inArd = Pattern.compile(".* in .* ARD at .*");
        Pattern troopLostLoading = Pattern.compile("Troops from .* lost during loading of .*");
        Pattern firesOoc = Pattern.compile("Fires out of control, .* can not be saved at .*");
        Pattern acFacUp = Pattern.compile(".* upgrading to .* at .*");
        Pattern acAdvanceRD = Pattern.compile("Aircraft .* advances R&D");

        // As in the SIGINT loader, every record of this call carries this one turn value.
        int turn = statusTurn[dayInFile];

        try (FileReader fr = new FileReader(theFile);
                BufferedReader br = new BufferedReader(fr)) {
            int currDay = 0;
            // Section state for the two multi-line lists. groupsSoFar is set once per call, and
            // only groupCount is reset when a new "Group Withdrawals:" header appears.
            Boolean inPlanePool = false;
            Boolean inGroupWithdrawal = false;
            int groupCount = 0;
            int groupsSoFar = 0;

            while (br.ready()) {
                String line = br.readLine();

                if (line.length() < 2) {
                    continue;
                }

                if (line.startsWith("--------") && currDay == dayInFile) {
                    break;
                }

                Matcher headerMatch = header.matcher(line);
                if (headerMatch.lookingAt()) {
                    currDay += 1;
                    continue;
                }
                
                if (currDay < dayInFile) {
                    continue;
                }

                // Every matcher is created for each line, but a pattern is only tried when the
                // if-else chain reaches its lookingAt() call. The order of the chain, not the
                // order of these declarations, decides which branch parses a line.
                Matcher sightedByEnemyMatch = sightedByEnemy.matcher(line);

	// Task Force 60 leaving patrol zone to replenish at Tainan (77x40).
                Matcher leavePatrolMatch = leavePatrol.matcher(line);

	// Coastwatcher Report: 1 ATS reported in port at Tongyong (77x54).
                Matcher coastwatcherMatch = coastwatcher.matcher(line);

                Matcher coastwatcherSightMatch = coastwatcherSight.matcher(line);

                Matcher resumePatrolMatch = resumePatrol.matcher(line);

	// No additional repairs possible on Hiryu using currently unassigned resources at Saseboo (61x21)
                Matcher noRepairsMatch = noRepairs.matcher(line);

                Matcher shadowedByMatch = shadowedBy.matcher(line);

                Matcher sightsMatch = sights.matcher(line);

                Matcher shadowWaterMatch = shadowWater.matcher(line);

                Matcher divingSubMatch = divingSub.matcher(line);

                Matcher observesMatch = observes.matcher(line);

                Matcher followedMatch = followed.matcher(line);

                Matcher detectsMatch = detects.matcher(line);

                Matcher scopeWakeMatch = scopeWake.matcher(line);

                Matcher objectUnderMatch = objectUnder.matcher(line);

                Matcher turbulenceInMatch = turbulenceIn.matcher(line);

                Matcher defensivePatrolMatch = defensivePatrol.matcher(line);

                Matcher offensivePatrolMatch = offensivePatrol.matcher(line);

                Matcher sightedMatch = sighted.matcher(line);

                Matcher snoopedByMatch = snoopedBy.matcher(line);

                Matcher spottedMatch = spotted.matcher(line);

                Matcher detectedMatch = detected.matcher(line);

                Matcher sightingMatch = sighting.matcher(line);

	// Task Force D arrives at Astoria, 5A (84x57).
                Matcher tfArriveMatch = tfArrive.matcher(line);

                Matcher reinfArriveMatch = reinfArrive.matcher(line);

                Matcher underAttackMatch = underAttack.matcher(line);

                Matcher sightRepMatch = sightRep.matcher(line);

                Matcher subWakeMatch = subWake.matcher(line);

                Matcher sightShipMatch = sightShip.matcher(line);

            // 2DD is reported HIT
                Matcher hitMatch = hit.matcher(line);

            // Boeing Superfortress sighted over (19,106)
                Matcher sightOverMatch = sightOver.matcher(line);

            // Milton Cooper is KILLED
                Matcher pilotKilledMatch = pilotKilled.matcher(line);

            // Lockheed P3o takes recon photos of Misc. Convoy (39,100).
                Matcher takePhotoMatch = takePhoto.matcher(line);

            // Boeing P26 crashes on landing
                Matcher crashLandMatch = crashLand.matcher(line);

	// Damaged Nelson crashes
                Matcher damagedCrashMatch = damagedCrash.matcher(line);

            // Boeing Conestoga is written off
                Matcher writtenOffMatch = writtenOff.matcher(line);

            // Consolidated B-34 is damaged on landing
                Matcher damageLandMatch = damageLand.matcher(line);

                Matcher conningMatch = conning.matcher(line);

                Matcher oilSlickMatch = oilSlick.matcher(line);

            // Paoli grounded due to maintenance
                Matcher groundedMatch = grounded.matcher(line);

                Matcher detectPossibleMatch = detectPossible.matcher(line);

            // Symington is credited with kill number 21
                Matcher killCredMatch = killCred.matcher(line);

            // Group 74.2 expands Large Transport to size 6.
                Matcher expandsMatch = expands.matcher(line);

	// Damaged Virginia is missing
                Matcher damageMissingMatch = damageMissing.matcher(line);

	// Damaged Dover does not return, pilot reported killed
                Matcher damageNoRetKillMatch = damageNoRetKill.matcher(line);

	// Damaged Miller does not return
                Matcher damageNoRetMatch = damageNoRet.matcher(line);

	// Kokura forces CAPTURE GUANTANAMO BAY (4,27).
                Matcher captureBaseMatch = captureBase.matcher(line);

                Matcher escorttfMatch = escorttf.matcher(line);

                Matcher tfabortMatch = tfabort.matcher(line);

            // Loss of LST 403 on 22-Jun is admitted
                Matcher sinkAdmitMatch = sinkAdmit.matcher(line);

            // AO 7 transfers to Kalavatu (50x71).
                Matcher shipXferMatch = shipXfer.matcher(line);

            // 29036 sinks at sea !
                Matcher sinkSeaMatch = sinkSea.matcher(line);

	// Repairs completed on Task Group 48B at Matsuyama (77x39).
                Matcher repairedMatch = repaired.matcher(line);

	// Damaged 4AP (Reserve ) shot down on way home
                Matcher damagedShotMatch = damagedShot.matcher(line);

	// 3ICD - some devices have been upgraded
                Matcher lcuUpgradeMatch = lcuUpgrade.matcher(line);

	// 3ICD takes replacements from Truk (56x60)
	// 3ICD takes replacements
                Matcher lcuReplMatch = lcuRepl.matcher(line);

                Matcher lowGarrMatch = lowGarr.matcher(line);

                Matcher enemySunkMatch = enemySunk.matcher(line);

                Matcher tfMergeMatch = tfMerge.matcher(line);

	// 5DG destroyed near Rota, 60F (46.5x69)
                Matcher lcuDestMatch = lcuDest.matcher(line);

                Matcher subSpotMatch = subSpot.matcher(line);

	// Jules L. now available for reassignment
                Matcher leaderAvailMatch = leaderAvail.matcher(line);

                Matcher defMinefieldMatch = defMinefield.matcher(line);

	// Pilot killed in landing accident of Pensacola at (64x97)
                Matcher landAccidentMatch = landAccident.matcher(line);

                Matcher arrivalBaseMatch = arrivalBase.matcher(line);

                Matcher surfSubMatch = surfSub.matcher(line);

                Matcher searchCAPMatch = searchCAP.matcher(line);

	// Gerald L. attains ace status!!
                Matcher aceMatch = ace.matcher(line);

                Matcher damageFlakMatch = damageFlak.matcher(line);

	// LST 284 sinks in port
                Matcher sinkPortMatch = sinkPort.matcher(line);

	// Pumps having difficulty controlling flooding aboard LCU 1628.
	// Decks awash aboard LCU 1627, order given to Abandon Ship.
	// Extensive flooding aboard LCU 1626.
	// Tamsui Maru No.5 diverted to Kokura (53x65) for emergency repairs.
                Matcher pumpsMatch = pumps.matcher(line);
                Matcher decksAwashMatch = decksAwash.matcher(line);
                Matcher floodingMatch = flooding.matcher(line);
                Matcher divertRepMatch = divertRep.matcher(line);

                Matcher shapeSurfaceMatch = shapeSurface.matcher(line);

                Matcher nearSurfaceMatch = nearSurface.matcher(line);

	// Group 'Admiral Slay' changes name to 'Jules L.'
                Matcher renameMatch = rename.matcher(line);

            // Device 2750 upgraded in New York City (90x105) supplied from Boston (93x103).
                Matcher upgradeSupplyMatch = upgradeSupply.matcher(line);

                Matcher tfSlowMatch = tfSlow.matcher(line);

	// TF 34.4 does not have enough fuel to complete mission.
                Matcher tfFuelMatch = tfFuel.matcher(line);

                Matcher tfEscortMatch = tfEscort.matcher(line);

                Matcher radioXmitMatch = radioXmit.matcher(line);

	// Cal Cp converting to Escort Carrier.
                Matcher convertMatch = convert.matcher(line);

	// Unit '2MBC' changes name to '2MBC'
                Matcher lcuRenameMatch = lcuRename.matcher(line);

                Matcher tempFloatMatch = tempFloat.matcher(line);

                Matcher detectsSurfAttackMatch = detectsSurfAttack.matcher(line);

            // AP 12 transporting supplies to (50x65).
                Matcher transSupMatch = transSup.matcher(line);

                Matcher attackShipMatch = attackShip.matcher(line);

	// DE 24 available for service in damaged state at Ammunition And Repair Depot, 6AC (52x27).
                Matcher damShipMatch = damShip.matcher(line);

	// TF 28 converted to Backfire and routed to Sabang (41x65).
                Matcher tfConvMatch = tfConv.matcher(line);

                Matcher possSubMatch = possSub.matcher(line);

                Matcher disbandMatch = disband.matcher(line);

	// Pumps fail aboard 2081, flooding increases...
                Matcher pumpsFailMatch = pumpsFail.matcher(line);

                Matcher periscopeMatch = periscope.matcher(line);

                Matcher majorFloodMatch = majorFlood.matcher(line);

            // Previous report of sinking of Shriveham incorrect.  das Boat is alive and well near (70,40).
                Matcher falseSinkMatch = falseSink.matcher(line);

	// Decks awash aboard Milton Cooper, crew prepares to abandon ship.
                Matcher deckAwashMatch = deckAwash.matcher(line);

                Matcher packLoadMatch = packLoad.matcher(line);

            // TF 48.3 designated as Escort and ordered to return to Ft Alexander (92x37).
                Matcher tfEscortRetMatch = tfEscortRet.matcher(line);

                Matcher defMinefieldShortMatch = defMinefieldShort.matcher(line);

                Matcher refuelRetMatch = refuelMatch.matcher(line);

                Matcher suspectSubMatch = suspectSub.matcher(line);

            // 2nd Marine Drum & Bugle Corps isolated with no supply!
                Matcher isolatedMatch = isolated.matcher(line);

	// Pilot Carpenter is reported as having been found by friendlies in (66x39).
                Matcher pilotFoundMatch = pilotFound.matcher(line);

                Matcher leaveRefuelMatch = leaveRefuel.matcher(line);
        	
                Matcher occupiedMatch = occupied.matcher(line);
        	
            // LST 540 terminates patrol and enters Maizuru (56x106) for repairs
                Matcher termRepairMatch = termRepair.matcher(line);
        	
                Matcher refitYardMatch = refitYard.matcher(line);
                Matcher escapeCapMatch = escapeCap.matcher(line);
        	
            // Neosho DISPERSES!
                Matcher disperseMatch = disperse.matcher(line);
        	
                Matcher pilotAccelMatch = pilotAccel.matcher(line);
        	
            // Task Force 16 out of fuel at Sasebo (61x21), is sunk.
                Matcher outOfFuelMatch = outOfFuel.matcher(line);

                Matcher transTroopMatch = transTroop.matcher(line);
                Matcher transTroopFromMatch = transTroopFrom.matcher(line);

                Matcher agReplMatch = agRepl.matcher(line);

	// Enterprise is taken out of commission to begin refit at Bremerton (22,98).
                Matcher refitMatch = refit.matcher(line);

	// Planes from 20G unable to divert to another base
                Matcher planeDivMatch = planeDiv.matcher(line);

	// TF 24 awaiting unloading at Karamai, 114B (61x55).
	// TF 82.8 awaiting loading at Redstone (20x104)
                Matcher tfWaitMatch = tfWait.matcher(line);
                Matcher tfWaitLdMatch = tfWaitLd.matcher(line);

                Matcher refuelWaitMatch = refuelWait.matcher(line);

	// Submarine TF 32 ordered to return to Balboa (21,110) due to damage
                Matcher subDamMatch = subDam.matcher(line);

	// Ship Withdrawals: LCS 12 overdue (20 Daily PP, 6 Accumulated PP). , SS 401 overdue (0 Daily PP, 60 Accumulated PP). , LSM 18 overdue (5 Daily PP, 2 Accumulated PP). , LCI(M)   6 overdue (0 Daily PP, 14 Accumulated PP).
                Matcher shipWithMatch = shipWith.matcher(line);

	// 5JFC withdraws out of theatre
                Matcher lcuWithMatch = lcuWith.matcher(line);

	// '2754' attains carrier trained status on Independence Group
                Matcher cvTrainMatch = cvTrain.matcher(line);

                Matcher refRepMatch = refRep.matcher(line);

	// API 4 cannot fully replenish at Sasebo (61x21) and terminates patrol
                Matcher cantReplenMatch = cantReplen.matcher(line);

            // Task Force 87 can not completely unload troops at Hachijo Jima (55,84).
                Matcher cantUnloadMatch = cantUnload.matcher(line);

                Matcher termPatrolMatch = termPatrol.matcher(line);

                Matcher ssMinefieldMatch = ssMinefield.matcher(line);

	// Ace pilot Lestrade is promoted to Lt.JG
                Matcher acePromotedMatch = acePromoted.matcher(line);

	// Sloop IJNA is delayed to arrive at North Springs, 45C (84x63).
                Matcher agArrivalMatch = agArrival.matcher(line);

	// Task Force 27 diverts to Columbian Coastal Base (41,53) for replenishment before resuming patrol.
                Matcher divertPatrolMatch = divertPatrol.matcher(line);

	// Mutsumo is delayed as arrival base is unavailable.
                Matcher arrivBaseMatch = arrivBase.matcher(line);

        // Taskforce 35.9 terminates patrol and enters Endsalea #35 (46,109)
                Matcher tfTermPatrolMatch = tfTermPatrol.matcher(line);

            // Ship Withdrawals: Dives II due today (0 Daily PP)
                Matcher shipWith2Match = shipWith2.matcher(line);

                Matcher collideMatch = collide.matcher(line);

            // Izumo scuttled at Alonmas (27x38) to prevent capture!
                Matcher scuttleMatch = scuttle.matcher(line);

            // Fires causing damage to '23239' at Fort Gardner, 8A (65x73)!
                Matcher firedamMatch = firedam.matcher(line);

	// Task Force 94 slows down to allow following TF 41 to catch up
                Matcher tfSlowFMatch = tfSlowF.matcher(line);

            // TF 27B awaiting loading at Yawata (67,20)
                tfWaitLdMatch = tfWaitLd.matcher(line);

            // Hohenheim destroyed by flak
                Matcher destroyFlakMatch = destroyFlak.matcher(line);

            // 20C of 'Thornton & Son' bails out with WOUNDS but is RESCUED
                Matcher bailWoundRescMatch = bailWoundResc.matcher(line);

            // Troops from 75-mm Howitzer (Mountain) lost to accident during amphibious unloading from TP Pocklington.
                Matcher troopAccMatch = troopAcc.matcher(line);

                Matcher damageTrapMatch = damageTrap.matcher(line);

            // Koln destroyed aboard IJNA
                Matcher destAboardMatch = destAboard.matcher(line);

            // Difficulty controlling flooding aboard Cape of Hope
                Matcher diffFloodMatch = diffFlood.matcher(line);

            // Shoho determined to have been sunk on or about 11-Sep-44
                Matcher enemySunk2Match = enemySunk2.matcher(line);

	// '3156' beginning refit while under repair in shipyard at Kiska (16x1).
                Matcher refRep2Match = refRep2.matcher(line);

            // 23B of Long John Drildrapers bails out but is RESCUED
                Matcher bailResc2Match = bailResc.matcher(line);

            // 30 LC-DC replacements arrive at Givet (18,90).
                Matcher acReplMatch = acRepl.matcher(line);

            // TF 118.4 converted to Surface Combat, aborts mission, and returns to Sept Iles (20,95).
                Matcher tfConvScMatch = tfConvSc.matcher(line);

            // Piazza reassigned
                Matcher reassignedMatch = reassigned.matcher(line);

            // Marine Drum & Bugle Group 1 dropping 60mm MTR Group at Iwo Jima (48,25).
                Matcher paraDropMatch = paraDrop.matcher(line);

            // Surviving Damage Control Parties abandon Love Boat.
                Matcher damageAbandonMatch = damageAbandon.matcher(line);

            // Love Boat in Novorossisk ARD at Novorossisk (11,30)
                Matcher inArdMatch = inArd.matcher(line);

            // Troops from Cog Delta lost during loading of Duke.
                Matcher troopLostLoadingMatch = troopLostLoading.matcher(line);

            // Fires out of control, Straybo can not be saved at (65,17).
                Matcher firesOocMatch = firesOoc.matcher(line);
        	
            // Experimental R&D upgrading to CAS MRD at Sasebo (61x21).  Completion due on 12-Dec-44.
                Matcher acFacUpMatch = acFacUp.matcher(line);

            // Aircraft Deltas advances R&D
                Matcher acAdvanceRDMatch = acAdvanceRD.matcher(line);


                // The aircraft-pool header switches on item parsing for the following indented
                // lines. The header line itself records nothing.
                if (line.startsWith("Delayed planes for the aircraft pool:")) {
                    inPlanePool = true;
                    continue;
                } else if (line.startsWith("Group Withdrawals:")) {
                    // Entering group withdrawals ends any aircraft-pool list and sets groupCount
                    // to 0, so the next line is read as the count line.
                    inGroupWithdrawal = true;
                    inPlanePool = false;
                    groupCount = 0;
                    continue;
                } else if (inPlanePool) {
                    // Pool item lines are recognised by a two-space indent. The first unindented
                    // line ends the list and then falls through to normal matching.
                    if (line.startsWith("  ")) {
                        boolean eol = false;
                        String saveLine = line;
                        while (!eol) {
                            int comma = line.indexOf(',');
                            if (comma != -1) {
                                // Items on one line are separated by commas. The rest of the line
                                // gets one extra leading space, so that with the space after the
                                // comma it again has the two-character indent that substring(2,
                                // ...) expects. Example: "  3 (5) x Alpha, 2 (4) x Beta" gives "
                                // 3 (5) x Alpha" and then "  2 (4) x Beta".
                                saveLine = " " + line.substring(comma + 1);
                                line = line.substring(0, comma);
                            } else {
                                eol = true;
                            }
                            int openParen = line.indexOf('(');
                            int closeParen = line.indexOf(')');
                            // For "  3 (5) x Alpha", added is the 3 between the indent and " (",
                            // toAdd is the 5 inside the brackets, and the plane type is "Alpha",
                            // the text after " x ".
                            int added = Integer.valueOf(line.substring(2, openParen - 1));
                            int toAdd = Integer.valueOf(line.substring(openParen + 1, closeParen));
                            int x = line.indexOf(" x ");
                            String planeType = line.substring(x + 3);
                            OpsReport or = new OpsReport(turn, added, toAdd, (byte) 10, 101, planeType);
                            inMemDB.AddOpsReportToList(or);
                            or.InsertInTable(db);
                            // Continuing with the saved rest of the line lets the loop handle any
                            // number of comma-separated items. The loop ends after the item that
                            // has no comma.
                            line = saveLine;
                        }
                        continue;
                    } else {
                        inPlanePool = false;
                    }
                }

                // Inside the withdrawal list, every line is consumed here and never reaches the
                // pattern chain below.
                if (inGroupWithdrawal) {
                    if (groupCount == 0) {
                        int due = line.indexOf("due");
                        // The count line holds the number of groups between index 6 and the space
                        // before "due". That same text is stored as the record's first string. A
                        // count of 0 keeps groupCount at 0, so the following line is read as
                        // another count line.
                        groupCount = Integer.valueOf(line.substring(6, due - 1));
                        OpsReport or = new OpsReport(turn, line.substring(6, due - 1), "", (byte) 15, 78);
                        inMemDB.AddOpsReportToList(or);
                        or.InsertInTable(db);
                        continue;
                    }
                    // "Groups for today" lines are skipped without being counted toward
                    // groupCount.
                    if (line.startsWith("Groups for today")) {
                        continue;
                    } else {
                        // The list ends once the number of counted lines reaches groupCount.
                        // Because groupsSoFar is never reset, a second list in the same day ends
                        // early.
                        groupsSoFar += 1;
                        if (groupsSoFar == groupCount) {
                            inGroupWithdrawal = false;
                        }
                        continue;
                    }
                }

                if (sightedByEnemyMatch.lookingAt()) {
                    Point p = GetXYFromLine(line);
                    // Tested first in the chain, because these lines also contain "sighted by ...
                    // at" and would otherwise be parsed by the sighted branch. The ship name is
                    // the text before " reports having ", and coordinates come from the last comma
                    // pair of the whole line.
                    int lastChar = line.indexOf(" reports having ");
                    String shipName = line.substring(0, lastChar);
                    int ET1 = 1;
                    int ET2 = 1;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), (byte) ET1, ET2, shipName);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (leavePatrolMatch.lookingAt()) {
                    // The ship name is everything before " leaving patrol ". The base starts 14
                    // characters after " replenish at ", the length of that phrase, and runs to
                    // the end of the line, so any coordinate text stays in the name.
                    int lastChar = line.indexOf(" leaving patrol ");
                    String shipName = line.substring(0, lastChar);
                    lastChar = line.indexOf(" replenish at ") + 14;
                    String baseName = line.substring(lastChar);
                    int ET1 = 2;
                    int ET2 = 2;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (coastwatcherMatch.lookingAt()) {
                    // Three report shapes are told apart by wording: an empty harbour, a ship
                    // count ("ship in port" or "ships in port"), or named ships, which is the
                    // fallback.
                    int empty = line.indexOf("is reported empty");
                    int ship1Count = line.indexOf("ship in port");
                    int shipnCount = line.indexOf("ships in port");

                    if (empty != -1) {
                        // The base name runs from after "harbor at " (10 characters) to the space
                        // before "is reported empty". It is stored with a count of 0.
                        int firstChar = line.indexOf("harbor at ") + 10;
                        String baseName = line.substring(firstChar, empty - 1);
                        int ET1 = 3;
                        int ET2 = 3;
                        OpsReport or = new OpsReport(turn, baseName, 0, (byte) ET1, ET2);
                        inMemDB.AddOpsReportToList(or);
                        or.InsertInTable(db);

                    } else if (ship1Count != -1 || shipnCount != -1) {
                        // The count is the text from two characters after the colon up to the
                        // space before the first "ship". For "Coastwatcher Report: 3 ships in port
                        // at X" this gives 3 and the base "X".
                        int firstSpace = line.indexOf("ship") - 1;
                        int firstColon = line.indexOf(':') + 2;
                        String count = line.substring(firstColon, firstSpace);
                        int firstChar = line.indexOf("port at ") + 8;
                        String baseName = line.substring(firstChar);
                        int ET1 = 3;
                        int ET2 = 3;
                        OpsReport or = new OpsReport(turn, baseName, Integer.parseInt(count), (byte) ET1, ET2);
                        inMemDB.AddOpsReportToList(or);
                        or.InsertInTable(db);

                    } else {
                        // Example from the comment above: "Coastwatcher Report: 1 ATS reported in
                        // port at Tongyong (77x54)." gives the ship text "1 ATS" and the base
                        // "Tongyong (77x54).", trailing period included.
                        int firstColon = line.indexOf(':') + 2;
                        int portStart = line.indexOf("reported in port") - 1;
                        String shipName = line.substring(firstColon, portStart);
                        int firstChar = line.indexOf("port at ") + 8;
                        String baseName = line.substring(firstChar);
                        int ET1 = 3;
                        int ET2 = 3;
                        OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                        inMemDB.AddOpsReportToList(or);
                        or.InsertInTable(db);
                    }

                } else if (coastwatcherSightMatch.lookingAt()) {

                    boolean hasDir = false;
                    if (line.contains("Moving")) {
                        hasDir = true;
                    }
                    boolean hasSpeed = false;
                    if (line.contains("Speed")) {
                        hasSpeed = true;
                    }

                    // Coordinates are read only from the text before "near". Cutting there keeps
                    // commas in the later speed and direction parts from being taken as the
                    // coordinate comma.
                    int nearPos = line.indexOf("near");
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);

                    int firstColon = line.indexOf(':') + 2;
                    int countEnd = line.indexOf(" ", firstColon);
                    // The ship count is the token starting two characters after the first colon
                    // and ending at the next space.
                    int shipCount = Integer.valueOf(line.substring(firstColon, countEnd));

                    int speed = 0;
                    int move = 8;
                    String dir = "";
                    String baseName;
                    if (hasSpeed) {
                        int speedPos = line.indexOf("Speed");
                        // With a speed present, the base name ends three characters before
                        // "Speed". Without one (the else branch), it runs from after "near " to
                        // the end of the line.
                        baseName = line.substring(nearPos + 5, speedPos - 3);
                        // The speed text starts 6 characters after "Speed". It ends one character
                        // before the last comma when a direction follows, or two characters before
                        // the end of the line when it does not. The word "unknown", in any case,
                        // leaves speed at 0.
                        int speedEnd = line.lastIndexOf(',') - 1;
                        if (!hasDir) {
                            speedEnd = line.length() - 2;
                        }
                        if (!line.substring(speedPos + 6, speedEnd).equalsIgnoreCase("unknown")) {
                            speed = Integer.valueOf(line.substring(speedPos + 6, speedEnd));
                        }
                        if (hasDir) {
                            int dirStart = line.indexOf("Moving");
                            dir = line.substring(dirStart + 7, line.length() - 1);
                            // The direction text after "Moving " is mapped by
                            // Mappings.CompassToInteger. Without a direction, move keeps its
                            // default of 8.
                            move = Mappings.CompassToInteger(dir);
                        }
                    } else {
                        baseName = line.substring(nearPos + 5);
                    }

                    int ET1 = 3;
                    int ET2 = 23;
                    // Count, speed and direction are packed into one integer as shipCount + speed
                    // * 100 + move * 10000. Example: 4 ships at speed 15 moving with code 3 gives
                    // 4 + 1500 + 30000 = 31504. The fields can only be separated again while the
                    // count and the speed each stay below 100.
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), "", baseName, shipCount + speed * 100 + move * 10000, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (resumePatrolMatch.lookingAt()) {
                    int resume = line.indexOf("resumes patrol");
                    String unitName = line.substring(0, resume - 1);
                    // The base is located by a double space before "near". indexOf plus 7 skips "
                    // near ". If that double space is missing, nearPos is 6 and the substring
                    // below, which ends at -1, throws.
                    int nearPos = line.indexOf("  near ") + 7;
                    String truncatedLine = line.substring(0, nearPos - 7);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos);
                    int ET1 = 2;
                    int ET2 = 14;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), baseName, unitName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (noRepairsMatch.lookingAt()) {
                    // Offsets skip each phrase and its following space. "possible on" plus 12
                    // starts the ship name, and "using currently" minus 1 drops the space before
                    // it. Example: "...possible on Hiryu using currently unassigned resources at
                    // Saseboo (61x21)" gives ship "Hiryu" and base "Saseboo (61x21)".
                    int possible = line.indexOf("possible on") + 12;
                    int using = line.indexOf("using currently") - 1;
                    int baseStart = line.indexOf("resources at") + 13;
                    String shipName = line.substring(possible, using);
                    String baseName = line.substring(baseStart);
                    int ET1 = 5;
                    int ET2 = 21;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    // This branch and the DISPERSES branch are the only two that check
                    // IsRecordAlreadyLoaded first, so loading a day twice does not duplicate these
                    // rows. Every other branch inserts unconditionally.
                    if (!or.IsRecordAlreadyLoaded(db, turn, baseName, shipName, (byte) ET1, ET2)) {
                        inMemDB.AddOpsReportToList(or);
                        or.InsertInTable(db);
                    }

                } else if (shadowedByMatch.lookingAt()) {
                    // "shadowed by " is 12 characters long, so the plane type runs from there to
                    // the first " at ". The coordinates come from the text before "near", and the
                    // base name from the text after "near ". The base is looked up by name for its
                    // ID, which stays 0 if no base matches.
                    int shadow = line.indexOf("shadowed");
                    int nearPos = line.indexOf("near");
                    String shipName = line.substring(0, shadow - 1);
                    int atPos = line.indexOf(" at ");
                    String planeType = line.substring(shadow + 12, atPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    Base b = inMemDB.GetBase(baseName);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 1;
                    int ET2 = 4;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, shipName, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (sightsMatch.lookingAt()) {
                    // Same split as the shadowed-by branch, with the 8-character " sights " as the
                    // divider between the ship and the sighted type.
                    int sightsPos = line.indexOf(" sights ");
                    int nearPos = line.indexOf("near");
                    String shipName = line.substring(0, sightsPos);
                    int atPos = line.indexOf(" at ");
                    String planeType = line.substring(sightsPos + 8, atPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    Base b = inMemDB.GetBase(baseName);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 3;
                    int ET2 = 5;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, shipName, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (shadowWaterMatch.lookingAt()) {
                    // The reporting name is the text before " reports ". Coordinates and base name
                    // come from around "near" as above, and the integer slot is 0 because no base
                    // ID is looked up.
                    int reportsPos = line.indexOf(" reports ");
                    int nearPos = line.indexOf("near");
                    String planeName = line.substring(0, reportsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 9;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (divingSubMatch.lookingAt()) {
                    // Same layout as the shadow-in-water branch. Only the second code value passed
                    // to OpsReport differs.
                    int reportsPos = line.indexOf(" reports ");
                    int nearPos = line.indexOf("near");
                    String planeName = line.substring(0, reportsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 12;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (observesMatch.lookingAt()) {
                    // " observes " is 10 characters long. The rest follows the shadowed-by layout,
                    // base ID lookup included.
                    int sightsPos = line.indexOf(" observes ");
                    int nearPos = line.indexOf("near");
                    String shipName = line.substring(0, sightsPos);
                    int atPos = line.indexOf(" at ");
                    String planeType = line.substring(sightsPos + 10, atPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    Base b = inMemDB.GetBase(baseName);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 3;
                    int ET2 = 6;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, shipName, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (followedMatch.lookingAt()) {
                    // " followed by " is 13 characters long. Otherwise the branch is identical to
                    // the shadowed-by branch.
                    int sightsPos = line.indexOf(" followed by ");
                    int nearPos = line.indexOf("near");
                    String shipName = line.substring(0, sightsPos);
                    int atPos = line.indexOf(" at ");
                    String planeType = line.substring(sightsPos + 13, atPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    Base b = inMemDB.GetBase(baseName);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 1;
                    int ET2 = 7;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, shipName, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (detectPossibleMatch.lookingAt()) {
                    // Tested before the plain detects branch, which would also match these lines.
                    // The unit text lies between " possible " (10 characters) and " at ", and the
                    // coordinates come from the text before " but is".
                    int sightsPos = line.indexOf(" detects ");
                    String shipName = line.substring(0, sightsPos);
                    int possPos = line.indexOf(" possible ");
                    int atPos = line.indexOf(" at ");
                    String unitName = line.substring(possPos + 10, atPos);
                    int butPos = line.indexOf(" but is");
                    String truncatedLine = line.substring(0, butPos);
                    Point p = GetXYFromLine(truncatedLine);
                    int ET1 = 3;
                    int ET2 = 39;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), unitName, shipName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (surfSubMatch.lookingAt()) {
                    // Also ahead of the plain detects branch. The line is cut at " but it " so
                    // that the last comma before that point holds the coordinates.
                    int sightsPos = line.indexOf(" detects ");
                    String shipName = line.substring(0, sightsPos);
                    int but = line.indexOf(" but it ");
                    String truncatedLine = line.substring(0, but);
                    Point p = GetXYFromLine(truncatedLine);
                    int ET1 = 4;
                    int ET2 = 61;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), shipName, "", 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (detectsSurfAttackMatch.lookingAt()) {
                    // The line is cut at the first " but ". The detecting ship is kept in the
                    // first text slot and the second slot is left empty.
                    int sightsPos = line.indexOf(" detects ");
                    String shipName = line.substring(0, sightsPos);
                    int butPos = line.indexOf(" but ");
                    String truncatedLine = line.substring(0, butPos);
                    Point p = GetXYFromLine(truncatedLine);
                    int ET1 = 4;
                    int ET2 = 80;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), shipName, "", 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (detectsMatch.lookingAt()) {
                    // Reached only by detects lines that none of the three more specific detect
                    // patterns claimed. " detects " is 9 characters long.
                    int sightsPos = line.indexOf(" detects ");
                    int nearPos = line.indexOf("near");
                    String shipName = line.substring(0, sightsPos);
                    int atPos = line.indexOf(" at ");
                    String planeType = line.substring(sightsPos + 9, atPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    Base b = inMemDB.GetBase(baseName);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 3;
                    int ET2 = 10;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, shipName, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (scopeWakeMatch.lookingAt()) {
                    // Same layout as the shadow-in-water branch, and the same pair of code values
                    // is passed as there.
                    int sightsPos = line.indexOf(" reports ");
                    int nearPos = line.indexOf("near");
                    String planeType = line.substring(0, sightsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 9;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (objectUnderMatch.lookingAt()) {
                    // Same reporting-name, coordinate and base split as the other "reports ...
                    // near" branches.
                    int sightsPos = line.indexOf(" reports ");
                    int nearPos = line.indexOf("near");
                    String planeType = line.substring(0, sightsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 13;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (turbulenceInMatch.lookingAt()) {
                    // Same split as the object-under-water branch, with its own second code value.
                    int sightsPos = line.indexOf(" reports ");
                    int nearPos = line.indexOf("near");
                    String planeType = line.substring(0, sightsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 8;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (defensivePatrolMatch.lookingAt()) {
                    // " assigned to defensive patrol " is 30 characters long, so the area runs
                    // from there to the character before "off". The base name starts after "off "
                    // and is looked up for its ID.
                    int assignedPos = line.indexOf(" assigned ");
                    String shipName = line.substring(0, assignedPos);
                    int offPos = line.indexOf("off");
                    String area = line.substring(assignedPos + 30, offPos - 1);
                    String baseName = line.substring(offPos + 4);
                    Base b = inMemDB.GetBase(baseName);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 2;
                    int ET2 = 15;
                    OpsReport or = new OpsReport(turn, area, shipName, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (offensivePatrolMatch.lookingAt()) {
                    int assignedPos = line.indexOf(" assigned ");
                    String shipName = line.substring(0, assignedPos);
                    // This search uses "off " with a trailing space, because the word "offensive"
                    // itself contains "off" and would otherwise be found first. The 30-character
                    // offset also fits " assigned to offensive patrol ".
                    int offPos = line.indexOf("off ");
                    String area = line.substring(assignedPos + 30, offPos - 1);
                    String baseName = line.substring(offPos + 4);
                    Base b = inMemDB.GetBase(baseName);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 2;
                    int ET2 = 48;
                    OpsReport or = new OpsReport(turn, area, shipName, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (sightedMatch.lookingAt()) {
                    // " sighted by " is 12 characters long. Here the line is cut at " near " with
                    // spaces on both sides, and the base name starts 6 characters later.
                    int lastChar = line.indexOf(" sighted by ");
                    String shipName = line.substring(0, lastChar);
                    int atChar = line.indexOf(" at ");
                    String planeName = line.substring(lastChar + 12, atChar);
                    int nearChar = line.indexOf(" near ");
                    String truncatedLine = line.substring(0, nearChar);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearChar + 6);
                    Base b = inMemDB.GetBase(baseName);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 1;
                    int ET2 = 16;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, shipName, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (snoopedByMatch.lookingAt()) {
                    // Same as the sighted-by branch, with the 12-character " snooped by " as
                    // divider.
                    int lastChar = line.indexOf(" snooped by ");
                    String shipName = line.substring(0, lastChar);
                    int atChar = line.indexOf(" at ");
                    String planeName = line.substring(lastChar + 12, atChar);
                    int nearChar = line.indexOf(" near ");
                    String truncatedLine = line.substring(0, nearChar);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearChar + 6);
                    Base b = inMemDB.GetBase(baseName);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 1;
                    int ET2 = 17;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, shipName, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (spottedMatch.lookingAt()) {
                    int lastChar = line.indexOf(" spotted a ");
                    // The ship name stops four characters before " spotted a ", dropping those
                    // characters from the stored name. The spotted type lies between " spotted a "
                    // (11 characters) and " at ". Coordinates come from the whole line.
                    String shipName = line.substring(0, lastChar - 4);
                    int atChar = line.indexOf(" at ");
                    String planeName = line.substring(lastChar + 11, atChar);
                    Point p = GetXYFromLine(line);
                    int ET1 = 3;
                    int ET2 = 18;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, shipName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (detectedMatch.lookingAt()) {
                    // Same as the sighted-by branch, but with the 13-character " detected by ".
                    int lastChar = line.indexOf(" detected by ");
                    String shipName = line.substring(0, lastChar);
                    int atChar = line.indexOf(" at ");
                    String planeName = line.substring(lastChar + 13, atChar);
                    int nearChar = line.indexOf(" near ");
                    String truncatedLine = line.substring(0, nearChar);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearChar + 6);
                    Base b = inMemDB.GetBase(baseName);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 1;
                    int ET2 = 19;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, shipName, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (sightingMatch.lookingAt()) {
                    int lastChar = line.indexOf(" sighting report: ");
                    String planeName = line.substring(0, lastChar);
                    int firstColon = line.indexOf(':') + 2;
                    int countEnd = line.indexOf(" ", firstColon);
                    int shipCount = Integer.valueOf(line.substring(firstColon, countEnd));
                    int nearChar = line.indexOf(" near ");
                    // Lowercase "speed" is searched here, unlike the "Speed" used in the
                    // coastwatcher and sighting-report branches. The value starts 6 characters
                    // after it and ends at the next comma.
                    int speedChar = line.indexOf("speed") + 6;
                    String truncatedLine = "";
                    String baseName = "";
                    // Without " near ", the coordinates are read from the text ending two
                    // characters before "speed" and the base name stays empty. With " near ", the
                    // base is the text from after " near " up to the next comma.
                    if (nearChar == -1) {
                        truncatedLine = line.substring(0, speedChar - 8);
                    } else {
                        truncatedLine = line.substring(0, nearChar);
                        int baseEnd = line.indexOf(",", nearChar);
                        baseName = line.substring(nearChar + 6, baseEnd);
                    }
                    Point p = GetXYFromLine(truncatedLine);
                    int speedEnd = line.indexOf(",", speedChar);
                    int speed = Integer.valueOf(line.substring(speedChar, speedEnd));
                    int movingChar = line.indexOf("Moving") + 7;
                    String moving = line.substring(movingChar);
                    int move = Mappings.CompassToInteger(moving);
                    int ET1 = 3;
                    int ET2 = 20;
                    // Packed the same way as the coastwatcher sighting, as ships + speed * 100 +
                    // direction * 10000. Here the direction is always read from after "Moving ",
                    // with no default.
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, baseName, shipCount + speed * 100 + move * 10000, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfArriveMatch.lookingAt()) {
                    // The task force name is the single word after "Force ". Example from the
                    // comment above: "Task Force D arrives at Astoria, 5A (84x57)." gives "D" and
                    // the base "Astoria, 5A (84x57).". Being ahead of the catch-all reinfArrive
                    // test is what makes these lines recorded.
                    int tfStart = line.indexOf("Force") + 6;
                    int tfEnd = line.indexOf(" ", tfStart);
                    String tf = line.substring(tfStart, tfEnd);
                    int arrive = line.indexOf(" at ");
                    String baseName = line.substring(arrive + 4);
                    int ET1 = 6;
                    int ET2 = 22;
                    OpsReport or = new OpsReport(turn, baseName, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (underAttackMatch.lookingAt()) {
                    int underStart = line.indexOf(" under ");
                    String unitName = line.substring(0, underStart);
                    // The attacker's name starts five characters after "by a" and ends at the
                    // first " at ". The attacked unit is the text before " under ", and
                    // coordinates come from the whole line.
                    int enemyStart = line.indexOf("by a");
                    int enemyEnd = line.indexOf(" at ");
                    String enemy = line.substring(enemyStart + 5, enemyEnd);
                    Point p = GetXYFromLine(line);
                    int ET1 = 8;
                    int ET2 = 24;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), enemy, unitName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (sightRepMatch.lookingAt()) {
                    boolean hasDir = false;
                    if (line.contains("Moving")) {
                        hasDir = true;
                    }
                    int nearPos = line.indexOf("near");
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    int firstColon = line.indexOf(':') + 2;
                    int countEnd = line.indexOf(" ", firstColon);
                    int shipCount = Integer.valueOf(line.substring(firstColon, countEnd));
                    int speedPos = line.indexOf("Speed");
                    String baseName = "";
                    // The last comma is used twice. Its position minus one ends the speed text
                    // when a direction follows, and its position minus two ends the base name when
                    // there is no "Speed".
                    int speedEnd = line.lastIndexOf(',') - 1;
                    if (speedPos != -1) {
                        baseName = line.substring(nearPos + 5, speedPos - 3);
                    } else {
                        baseName = line.substring(nearPos + 5, speedEnd - 1);
                    }
                    if (!hasDir) {
                        speedEnd = line.length() - 2;
                    }
                    // Speed stays 0 for "unknown". The direction defaults to 8 as in the
                    // coastwatcher branch, and the packed value uses the same formula.
                    int speed = 0;
                    if (!line.substring(speedPos + 6, speedEnd).equalsIgnoreCase("unknown") && speedPos != -1) {
                        speed = Integer.valueOf(line.substring(speedPos + 6, speedEnd));
                    }
                    String dir = "";
                    int move = 8;
                    if (hasDir) {
                        int dirStart = line.indexOf("Moving");
                        dir = line.substring(dirStart + 7, line.length() - 1);
                        move = Mappings.CompassToInteger(dir);
                    }
                    int ET1 = 3;
                    int ET2 = 25;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), "", baseName, shipCount + speed * 100 + move * 10000, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (subWakeMatch.lookingAt()) {
                    // Same "reports ... near" layout as the other water-contact branches.
                    int reportsPos = line.indexOf(" reports ");
                    int nearPos = line.indexOf("near");
                    String planeName = line.substring(0, reportsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 26;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (sightShipMatch.lookingAt()) {
                    // " has spotted " is 13 characters long. The spotted enemy runs from there to
                    // " at ", and coordinates come from the whole line.
                    int hasSpot = line.indexOf(" has spotted ");
                    String unitName = line.substring(0, hasSpot);
                    int enemyEnd = line.indexOf(" at ");
                    String enemy = line.substring(hasSpot + 13, enemyEnd);
                    Point p = GetXYFromLine(line);
                    int ET1 = 3;
                    int ET2 = 27;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), enemy, unitName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (hitMatch.lookingAt()) {
                    // The unit name is the text before " is reported ". It is stored with an empty
                    // first string.
                    int isRep = line.indexOf(" is reported ");
                    String unitName = line.substring(0, isRep);
                    int ET1 = 8;
                    int ET2 = 28;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (sightOverMatch.lookingAt()) {
                    // " sighted over " is 14 characters long. The rest of the line, for example
                    // "(19,106)", is kept as text and not converted to coordinates.
                    int sightStart = line.indexOf(" sighted over");
                    String plane = line.substring(0, sightStart);
                    String unitName = line.substring(sightStart + 14);
                    int ET1 = 1;
                    int ET2 = 29;
                    OpsReport or = new OpsReport(turn, plane, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (pilotKilledMatch.lookingAt()) {
                    // The pilot name is the text before " is KILLED".
                    int isKill = line.indexOf(" is KILLED");
                    String pilot = line.substring(0, isKill);
                    int ET1 = 9;
                    int ET2 = 30;
                    OpsReport or = new OpsReport(turn, "", pilot, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (takePhotoMatch.lookingAt()) {
                    // " takes recon photos of " is 23 characters long. For "Lockheed P3o takes
                    // recon photos of Misc. Convoy (39,100)." the plane is "Lockheed P3o" and the
                    // target text is "Misc. Convoy (39,100).".
                    int lastChar = line.indexOf(" takes recon photos of ");
                    String plane = line.substring(0, lastChar);
                    String baseName = line.substring(lastChar + 23);
                    int ET1 = 7;
                    int ET2 = 31;
                    OpsReport or = new OpsReport(turn, baseName, plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (crashLandMatch.lookingAt()) {
                    // Only the name before " crashes " is kept.
                    int lastChar = line.indexOf(" crashes ");
                    String plane = line.substring(0, lastChar);
                    int ET1 = 10;
                    int ET2 = 32;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (damagedCrashMatch.lookingAt()) {
                    // "Damaged " is 8 characters long, so the name runs from index 8 to "
                    // crashes". "Damaged Nelson crashes" gives "Nelson".
                    int lastChar = line.indexOf(" crashes");
                    String plane = line.substring(8, lastChar);
                    int ET1 = 10;
                    int ET2 = 33;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (writtenOffMatch.lookingAt()) {
                    // The name is the text before " is written".
                    int lastChar = line.indexOf(" is written");
                    String plane = line.substring(0, lastChar);
                    int ET1 = 10;
                    int ET2 = 34;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (damageLandMatch.lookingAt()) {
                    // The name is the text before " is damaged".
                    int lastChar = line.indexOf(" is damaged");
                    String plane = line.substring(0, lastChar);
                    int ET1 = 10;
                    int ET2 = 35;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (conningMatch.lookingAt()) {
                    // Same "reports ... near" split as the other water-contact branches.
                    int reportsPos = line.indexOf(" reports ");
                    int nearPos = line.indexOf("near");
                    String planeName = line.substring(0, reportsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 36;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (oilSlickMatch.lookingAt()) {
                    // Same split again, with its own second code value.
                    int reportsPos = line.indexOf(" reports ");
                    int nearPos = line.indexOf("near");
                    String planeName = line.substring(0, reportsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 37;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (groundedMatch.lookingAt()) {
                    // The name is the text before " grounded".
                    int lastChar = line.indexOf(" grounded");
                    String plane = line.substring(0, lastChar);
                    int ET1 = 10;
                    int ET2 = 38;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (killCredMatch.lookingAt()) {
                    int lastChar = line.indexOf(" is credited");
                    String pilot = line.substring(0, lastChar);
                    // The kill count is stored as text taken from 12 characters after "kill
                    // number". For "Symington is credited with kill number 21", that gives the
                    // pilot "Symington" and the count "21".
                    int numberChar = line.indexOf("kill number");
                    String kills = line.substring(numberChar + 12);
                    int ET1 = 9;
                    int ET2 = 40;
                    OpsReport or = new OpsReport(turn, kills, pilot, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (damageMissingMatch.lookingAt()) {
                    // The name starts after the 8-character "Damaged " and ends at " is missing".
                    int lastChar = line.indexOf(" is missing");
                    String plane = line.substring(8, lastChar);
                    int ET1 = 10;
                    int ET2 = 41;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (damageNoRetKillMatch.lookingAt()) {
                    // Tested before the shorter "does not return" pattern, which also matches
                    // these lines. Only the plane name between "Damaged " and " does not return"
                    // is kept.
                    int lastChar = line.indexOf(" does not return");
                    String plane = line.substring(8, lastChar);
                    int ET1 = 10;
                    int ET2 = 42;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (damageNoRetMatch.lookingAt()) {
                    // Reached only by lines without the killed-pilot wording, because that variant
                    // is claimed one branch earlier.
                    int lastChar = line.indexOf(" does not return");
                    String plane = line.substring(8, lastChar);
                    int ET1 = 10;
                    int ET2 = 43;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);
                } else if (escorttfMatch.lookingAt()) {
                    // "Escort " is 7 characters, and the new task force name runs from there to "
                    // formed ". The line must contain " formed ", even though the pattern does not
                    // require it. The old task force number starts 16 characters after " formed "
                    // and must parse as an int. The base starts after " and routed to ", which is
                    // 15 characters.
                    int formed = line.indexOf(" formed ");
                    String tfNew = line.substring(7, formed);
                    int from = line.indexOf(" and routed ");
                    int tfOld = Integer.parseInt(line.substring(formed + 16, from));
                    String base = line.substring(from + 15);
                    int ET1 = 6;
                    int ET2 = 44;
                    OpsReport or = new OpsReport(turn, base, tfNew, tfOld, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfabortMatch.lookingAt()) {
                    // " aborts mission and returns to " is 31 characters long, so the base runs
                    // from there to the end of the line.
                    int aborts = line.indexOf(" aborts ");
                    String tf = line.substring(0, aborts);
                    String base = line.substring(aborts + 31);
                    int ET1 = 6;
                    int ET2 = 45;
                    OpsReport or = new OpsReport(turn, base, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (sinkAdmitMatch.lookingAt()) {
                    // "Loss of " is 8 characters long. For "Loss of LST 403 on 22-Jun is
                    // admitted", the first " on " separates the ship "LST 403" from the date text
                    // "22-Jun".
                    int on = line.indexOf(" on ");
                    String ship = line.substring(8, on);
                    int admit = line.indexOf(" is admitted");
                    String date = line.substring(on + 4, admit);
                    int ET1 = 11;
                    int ET2 = 46;
                    OpsReport or = new OpsReport(turn, date, ship, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (shipXferMatch.lookingAt()) {
                    // " transfers to " is 14 characters long. "AO 7 transfers to Kalavatu
                    // (50x71)." gives "AO 7" and "Kalavatu (50x71).".
                    int xfer = line.indexOf(" transfers ");
                    String ship = line.substring(0, xfer);
                    String base = line.substring(xfer + 14);
                    int ET1 = 11;
                    int ET2 = 47;
                    OpsReport or = new OpsReport(turn, base, ship, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (sinkSeaMatch.lookingAt()) {
                    // The unit name is the text before " sinks ".
                    int sink = line.indexOf(" sinks ");
                    String unitName = line.substring(0, sink);
                    int ET1 = 11;
                    int ET2 = 49;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (damagedShotMatch.lookingAt()) {
                    // The name runs from after "Damaged " to " shot down".
                    int lastChar = line.indexOf(" shot down");
                    String plane = line.substring(8, lastChar);
                    int ET1 = 10;
                    int ET2 = 50;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (lcuUpgradeMatch.lookingAt()) {
                    // The base is optional. It is read from after "upgraded at " when present, and
                    // otherwise left empty. "3ICD - some devices have been upgraded" gives the
                    // unit "3ICD" and an empty base.
                    int dash = line.indexOf(" - ");
                    int at = line.indexOf("upgraded at ");
                    String unitName = line.substring(0, dash);
                    String baseName = "";
                    if (at != -1) {
                        baseName = line.substring(at + 12);
                    }
                    int ET1 = 12;
                    int ET2 = 51;
                    OpsReport or = new OpsReport(turn, baseName, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (lcuReplMatch.lookingAt()) {
                    boolean hasBase = true;
                    // "takes replacements from " is 24 characters long. Without it, the shorter
                    // phrase is used only to find where the unit name ends, and the base stays
                    // empty.
                    int at = line.indexOf("takes replacements from ");
                    if (at == -1) {
                        at = line.indexOf("takes replacements");
                        hasBase = false;
                    }
                    String unitName = line.substring(0, at - 1);
                    String baseName = "";
                    if (hasBase) {
                        baseName = line.substring(at + 24);
                    }
                    int ET1 = 12;
                    int ET2 = 52;
                    OpsReport or = new OpsReport(turn, baseName, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (lowGarrMatch.lookingAt()) {
                    // Only the single character right after " damage and " is taken as the unit
                    // text. The base runs from after "attack at " to the character before the
                    // first '('.
                    int and = line.indexOf(" damage and ");
                    String unitName = line.substring(and + 12, and + 13);
                    int attack = line.indexOf("attack at");
                    int paren = line.indexOf('(');
                    String baseName = line.substring(attack + 10, paren - 1);
                    int ET1 = 13;
                    int ET2 = 53;
                    OpsReport or = new OpsReport(turn, baseName, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfMergeMatch.lookingAt()) {
                    int has = line.indexOf(" has merged");
                    // "Task Force " is 11 characters long. The second name starts 20 characters
                    // after " has merged", past that 17-character phrase and three more
                    // characters, and ends at the first " at ". Coordinates come from the whole
                    // line.
                    String oldTF = line.substring(11, has);
                    int at = line.indexOf(" at ");
                    String newTF = line.substring(has + 20, at);
                    Point p = GetXYFromLine(line);
                    int ET1 = 6;
                    int ET2 = 54;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), oldTF, newTF, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (lcuDestMatch.lookingAt()) {
                    // " destroyed near " is 16 characters long. The base text ends three
                    // characters before the end of the line.
                    int dest = line.indexOf(" destroyed near");
                    String unitName = line.substring(0, dest);
                    String baseName = line.substring(dest + 16, line.length() - 3);
                    int ET1 = 12;
                    int ET2 = 55;
                    OpsReport or = new OpsReport(turn, baseName, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (subSpotMatch.lookingAt()) {
                    // Same "reports ... near" layout as the other contact reports.
                    int reportsPos = line.indexOf(" reports ");
                    int nearPos = line.indexOf("near");
                    String planeName = line.substring(0, reportsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 56;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeName, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (leaderAvailMatch.lookingAt()) {
                    // The leader name is the text before " now available ".
                    int avail = line.indexOf(" now available ");
                    String leader = line.substring(0, avail);
                    int ET1 = 14;
                    int ET2 = 57;
                    OpsReport or = new OpsReport(turn, "", leader, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (defMinefieldMatch.lookingAt()) {
                    int lays = line.indexOf(" lays");
                    // The task force name runs from after "Task Force " to " lays". The
                    // coordinates are read only from the text before the first ')'. The base ID
                    // comes from a lookup by those coordinates, not by the destination name stored
                    // after "course for ".
                    String tf = line.substring(11, lays);
                    int paren = line.indexOf(')');
                    String truncatedLine = line.substring(0, paren);
                    Point p = GetXYFromLine(truncatedLine);
                    int course = line.indexOf("course for");
                    String baseName = line.substring(course + 11);
                    Base b = inMemDB.GetBase((int) p.getX(), (int) p.getY());
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 6;
                    int ET2 = 58;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), baseName, tf, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (landAccidentMatch.lookingAt()) {
                    int lastChar = line.indexOf(" accident of");
                    // Everything 13 characters after " accident of", trailing location text
                    // included, is stored as the name.
                    String pilot = line.substring(lastChar + 13);
                    int ET1 = 9;
                    int ET2 = 59;
                    OpsReport or = new OpsReport(turn, "", pilot, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (arrivalBaseMatch.lookingAt()) {
                    int lastChar = line.indexOf(" is delayed ");
                    String unitName = line.substring(0, lastChar);
                    int openParen = line.indexOf('(');
                    int closeParen = line.indexOf(')');
                    // The base is taken as the text inside the first pair of brackets, not from
                    // the words after "arrival base".
                    String baseName = line.substring(openParen + 1, closeParen);
                    int ET1 = 12;
                    int ET2 = 60;
                    OpsReport or = new OpsReport(turn, baseName, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (searchCAPMatch.lookingAt()) {
                    int dest = line.indexOf(" destroyed ");
                    // "Search " is 7 characters long. Coordinates are parsed only when the line
                    // has a '(', and only from that point on. Otherwise the record is stored at
                    // 0,0.
                    String unitName = line.substring(7, dest);
                    int openParen = line.indexOf('(');
                    Point p = new Point(0, 0);
                    if (openParen != -1) {
                        String truncatedLine = line.substring(openParen);
                        p = GetXYFromLine(truncatedLine);
                    }
                    int ET1 = 10;
                    int ET2 = 62;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), "", unitName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (damageFlakMatch.lookingAt()) {
                    int lastChar = line.indexOf(" damaged");
                    // The name is the text before " damaged".
                    String plane = line.substring(0, lastChar);
                    int ET1 = 10;
                    int ET2 = 63;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (sinkPortMatch.lookingAt()) {
                    int sink = line.indexOf(" sinks ");
                    // Same extraction as the sinks-at-sea branch, but with its own second code
                    // value.
                    String unitName = line.substring(0, sink);
                    int ET1 = 11;
                    int ET2 = 64;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (pumpsMatch.lookingAt()) {
                    // " aboard " is 8 characters long. The ship name runs from after it to the end
                    // of the line, so a trailing period is kept.
                    int sink = line.indexOf(" aboard ");
                    String unitName = line.substring(sink + 8);
                    int ET1 = 11;
                    int ET2 = 65;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (decksAwashMatch.lookingAt()) {
                    int sink = line.indexOf(" aboard ");
                    // The name is cut at the first comma. This drops the abandon-ship wording and
                    // separates this case from the later "crew prepares" variant.
                    int comma = line.indexOf(',');
                    String unitName = line.substring(sink + 8, comma);
                    int ET1 = 11;
                    int ET2 = 66;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (floodingMatch.lookingAt()) {
                    int sink = line.indexOf(" aboard ");
                    // Same after-"aboard" extraction as the pumps branch.
                    String unitName = line.substring(sink + 8);
                    int ET1 = 11;
                    int ET2 = 67;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (divertRepMatch.lookingAt()) {
                    int aborts = line.indexOf(" diverted ");
                    int forPos = line.indexOf(" for emergency");
                    String tf = line.substring(0, aborts);
                    // " diverted to " is 13 characters long. "Tamsui Maru No.5 diverted to Kokura
                    // (53x65) for emergency repairs." gives "Tamsui Maru No.5" and "Kokura
                    // (53x65)".
                    String base = line.substring(aborts + 13, forPos);
                    int ET1 = 6;
                    int ET2 = 68;
                    OpsReport or = new OpsReport(turn, base, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (shapeSurfaceMatch.lookingAt()) {
                    int sightsPos = line.indexOf(" reports ");
                    // Same "reports ... near" split as the other water-contact branches.
                    int nearPos = line.indexOf("near");
                    String planeType = line.substring(0, sightsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 69;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (nearSurfaceMatch.lookingAt()) {
                    int sightsPos = line.indexOf(" reports ");
                    // The phrase "object near surface" contains "near" itself, so the last
                    // occurrence is used to reach the "near <base>" part of the line.
                    int nearPos = line.lastIndexOf("near");
                    String planeType = line.substring(0, sightsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 70;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (renameMatch.lookingAt()) {
                    // 39 is the character code of the apostrophe. The old and new names are the
                    // first and second quoted strings, so "Group 'A' changes name to 'B'" gives
                    // "A" and "B".
                    int oldStart = line.indexOf(39);
                    int oldEnd = line.indexOf(39, oldStart + 1);
                    String oldName = line.substring(oldStart + 1, oldEnd);
                    int newStart = line.indexOf(39, oldEnd + 1);
                    int newEnd = line.indexOf(39, newStart + 1);
                    String newName = line.substring(newStart + 1, newEnd);
                    int ET1 = 15;
                    int ET2 = 71;
                    OpsReport or = new OpsReport(turn, oldName, newName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (upgradeSupplyMatch.lookingAt()) {
                    int dash = line.indexOf(" in ");
                    int at = line.indexOf(" supplied ");
                    // The unit text runs from after " in " to " supplied ". The base starts after
                    // " supplied from ", which is 15 characters, and runs to the end of the line.
                    String unitName = line.substring(dash + 4, at);
                    String baseName = line.substring(at + 15);
                    int ET1 = 12;
                    int ET2 = 72;
                    OpsReport or = new OpsReport(turn, baseName, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfSlowMatch.lookingAt()) {
                    int has = line.indexOf(" slows down");
                    // "Task Force " is 11 characters long. " slows down to allow meeting TF " is
                    // 32 characters long, so the second name ends at " to catch ".
                    String oldTF = line.substring(11, has);
                    int at = line.indexOf(" to catch ");
                    String newTF = line.substring(has + 32, at);
                    int ET1 = 6;
                    int ET2 = 73;
                    OpsReport or = new OpsReport(turn, oldTF, newTF, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfSlowFMatch.lookingAt()) {
                    int has = line.indexOf(" slows down");
                    // Same as the meeting variant, but " slows down to allow following TF " is 34
                    // characters long.
                    String oldTF = line.substring(11, has);
                    int at = line.indexOf(" to catch ");
                    String newTF = line.substring(has + 34, at);
                    int ET1 = 6;
                    int ET2 = 127;
                    OpsReport or = new OpsReport(turn, oldTF, newTF, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfEscortMatch.lookingAt()) {
                    // The task force text is the text before " designated ". The base starts 13
                    // characters after " diverted to", past the phrase and its space.
                    int aborts = line.indexOf(" designated ");
                    int forPos = line.indexOf(" diverted to");
                    String tf = line.substring(0, aborts);
                    String base = line.substring(forPos + 13);
                    int ET1 = 6;
                    int ET2 = 74;
                    OpsReport or = new OpsReport(turn, base, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (radioXmitMatch.lookingAt()) {
                    // Same contact-report layout, using the last "near" in the line.
                    int sightsPos = line.indexOf(" reports ");
                    int nearPos = line.lastIndexOf("near");
                    String planeType = line.substring(0, sightsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 75;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (convertMatch.lookingAt()) {
                    // " converting to " is 15 characters long. "Cal Cp converting to Escort
                    // Carrier." gives "Cal Cp" and "Escort Carrier.".
                    int conv = line.indexOf(" converting to ");
                    String group = line.substring(0, conv);
                    String newName = line.substring(conv + 15);
                    int ET1 = 15;
                    int ET2 = 76;

                    OpsReport or = new OpsReport(turn, newName, group, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (lcuRenameMatch.lookingAt()) {
                    // Same apostrophe-delimited extraction as the group rename, with its own pair
                    // of code values.
                    int oldStart = line.indexOf(39);
                    int oldEnd = line.indexOf(39, oldStart + 1);
                    String oldName = line.substring(oldStart + 1, oldEnd);
                    int newStart = line.indexOf(39, oldEnd + 1);
                    int newEnd = line.indexOf(39, newStart + 1);
                    String newName = line.substring(newStart + 1, newEnd);
                    int ET1 = 12;
                    int ET2 = 77;
                    OpsReport or = new OpsReport(turn, oldName, newName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tempFloatMatch.lookingAt()) {
                    // Same after-"aboard" extraction as the other flooding branches.
                    int sink = line.indexOf(" aboard ");
                    String unitName = line.substring(sink + 8);
                    int ET1 = 11;
                    int ET2 = 79;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (transSupMatch.lookingAt()) {
                    // " transporting supplies to " is 26 characters long. "AP 12 transporting
                    // supplies to (50x65)." gives "AP 12" and the destination text "(50x65).".
                    // This branch comes before the troop-transport branches, so supply lines never
                    // reach them.
                    int trans = line.indexOf(" transporting ");
                    String air = line.substring(0, trans);
                    String baseName = line.substring(trans + 26);
                    int ET1 = 15;
                    int ET2 = 81;
                    OpsReport or = new OpsReport(turn, baseName, air, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (attackShipMatch.lookingAt()) {
                    // " attacking " is 11 characters long. The target runs up to the first " at ",
                    // and coordinates come from the whole line.
                    int att = line.indexOf(" attacking ");
                    String air = line.substring(0, att);
                    int at = line.indexOf(" at ");
                    String ship = line.substring(att + 11, at);
                    Point p = GetXYFromLine(line);
                    int ET1 = 8;
                    int ET2 = 82;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), ship, air, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (damShipMatch.lookingAt()) {
                    // " available for service in damaged state at " is 43 characters long. The
                    // rest of the line is the base text.
                    int sink = line.indexOf(" available ");
                    String unitName = line.substring(0, sink);
                    String baseName = line.substring(sink + 43);
                    int ET1 = 11;
                    int ET2 = 83;
                    OpsReport or = new OpsReport(turn, baseName, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfConvMatch.lookingAt()) {
                    int aborts = line.indexOf(" converted to ");
                    int forPos = line.indexOf(" and routed to");
                    // The task force number follows "TF " and must parse as an int, so a dotted
                    // number such as "34.4" throws NumberFormatException. "TF 28 converted to
                    // Backfire and routed to Sabang (41x65)." gives 28, "Backfire" and "Sabang
                    // (41x65).".
                    String tf = line.substring(3, aborts);
                    String base = line.substring(forPos + 15);
                    String newTF = line.substring(aborts + 14, forPos);
                    int ET1 = 6;
                    int ET2 = 84;
                    OpsReport or = new OpsReport(turn, base, newTF, Integer.parseInt(tf), (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (possSubMatch.lookingAt()) {
                    // Same contact-report layout, using the last "near" in the line.
                    int sightsPos = line.indexOf(" reports ");
                    int nearPos = line.lastIndexOf("near");
                    String planeType = line.substring(0, sightsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 85;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (disbandMatch.lookingAt()) {
                    // The unit name is the text before " disbands".
                    int dis = line.indexOf(" disbands");
                    String unitName = line.substring(0, dis);
                    int ET1 = 12;
                    int ET2 = 86;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (pumpsFailMatch.lookingAt()) {
                    // The ship name lies between " aboard " and the first comma.
                    int sink = line.indexOf(" aboard ");
                    int comma = line.indexOf(',');
                    String unitName = line.substring(sink + 8, comma);
                    int ET1 = 11;
                    int ET2 = 87;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (periscopeMatch.lookingAt()) {
                    // Same contact-report layout, using the last "near" in the line.
                    int sightsPos = line.indexOf(" reports ");
                    int nearPos = line.lastIndexOf("near");
                    String planeType = line.substring(0, sightsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 88;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (majorFloodMatch.lookingAt()) {
                    // Same after-"aboard" extraction as the other flooding branches.
                    int sink = line.indexOf(" aboard ");
                    String unitName = line.substring(sink + 8);
                    int ET1 = 11;
                    int ET2 = 89;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (deckAwashMatch.lookingAt()) {
                    // Same comma cut as the abandon-ship branch, with its own second code value.
                    int sink = line.indexOf(" aboard ");
                    int comma = line.indexOf(',');
                    String unitName = line.substring(sink + 8, comma);
                    int ET1 = 11;
                    int ET2 = 90;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (packLoadMatch.lookingAt()) {
                    // " packing for load on " is 21 characters long, so the ship name runs from
                    // there to the first comma. Only the single digit two characters after that
                    // comma is parsed as the day count.
                    int pack = line.indexOf(" packing ");
                    int comma = line.indexOf(',');
                    String unitName = line.substring(0, pack);
                    String shipName = line.substring(pack + 21, comma);
                    int days = Integer.parseInt(line.substring(comma + 2, comma + 3));
                    int ET1 = 12;
                    int ET2 = 91;
                    OpsReport or = new OpsReport(turn, shipName, unitName, days, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfEscortRetMatch.lookingAt()) {
                    int aborts = line.indexOf(" designated ");
                    // The base starts 11 characters after " return to", past the phrase and its
                    // space.
                    int forPos = line.indexOf(" return to");
                    String tf = line.substring(0, aborts);
                    String base = line.substring(forPos + 11);
                    int ET1 = 6;
                    int ET2 = 92;
                    OpsReport or = new OpsReport(turn, base, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (defMinefieldShortMatch.lookingAt()) {
                    // The base starts 29 characters after " lays". This reaches past " lays
                    // defensive minefield ", which is 26 characters, and three more.
                    int lays = line.indexOf(" lays");
                    String tf = line.substring(11, lays);
                    String baseName = line.substring(lays + 29);
                    int ET1 = 6;
                    int ET2 = 94;
                    OpsReport or = new OpsReport(turn, baseName, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (refuelRetMatch.lookingAt()) {
                    int hasPos = line.indexOf(" has ");
                    // The refuelling task force lies between "Task Force " and " has ". The
                    // refuelled one starts after " has refueled TF ", which is 17 characters, and
                    // must parse as an int. The coordinates come from the text before " and is ",
                    // and the base starts after " and is returning to ", which is 21 characters.
                    String refTF = line.substring(11, hasPos);
                    int atPos = line.indexOf(" at ");
                    String recvTF = line.substring(hasPos + 17, atPos);
                    int andPos = line.indexOf(" and is ");
                    String truncatedLine = line.substring(0, andPos);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(andPos + 21);
                    int ET1 = 6;
                    int ET2 = 95;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), baseName, refTF, Integer.parseInt(recvTF), (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (suspectSubMatch.lookingAt()) {
                    // Same contact-report layout, using the last "near" in the line.
                    int sightsPos = line.indexOf(" reports ");
                    int nearPos = line.lastIndexOf("near");
                    String planeType = line.substring(0, sightsPos);
                    String truncatedLine = line.substring(0, nearPos - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    String baseName = line.substring(nearPos + 5);
                    int ET1 = 4;
                    int ET2 = 96;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), planeType, baseName, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (isolatedMatch.lookingAt()) {
                    // The unit name is the text before " isolated".
                    int dis = line.indexOf(" isolated");
                    String unitName = line.substring(0, dis);
                    int ET1 = 12;
                    int ET2 = 97;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (pilotFoundMatch.lookingAt()) {
                    int isKill = line.indexOf(" is reported");
                    // "Pilot " is 6 characters long. The name ends at " is reported".
                    String pilot = line.substring(6, isKill);
                    int ET1 = 9;
                    int ET2 = 98;
                    OpsReport or = new OpsReport(turn, "", pilot, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (leaveRefuelMatch.lookingAt()) {
                    // Same as the replenish branch, with the 11-character " refuel at " before the
                    // base.
                    int lastChar = line.indexOf(" leaving patrol ");
                    String shipName = line.substring(0, lastChar);
                    lastChar = line.indexOf(" refuel at ") + 11;
                    String baseName = line.substring(lastChar);
                    int ET1 = 2;
                    int ET2 = 93;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (termRepairMatch.lookingAt()) {
                    // " terminates patrol and enters " is 30 characters long. The base ends at "
                    // for repairs". This branch is tested before the general terminates-and-enters
                    // branch, which would also match.
                    int lastChar = line.indexOf(" terminates patrol ");
                    String shipName = line.substring(0, lastChar);
                    int repChar = line.indexOf(" for repairs");
                    String baseName = line.substring(lastChar + 30, repChar);
                    int ET1 = 2;
                    int ET2 = 99;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (escapeCapMatch.lookingAt()) {
                    int isKill = line.indexOf(" is reported");
                    // Same name extraction as the found-pilot branch.
                    String pilot = line.substring(6, isKill);
                    int ET1 = 9;
                    int ET2 = 100;
                    OpsReport or = new OpsReport(turn, "", pilot, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (disperseMatch.lookingAt()) {
                    int dis = line.indexOf(" DISPERSES");
                    // The unit name is the text before " DISPERSES". As in the no-repairs branch,
                    // the record is skipped when an identical one is already loaded.
                    String unitName = line.substring(0, dis);
                    int ET1 = 12;
                    int ET2 = 102;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    if (!or.IsRecordAlreadyLoaded(db, turn, "", unitName, (byte) ET1, ET2)) {
                        inMemDB.AddOpsReportToList(or);
                        or.InsertInTable(db);
                    }

                } else if (pilotAccelMatch.lookingAt()) {
                    int pilotCount = line.indexOf(" ", 25);
                    // "Accelerated training for " is 25 characters long. The first word after it
                    // is stored as the pilot text, and the words up to " pilots " as the nation.
                    // The month-cycle number starts after " pilots from month-cycle ", which is 25
                    // characters, and must be an integer.
                    String pilot = line.substring(25, pilotCount);
                    int pilotPos = line.indexOf(" pilots ");
                    String nation = line.substring(pilotCount + 1, pilotPos);
                    String month = line.substring(pilotPos + 25);
                    int ET1 = 9;
                    int ET2 = 103;
                    OpsReport or = new OpsReport(turn, pilot, nation, Integer.valueOf(month), (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (transTroopMatch.lookingAt()) {
                    // " transporting " is 14 characters long. The carried unit runs up to the
                    // first " to ", and is looked up by name for its index, which is 0 if not
                    // found. This branch is tested before the "from" form.
                    int trans = line.indexOf(" transporting ");
                    String air = line.substring(0, trans);
                    int toPos = line.indexOf(" to ");
                    String lcu = line.substring(trans + 14, toPos);
                    String baseName = line.substring(toPos + 4);
                    LCU theLCU = inMemDB.GetLCU(lcu);
                    int lcuID = 0;
                    if (theLCU != null) {
                        lcuID = theLCU.GetIndex();
                    }
                    int ET1 = 15;
                    int ET2 = 104;
                    OpsReport or = new OpsReport(turn, baseName, air, lcuID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (transTroopFromMatch.lookingAt()) {
                    int trans = line.indexOf(" transporting ");
                    // Same as the "to" form, but divided at " from ", which is 6 characters long.
                    String air = line.substring(0, trans);
                    int toPos = line.indexOf(" from ");
                    String lcu = line.substring(trans + 14, toPos);
                    String baseName = line.substring(toPos + 6);
                    LCU theLCU = inMemDB.GetLCU(lcu);
                    int lcuID = 0;
                    if (theLCU != null) {
                        lcuID = theLCU.GetIndex();
                    }
                    int ET1 = 15;
                    int ET2 = 144;
                    OpsReport or = new OpsReport(turn, baseName, air, lcuID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (agReplMatch.lookingAt()) {
                    int atPos = line.indexOf(" at ");
                    // The group is the text before the first " at ", and the base runs up to "
                    // takes ". The aircraft name ends 13 characters before the end of the line,
                    // the length of " replacements", so the line must end exactly with that word.
                    String air = line.substring(0, atPos);
                    int takePos = line.indexOf(" takes ");
                    String baseName = line.substring(atPos + 4, takePos);
                    String plane = line.substring(takePos + 7, line.length() - 13);
                    Aircraft theAC = inMemDB.GetAircraft(plane);
                    int acID = 0;
                    if (theAC != null) {
                        acID = theAC.GetID();
                    }

                    int ET1 = 15;
                    int ET2 = 105;
                    OpsReport or = new OpsReport(turn, baseName, air, acID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (planeDivMatch.lookingAt()) {
                    int unablePos = line.indexOf(" unable ");
                    // "Planes from " is 12 characters long. The air group name ends at " unable ".
                    String air = line.substring(12, unablePos);
                    int ET1 = 15;
                    int ET2 = 106;
                    OpsReport or = new OpsReport(turn, "", air, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfWaitMatch.lookingAt()) {
                    int tfEnd = line.indexOf(" awaiting");
                    // "TF " is 3 characters long. The base is everything after the first " at ".
                    String tf = line.substring(3, tfEnd);
                    int arrive = line.indexOf(" at ");
                    String baseName = line.substring(arrive + 4);

                    int ET1 = 6;
                    int ET2 = 107;
                    OpsReport or = new OpsReport(turn, baseName, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfWaitLdMatch.lookingAt()) {
                    int tfEnd = line.indexOf(" awaiting");
                    // Same extraction as the unloading variant, with its own second code value.
                    String tf = line.substring(3, tfEnd);
                    int arrive = line.indexOf(" at ");
                    String baseName = line.substring(arrive + 4);

                    int ET1 = 6;
                    int ET2 = 128;
                    OpsReport or = new OpsReport(turn, baseName, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (refuelWaitMatch.lookingAt()) {
                    int hasPos = line.indexOf(" has ");
                    // Same split as the refuel-and-return branch, except the line carries no base
                    // name, so an empty string is stored.
                    String refTF = line.substring(11, hasPos);
                    int atPos = line.indexOf(" at ");
                    String recvTF = line.substring(hasPos + 17, atPos);
                    int andPos = line.indexOf(" and is ");
                    String truncatedLine = line.substring(0, andPos);
                    Point p = GetXYFromLine(truncatedLine);
                    int ET1 = 6;
                    int ET2 = 108;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), "", refTF, Integer.parseInt(recvTF), (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (subDamMatch.lookingAt()) {
                    int tfEnd = line.indexOf(" ordered ");
                    // "Submarine TF " is 13 characters long. The base runs from after " ordered to
                    // return to ", which is 22 characters, up to " due to ".
                    String tf = line.substring(13, tfEnd);
                    int arrive = line.indexOf(" due to ");
                    String baseName = line.substring(tfEnd + 22, arrive);

                    int ET1 = 6;
                    int ET2 = 109;
                    OpsReport or = new OpsReport(turn, baseName, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (shipWithMatch.lookingAt()) {
                    int over = line.indexOf(" overdue ");
                    // "Ship Withdrawals: " is 18 characters long. Only the first ship on the line
                    // is parsed. With the example above, this gives "LCS 12" with daily value 20
                    // and accumulated value 6 (the accumulated value starts after " Daily PP, ",
                    // which is 11 characters), and later ships on the line are ignored.
                    String ship = line.substring(18, over);
                    int open = line.indexOf('(');
                    int daily = line.indexOf(" Daily");
                    int accum = line.indexOf(" Accumulated");
                    String d = line.substring(open + 1, daily);
                    String a = line.substring(daily + 11, accum);
                    int ET1 = 11;
                    int ET2 = 110;
                    OpsReport or = new OpsReport(turn, Integer.parseInt(d), Integer.parseInt(a), ship, "", 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (lcuWithMatch.lookingAt()) {
                    int dis = line.indexOf(" withdraws");
                    // The unit name is the text before " withdraws".
                    String unitName = line.substring(0, dis);
                    int ET1 = 12;
                    int ET2 = 111;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (cvTrainMatch.lookingAt()) {
                    int attain = line.indexOf(" attains ");
                    String group = line.substring(0, attain);
                    // " attains carrier trained status on " is 35 characters long. "'2754' attains
                    // carrier trained status on Independence Group" gives the group "'2754'" and
                    // "Independence Group".
                    String ship = line.substring(attain + 35);
                    int ET1 = 15;
                    int ET2 = 112;
                    OpsReport or = new OpsReport(turn, ship, group, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (refRepMatch.lookingAt()) {
                    int refRepPos = line.indexOf(" begins refit ");
                    // " begins refit while under repair at " is 36 characters long. The rest of
                    // the line is the base.
                    String shipName = line.substring(0, refRepPos);
                    String baseName = line.substring(refRepPos + 36);
                    int ET1 = 11;
                    int ET2 = 113;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (cantReplenMatch.lookingAt()) {
                    int lastChar = line.indexOf(" cannot fully ");
                    // " cannot fully replenish at " is 27 characters long. "API 4 cannot fully
                    // replenish at Sasebo (61x21) and terminates patrol" gives "API 4" and "Sasebo
                    // (61x21)".
                    String shipName = line.substring(0, lastChar);
                    int repChar = line.indexOf(" and terminates");
                    String baseName = line.substring(lastChar + 27, repChar);
                    int ET1 = 2;
                    int ET2 = 114;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (cantUnloadMatch.lookingAt()) {
                    int tfEnd = line.indexOf(" can not ");
                    // The task force text is the text before " can not ". The base follows "
                    // troops at ", which is 11 characters.
                    String tf = line.substring(0, tfEnd);
                    int arrive = line.indexOf(" troops at ");
                    String baseName = line.substring(arrive + 11);

                    int ET1 = 6;
                    int ET2 = 115;
                    OpsReport or = new OpsReport(turn, baseName, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (termPatrolMatch.lookingAt()) {
                    int lastChar = line.indexOf(" terminates ");
                    // The base starts 16 characters after " and returns to", past the phrase and
                    // its space.
                    String shipName = line.substring(0, lastChar);
                    int repChar = line.indexOf(" and returns to");
                    String baseName = line.substring(repChar + 16);
                    int ET1 = 2;
                    int ET2 = 116;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (ssMinefieldMatch.lookingAt()) {
                    int lays = line.indexOf(" lays");
                    // Unlike the defensive minefield branch, the whole text before " lays" is the
                    // name. Coordinates and base ID are found the same way, by the first ')' and a
                    // coordinate lookup.
                    String tf = line.substring(0, lays);
                    int paren = line.indexOf(')');
                    String truncatedLine = line.substring(0, paren);
                    Point p = GetXYFromLine(truncatedLine);
                    int course = line.indexOf("course for");
                    String baseName = line.substring(course + 11);
                    Base b = inMemDB.GetBase((int) p.getX(), (int) p.getY());
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 11;
                    int ET2 = 117;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), baseName, tf, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (acePromotedMatch.lookingAt()) {
                    int isKill = line.indexOf(" is promoted");
                    // "Ace pilot " is 10 characters long. The rank follows " is promoted to ",
                    // which is 16 characters.
                    String pilot = line.substring(10, isKill);
                    String rank = line.substring(isKill + 16);
                    int ET1 = 9;
                    int ET2 = 118;
                    OpsReport or = new OpsReport(turn, rank, pilot, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (agArrivalMatch.lookingAt()) {
                    int lastChar = line.indexOf(" is delayed ");
                    String unitName = line.substring(0, lastChar);
                    // " is delayed to arrive at " is 25 characters long. The rest of the line is
                    // the base.
                    String baseName = line.substring(lastChar + 25);
                    int ET1 = 15;
                    int ET2 = 119;
                    OpsReport or = new OpsReport(turn, baseName, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (divertPatrolMatch.lookingAt()) {
                    int lastChar = line.indexOf(" diverts to ");
                    // " diverts to " is 12 characters long. The base ends at " for replenishment".
                    String shipName = line.substring(0, lastChar);
                    int forRep = line.indexOf(" for replenishment");
                    String baseName = line.substring(lastChar + 12, forRep);
                    int ET1 = 2;
                    int ET2 = 120;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (arrivBaseMatch.lookingAt()) {
                    int lastChar = line.indexOf(" is delayed ");
                    // The unit name is the text before " is delayed ". No base is stored.
                    String unitName = line.substring(0, lastChar);
                    int ET1 = 15;
                    int ET2 = 121;
                    OpsReport or = new OpsReport(turn, "", unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfTermPatrolMatch.lookingAt()) {
                    int lastChar = line.indexOf(" terminates ");
                    // The base starts 12 characters after " and enters", past the phrase and its
                    // space. Lines ending in " for repairs" were already claimed by the termRepair
                    // branch.
                    String shipName = line.substring(0, lastChar);
                    int repChar = line.indexOf(" and enters");
                    String baseName = line.substring(repChar + 12);
                    int ET1 = 2;
                    int ET2 = 122;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (shipWith2Match.lookingAt()) {
                    int over = line.indexOf(" due ");
                    // Like the overdue form, but the ship name ends at " due ", and only the daily
                    // value is parsed. The accumulated slot is 0.
                    String ship = line.substring(18, over);
                    int open = line.indexOf('(');
                    int daily = line.indexOf(" Daily");
                    String d = line.substring(open + 1, daily);

                    int ET1 = 11;
                    int ET2 = 123;
                    OpsReport or = new OpsReport(turn, Integer.parseInt(d), 0, ship, "", 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (collideMatch.lookingAt()) {
                    int coll = line.indexOf(" collides ");
                    // " collides with " is 15 characters long. The other ship runs up to the first
                    // " at ". The last character is cut off before the coordinates are read.
                    String ship = line.substring(0, coll);
                    int at = line.indexOf(" at ");
                    String with = line.substring(coll + 15, at);
                    String truncatedLine = line.substring(0, line.length() - 1);
                    Point p = GetXYFromLine(truncatedLine);
                    int ET1 = 11;
                    int ET2 = 124;
                    OpsReport or = new OpsReport(turn, (int) p.getX(), (int) p.getY(), with, ship, 0, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (scuttleMatch.lookingAt()) {
                    int refRepPos = line.indexOf(" scuttled ");
                    // " scuttled at " is 13 characters long. "Izumo scuttled at Alonmas (27x38) to
                    // prevent capture!" gives "Izumo" and "Alonmas (27x38)".
                    String shipName = line.substring(0, refRepPos);
                    int toPrevPos = line.indexOf(" to prevent ");
                    String baseName = line.substring(refRepPos + 13, toPrevPos);
                    int ET1 = 11;
                    int ET2 = 125;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (firedamMatch.lookingAt()) {
                    int and = line.indexOf(" at ");
                    // "Fires causing damage to " is 24 characters long. The base ends one
                    // character before the end of the line, which drops the final '!'.
                    String unitName = line.substring(24, and);
                    String baseName = line.substring(and + 4, line.length() - 1);
                    int ET1 = 13;
                    int ET2 = 126;
                    OpsReport or = new OpsReport(turn, baseName, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (destroyFlakMatch.lookingAt()) {
                    int lastChar = line.indexOf(" destroyed");
                    // The name is the text before " destroyed".
                    String plane = line.substring(0, lastChar);
                    int ET1 = 10;
                    int ET2 = 129;
                    OpsReport or = new OpsReport(turn, "", plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (bailWoundRescMatch.lookingAt()) {
                    // The pilot is the text before the first " of ", and the group runs from there
                    // to " bails out ".
                    int ofPos = line.indexOf(" of ");
                    int bailPos = line.indexOf(" bails out ");
                    String pilot = line.substring(0, ofPos);
                    String group = line.substring(ofPos + 4, bailPos);
                    int ET1 = 9;
                    int ET2 = 130;
                    OpsReport or = new OpsReport(turn, group, pilot, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (troopAccMatch.lookingAt()) {
                    int dis = line.indexOf(" lost to accident");
                    // "Troops from " is 12 characters long. The ship text follows " lost to
                    // accident during amphibious unloading from ", which is 51 characters.
                    String unitName = line.substring(12, dis);
                    String tf = line.substring(dis + 51);
                    int ET1 = 12;
                    int ET2 = 131;
                    OpsReport or = new OpsReport(turn, tf, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (damageTrapMatch.lookingAt()) {
                    int dots = line.indexOf(" ...");
                    // "Damage Control parties trapped by fire aboard " is 46 characters long. The
                    // line must also contain " ...", where the ship name ends, or substring
                    // throws.
                    String shipName = line.substring(46, dots);
                    int ET1 = 11;
                    int ET2 = 132;
                    OpsReport or = new OpsReport(turn, "", shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (damageAbandonMatch.lookingAt()) {
                    // "Surviving Damage Control Parties abandon " is 41 characters long. The rest
                    // of the line, trailing period included, is the ship name.
                    String shipName = line.substring(41);
                    int ET1 = 11;
                    int ET2 = 145;
                    OpsReport or = new OpsReport(turn, "", shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (destAboardMatch.lookingAt()) {
                    int dis = line.indexOf("aboard");
                    // The unit name ends 11 characters before "aboard", the length of " destroyed
                    // ". The carrier text follows "aboard ".
                    String unitName = line.substring(0, dis - 11);
                    String tf = line.substring(dis + 7);
                    int ET1 = 12;
                    int ET2 = 133;
                    OpsReport or = new OpsReport(turn, tf, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (diffFloodMatch.lookingAt()) {
                    int dots = line.indexOf("aboard");
                    // The ship name is the rest of the line after "aboard ".
                    String shipName = line.substring(dots + 7);
                    int ET1 = 11;
                    int ET2 = 134;
                    OpsReport or = new OpsReport(turn, "", shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (enemySunk2Match.lookingAt()) {
                    int det = line.indexOf("determined");
                    String shipName = line.substring(0, det - 1);
                    // "determined to have been sunk on or about " is 41 characters long. "Shoho
                    // determined to have been sunk on or about 11-Sep-44" gives "Shoho" and
                    // "11-Sep-44".
                    String date = line.substring(det + 41);
                    int ET1 = 11;
                    int ET2 = 135;
                    OpsReport or = new OpsReport(turn, date, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (refRep2Match.lookingAt()) {
                    int refRepPos = line.indexOf(" beginning refit ");
                    String shipName = line.substring(0, refRepPos);
                    // " beginning refit while under repair in shipyard at " is 51 characters long.
                    // The rest of the line is the base.
                    String baseName = line.substring(refRepPos + 51);
                    int ET1 = 11;
                    int ET2 = 136;
                    OpsReport or = new OpsReport(turn, baseName, shipName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (bailResc2Match.lookingAt()) {
                    // Same pilot and group split as the wounded-rescue branch, with its own second
                    // code value.
                    int ofPos = line.indexOf(" of ");
                    int bailPos = line.indexOf(" bails out ");
                    String pilot = line.substring(0, ofPos);
                    String group = line.substring(ofPos + 4, bailPos);
                    int ET1 = 9;
                    int ET2 = 137;
                    OpsReport or = new OpsReport(turn, group, pilot, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (acReplMatch.lookingAt()) {
                    int lastChar = line.indexOf(" replacements");
                    // The amount is the first word and must be an integer. The plane name runs up
                    // to " replacements", and the base follows " replacements arrive at ", which
                    // is 24 characters. "30 LC-DC replacements arrive at Givet (18,90)." gives 30,
                    // "LC-DC" and "Givet (18,90).".
                    int firstSpace = line.indexOf(' ');
                    String amount = line.substring(0, firstSpace);
                    String plane = line.substring(firstSpace + 1, lastChar);
                    String base = line.substring(lastChar + 24);
                    int ET1 = 10;
                    int ET2 = 138;
                    OpsReport or = new OpsReport(turn, Integer.valueOf(amount), base, plane, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (tfConvScMatch.lookingAt()) {
                    int tfEnd = line.indexOf(" converted ");
                    // The task force text follows "TF ". The base starts after " converted to
                    // Surface Combat, aborts mission, and returns to ", which is 61 characters.
                    String tf = line.substring(3, tfEnd);
                    String baseName = line.substring(tfEnd + 61);
                    int ET1 = 6;
                    int ET2 = 139;
                    OpsReport or = new OpsReport(turn, baseName, tf, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (reassignedMatch.lookingAt()) {
                    // The leader name is the text before " reassign".
                    int avail = line.indexOf(" reassign");
                    String leader = line.substring(0, avail);
                    int ET1 = 14;
                    int ET2 = 140;
                    OpsReport or = new OpsReport(turn, "", leader, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (paraDropMatch.lookingAt()) {
                    // " dropping " is 10 characters long. The dropped unit runs up to the first "
                    // at ", and the base after it is looked up for its ID.
                    int drop = line.indexOf(" dropping");
                    int baseStart = line.indexOf(" at ");
                    String airunit = line.substring(0, drop);
                    String unit = line.substring(drop + 10, baseStart);
                    String base = line.substring(baseStart + 4);
                    Base b = inMemDB.GetBase(base);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 15;
                    int ET2 = 141;
                    OpsReport or = new OpsReport(turn, unit, airunit, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (inArdMatch.lookingAt()) {
                    int in = line.indexOf(" in ");
                    // The dock name lies between " in " and the space before "ARD at ", so "Love
                    // Boat in Novorossisk ARD at Novorossisk (11,30)" gives the ship "Love Boat",
                    // the dock "Novorossisk" and the base text "Novorossisk (11,30)".
                    int baseStart = line.indexOf("ARD at ");
                    String ship = line.substring(0, in);
                    String ard = line.substring(in + 4, baseStart - 1);
                    String base = line.substring(baseStart + 7, line.length());
                    Base b = inMemDB.GetBase(base);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 11;
                    int ET2 = 146;
                    OpsReport or = new OpsReport(turn, ard, ship, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (troopLostLoadingMatch.lookingAt()) {
                    // "Troops from " is 12 characters long. The ship text follows " lost during
                    // loading of ", which is 24 characters.
                    int dis = line.indexOf(" lost during loading");
                    String unitName = line.substring(12, dis);
                    String tf = line.substring(dis + 24);
                    int ET1 = 12;
                    int ET2 = 147;
                    OpsReport or = new OpsReport(turn, tf, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (firesOocMatch.lookingAt()) {
                    // "Fires out of control, " is 22 characters long. The location text follows "
                    // can not be saved at ", which is 21 characters.
                    int dis = line.indexOf(" can not be saved");
                    String unitName = line.substring(22, dis);
                    String tf = line.substring(dis + 21);
                    int ET1 = 11;
                    int ET2 = 148;
                    OpsReport or = new OpsReport(turn, tf, unitName, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (acFacUpMatch.lookingAt()) {
                    // The old name is the text before " upgrading", and the new one starts after "
                    // upgrading to ", which is 14 characters. The location after the first " at "
                    // is looked up by name for a base ID, so any trailing completion text makes
                    // the lookup miss and leaves the ID at 0.
                    int newStart = line.indexOf(" upgrading");
                    int newEnd = line.indexOf(" at ");
                    String oldPlane = line.substring(0, newStart);
                    String newPlane = line.substring(newStart + 14, newEnd);
                    String loc = line.substring(newEnd + 4);
                    Base b = inMemDB.GetBase(loc);
                    int baseID = 0;
                    if (b != null) {
                        baseID = b.GetID();
                    }
                    int ET1 = 10;
                    int ET2 = 149;
                    OpsReport or = new OpsReport(turn, oldPlane, newPlane, baseID, (byte) ET1, ET2);
                    inMemDB.AddOpsReportToList(or);
                    or.InsertInTable(db);

                } else if (reinfArriveMatch.lookingAt() || expandsMatch.lookingAt() || captureBaseMatch.lookingAt()
                        || repairedMatch.lookingAt() || enemySunkMatch.lookingAt() || aceMatch.lookingAt()
                        || tfFuelMatch.lookingAt() || falseSinkMatch.lookingAt() || occupiedMatch.lookingAt()
                        || refitYardMatch.lookingAt() || outOfFuelMatch.lookingAt() || refitMatch.lookingAt()
                        || acAdvanceRDMatch.lookingAt()) {
                    // Known rows that are not recorded
                } else {
                    // Any line in the chosen day that no pattern claims is logged and skipped.
                    // Adding a pattern needs both a matcher above and a branch placed ahead of any
                    // broader pattern that would also match the line.
                    System.out.println("WARNING: Unknown row in operations file <" + theFile.getPath() + ">: [" + line + "]");
                }
            }
            br.close();
        } catch (IOException e) {
            // Read failures return false. Records already added for this day stay in both the
            // lists and the database.
            System.out.println("WARNING: IO exception in text file <" + theFile.getPath() + ">.");
            return false;
        }
        return true;
    }

    /**
     * Number of headers found by the last ScanFileStatus. Valid day indexes for the other getters
     * run from 1 to this value.
     */
    public int GetDaysInFile() {
        return statusDaysInFile;
    }

    /**
     * Index 0 returns the file-level status, and indexes 1 to GetDaysInFile() return per-day
     * status. Index 4 or above throws ArrayIndexOutOfBoundsException.
     */
    public int GetDayStatus(int daynum) {
        return statusDayStatus[daynum];
    }

    /**
     * Day of the turn date derived from header daynum, already moved one day past the header's own
     * date.
     */
    public int GetDayInFile(int daynum) {
        return statusFileDate[daynum][0];
    }

    /**
     * Month of the derived turn date, from 1 to 12 after any rollover.
     */
    public int GetMonthInFile(int daynum) {
        return statusFileDate[daynum][1];
    }

    /**
     * Year of the derived turn date, in the same form the header used.
     */
    public int GetYearInFile(int daynum) {
        return statusFileDate[daynum][2];
    }

    /**
     * Turn for a day slot, as found by the scan or replaced by SetTurn. It is 0 when no turn
     * matched.
     */
    public int GetTurnInFile(int daynum) {
        return statusTurn[daynum];
    }

    /**
     * Highest turn found across all headers of the last scanned file, or 0 if none matched.
     */
    public int GetLastTurn() {
        return statusLastTurn;
    }
}

/*
 * Stores one operations report as an in-memory record and also handles the OperationsReports table
 * that holds these records. The constructors fill the fields from the parts of a parsed report.
 * InsertInTable writes one row, and GetOpsReports turns every row back into a new object through
 * the no-argument constructor. The display methods GetCategoryString, GetTypeString,
 * GetUnitString, GetLocationString and GetDetailsString each switch on the stored code to decide
 * which fields to show and how. The meaning of theAmount, and for some types of X and Y, depends
 * on the report type, and InMemoryDB is used to turn IDs held in theAmount into base, LCU or
 * aircraft names.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

/**
 * <p>Description: Class for reading and handling operations reports</p>
 */
public class OpsReport
{
  /**
   * Turn number of the report. AreRecordsLoaded, IsRecordAlreadyLoaded and RemoveRecords all
   * select rows by this value.
   */
  private int theTurn;
  /**
   * Map coordinates for position-based reports. Types 101, 110, 123 and 138 reuse X (and for 101
   * and 110 also Y) as plain numbers, which GetDetailsString and GetUnitString print directly.
   */
  private int theXlocation;
  private int theYlocation;
  /**
   * Integer whose meaning depends on the type. It can be a base ID (resolved in
   * GetLocationString), an LCU ID (104, 144), an aircraft ID (105), a ship count (3), packed
   * movement data (20, 23, 25), a TF number (44, 84, 95, 108) or a day count (91).
   */
  private int theAmount;
  /**
   * One of the TYPE_ codes. The display switches use the literal numbers rather than the
   * constants, so a constant and its case label must be kept equal by hand.
   */
  private int theReportType;
  /**
   * One of the CAT_ codes, stored in a TINYINT column and read back with getByte.
   */
  private byte theReportCategory;
  /**
   * The roles of the two names vary by type. For example, types 130 and 137 print them as "ship of
   * unit", and type 3 uses the ship name only when a single ship is reported in port.
   */
  private String theUnitName;
  private String theShipName;

  /**
   * Codes 1 to 15 map one to one, in order, onto the cases of GetCategoryString.
   */
  public static final byte CAT_BEENSIGHTED=1;
  public static final byte CAT_PATROL=2;
  public static final byte CAT_SIGHT=3;
  public static final byte CAT_SUBSIGHT=4;
  public static final byte CAT_REPAIRS=5;
  public static final byte CAT_TF=6;
  public static final byte CAT_RECON=7;
  public static final byte CAT_ATTACK=8;
  public static final byte CAT_PILOT=9;
  public static final byte CAT_PLANE=10;
  public static final byte CAT_SHIP=11;
  public static final byte CAT_LCU=12;
  public static final byte CAT_BASE=13;
  public static final byte CAT_LEADER=14;
  public static final byte CAT_GROUP=15;

  /**
   * Codes 1 to 149. GetTypeString has no case for 142 or 143, so those show as "Unknown 142" and
   * "Unknown 143".
   */
  public static final int TYPE_SIGHTEDBYENEMY=1;
  public static final int TYPE_LEAVEPATROL=2;
  public static final int TYPE_COASTWATCHER=3;
  public static final int TYPE_SHADOWED=4;
  public static final int TYPE_SIGHTS=5;
  public static final int TYPE_OBSERVES=6;
  public static final int TYPE_FOLLOWED=7;
  public static final int TYPE_TURBULENCE=8;
  public static final int TYPE_SHADOW=9;
  public static final int TYPE_DETECTS=10;
  public static final int TYPE_SCOPEWAKE=11;
  public static final int TYPE_DIVING=12;
  public static final int TYPE_UNDERWATER=13;
  public static final int TYPE_RESUMEPATROL=14;
  public static final int TYPE_DEFPATROL=15;
  public static final int TYPE_SIGHTED=16;
  public static final int TYPE_SNOOPED=17;
  public static final int TYPE_SPOTTED=18;
  public static final int TYPE_DETECTED=19;
  public static final int TYPE_SIGHTING=20;
  public static final int TYPE_NOREPAIR=21;
  public static final int TYPE_TFARRIVE=22;
  public static final int TYPE_COASTSIGHT=23;
  public static final int TYPE_UNDERATTACK=24;
  public static final int TYPE_SIGHTREP=25;
  public static final int TYPE_SUBWAKE=26;
  public static final int TYPE_SIGHTSHIP=27;
  public static final int TYPE_HIT=28;
  public static final int TYPE_SIGHTOVER=29;
  public static final int TYPE_PILOTKILLED=30;
  public static final int TYPE_TAKEPHOTO=31;
  public static final int TYPE_CRASHLAND=32;
  public static final int TYPE_DAMAGECRASH=33;
  public static final int TYPE_WRITTENOFF=34;
  public static final int TYPE_DAMAGELAND=35;
  public static final int TYPE_CONNINGTOWER=36;
  public static final int TYPE_OILSLICK=37;
  public static final int TYPE_GROUNDED=38;
  public static final int TYPE_DETECTPOSS=39;
  public static final int TYPE_KILLCREDIT=40;
  public static final int TYPE_DAMAGEMISSING=41;
  public static final int TYPE_DAMAGENORETKILL=42;
  public static final int TYPE_DAMAGENORET=43;
  public static final int TYPE_ESCORTFORMED=44;
  public static final int TYPE_TFABORT=45;
  public static final int TYPE_SINKADMIT=46;
  public static final int TYPE_SHIPXFER=47;
  public static final int TYPE_OFFPATROL=48;
  public static final int TYPE_SINKSEA=49;
  public static final int TYPE_SHOTHOME=50;
  public static final int TYPE_LCUUPGRADE=51;
  public static final int TYPE_LCUREPL=52;
  public static final int TYPE_LOWGARR=53;
  public static final int TYPE_TFMERGE=54;
  public static final int TYPE_LCUDEST=55;
  public static final int TYPE_SUBSPOT=56;
  public static final int TYPE_LEADERAVAIL=57;
  public static final int TYPE_LAYMINEFIELD=58;
  public static final int TYPE_LANDACCIDENT=59;
  public static final int TYPE_ARRIVALBASE=60;
  public static final int TYPE_DETSURFSUB=61;
  public static final int TYPE_SEARCHCAP=62;
  public static final int TYPE_DAMFLAK=63;
  public static final int TYPE_SINKPORT=64;
  public static final int TYPE_PUMPS=65;
  public static final int TYPE_DECKS=66;
  public static final int TYPE_FLOOD=67;
  public static final int TYPE_DIVERTREPAIR=68;
  public static final int TYPE_SHAPEBELOW=69;
  public static final int TYPE_NEARSURFACE=70;
  public static final int TYPE_RENAME=71;
  public static final int TYPE_LCUUPRFROM=72;
  public static final int TYPE_TFSLOW=73;
  public static final int TYPE_TFESCORT=74;
  public static final int TYPE_RADIOXMIT=75;
  public static final int TYPE_AGUPGRADE=76;
  public static final int TYPE_LCURENAME=77;
  public static final int TYPE_AGWITH=78;
  public static final int TYPE_TEMPFLOAT=79;
  public static final int TYPE_DETECTSURF=80;
  public static final int TYPE_TRANSSUP=81;
  public static final int TYPE_ATTACK=82;
  public static final int TYPE_DAMSHIP=83;
  public static final int TYPE_TFCONV=84;
  public static final int TYPE_POSSSUB=85;
  public static final int TYPE_LCUDISBAND=86;
  public static final int TYPE_PUMPSFAIL=87;
  public static final int TYPE_PERISCOPE=88;
  public static final int TYPE_MAJFLOOD=89;
  public static final int TYPE_DECKAWASH=90;
  public static final int TYPE_PACKLOAD=91;
  public static final int TYPE_TFESCRET=92;
  public static final int TYPE_LEAVEPATFUEL=93;
  public static final int TYPE_LAYMFSHORT=94;
  public static final int TYPE_REFUELRET=95;
  public static final int TYPE_SUSPSUB=96;
  public static final int TYPE_ISOLATED=97;
  public static final int TYPE_PILOTFOUND=98;
  public static final int TYPE_REPPATROL=99;
  public static final int TYPE_ESCAPECAP=100;
  public static final int TYPE_PLANEPOOL=101;
  public static final int TYPE_DISPERSE=102;
  public static final int TYPE_ACCELPILOT=103;
  public static final int TYPE_TRANSTROOP=104;
  public static final int TYPE_AGREPLACE=105;
  public static final int TYPE_PLANEDIV=106;
  public static final int TYPE_TFWAIT=107;
  public static final int TYPE_TFREFUELWAIT=108;
  public static final int TYPE_SUBDAMAGE=109;
  public static final int TYPE_SHIPWITH=110;
  public static final int TYPE_LCUWITH=111;
  public static final int TYPE_CVTRAIN=112;
  public static final int TYPE_REFITREP=113;
  public static final int TYPE_CANTREPLEN=114;
  public static final int TYPE_TFUNLOAD=115;
  public static final int TYPE_TERMPATROL=116;
  public static final int TYPE_SSMINE=117;
  public static final int TYPE_ACEPROM=118;
  public static final int TYPE_AGDELAY=119;
  public static final int TYPE_DIVPATROL=120;
  public static final int TYPE_AGARRIVBASE=121;
  public static final int TYPE_PATTERM=122;
  public static final int TYPE_SHIPWITH2=123;
  public static final int TYPE_COLLIDE=124;
  public static final int TYPE_SCUTTLE=125;
  public static final int TYPE_FIREDAM=126;
  public static final int TYPE_TFSLOWF=127;
  public static final int TYPE_TFWAITLD=128;
  public static final int TYPE_DESTFLAK=129;
  public static final int TYPE_BAILWNDRES=130;
  public static final int TYPE_AMPHIBACC=131;
  public static final int TYPE_DAMTRAP=132;
  public static final int TYPE_DESTABD=133;
  public static final int TYPE_DIFFLOOD=134;
  public static final int TYPE_ENEMSUNK=135;
  public static final int TYPE_REFITREP2=136;
  public static final int TYPE_BAILRESCUE=137;
  public static final int TYPE_ACREPLARR=138;
  public static final int TYPE_TFSCABCONV=139;
  public static final int TYPE_REASSIGN=140;
  public static final int TYPE_PARADROP=141;
  public static final int TYPE_TRANSPLANE=142;
  public static final int TYPE_AMPHIBACC2=143;
  public static final int TYPE_GETTROOP=144;
  public static final int TYPE_DAMABANDON=145;
  public static final int TYPE_SHIPARD=146;
  public static final int TYPE_TRPLSTLOAD=147;
  public static final int TYPE_FIRESOOC=148;
  public static final int TYPE_ACFACUP=149;

  /**
   * Used by GetOpsReports, which then assigns every field directly. Until that happens, the names
   * stay null and the numbers stay 0.
   */
  OpsReport() {}

  /**
   * Position-only report. Both names are set to "" rather than left null, because InsertInTable
   * calls replace on them and GetLocationString calls length on the ship name.
   */
  public OpsReport(int turn, int x, int y, byte cat, int type)
  {
    theTurn=turn;
    theXlocation=x;
    theYlocation=y;
    theReportCategory=cat;
    theReportType=type;
    theAmount=0;
    theUnitName="";
    theShipName="";
  }

  /**
   * Same as the position-only form, with a ship name added. The unit name is "" and the amount is
   * 0.
   */
  public OpsReport(int turn, int x, int y, byte cat, int type, String ship)
  {
    theTurn=turn;
    theXlocation=x;
    theYlocation=y;
    theReportCategory=cat;
    theReportType=type;
    theAmount=0;
    theUnitName="";
    theShipName=ship;
  }

  /**
   * Name-based report with no position. X and Y are 0, which the type-62 branch of
   * GetLocationString treats as "no position", returning "".
   */
  public OpsReport(int turn, String base, String ship, byte cat, int type)
  {
    theTurn=turn;
    theXlocation=0;
    theYlocation=0;
    theReportCategory=cat;
    theReportType=type;
    theAmount=0;
    theUnitName=base;
    theShipName=ship;
  }

  /**
   * Report carrying a count or ID in theAmount, together with a unit or base name. The ship name
   * is set to "".
   */
  public OpsReport(int turn, String base, int amount, byte cat, int type)
  {
    theTurn=turn;
    theXlocation=0;
    theYlocation=0;
    theReportCategory=cat;
    theReportType=type;
    theAmount=amount;
    theUnitName=base;
    theShipName="";
  }

  /**
   * The baseID argument is stored in theAmount. For types 4 to 19, 15, 48, 58, 117, 141 and 149,
   * GetLocationString passes it to InMemoryDB.GetBase to print a base name.
   */
  public OpsReport(int turn, int x, int y, String base, String ship,
      int baseID, byte cat, int type)
  {
    theTurn=turn;
    theXlocation=x;
    theYlocation=y;
    theReportCategory=cat;
    theReportType=type;
    theAmount=baseID;
    theUnitName=base;
    theShipName=ship;
  }

  /**
   * Only X is set, so theYlocation and theAmount keep Java's default of 0. The names are stored as
   * given, so a null here makes InsertInTable throw a NullPointerException from replace.
   */
  public OpsReport(int turn, int x, String base, String ship, byte cat,
      int type)
  {
    theTurn=turn;
    theXlocation=x;
    theReportCategory=cat;
    theReportType=type;
    theUnitName=base;
    theShipName=ship;
  }

  /**
   * Name-based report that also carries an amount, with the position set to 0,0.
   */
  public OpsReport(int turn, String base, String ship, int amt, byte cat,
      int type)
  {
    theTurn=turn;
    theXlocation=0;
    theYlocation=0;
    theReportCategory=cat;
    theReportType=type;
    theAmount=amt;
    theUnitName=base;
    theShipName=ship;
  }

  /**
   * Uses no instance fields, so any instance can create the table. InsertInTable lists its values
   * in exactly this column order without naming the columns, so the two must change together.
   * Names longer than 40 characters do not fit the VARCHAR(40) columns.
   */
  public void CreateTable(Database theDB)
  {
    String cStr="CREATE CACHED TABLE OperationsReports (";
    cStr+=" Turn SMALLINT NOT NULL, Category TINYINT, Type SMALLINT,";
    cStr+=" XPos SMALLINT, YPos SMALLINT,";
    cStr+=" Amount INTEGER, UnitName VARCHAR(40), ShipName VARCHAR(40) );";
    theDB.CreateTable(cStr);
  }

  /**
   * Returns every stored report for all turns. There is no ORDER BY, so the list follows the
   * database's row order. Query must run before GetRowSet so that the row set holds this result.
   * If an SQLException occurs, it is printed and the rows read so far are returned, which may be
   * an empty list.
   */
  public Vector<OpsReport> GetOpsReports(Database theDB)
  {
    Vector<OpsReport> orList=new Vector<OpsReport>();
    theDB.Query("SELECT * FROM OperationsReports;");
    try
    {
      CachedRowSetImpl rs=theDB.GetRowSet();
      while (rs.next())
      {
        // Private fields can be assigned directly here because the code runs inside the same
        // class.
        OpsReport or=new OpsReport();
        or.theTurn=rs.getInt("Turn");
        or.theReportCategory=rs.getByte("Category");
        or.theReportType=rs.getInt("Type");
        or.theXlocation=rs.getInt("XPos");
        or.theYlocation=rs.getInt("YPos");
        or.theAmount=rs.getInt("Amount");
        // JDBC getString returns null for an SQL NULL. Rows written by InsertInTable always
        // contain quoted strings, so they come back non-null.
        or.theUnitName=rs.getString("UnitName");
        or.theShipName=rs.getString("ShipName");

        orList.add(or);
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
      System.out.println("GetOpsReports Error code = "+e.getErrorCode());
    }
    return orList;
  }

  /**
   * Builds the VALUES list for one row. Each single quote in a name is doubled so that the name
   * stays inside its SQL string literal. The result is true whatever InsertRow does.
   */
  public boolean InsertInTable(Database theDB)
  {
    String convUnit=theUnitName.replace("'", "''");
    String convShip=theShipName.replace("'","''");
    // Worked example: turn 5, category 3, type 27, position 100,50, amount 0, unit "" and ship
    // "X'Y" produce 5,3,27,100,50,0,'','X''Y'.
    String iStr=theTurn+","+theReportCategory+","+theReportType+","+theXlocation
        +","+theYlocation+","+theAmount+",'"+convUnit+"','"+convShip+"'";
    theDB.InsertRow("OperationsReports",iStr);
    return true;
  }

  /**
   * True when at least one row exists for the given turn. If the query fails, the count stays 0
   * and the method returns false.
   */
  public boolean AreRecordsLoaded(Database theDB, int turn)
  {
    int rowsInTable=0;
    theDB.Query("SELECT COUNT(*) FROM OperationsReports WHERE Turn = "+turn
        +";");
    try
    {
      CachedRowSetImpl rs=theDB.GetRowSet();
      // COUNT(*) always yields exactly one row, so the result of next() is not checked.
      rs.next();
      rowsInTable=rs.getInt(1);
    }
    catch (SQLException e)
    {
      e.printStackTrace();
      System.out.println("AreRecordsLoaded Error code = "+e.getErrorCode());
    }
    return (rowsInTable>0);
  }

  /**
   * Detects duplicates by comparing turn, category, type and both names only. Two reports that
   * differ only in X, Y or amount therefore count as already loaded. If the query fails, the
   * result is false.
   */
  public boolean IsRecordAlreadyLoaded(Database theDB, int turn,
      String unit, String ship, byte cat, int type)
  {
    int rowsInTable=0;
    // Quotes are doubled the same way as when the row is inserted
    String convUnit=(unit==null) ? null : unit.replace("'","''");
    // A null name is concatenated as the four letters null inside the quotes. It therefore matches
    // only a stored name spelled that way, never an empty one.
    String convShip=(ship==null) ? null : ship.replace("'","''");
    theDB.Query("SELECT COUNT(*) FROM OperationsReports WHERE Turn = "+
        turn+" AND Category = "+cat+" AND Type = "+type+" AND UnitName = '"+
        convUnit+"' AND ShipName = '"+convShip+"';");
    try
    {
      CachedRowSetImpl rs=theDB.GetRowSet();
      // As in AreRecordsLoaded, the single COUNT row is read without testing next().
      rs.next();
      rowsInTable=rs.getInt(1);
    }
    catch (SQLException e)
    {
      e.printStackTrace();
      System.out.println("IsRecordAlreadyLoaded Error code = "
          +e.getErrorCode());
    }
    return (rowsInTable>0);
  }

  /**
   * Deletes every row of the given turn. The where clause is passed whole to RemoveRowFromTable,
   * and other turns are left untouched.
   */
  public void RemoveRecords(Database theDB, int turn)
  {
    String dStr="WHERE Turn="+turn;
    theDB.RemoveRowFromTable("OperationsReports",dStr);
  }

  public int GetTurn()
  { return theTurn; }

  public int GetReportType()
  { return theReportType; }

  public int GetX()
  { return theXlocation; }

  public int GetY()
  { return theYlocation; }

  public String GetUnitName()
  { return theUnitName; }

  public String GetShipName()
  { return theShipName; }

  /**
   * The byte category is widened to int, so callers can compare it with the CAT_ constants
   * directly.
   */
  public int GetCategory()
  { return theReportCategory; }

  /**
   * Codes follow the CAT_ constants 1 to 15. Any other value, including 0 from an unset field,
   * gives "Unknown " plus the number, for example "Unknown 0".
   */
  public String GetCategoryString()
  {
    switch (theReportCategory)
    {
      case 1:
        return "Unit Sighted";
      case 2:
        return "Patrol";
      case 3:
        return "Enemy Sighted";
      case 4:
        return "Submarine Sighted";
      case 5:
        return "Repairs";
      case 6:
        return "Task Force";
      case 7:
        return "Recon";
      case 8:
        return "Unit Attacked";
      case 9:
        return "Pilot";
      case 10:
        return "Airplane";
      case 11:
        return "Ship";
      case 12:
        return "LCU";
      case 13:
        return "Base";
      case 14:
        return "Leader";
      case 15:
        return "Air Group";
      default:
        return "Unknown "+theReportCategory;
    }
  }

  /**
   * Several codes share a label: 6 and 10 ("Observes"), 51 and 72, 71 and 77, 73 and 127, 74 and
   * 92. Callers that need to tell these apart must use GetReportType instead of the text.
   */
  public String GetTypeString()
  {
    switch (theReportType)
    {
      case 1:
        return "Sighted by the enemy";
      case 2:
        return "Leave patrol to replenish";
      case 3:
        return "Coastwatcher report";
      case 4:
        return "Shadowed";
      case 5:
        return "Sights";
      case 6:
        return "Observes";
      case 7:
        return "Followed";
      case 8:
        return "Turbulence in water";
      case 9:
        return "Shadow in water";
      case 10:
        return "Observes";
      case 11:
        return "Periscope wake";
      case 12:
        return "Diving submarine";
      case 13:
        return "Object under water";
      case 14:
        return "Resumes patrol";
      case 15:
        return "Defensive patrol";
      case 16:
        return "Sighted";
      case 17:
        return "Snooped";
      case 18:
        return "Spotted";
      case 19:
        return "Detected";
      case 20:
        return "Sighting Report";
      case 21:
        return "No additional repairs possible";
      case 22:
        return "Arrives at port";
      case 23:
        return "Coastwatcher sighting";
      case 24:
        return "Unit under attack";
      case 25:
        return "Sighting report";
      case 26:
        return "Submarine wake";
      case 27:
        return "Ship sighted";
      case 28:
        return "Reported hit";
      case 29:
        return "Sighted over";
      case 30:
        return "Pilot killed";
      case 31:
        return "Takes recon photos";
      case 32:
        return "Crashes on landing";
      case 33:
        return "Damaged plane crashes";
      case 34:
        return "Written off";
      case 35:
        return "Damaged on landing";
      case 36:
        return "Conning tower";
      case 37:
        return "Oil slick";
      case 38:
        return "Grounded due to maintenance";
      case 39:
        return "Detects possible ship";
      case 40:
        return "Credited with kill";
      case 41:
        return "Damaged plane missing";
      case 42:
        return "Damaged plane does not return; pilot killed";
      case 43:
        return "Damaged plane does not return";
      case 44:
        return "Escort TF formed";
      case 45:
        return "TF mission aborted";
      case 46:
        return "Loss admitted";
      case 47:
        return "Ship transfers";
      case 48:
        return "Offensive patrol";
      case 49:
        return "Sinks at sea";
      case 50:
        return "Damaged plane shot down on way home";
      case 51:
        return "Devices upgraded";
      case 52:
        return "Replacements taken";
      case 53:
        return "Low garrison damage";
      case 54:
        return "Task Force merges";
      case 55:
        return "Unit destroyed";
      case 56:
        return "Submarine spotted";
      case 57:
        return "Leader available";
      case 58:
        return "Lay defensive minefield";
      case 59:
        return "Pilot killed in landing accident";
      case 60:
        return "Arrival base not available";
      case 61:
        return "Surfaced submarine dives";
      case 62:
        return "Search plane destroyed by CAP";
      case 63:
        return "Damaged by flak";
      case 64:
        return "Sinks in port";
      case 65:
        return "Pumps having difficulty controlling flooding";
      case 66:
        return "Decks awash; abandon ship";
      case 67:
        return "Extensive flooding";
      case 68:
        return "Diverted for repairs";
      case 69:
        return "Shape below surface";
      case 70:
        return "Object near surface";
      case 71:
        return "Rename";
      case 72:
        return "Devices upgraded";
      case 73:
        return "Task force slows down";
      case 74:
        return "Designated as Escort";
      case 75:
        return "Radio transmissions";
      case 76:
        return "Converting type";
      case 77:
        return "Rename";
      case 78:
        return "Withdrawal";
      case 79:
        return "Temporary flotation repairs failing";
      case 80:
        return "On surface; can't position to attack";
      case 81:
        return "Transports supplies";
      case 82:
        return "Attacking ship";
      case 83:
        return "Available in damaged state";
      case 84:
        return "Converted type";
      case 85:
        return "Possible submarine";
      case 86:
        return "Unit disbands";
      case 87:
        return "Pumps fail; flooding increases";
      case 88:
        return "Periscope reported";
      case 89:
        return "Major flooding";
      case 90:
        return "Decks awash; prepare to abandon ship";
      case 91:
        return "Packing for load on ship";
      case 92:
        return "Designated as Escort";
      case 93:
        return "Leave patrol to refuel";
      case 94:
        return "Lays defensive minefield";
      case 95:
        return "Refuel TF and return";
      case 96:
        return "Suspected submarine";
      case 97:
        return "Isolated with no supply";
      case 98:
        return "Pilot reported found";
      case 99:
        return "Terminates patrol for repairs";
      case 100:
        return "Pilot escapes capture";
      case 101:
        return "Delayed planes for pool";
      case 102:
        return "Unit disperses";
      case 103:
        return "Accelerated training";
      case 104:
        return "Transports troops";
      case 105:
        return "Takes replacements";
      case 106:
        return "Planes unable to divert to base";
      case 107:
        return "Awaiting unloading";
      case 108:
        return "TF refuelled and remain on station";
      case 109:
        return "Sub TF returns due to damage";
      case 110:
        return "Overdue ship withdrawal";
      case 111:
        return "Withdraws out of theatre";
      case 112:
        return "Carrier trained";
      case 113:
        return "Refit while under repair";
      case 114:
        return "Cannot fully replenish; patrol terminated";
      case 115:
        return "TF cannot completely unload troops";
      case 116:
        return "Terminates patrol and returns";
      case 117:
        return "Lays minefield and returns to base";
      case 118:
        return "Ace pilot promoted";
      case 119:
        return "Delayed to arrive";
      case 120:
        return "Diverts for replenishment";
      case 121:
        return "Arrival base unavailable";
      case 122:
        return "Terminates patrol and enters port";
      case 123:
        return "Ship withdrawal";
      case 124:
        return "Ships collide";
      case 125:
        return "Scuttled to prevent capture";
      case 126:
        return "Fires damage base";
      case 127:
        return "Task force slows down";
      case 128:
        return "Awaiting loading";
      case 129:
        return "Destroyed by flak";
      case 130:
        return "Bails out wounded but is rescued";
      case 131:
        return "Troops lost to accident during unloading";
      case 132:
        return "Damage Control parties trapped by fire";
      case 133:
        return "Destroyed aboard ship";
      case 134:
        return "Difficulty controlling flooding";
      case 135:
        return "Enemy ship determined to have been sunk";
      case 136:
        return "Refit while under repair at shipyard";
      case 137:
        return "Bails out but is rescued";
      case 138:
        return "Replacements arrive";
      case 139:
        return "Aborts and converts to surface combat";
      case 140:
        return "Reassigned";
      case 141:
        return "Drops troops";
      // Codes 142 and 143 have no case and fall through to the default branch.
      case 144:
        return "Transports troops from";
      case 145:
        return "Damage Control parties abandon ship";
      case 146:
        return "Ship in ARD";
      case 147:
        return "Troops lost during loading";
      case 148:
        return "Fires out of control; ship can't be saved";
      case 149:
        return "Aircraft factory upgrade";
      default:
        return "Unknown "+theReportType;
    }
  }

  /**
   * Picks the subject column. Type 3 gives "". The sighting-style types give the unit name. TF
   * types prefix "TF " to the ship name, so ship "12" becomes "TF 12". Most other types give the
   * ship name alone. Codes 53, 78 and 142, and any value outside 1 to 149, give "".
   */
  public String GetUnitString()
  {
    switch (theReportType)
    {
      case 3:
        return "";

      case 8:
      case 9:
      case 11:
      case 12:
      case 13:
      case 20:
      case 23:
      case 25:
      case 26:
      case 36:
      case 37:
      case 56:
      case 61:
      case 69:
      case 70:
      case 75:
      case 80:
      case 85:
      case 88:
      case 96:
        return theUnitName;

      case 22:
      case 54:
      case 58:
      case 73:
      case 94:
      case 95:
      case 107:
      case 108:
      case 109:
      case 127:
      case 128:
      case 139:
        return "TF "+theShipName;

      // Unlike the sighting and TF groups, these two types append a fixed word, so unit "A"
      // becomes "A overdue" for 110 and "A due" for 123.
      case 110:
        return theUnitName+" overdue";

      case 123:
        return theUnitName+" due";

      // Both names are joined, so ship "P" and unit "Q" give "P of Q".
      case 130:
      case 137:
        return theShipName+" of "+theUnitName;

      // X holds a number here rather than a coordinate: X of 4 with ship "S" gives "4 S".
      case 138:
        return theXlocation+" "+theShipName;

      case 1:
      case 2:
      case 4:
      case 5:
      case 6:
      case 7:
      case 10:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 21:
      case 24:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 55:
      case 57:
      case 59:
      case 60:
      case 62:
      case 63:
      case 64:
      case 65:
      case 66:
      case 67:
      case 68:
      case 71:
      case 72:
      case 74:
      case 76:
      case 77:
      case 79:
      case 81:
      case 82:
      case 83:
      case 84:
      case 86:
      case 87:
      case 89:
      case 90:
      case 91:
      case 92:
      case 93:
      case 97:
      case 98:
      case 99:
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
      case 106:
      case 111:
      case 112:
      case 113:
      case 114:
      case 115:
      case 116:
      case 117:
      case 118:
      case 119:
      case 120:
      case 121:
      case 122:
      case 124:
      case 125:
      case 126:
      case 129:
      case 131:
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
      case 140:
      case 141:
      case 143:
      case 144:
      case 145:
      case 146:
      case 147:
      case 148:
      case 149:
        return theShipName;

        default:
          return "";
    }
  }

  /**
   * Chooses among a bare "x,y", the unit name, "" and a base name looked up from theAmount. The
   * base branches need inMemDB only when theAmount is non-zero, and print a fallback text when the
   * lookup returns null.
   */
  public String GetLocationString(InMemoryDB inMemDB)
  {
    Base b=null;
    switch (theReportType)
    {
      case 1:
      case 18:
      case 24:
      case 27:
      case 39:
      case 54:
      case 61:
      case 80:
      case 82:
      case 95:
      case 108:
      case 124:
        return theXlocation+","+theYlocation;

      case 21:
      case 22:
      case 47:
      case 51:
      case 52:
      case 3:
      case 53:
      case 55:
      case 60:
      case 68:
      case 72:
      case 81:
      case 83:
      case 91:
      case 94:
      case 104:
      case 105:
      case 107:
      case 109:
      case 112:
      case 113:
      case 114:
      case 115:
      case 116:
      case 119:
      case 122:
      case 125:
      case 126:
      case 128:
      case 131:
      case 133:
      case 136:
      case 138:
      case 143:
      case 144:
      case 146:
      case 147:
      case 148:
        return theUnitName;

      // Type 2 carries no location, and GetDetailsString shows its return destination instead.
      case 2:
        return "";

      case 4:
      case 5:
      case 6:
      case 7:
      case 10:
      case 16:
      case 17:
      case 19:
        String bName="";
        // An amount of 0 skips the lookup. For example, position 120,80 gives "120,80 near " with
        // nothing after "near". With amount 42 and no such base, the result is "120,80 near
        // Unknown base 42".
        if (theAmount!=0)
        {
          b=inMemDB.GetBase(theAmount);
          if (b!=null) bName=b.GetName();
          else bName="Unknown base "+theAmount;
        }
        return theXlocation+","+theYlocation+" near "+bName;

      case 8:
      case 9:
      case 11:
      case 12:
      case 13:
      case 20:
      case 23:
      case 25:
      case 26:
      case 36:
      case 37:
      case 56:
      case 69:
      case 70:
      case 75:
      case 85:
      case 88:
      case 96:
        // The ship name acts as the reference point. An empty ship name leaves just the
        // coordinates, for example "7,9" rather than "7,9 near ".
        if (theShipName.length()==0)
          return theXlocation+","+theYlocation;
        return theXlocation+","+theYlocation+" near "+theShipName;

      case 14:
        return theXlocation+","+theYlocation+" near "+theUnitName;

      case 15:
      case 48:
        String bName2="";
        // The "Off" text appears only when a base ID is present. With amount 0, these patrol types
        // show "".
        if (theAmount!=0)
        {
          b=inMemDB.GetBase(theAmount);
          if (b!=null) bName2=b.GetName();
          else bName2="Unknown base "+theAmount;
          return "Off "+bName2;
        }
        return "";

      case 44:
      case 45:
      case 84:
        return "Return to "+theUnitName;

      case 58:
      case 141:
      case 149:
        String bName3="";
        // Returns only the base name, or "" when the amount is 0.
        if (theAmount!=0)
        {
          b=inMemDB.GetBase(theAmount);
          if (b!=null) bName3=b.GetName();
          else bName3="Unknonwn base "+theAmount;
        }
        return bName3;

      case 62:
       // X of 0 is taken to mean no position was given, as with the name-based constructors that
       // set X and Y to 0.
       if (theXlocation!=0)
         return theXlocation+","+theYlocation;
       return "";

      case 117:
        String bName4="";
        // Unlike the other base branches, a failed lookup leaves the suffix empty rather than
        // printing an unknown-base text. For example, position 10,20 then gives "10,20 " with a
        // trailing space.
        if (theAmount!=0)
        {
          b=inMemDB.GetBase(theAmount);
          if (b!=null) bName4="("+b.GetName()+")";
        }
        return theXlocation+","+theYlocation+" "+bName4;

      default:
        return "";
    }
  }

  /**
   * Supplies the per-type extra text, mostly built from the unit name or theAmount. IDs are
   * resolved through inMemDB for types 104, 105, 144 and 146. Any type without a case gives "".
   */
  public String GetDetailsString(InMemoryDB inMemDB)
  {
    LCU theLCU=null;
    Aircraft theAC=null;
    switch (theReportType)
    {
      case 2:
      case 93:
      case 99:
        return "Return to "+theUnitName;
      case 3:
        // A ship name takes priority over the count. Without one, amount 0 gives "Port is empty"
        // and amount 3 gives "Port has 3 ships".
        if (theShipName.length()>0)
          return theShipName+" is in port";
        if (theAmount==0)
          return "Port is empty";
        return "Port has "+theAmount+" ships";
      case 4:
      case 7:
      case 16:
      case 17:
      case 24:
        return "By "+theUnitName;
      case 5:
      case 6:
      case 10:
      case 18:
      case 19:
      case 27:
      case 29:
      case 31:
      case 82:
      case 118:
      case 141:
        return theUnitName;
      case 15:
      case 48:
        return "Area of "+theUnitName;
      case 20:
      case 23:
      case 25:
        // Amount packs direction*10000 + speed*100 + ship count
        int ships=theAmount%100;
        // Worked example: amount 31205 gives ships 5, speed 12 and direction 3, so the text is "5
        // ships moving", then IntegerToCompass(3), then "at speed 12". Ship count and speed each
        // need to stay below 100 for the packing to hold.
        int speed=(theAmount%10000)/100;
        int dir=theAmount/10000;
        // Direction 8 ends the text early, so any packed speed is not shown.
        if (dir==8)
          return ships+" ships moving at unknown speed";
        // A speed of 0 drops the "at speed" part and keeps only the direction.
        if (speed==0)
          return ships+" ships moving "+Mappings.IntegerToCompass(dir);
        return
          ships+" ships moving "+Mappings.IntegerToCompass(dir)+
          " at speed "+speed;
      case 39:
        return theUnitName+" but unable to close within attack range";
      case 40:
        return "Kill number "+theUnitName;
      case 44:
        return "Formed from TF "+theAmount;
      case 46:
        return "On "+theUnitName;
      case 53:
        return theShipName+" VP loss";
      case 54:
        return "From TF "+theUnitName;
      case 58:
      case 92:
      case 117:
      case 139:
        return "Returns to "+theUnitName;
      case 71:
      case 77:
        return "Old name was "+theUnitName;
      case 72:
        return "Supplied from base";
      case 73:
        return "Meeting TF "+theUnitName;
      case 74:
      case 120:
        return "Diverted to "+theUnitName;
      case 76:
        return "New type is "+theUnitName;
      case 78:
        return theUnitName+" Group(s) to withdraw";
      case 84:
        return "Formerly TF "+theAmount;
      case 91:
        return theAmount+" day(s) remaining";
      case 95:
        return "Refuels TF "+theAmount+" and returns to "+theUnitName;
      case 101:
        // For this type, X and Y hold two counts rather than a map position: X=3 and Y=2 give "3
        // added, 2 delayed".
        return theXlocation+" added, "+theYlocation+" delayed";
      case 103:
        return theUnitName+" pilots from month cycle "+theAmount;
      case 104:
      case 144:
        // theAmount is an LCU ID. A missing LCU gives "Unknown LCU " plus the ID.
        theLCU=inMemDB.GetLCU(theAmount);
        if (theLCU!=null)
          return theLCU.GetFullName();
        return "Unknown LCU "+theAmount;
      case 105:
        // theAmount is an aircraft ID. A missing aircraft gives "Unknown Aircraft " plus the ID.
        theAC=inMemDB.GetAircraft(theAmount);
        if (theAC!=null)
          return theAC.GetName();
        return "Unknown Aircraft "+theAmount;
      case 108:
        return "Refueled TF "+theAmount;
      case 110:
        // X and Y hold the two PP values here, printed as numbers.
        return theXlocation+" daily PP, "+theYlocation+" accumulated PP";
      case 123:
        return theXlocation+" daily PP";
      case 124:
        return "Collides with "+theUnitName;
      case 127:
        return "Following TF "+theUnitName;
      case 135:
        return "On or about "+theUnitName;
      case 146:
        // Unlike the base branches in GetLocationString, there is no zero check here, so an amount
        // of 0 is passed to GetBase as is.
        Base b=inMemDB.GetBase(theAmount);
        if (b!=null)
          return "At "+b.GetName();
        return "At unknown Base "+theAmount;
      case 149:
        return "Upgrade from "+theUnitName;
      default:
        // Any type not listed above has no details text and gives "".
        return "";
    }
  }

}

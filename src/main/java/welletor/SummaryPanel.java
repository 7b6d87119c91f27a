/*
 * Builds a read-only Swing view with five tabs that counts and tabulates game data from an
 * InMemoryDB: ships sunk and on hand, pilots, land combat units, air groups and scenario
 * multipliers. The database constructor creates one non-editable, fixed-font text pane per tab and
 * then calls SetSummary. SetSummary queries the database, tallies results into fixed-size int
 * arrays indexed by the private constants, formats rows with String.format and replaces each
 * pane's text. SetSummary writes into the panes and reads the database field, so it needs an
 * instance built by the database constructor.
 */
package welletor;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

//class to show the Player summary
public class SummaryPanel {
    /**
     * Outer container that GetPanel returns. It holds only the tabbed pane and stays null when the
     * no-argument constructor is used.
     */
    private JPanel thePanel;
    /**
     * The constructor creates the five panes once, and SetSummary only replaces their text.
     * Calling SetSummary again therefore refreshes every tab without adding any widgets.
     */
    private JTextPane navalText;
    private JTextPane pilotText;
    private JTextPane scenarioText;
    private JTextPane lcuText;
    private JTextPane agrpText;
    /**
     * Source of every list and lookup that SetSummary reads. Only the database constructor sets
     * it.
     */
    private InMemoryDB theInMemDB;
    /**
     * Game side captured once at construction. SetSummary reads it only to choose which aircraft
     * ID range the experience table lists, so a later side change is not picked up. The sunk-ship
     * loop declares its own side variable, which hides this field only inside that loop.
     */
    private int side;
    /**
     * Row indices 0 to 25 into the naval count arrays; each one groups one or more
     * Mappings.CLSTYPE values. SHIPCLASS_AGC + 1 sets the sunk array's width of 26, so a new group
     * must take the next index after SHIPCLASS_AGC or widen that array another way.
     */
    private final int SHIPCLASS_CV = 0;
    private final int SHIPCLASS_CVL = 1;
    private final int SHIPCLASS_CVE = 2;
    private final int SHIPCLASS_BB = 3;
    private final int SHIPCLASS_CA = 4;
    private final int SHIPCLASS_CL = 5;
    private final int SHIPCLASS_DD = 6;
    private final int SHIPCLASS_MSW = 7; // mine warfare
    private final int SHIPCLASS_APD = 8;
    private final int SHIPCLASS_AV = 9;
    private final int SHIPCLASS_ML = 10; // mine layers
    private final int SHIPCLASS_AO = 11;
    private final int SHIPCLASS_SS = 12;
    private final int SHIPCLASS_SSx = 13;
    private final int SHIPCLASS_PC = 14; // consider most escort as patrol crafts
    private final int SHIPCLASS_AP = 15;
    private final int SHIPCLASS_AK = 16;
    private final int SHIPCLASS_AMC = 17;
    private final int SHIPCLASS_TK = 18;
    private final int SHIPCLASS_PT = 19;
    private final int SHIPCLASS_LC = 20;
    private final int SHIPCLASS_AS = 21;
    private final int SHIPCLASS_ACM = 22;
    private final int SHIPCLASS_AR = 23;
    private final int SHIPCLASS_AE = 24;
    private final int SHIPCLASS_AGC = 25;

    /**
     * Column indices 0 to 6 into the LCU count arrays. Those arrays are 10 wide, so three more
     * types fit without resizing.
     */
    private final int LCU_AA = 0;
    private final int LCU_HQ = 1;
    private final int LCU_INF = 2;
    private final int LCU_ARM = 3;
    private final int LCU_ART = 4;
    private final int LCU_ENG = 5;
    private final int LCU_CD = 6;

    /**
     * Column indices 0 to 12 into the air group arrays, which are 15 wide. Their values equal the
     * aircraft type numbers 0 to 12 tested in SetSummary and the 13 headers printed for the region
     * table, so all three must stay in step.
     */
    private final int AGR_F = 0;
    private final int AGR_FB = 1;
    private final int AGR_NF = 2;
    private final int AGR_DB = 3;
    private final int AGR_LB = 4;
    private final int AGR_RC = 5;
    private final int AGR_JF = 6;
    private final int AGR_EW = 7;
    private final int AGR_TT = 8;
    private final int AGR_PT = 9;
    private final int AGR_FP = 10;
    private final int AGR_FF = 11;
    private final int AGR_TB = 12;

    /**
     * Leaves every field null, so GetPanel returns null and SetSummary would dereference a null
     * database on an instance built this way.
     */
    SummaryPanel() {
	//just to set the class 
    }

    /**
     * Reads the side before building anything. It then adds five tabs in the order Naval, Pilots,
     * LCU, Air Groups, Scenario, each a vertical BoxLayout panel holding one scroll pane around a
     * read-only text pane.
     */
    SummaryPanel(InMemoryDB theDB) {
	theInMemDB = theDB;
	side = theInMemDB.GetCurrentGameSide();
	thePanel = new JPanel();
	// PAGE_AXIS stacks children from top to bottom; this outer panel ends up with the tabbed pane
	// as its only child.
	thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel panel1_naval, panel2_pilot,panel3_lcu,panel5_scenario,panel4_airgrp;

	panel1_naval = new JPanel();
	panel1_naval.setLayout(new BoxLayout(panel1_naval, BoxLayout.PAGE_AXIS));
	tabbedPane.addTab("Naval", panel1_naval);
	// add text pane for naval stuff here
	navalText = new JTextPane();
	// setEditable(false) stops the user from typing into the pane, while setText calls from
	// SetSummary still replace its content.
	navalText.setEditable(false);
	// to let the text line up in columns use fixed font
	Font fixedFont = new Font("Courier New", Font.PLAIN, 12);
	// One Font instance is shared by all five panes. The String.format tables depend on every
	// character having the same width to line up, so changing the font to a proportional one
	// breaks every column.
	navalText.setFont(fixedFont);
	JScrollPane scrollable = new JScrollPane(navalText);
	// A 200 by 200 preferred size stops the scroll pane from asking for the full height of a long
	// summary, so the window stays small and scrolls instead.
	scrollable.setPreferredSize(new Dimension(200, 200));
	panel1_naval.add(scrollable);

	panel2_pilot = new JPanel();
	panel2_pilot.setLayout(new BoxLayout(panel2_pilot, BoxLayout.PAGE_AXIS));
	tabbedPane.addTab("Pilots", panel2_pilot);
	// add text pane for pilot stuff here
	pilotText = new JTextPane();
	pilotText.setEditable(false);
	pilotText.setFont(fixedFont);
	JScrollPane scrollable2 = new JScrollPane(pilotText);
	scrollable2.setPreferredSize(new Dimension(200, 200));
	panel2_pilot.add(scrollable2);

	panel3_lcu = new JPanel();
	panel3_lcu.setLayout(new BoxLayout(panel3_lcu, BoxLayout.PAGE_AXIS));
	tabbedPane.addTab("LCU", panel3_lcu);
	// add text pane for LCU stuff here
	lcuText = new JTextPane();
	lcuText.setEditable(false);
	lcuText.setFont(fixedFont);
	JScrollPane lcuscrollable = new JScrollPane(lcuText);
	lcuscrollable.setPreferredSize(new Dimension(200, 200));
	panel3_lcu.add(lcuscrollable);

	panel4_airgrp = new JPanel();
	panel4_airgrp.setLayout(new BoxLayout(panel4_airgrp, BoxLayout.PAGE_AXIS));
	tabbedPane.addTab("Air Groups", panel4_airgrp);
	// add text pane for AirGroup stuff here
	agrpText = new JTextPane();
	agrpText.setEditable(false);
	agrpText.setFont(fixedFont);
	JScrollPane airgrpscrollable = new JScrollPane(agrpText);
	airgrpscrollable.setPreferredSize(new Dimension(200, 200));
	panel4_airgrp.add(airgrpscrollable);

	panel5_scenario = new JPanel();
	panel5_scenario.setLayout(new BoxLayout(panel5_scenario, BoxLayout.PAGE_AXIS));
	tabbedPane.addTab("Scenario", panel5_scenario);
	// add text pane for Scenario stuff here
	scenarioText = new JTextPane();
	scenarioText.setEditable(false);
	scenarioText.setFont(fixedFont);
	JScrollPane scenarioscrollable = new JScrollPane(scenarioText);
	// Unlike the other four, this scroll pane keeps its default preferred size, which follows the
	// size of the text it shows.
	panel5_scenario.add(scenarioscrollable);

	// Runs only after all five panes exist, because SetSummary calls setText on each of them.
	// Moving it above any pane's creation would cause a NullPointerException.
	SetSummary();

	thePanel.add(tabbedPane);

    }

    /**
     * Rebuilds all five summaries from the current database contents, naval first and scenario
     * last, with one setText call on each pane. Every section starts from a fresh string and
     * freshly zeroed arrays, so repeated calls show the latest state rather than adding to earlier
     * counts.
     */
    public void SetSummary() {
	//fill in the summary
	// ---------- NAVAL ------------------------------------
	String naval = "\nNaval Summary\n" ;
	// start with naval line up.
	
// gather sunk ships, likely more work than necessary but a lot easier to read.
	Vector<SunkShip> sunkShips = theInMemDB.GetSunkShipList();
	// Each sunk ship is placed in one group by its class type and counted under the side it
	// reports. A type that matches no branch is not counted at all, so the Sunk columns can total
	// less than the size of the sunk list.
	Iterator<SunkShip> ssIt = sunkShips.iterator();
	// Rows are sides 0 and 1, and columns are the 26 SHIPCLASS groups. GetSide must return 0 or 1
	// for the increment to stay in bounds.
	int[][] sunkByClass = new int[2][(SHIPCLASS_AGC + 1)];
	while (ssIt.hasNext()) {
	    SunkShip ss = ssIt.next();
//for each sunk ship find its class.
	    int cID = ss.GetClassID();
//find the class
	    ShipClass sc = theInMemDB.GetShipClass(cID);
	    int scType = sc.GetType();
	    int side = ss.GetSide();
	    // This chain must map each CLSTYPE to the same group as the matching chain in the
	    // active-ship loop below, or a row's Sunk and Active columns would describe different ship
	    // sets. For example, a CVB lands in the CV row in both chains.
	    if (scType == Mappings.CLSTYPE_CV || scType == Mappings.CLSTYPE_CVB) {
		sunkByClass[side][SHIPCLASS_CV]++;
	    } else if (scType == Mappings.CLSTYPE_CVL) {
		sunkByClass[side][SHIPCLASS_CVL]++;
	    } else if (scType == Mappings.CLSTYPE_CVE) {
		sunkByClass[side][SHIPCLASS_CVE]++;
	    } else if (scType == Mappings.CLSTYPE_BB || scType == Mappings.CLSTYPE_BC) {
		sunkByClass[side][SHIPCLASS_BB]++;
	    } else if (scType == Mappings.CLSTYPE_CA || scType == Mappings.CLSTYPE_CB) {
		sunkByClass[side][SHIPCLASS_CA]++;
	    } else if (scType == Mappings.CLSTYPE_CL || scType == Mappings.CLSTYPE_CLAA
		    || scType == Mappings.CLSTYPE_CS) {
		sunkByClass[side][SHIPCLASS_CL]++;
	    } else if (scType == Mappings.CLSTYPE_DD || scType == Mappings.CLSTYPE_DE) {
		sunkByClass[side][SHIPCLASS_DD]++;
	    } else if (scType == Mappings.CLSTYPE_AM || scType == Mappings.CLSTYPE_DMS
		    || scType == Mappings.CLSTYPE_YMS) {
		sunkByClass[side][SHIPCLASS_MSW]++;
	    } else if (scType == Mappings.CLSTYPE_APD) {
		sunkByClass[side][SHIPCLASS_APD]++;
	    } else if (scType == Mappings.CLSTYPE_AV || scType == Mappings.CLSTYPE_AVD ||
			scType == Mappings.CLSTYPE_AVP ) {
		sunkByClass[side][SHIPCLASS_AV]++;
	    } else if (scType == Mappings.CLSTYPE_CM || scType == Mappings.CLSTYPE_DM || 
		    scType == Mappings.CLSTYPE_CMc) {
		sunkByClass[side][SHIPCLASS_ML]++;
	    } else if (scType == Mappings.CLSTYPE_AO) {
		sunkByClass[side][SHIPCLASS_AO]++;
	    } else if (scType == Mappings.CLSTYPE_SS || scType == Mappings.CLSTYPE_SST) {
		sunkByClass[side][SHIPCLASS_SS]++;
	    } else if (scType == Mappings.CLSTYPE_SSX ) {
		sunkByClass[side][SHIPCLASS_SSx]++;
	    } else if (scType == Mappings.CLSTYPE_PC || scType == Mappings.CLSTYPE_PG ||
		    scType == Mappings.CLSTYPE_SC ||
		    scType == Mappings.CLSTYPE_KV) {
		sunkByClass[side][SHIPCLASS_PC]++;
	    } else if (scType == Mappings.CLSTYPE_AP || scType == Mappings.CLSTYPE_xAP ||
		    scType == Mappings.CLSTYPE_xAPc ||
		    scType == Mappings.CLSTYPE_APc) {
		sunkByClass[side][SHIPCLASS_AP]++;
	    } else if (scType == Mappings.CLSTYPE_AK || scType == Mappings.CLSTYPE_AKV ||
		    scType == Mappings.CLSTYPE_AKE ||
		    scType == Mappings.CLSTYPE_AKL ||
		    scType == Mappings.CLSTYPE_AKA ||
		    scType == Mappings.CLSTYPE_xAK ||
		    scType == Mappings.CLSTYPE_xAKL) {
		sunkByClass[side][SHIPCLASS_AK]++;
	    } else if (scType == Mappings.CLSTYPE_AMC || scType == Mappings.CLSTYPE_APA ||
		    scType == Mappings.CLSTYPE_LSIL ||
		    scType == Mappings.CLSTYPE_LSIM ||
		    scType == Mappings.CLSTYPE_LSIS ) {
		sunkByClass[side][SHIPCLASS_AMC]++;
	    } else if (scType == Mappings.CLSTYPE_TK || scType == Mappings.CLSTYPE_YO) {
		sunkByClass[side][SHIPCLASS_TK]++;
	    } else if (scType == Mappings.CLSTYPE_PT || scType == Mappings.CLSTYPE_PB ||
		    scType == Mappings.CLSTYPE_MGB ||
		    scType == Mappings.CLSTYPE_PF ||
		    scType == Mappings.CLSTYPE_YP ||
		    scType == Mappings.CLSTYPE_TB ||
		    scType == Mappings.CLSTYPE_MTB ||
		    scType == Mappings.CLSTYPE_ML ||
		    scType == Mappings.CLSTYPE_HDML ||
		    scType == Mappings.CLSTYPE_E) {
		sunkByClass[side][SHIPCLASS_PT]++;
	    } else if (scType == Mappings.CLSTYPE_LB || scType == Mappings.CLSTYPE_LCI ||
		    scType == Mappings.CLSTYPE_LCIG ||
		    scType == Mappings.CLSTYPE_LCIM || 
		    scType == Mappings.CLSTYPE_LCIR ||
		    scType == Mappings.CLSTYPE_LCSL ||
		    scType == Mappings.CLSTYPE_LCT ||
		    scType == Mappings.CLSTYPE_LCVP ||
		    scType == Mappings.CLSTYPE_LSD ||
		    scType == Mappings.CLSTYPE_LSM ||
		    scType == Mappings.CLSTYPE_LST ||
		    scType == Mappings.CLSTYPE_LSV) {
		sunkByClass[side][SHIPCLASS_LC]++;
	    } else if (scType == Mappings.CLSTYPE_AS || scType == Mappings.CLSTYPE_AD ||
		    scType == Mappings.CLSTYPE_AGP) {
		sunkByClass[side][SHIPCLASS_AS]++;
	    } else if (scType == Mappings.CLSTYPE_ACM) {
		sunkByClass[side][SHIPCLASS_ACM]++;
	    } else if (scType == Mappings.CLSTYPE_AR || scType == Mappings.CLSTYPE_ARD ||
		    scType == Mappings.CLSTYPE_AG) {
		sunkByClass[side][SHIPCLASS_AR]++;
	    } else if (scType == Mappings.CLSTYPE_AE) {
		sunkByClass[side][SHIPCLASS_AE]++;
	    } else if (scType == Mappings.CLSTYPE_AGC) {
		sunkByClass[side][SHIPCLASS_AGC]++;
	    }
	}

	
//gather active ships
	Vector<Ship> ships = theInMemDB.GetShipList();
	// Sized 50, though only SHIPCLASS indices 0 to 25 are written. typeCount counts every matched
	// ship and activeCount only those where IsActive is true, so a row's Active figure never
	// exceeds its Total.
	int[] typeCount = new int[50];
	int[] activeCount = new int[50];
	Iterator<Ship> shipIt = ships.iterator();
	while (shipIt.hasNext()) {
	    Ship s = shipIt.next();
//for each ship find its class.
//find the class
	    ShipClass sc = s.GetCurrentClass(theInMemDB);
	    // A ship whose current class cannot be resolved is left out of both arrays, so the call to
	    // GetType is never made on a null class.
	    if (sc == null ) {
		continue;
	    }
	    int scType = sc.GetType();
	    if (scType == Mappings.CLSTYPE_CV || scType == Mappings.CLSTYPE_CVB) {
		typeCount[SHIPCLASS_CV]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_CV]++;
		}
	    } else if (scType == Mappings.CLSTYPE_CVL) {
		typeCount[SHIPCLASS_CVL]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_CVL]++;
		}
	    } else if (scType == Mappings.CLSTYPE_CVE) {
		typeCount[SHIPCLASS_CVE]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_CVE]++;
		}
	    } else if (scType == Mappings.CLSTYPE_BB || scType == Mappings.CLSTYPE_BC) {
		typeCount[SHIPCLASS_BB]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_BB]++;
		}
	    } else if (scType == Mappings.CLSTYPE_CA || scType == Mappings.CLSTYPE_CB) {
		typeCount[SHIPCLASS_CA]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_CA]++;
		}
	    } else if (scType == Mappings.CLSTYPE_CL || scType == Mappings.CLSTYPE_CLAA
		    || scType == Mappings.CLSTYPE_CS) {
		typeCount[SHIPCLASS_CL]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_CL]++;
		}
	    } else if (scType == Mappings.CLSTYPE_DD || scType == Mappings.CLSTYPE_DE) {
		typeCount[SHIPCLASS_DD]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_DD]++;
		}
	    } else if (scType == Mappings.CLSTYPE_AM || scType == Mappings.CLSTYPE_DMS
		    || scType == Mappings.CLSTYPE_YMS) {
		typeCount[SHIPCLASS_MSW]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_MSW]++;
		}
	    } else if (scType == Mappings.CLSTYPE_APD) {
		typeCount[SHIPCLASS_APD]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_APD]++;
		}
	    } else if (scType == Mappings.CLSTYPE_AV || scType == Mappings.CLSTYPE_AVD ||
			scType == Mappings.CLSTYPE_AVP) {
		typeCount[SHIPCLASS_AV]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_AV]++;
		}
	    } else if (scType == Mappings.CLSTYPE_CM || scType == Mappings.CLSTYPE_DM ||
		    scType == Mappings.CLSTYPE_CMc) {
		typeCount[SHIPCLASS_ML]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_ML]++;
		}
	    } else if (scType == Mappings.CLSTYPE_AO) {
		typeCount[SHIPCLASS_AO]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_AO]++;
		}
	    } else if (scType == Mappings.CLSTYPE_SS || scType == Mappings.CLSTYPE_SST) {
		typeCount[SHIPCLASS_SS]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_SS]++;
		}
	    } else if (scType == Mappings.CLSTYPE_SSX ) {
		typeCount[SHIPCLASS_SSx]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_SSx]++;
		}
	    } else if (scType == Mappings.CLSTYPE_PC || scType == Mappings.CLSTYPE_PG ||
		    scType == Mappings.CLSTYPE_SC ||
		    scType == Mappings.CLSTYPE_KV) {
		typeCount[SHIPCLASS_PC]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_PC]++;
		}
	    } else if (scType == Mappings.CLSTYPE_AP || scType == Mappings.CLSTYPE_xAP ||
		    scType == Mappings.CLSTYPE_xAPc ||
		    scType == Mappings.CLSTYPE_APc) {
		typeCount[SHIPCLASS_AP]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_AP]++;
		}
	    } else if (scType == Mappings.CLSTYPE_AK || scType == Mappings.CLSTYPE_AKV ||
		    scType == Mappings.CLSTYPE_AKE ||
		    scType == Mappings.CLSTYPE_AKL ||
		    scType == Mappings.CLSTYPE_AKA ||
		    scType == Mappings.CLSTYPE_xAK ||
		    scType == Mappings.CLSTYPE_xAKL) {
		typeCount[SHIPCLASS_AK]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_AK]++;
		}
	    } else if (scType == Mappings.CLSTYPE_AMC || scType == Mappings.CLSTYPE_APA ||
		    scType == Mappings.CLSTYPE_LSIL ||
		    scType == Mappings.CLSTYPE_LSIM ||
		    scType == Mappings.CLSTYPE_LSIS ) {
		typeCount[SHIPCLASS_AMC]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_AMC]++;
		}
	    } else if (scType == Mappings.CLSTYPE_TK || scType == Mappings.CLSTYPE_YO) {
		typeCount[SHIPCLASS_TK]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_TK]++;
		}
	    } else if (scType == Mappings.CLSTYPE_PT || scType == Mappings.CLSTYPE_PB ||
		    scType == Mappings.CLSTYPE_MGB ||
		    scType == Mappings.CLSTYPE_E   || 
		    scType == Mappings.CLSTYPE_PF ||
		    scType == Mappings.CLSTYPE_YP ||
		    scType == Mappings.CLSTYPE_TB ||
		    scType == Mappings.CLSTYPE_MTB ||
		    scType == Mappings.CLSTYPE_ML ||
		    scType == Mappings.CLSTYPE_HDML) {
		typeCount[SHIPCLASS_PT]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_PT]++;
		}
	    } else if (scType == Mappings.CLSTYPE_LB || scType == Mappings.CLSTYPE_LCI ||
		    scType == Mappings.CLSTYPE_LCIG ||
		    scType == Mappings.CLSTYPE_LCIM ||
		    scType == Mappings.CLSTYPE_LCIR ||
		    scType == Mappings.CLSTYPE_LCSL ||
		    scType == Mappings.CLSTYPE_LCT ||
		    scType == Mappings.CLSTYPE_LCVP ||
		    scType == Mappings.CLSTYPE_LSD ||
		    scType == Mappings.CLSTYPE_LSM ||
		    scType == Mappings.CLSTYPE_LST ||
		    scType == Mappings.CLSTYPE_LSV) {
		typeCount[SHIPCLASS_LC]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_LC]++;
		}
	    } else if (scType == Mappings.CLSTYPE_AS || scType == Mappings.CLSTYPE_AD ||
		    scType == Mappings.CLSTYPE_AGP) {
		typeCount[SHIPCLASS_AS]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_AS]++;
		}
	    } else if (scType == Mappings.CLSTYPE_ACM) {
		typeCount[SHIPCLASS_ACM]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_ACM]++;
		}
	    } else if (scType == Mappings.CLSTYPE_AR || scType == Mappings.CLSTYPE_ARD ||
		    scType == Mappings.CLSTYPE_AG) {
		typeCount[SHIPCLASS_AR]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_AR]++;
		}
	    } else if (scType == Mappings.CLSTYPE_AE) {
		typeCount[SHIPCLASS_AE]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_AE]++;
		}
	    } else if (scType == Mappings.CLSTYPE_AGC) {
		typeCount[SHIPCLASS_AGC]++;
		if (s.IsActive()) {
		    activeCount[SHIPCLASS_AGC]++;
		}
	    }
	}
	String str;
	
	// The two header lines are padded so that the four numeric columns of each row fall under
	// Japan, Allies, Active and Total.
	naval = naval + "\n              Ships sunk/active:       Sunk          Player";
	naval = naval + "\n                                   Japan  Allies  Active  Total";

	// sunk counts: index 0 is Japan, index 1 is Allies
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "CV",
		sunkByClass[0][SHIPCLASS_CV],
		sunkByClass[1][SHIPCLASS_CV],activeCount[SHIPCLASS_CV],typeCount[SHIPCLASS_CV] );
	naval = naval + str;
	// Every row uses this same format. The label is right-aligned in 33 characters, which holds
	// the longest label used (the 32-character PT group), so colons and numbers stay in one
	// column. The %3d fields keep alignment for counts up to 999.
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "CVL",
		sunkByClass[0][SHIPCLASS_CVL],
		sunkByClass[1][SHIPCLASS_CVL],activeCount[SHIPCLASS_CVL],typeCount[SHIPCLASS_CVL]);
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "CVE",
		sunkByClass[0][SHIPCLASS_CVE],
		sunkByClass[1][SHIPCLASS_CVE],activeCount[SHIPCLASS_CVE],typeCount[SHIPCLASS_CVE] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "BB/BC",
		sunkByClass[0][SHIPCLASS_BB],
		sunkByClass[1][SHIPCLASS_BB],activeCount[SHIPCLASS_BB],typeCount[SHIPCLASS_BB] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "CA/CB",
		sunkByClass[0][SHIPCLASS_CA],
		sunkByClass[1][SHIPCLASS_CA],activeCount[SHIPCLASS_CA],typeCount[SHIPCLASS_CA]);
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "CL/CLAA/CS",
		sunkByClass[0][SHIPCLASS_CL],
		sunkByClass[1][SHIPCLASS_CL],activeCount[SHIPCLASS_CL],typeCount[SHIPCLASS_CL] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "DD/DE",
		sunkByClass[0][SHIPCLASS_DD],
		sunkByClass[1][SHIPCLASS_DD],activeCount[SHIPCLASS_DD],typeCount[SHIPCLASS_DD] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "AM/DMS/YMS",
		sunkByClass[0][SHIPCLASS_MSW],
		sunkByClass[1][SHIPCLASS_MSW],activeCount[SHIPCLASS_MSW],typeCount[SHIPCLASS_MSW] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "APD",
		sunkByClass[0][SHIPCLASS_APD],
		sunkByClass[1][SHIPCLASS_APD],activeCount[SHIPCLASS_APD],typeCount[SHIPCLASS_APD] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "AV/AVD/AVP",
		sunkByClass[0][SHIPCLASS_AV],
		sunkByClass[1][SHIPCLASS_AV],activeCount[SHIPCLASS_AV],typeCount[SHIPCLASS_AV] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "CM/DM/CMc",
		sunkByClass[0][SHIPCLASS_ML],
		sunkByClass[1][SHIPCLASS_ML],activeCount[SHIPCLASS_ML],typeCount[SHIPCLASS_ML] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "AO",
		sunkByClass[0][SHIPCLASS_AO],
		sunkByClass[1][SHIPCLASS_AO], activeCount[SHIPCLASS_AO],typeCount[SHIPCLASS_AO] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "SS/SST",
		sunkByClass[0][SHIPCLASS_SS],
		sunkByClass[1][SHIPCLASS_SS],activeCount[SHIPCLASS_SS],typeCount[SHIPCLASS_SS]  );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "SSX",
		sunkByClass[0][SHIPCLASS_SSx],
		sunkByClass[1][SHIPCLASS_SSx],activeCount[SHIPCLASS_SSx],typeCount[SHIPCLASS_SSx]  );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "PC/PG/SC/KV",
		sunkByClass[0][SHIPCLASS_PC],
		sunkByClass[1][SHIPCLASS_PC],activeCount[SHIPCLASS_PC],typeCount[SHIPCLASS_PC] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "AP/xAP/xAPc/APc",
		sunkByClass[0][SHIPCLASS_AP],
		sunkByClass[1][SHIPCLASS_AP],activeCount[SHIPCLASS_AP],typeCount[SHIPCLASS_AP] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "AK/AKV/AKE/AKL/AKA/xAK/XAKL",
		sunkByClass[0][SHIPCLASS_AK],
		sunkByClass[1][SHIPCLASS_AK],activeCount[SHIPCLASS_AK],typeCount[SHIPCLASS_AK] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "AMC/APA/LSIL/LSIM/LSIS",
		sunkByClass[0][SHIPCLASS_AMC],
		sunkByClass[1][SHIPCLASS_AMC],activeCount[SHIPCLASS_AMC],typeCount[SHIPCLASS_AMC] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "TK/YO",
		sunkByClass[0][SHIPCLASS_TK],
		sunkByClass[1][SHIPCLASS_TK],activeCount[SHIPCLASS_TK],typeCount[SHIPCLASS_TK] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "PT/PB/MGB/PF/YP/TB/MTB/ML/HDML/E",
		sunkByClass[0][SHIPCLASS_PT],
		sunkByClass[1][SHIPCLASS_PT],activeCount[SHIPCLASS_PT],typeCount[SHIPCLASS_PT] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "Landing craft",
		sunkByClass[0][SHIPCLASS_LC],
		sunkByClass[1][SHIPCLASS_LC],activeCount[SHIPCLASS_LC],typeCount[SHIPCLASS_LC] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "AS/AD/AGP",
		sunkByClass[0][SHIPCLASS_AS],
		sunkByClass[1][SHIPCLASS_AS],activeCount[SHIPCLASS_AS],typeCount[SHIPCLASS_AS] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "ACM",
		sunkByClass[0][SHIPCLASS_ACM],
		sunkByClass[1][SHIPCLASS_ACM],activeCount[SHIPCLASS_ACM],typeCount[SHIPCLASS_ACM] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "AR/ARD/AG",
		sunkByClass[0][SHIPCLASS_AR],
		sunkByClass[1][SHIPCLASS_AR],activeCount[SHIPCLASS_AR],typeCount[SHIPCLASS_AR] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "AE",
		sunkByClass[0][SHIPCLASS_AE],
		sunkByClass[1][SHIPCLASS_AE],activeCount[SHIPCLASS_AE],typeCount[SHIPCLASS_AE] );
	naval = naval + str;
	str = String.format("\n%33s : %3d    %3d     %3d     %3d", "AGC",
		sunkByClass[0][SHIPCLASS_AGC],
		sunkByClass[1][SHIPCLASS_AGC],activeCount[SHIPCLASS_AGC],typeCount[SHIPCLASS_AGC] );
	naval = naval + str;
// indivdual classes
	Vector<ShipClass> shipClasses = theInMemDB.GetShipClassList();
	// Per-class arrays are indexed directly by class ID, so every ship's class ID must be below
	// 5000.
	int[] classCount = new int[5000];
	int[] classCount_delay = new int[5000];
	int[] classCount_sunk = new int[5000];
	// Reuses the ship list fetched for the type tally, with a fresh iterator because the first one
	// is exhausted.
	shipIt = ships.iterator();
	while (shipIt.hasNext()) {
	    Ship s = shipIt.next();
	// count active ships in use by class number
	    if (s.IsActive()) {
		// Each ship falls into exactly one bucket: active ships count as in use, inactive unsunk
		// ships as delayed, and inactive sunk ships as sunk. A ship that is active and also marked
		// sunk counts only as in use.
		classCount[s.GetClassID()]++;
	    } else if ( (s.IsActive() == false) && (s.IsSunk() == false)) {
		//inactive ships that are not sunk count as delayed
		classCount_delay[s.GetClassID()]++;
	    } else if ( s.IsSunk()) {
		classCount_sunk[s.GetClassID()]++;
	    }
	}
	// now display
	naval = naval + "\n\n Ship Classes .................. in use, delayed, sunk:" ;
	// Classes are listed in the order GetShipClassList returns them, skipping any class whose
	// three counts are all zero. A class with only sunk ships therefore still appears.
	Iterator<ShipClass> scIt = shipClasses.iterator();
	while (scIt.hasNext()) {
	    ShipClass sc = scIt.next();
	    int scId = sc.GetID();
	    if (classCount[scId] > 0 || classCount_delay[scId] > 0 || classCount_sunk[scId]>0) {
		String cl = sc.GetTypeString() + " " + sc.GetName() + " " + sc.GetAvailable();
		// The %30s label joins type string, name and GetAvailable with spaces. A label longer than
		// 30 characters widens its row and pushes that row's numbers to the right.
		str = String.format("\n%30s : %3d       %3d    %3d", cl, classCount[scId], classCount_delay[scId],classCount_sunk[scId] );
		naval = naval + str;
	    }
	}
	// The naval pane is set once, with the whole string, after both the type table and the class
	// list are complete.
	navalText.setText(naval);

	// ------------------- Pilots --------------------------------

	String pilot = "\nPilot Summary\n";
	// Pilots are split by whether their group number resolves to an air group. Unresolved pilots
	// are inactive and are further split into general reserve, TRACOM or invalid. Resolved pilots
	// are counted as WIA, MIA or KIA, or else checked for delay.
	Vector<Pilots> pilotList = theInMemDB.GetPilotList();
	Iterator<Pilots> pilotIt = pilotList.iterator();
	int tot_delay = 0;
	int tot_inactive = 0;
	int tot_gen_Res = 0;
	int tot_tracom = 0;
	int tot_Invalid = 0;
	int tot_mia = 0;
	int tot_kia = 0;
	int tot_wia = 0;
	// pilotinfo rows are nationality numbers up to NATIONALITY_CANADIAN, so GetNation must stay
	// within that range. Columns are active count, active experience sum, reserve count and
	// reserve experience sum.
	int[][] pilotinfo = new int[Mappings.NATIONALITY_CANADIAN + 1][4];
	// pilotPlaneinfo rows are aircraft types 0 to MAX_AIRCRAFT_TYPES. Columns are: 0 active
	// pilots, 1 their experience sum, 2 reserve pilots, 3 their experience sum, 4 planes on hand,
	// 5 maximum planes, 6 maximum planes of delayed groups.
	int[][] pilotPlaneinfo = new int[Mappings.MAX_AIRCRAFT_TYPES+1][7];
	while ( pilotIt.hasNext()) {
	    Pilots p = pilotIt.next();
	    int natNum = p.GetNation();
	    int grpNum = p.GetGroupNumber();
	    int pilotExp = p.GetExperience();
	    // The fate is read only for pilots whose group resolves. A pilot with an unresolved group
	    // is counted as inactive whatever its fate.
	    int pilotStatus = p.GetFate();
	    int pilotType   = p.GetPlaneType();
	    // The group number serves as the lookup key. When no group matches, it is compared with
	    // the reserve and TRACOM markers instead.
	    AirGroup ag = theInMemDB.GetAirGroup(grpNum);
	    if ( ag == null) {
	        tot_inactive++;
		if ( grpNum == Mappings.PILOT_RES) {
		    tot_gen_Res++;
		    pilotinfo[natNum][2]++;
		    pilotinfo[natNum][3] += pilotExp;
		    // Reserve pilots whose plane type is above MAX_AIRCRAFT_TYPES are folded into row 0
		    // instead of indexing past the array.
		    if ( pilotType > Mappings.MAX_AIRCRAFT_TYPES) {
			pilotType = 0;
		    }
		    pilotPlaneinfo[pilotType][2]++;
		    pilotPlaneinfo[pilotType][3] += pilotExp;
		} else if (grpNum == Mappings.PILOT_TRACOM) {
		    tot_tracom++;
		} else {
		    tot_Invalid++;
		}
	    } else {
	        // fate 2 = WIA, 3 = MIA, 4 = KIA
	        if ( pilotStatus == 2) {
	        	    tot_wia++;
	        } else if ( pilotStatus == 3) {
			tot_mia++;
		} else if ( pilotStatus == 4) {
			tot_kia++;
	        } else {
	        // some pilots could be delayed, e.g. a pilot assigned to a delayed group
	        	    if ( ag.GetDelay() == 0) {
			Aircraft ac = theInMemDB.GetAircraft(ag.GetAircraftModelID());
			if ( ac != null) {
				// ac.theType indexes pilotPlaneinfo directly, so it must not exceed
				// MAX_AIRCRAFT_TYPES.
				pilotPlaneinfo[ac.theType][0]++;
				pilotPlaneinfo[ac.theType][1] += pilotExp;
			}
		    	    pilotinfo[natNum][0]++;
		        pilotinfo[natNum][1] += pilotExp;
	        	    }
	        	    //a delayed group counts unless it sits on a ship that is not delayed
	        	    if ( ag.GetDelay() != 0) {
			// A group with ship ID 0 counts its pilot as delayed outright. Otherwise the pilot
			// counts only if the ship is found and has a non-zero delay. A pilot of a delayed
			// group on an undelayed or unknown ship lands in no subtotal, so the subtraction below
			// still reports that pilot as active.
			int shipID = ag.GetShipID();
			if ( shipID == 0) {
				tot_delay++;
			} else {
				Ship s = theInMemDB.GetShip(shipID);
				if ( s != null) {
					if ( s.GetDelay() != 0) {
						tot_delay++;
					}
				}
			}
	        	   }
	        }
	    }
	}
	// This second pass over the groups fills the plane columns. Non-delayed groups add their
	// planes on hand (ready plus repairing plus reserve) and their maximum. Groups with a delay
	// from 1 to 19998 add their maximum to the delayed need. A negative delay, or one of 19999 or
	// more, adds to neither.
	Vector<AirGroup> airgroupList = theInMemDB.GetAirGroupList();
	Iterator<AirGroup> agIt = airgroupList.iterator();
	while ( agIt.hasNext()) {
		AirGroup ag = agIt.next();
		if (ag.GetDelay() == 0 ) {
			Aircraft ac = theInMemDB.GetAircraft(ag.GetAircraftModelID());
			if ( ac != null ) {
				// planes actually in the unit
				int planes = ag.GetReady()+ag.GetRepairing()+ag.GetReserve();
				pilotPlaneinfo[ac.theType][4] += planes;
				pilotPlaneinfo[ac.theType][5] += ag.GetMaxPlanes();
			}
			
		}
		// find delayed groups and how man total planes needed
		if ( ag.GetDelay() > 0 && ag.GetDelay() < 19999 ) {
			Aircraft ac = theInMemDB.GetAircraft(ag.GetAircraftModelID());
			if ( ac != null ) {
				pilotPlaneinfo[ac.theType][6] += ag.GetMaxPlanes();
			}
		}
	}
	int delay_grp_need = 0;
	// Sums column 6 over every type row to give the single Delayed Group Need figure.
	for(int i=0; i <= Mappings.MAX_AIRCRAFT_TYPES; i++) {
		delay_grp_need += pilotPlaneinfo[i][6];
	}
	
	pilot = pilot + "\n     Total pilots: " + String.format("%5d", pilotList.size()) +"\n";
	// The active figure is derived by subtraction rather than counted. With 500 pilots, 120
	// inactive, 30 delayed, 10 MIA, 15 KIA and 5 WIA, it prints 320.
	pilot = pilot + "\n    Active pilots: " + String.format("%5d", pilotList.size() - tot_inactive - tot_delay - tot_mia - tot_kia - tot_wia);
	pilot = pilot + "\n       WIA pilots: " + String.format("%5d", tot_wia);
	pilot = pilot + "\n       MIA pilots: " + String.format("%5d", tot_mia);
	pilot = pilot + "\n       KIA pilots: " + String.format("%5d", tot_kia);
	// Every pilot without a resolvable group lands in exactly one of General Reserve, TRACOM or
	// Invalid Group, so those three always add up to the inactive total.
	pilot = pilot + "\n  Inactive pilots: " + String.format("%5d", tot_inactive) + "   ( General Reserve = "+ tot_gen_Res +
			"; TRACOM = " + tot_tracom + "; Invalid Group = " + tot_Invalid + " )";
	pilot = pilot + "\n   Delayed pilots: " + String.format("%5d", tot_delay) + "   ( Delayed Group Need = "+ delay_grp_need + " )";
	pilot = pilot + "\n\n  By nationality/exp:   Active   Avg Exp   Gen Res   Avg Exp\n" ;
	// work out by nation the number of active pilots
	Properties prop = theInMemDB.GetProperties();
	// Nationality 0 is never printed, and only nations that IsNationOnGameSide accepts are listed.
	// Averages use integer division, so 3 pilots with 160 total experience show 53. An empty row
	// shows 0 instead of dividing by zero.
	for(int i = 1; i <= Mappings.NATIONALITY_CANADIAN; i++) {
		if  ( prop.IsNationOnGameSide(i)) {
			// Nationality 3 is left out of this table even when it is on the game side.
			if ( i != 3 ) {
				pilot = pilot + String.format(" \n %20s : ", Mappings.NationalityString(i) );
				pilot = pilot + String.format("%5d      %3d       %3d      %3d", 
					pilotinfo[i][0], 
					(pilotinfo[i][0]!=0)?pilotinfo[i][1]/pilotinfo[i][0]:0,
					pilotinfo[i][2],
					(pilotinfo[i][2] != 0)?pilotinfo[i][3]/pilotinfo[i][2]:0);
			}
		}
	}

	pilot = pilot + "\n\n\n  By type/exp:          Active   Avg Exp    Gen Res   Avg Exp  || Planes    Max    Delayed \n" ;
	// Every type row is printed, including empty ones, with the same zero guard on both averages.
	for(int i = 0; i <= Mappings.MAX_AIRCRAFT_TYPES; i++) {
			pilot = pilot + String.format("\n %20s : %5d      %3d      %5d      %3d        %5d    %5d    %5d", Mappings.AircraftTypeString(i), 
				pilotPlaneinfo[i][0], 
				(pilotPlaneinfo[i][0]!=0)?pilotPlaneinfo[i][1]/pilotPlaneinfo[i][0]:0,
				pilotPlaneinfo[i][2],
				(pilotPlaneinfo[i][2] != 0)?pilotPlaneinfo[i][3]/pilotPlaneinfo[i][2]:0,
				pilotPlaneinfo[i][4],pilotPlaneinfo[i][5],pilotPlaneinfo[i][6]);
	} 

	// Each section sets its pane as soon as its string is finished. An exception in a later
	// section therefore leaves the earlier tabs already filled.
	pilotText.setText(pilot);

// ----------------- LCUs -------------------------------------
	String lcu = "\nLCU Summary\n";
	Vector<LCU> lcuList = theInMemDB.GetLCUList();
	Vector<MapRegion> regions = theInMemDB.GetMapRegionList();
	// The region list is read once here and reused by the air group region table further down.
	int sizeRegion = regions.size();
	//up to max regions and LCU types LCU_CD currently highest val @ 6
	int[][] regionLCUCount = new int[1000][10];
	int[] lcuTypeCount = new int[10];
	int[] lcuActiveCount = new int[10];
	Iterator<LCU> lcuIt = lcuList.iterator();
	while (lcuIt.hasNext()) {
		LCU l = lcuIt.next();
		// Units are placed by the base on their exact map square. Units with no base there, or
		// whose base has a negative region, go to region 0.
		Base baseExact = theInMemDB.GetBase(l.GetXPosition(),l.GetYPosition());
		int region = 0;
		if ( baseExact != null ) {
			region = baseExact.GetRegion();
			if ( region < 0) {
				region = 0;
			}
		} else {
			region = 0;
		}
		// Fragments are left out of every count. The Total column counts each non-fragment unit of
		// the seven types, while InUse and the region table count only active ones.
		if ( l.GetType() == Mappings.LOCTYPE_AA && l.IsFragment() == false) {
			lcuTypeCount[LCU_AA]++;
			if (l.IsActive()) {
				lcuActiveCount[LCU_AA]++;
				regionLCUCount[region][LCU_AA]++;
			}
		} else if ( l.GetType() == Mappings.LOCTYPE_HQ  && l.IsFragment() == false) {
			lcuTypeCount[LCU_HQ]++;
			if (l.IsActive()) {
				lcuActiveCount[LCU_HQ]++;
				regionLCUCount[region][LCU_HQ]++;
			}
		} else if ( l.GetType() == Mappings.LOCTYPE_INF  && l.IsFragment() == false) {
			lcuTypeCount[LCU_INF]++;
			if (l.IsActive()) {
				lcuActiveCount[LCU_INF]++;
				regionLCUCount[region][LCU_INF]++;
			} 
		} else if ( l.GetType() == Mappings.LOCTYPE_ARM  && l.IsFragment() == false) {
			lcuTypeCount[LCU_ARM]++;
			if (l.IsActive()) {
				lcuActiveCount[LCU_ARM]++;
				regionLCUCount[region][LCU_ARM]++;
			} 
		} else if ( l.GetType() == Mappings.LOCTYPE_ARTY  && l.IsFragment() == false) {
			lcuTypeCount[LCU_ART]++;
			if (l.IsActive()) {
				lcuActiveCount[LCU_ART]++;
				regionLCUCount[region][LCU_ART]++;
			} 
		} else if ( l.GetType() == Mappings.LOCTYPE_ENG  && l.IsFragment() == false) {
			lcuTypeCount[LCU_ENG]++;
			if (l.IsActive()) {
				lcuActiveCount[LCU_ENG]++;
				regionLCUCount[region][LCU_ENG]++;
			} 
		} else if ( l.GetType() == Mappings.LOCTYPE_CD && l.IsFragment() == false) {
			lcuTypeCount[LCU_CD]++;
			if (l.IsActive()) {
				lcuActiveCount[LCU_CD]++;
				regionLCUCount[region][LCU_CD]++;
			} 
		}
	}
	// The header's spaces line up InUse and Total over the %4d fields of the rows below, whose
	// labels are right-aligned in 20 characters.
	lcu = lcu + "\n                       InUse  Total";
	
	str = String.format("\n%20s : %4d   %4d", "AA",lcuActiveCount[LCU_AA], lcuTypeCount[LCU_AA] );
	lcu = lcu + str;
	str = String.format("\n%20s : %4d   %4d", "HQ",lcuActiveCount[LCU_HQ], lcuTypeCount[LCU_HQ] );
	lcu = lcu + str;
	str = String.format("\n%20s : %4d   %4d", "INF",lcuActiveCount[LCU_INF], lcuTypeCount[LCU_INF] );
	lcu = lcu + str;
	str = String.format("\n%20s : %4d   %4d", "ARM",lcuActiveCount[LCU_ARM], lcuTypeCount[LCU_ARM] );
	lcu = lcu + str;
	str = String.format("\n%20s : %4d   %4d", "ART",lcuActiveCount[LCU_ART], lcuTypeCount[LCU_ART] );
	lcu = lcu + str;
	str = String.format("\n%20s : %4d   %4d", "ENG",lcuActiveCount[LCU_ENG], lcuTypeCount[LCU_ENG] );
	lcu = lcu + str;
	str = String.format("\n%20s : %4d   %4d", "CD",lcuActiveCount[LCU_CD], lcuTypeCount[LCU_CD] );
	lcu = lcu + str;
	// Totals are summed from the seven per-type counts rather than the size of the unit list, so
	// fragments and units of other types are excluded.
	int activeTotal = lcuActiveCount[LCU_AA] +lcuActiveCount[LCU_HQ] +lcuActiveCount[LCU_INF] +
		lcuActiveCount[LCU_ARM] +lcuActiveCount[LCU_ART] +lcuActiveCount[LCU_ENG] +
		lcuActiveCount[LCU_CD];
	int lcuTotal = lcuTypeCount[LCU_AA] +lcuTypeCount[LCU_HQ] +lcuTypeCount[LCU_INF] +
		lcuTypeCount[LCU_ARM] +lcuTypeCount[LCU_ART] +lcuTypeCount[LCU_ENG] +
		lcuTypeCount[LCU_CD] ;
	str = String.format("\n%20s : %4d   %4d", "TOTAL",activeTotal, lcuTotal );
	lcu = lcu + str;
//regional breakup in AirGroup style.
	lcu = lcu + "\n\n By Region \n";
	// Column titles are built in the order HQ, INF, ARM, ARTY, ENG, AA, CD, which is also the
	// order of the values in each region row. The differing field widths in the row format are
	// what place each number under its title, so changing a title may need a width change.
	String s = "";
	s = s + "    " + Mappings.LocationTypeString(Mappings.LOCTYPE_HQ, 0 );
	s = s + "    " + Mappings.LocationTypeString(Mappings.LOCTYPE_INF, 0 );
	s = s + "    " + Mappings.LocationTypeString(Mappings.LOCTYPE_ARM, 0 );
	s = s + "    " + Mappings.LocationTypeString(Mappings.LOCTYPE_ARTY, 0 );
	s = s + "    " + Mappings.LocationTypeString(Mappings.LOCTYPE_ENG, 0 );
	s = s + "    " + Mappings.LocationTypeString(Mappings.LOCTYPE_AA, 0 );
	s = s + "    " + Mappings.LocationTypeString(Mappings.LOCTYPE_CD, 0 );
	lcu = lcu + "                                "+ s;
	String region;
	int regionNum;
	// Rows follow the order of the region list and look up counts by each region's ID, not by its
	// position in the list.
	for (int i=0; i < sizeRegion; i++) {
		region = regions.elementAt(i).GetName();
		regionNum = regions.elementAt(i).GetID();
		str = String.format("\n%30s : %4d %9d %9d %9d %13d %8d %8d",
		    region, regionLCUCount[regionNum][LCU_HQ],regionLCUCount[regionNum][LCU_INF],regionLCUCount[regionNum][LCU_ARM],  
			regionLCUCount[regionNum][LCU_ART],regionLCUCount[regionNum][LCU_ENG],
			regionLCUCount[regionNum][LCU_AA],regionLCUCount[regionNum][LCU_CD] );
		lcu = lcu + str;
	}

	lcuText.setText(lcu);
	
// ----------------- air Groups -----------------------------------
// the First bit is a breakup on the type of air group
	String airgrp = "\nAirGroup Summary\n\n";
        Vector<AirGroup> airgrpList = theInMemDB.GetAirGroupList();
        //up to max regions and Air Group types
        int[][] regionCount = new int[1000][15];
        int[] airTypeCount = new int[15];
        int[] airActiveCount = new int[15];
	//up to max aircraft types ( with optional size change) - using array of size 1000
	int[] airgroupNum =new int[1000];
	int[] airgroupExp =new int[1000];
	int[] airgroupDelay =new int[1000];
        Iterator<AirGroup> agrpIt = airgrpList.iterator();
        while (agrpIt.hasNext()) {
            AirGroup agrp = agrpIt.next();
            // A group whose aircraft model is not found is skipped entirely and adds to no table.
            Aircraft ac = theInMemDB.GetAircraft(agrp.GetAircraftModelID());
            if ( ac != null ) {
                // Non-delayed groups add to their model's in-use count and experience sum. Any
                // non-zero delay, negative included, counts the group as delayed for its model.
                if ( agrp.GetDelay() == 0) {
                    airgroupNum[ac.GetID()]++;
                    airgroupExp[ac.GetID()] += agrp.GetExperience();
		} else {
		airgroupDelay[ac.GetID()]++;
		}
                // aircraft types 0..12 map to AGR_F..AGR_TB
                if ( ac.GetType() == 0 ) {
                    // Region counts in these branches include delayed groups, because no delay
                    // check guards them. b.GetRegion() must be below 1000; a negative region counts as 0.
                    airTypeCount[AGR_F]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_F]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_F]++;
                        }
                    }
                }
                if ( ac.GetType() == 1 ) {
                    airTypeCount[AGR_FB]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_FB]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_FB]++;
                        }
                    }
                }
                if ( ac.GetType() == 2 ) {
                    airTypeCount[AGR_NF]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_NF]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_NF]++;
                        }
                    }
                }
                if ( ac.GetType() == 3 ) {
                    airTypeCount[AGR_DB]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_DB]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_DB]++;
                        }
                    }
                }
                if ( ac.GetType() == 4 ) {
                    airTypeCount[AGR_LB]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_LB]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_LB]++;
                        }
                    }
                }
                if ( ac.GetType() == 5 ) {
                    airTypeCount[AGR_RC]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_RC]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_RC]++;
                        }
                    }
                }
                // Jet fighter and early warning groups add to the type counts only, so their
                // columns in the region table stay zero.
                if ( ac.GetType() == 6 ) {
                    airTypeCount[AGR_JF]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_JF]++;
                }
                if ( ac.GetType() == 7 ) {
                    airTypeCount[AGR_EW]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_EW]++;
                }
                if ( ac.GetType() == 8 ) {
                    airTypeCount[AGR_TT]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_TT]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_TT]++;
                        }
                    }
                }
                if ( ac.GetType() == 9 ) {
                    airTypeCount[AGR_PT]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_PT]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_PT]++;
                        }
                    }
                }
                if ( ac.GetType() == 10 ) {
                    airTypeCount[AGR_FP]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_FP]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_FP]++;
                        }
                    }
                }
                if ( ac.GetType() == 11 ) {
                    airTypeCount[AGR_FF]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_FF]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_FF]++;
                        }
                    }
                }
                if ( ac.GetType() == 12 ) {
                    airTypeCount[AGR_TB]++;
                    if ( agrp.GetDelay() == 0)
                        airActiveCount[AGR_TB]++;
                    if ( agrp.GetBaseID() != 0 || agrp.GetBaseID() < 1000 ) {
                        Base b = theInMemDB.GetBase(agrp.GetBaseID());
                        if ( b != null ) {
                            regionCount[Math.max(b.GetRegion(), 0)][AGR_TB]++;
                        }
                    }
                }

            }
        }
	// Each row prints InUse (non-delayed groups) and Total (every group whose model was found) for
	// one AGR index.
	airgrp = airgrp + "\n                       InUse  Total";
	
	str = String.format("\n%20s : %3d    %3d", "Fighters",airActiveCount[AGR_F], airTypeCount[AGR_F] );
	airgrp = airgrp + str;
	str = String.format("\n%20s : %3d    %3d", "FighterBombers",airActiveCount[AGR_FB], airTypeCount[AGR_FB] );
	airgrp = airgrp + str;
	str = String.format("\n%20s : %3d    %3d", "NightFighters",airActiveCount[AGR_NF], airTypeCount[AGR_NF] );
	airgrp = airgrp + str;
	str = String.format("\n%20s : %3d    %3d", "DiveBombers",airActiveCount[AGR_DB], airTypeCount[AGR_DB] );
	airgrp = airgrp + str;
	str = String.format("\n%20s : %3d    %3d", "LvlBombers",airActiveCount[AGR_LB], airTypeCount[AGR_LB] );
	airgrp = airgrp + str;
	str = String.format("\n%20s : %3d    %3d", "Recon",airActiveCount[AGR_RC], airTypeCount[AGR_RC] );
	airgrp = airgrp + str;
	str = String.format("\n%20s : %3d    %3d", "Jet Fighter",airActiveCount[AGR_JF], airTypeCount[AGR_JF] );
	airgrp = airgrp + str;
	str = String.format("\n%20s : %3d    %3d", "Early Warning",airActiveCount[AGR_EW], airTypeCount[AGR_EW] );
	airgrp = airgrp + str;
        str = String.format("\n%20s : %3d    %3d", "Transport",airActiveCount[AGR_TT], airTypeCount[AGR_TT] );
	airgrp = airgrp + str;
	str = String.format("\n%20s : %3d    %3d", "Patrol",airActiveCount[AGR_PT], airTypeCount[AGR_PT] );
	airgrp = airgrp + str;
	str = String.format("\n%20s : %3d    %3d", "Float Plane",airActiveCount[AGR_FP], airTypeCount[AGR_FP] );
	airgrp = airgrp + str;
        str = String.format("\n%20s : %3d    %3d", "Float Fighter",airActiveCount[AGR_FF], airTypeCount[AGR_FF] );
	airgrp = airgrp + str;
        str = String.format("\n%20s : %3d    %3d", "Torpedo Bomber",airActiveCount[AGR_TB], airTypeCount[AGR_TB] );
	airgrp = airgrp + str;
        
        // breakup by aircraft model and experience
	airgrp = airgrp + "\n \n";
	airgrp = airgrp + "By Experience \n";
	// %2s is only a minimum width, so each title prints in full whatever its length.
	airgrp = airgrp + String.format("\n%20s : %2s  %2s  %2s", "Model","In Use","Delayed","Exp(active only)" ) ;
	Vector<Aircraft> aircraft = theInMemDB.GetAircraftList();
	int maxAC = aircraft.size();
	// Walks the aircraft list in stored order, using the side captured at construction. Japan
	// lists IDs of 600 and above, and Allies lists IDs below 600. Experience is the integer mean
	// over non-delayed groups of that model, or 0 when there are none.
	for( int acIdx = 0; acIdx < maxAC; acIdx++ ) {
		int acID = aircraft.elementAt(acIdx).GetID();
		// each side only lists aircraft from its own ID range
		if ( side == Mappings.SIDE_JAPAN && acID >= 600 ) {
		    airgrp = airgrp + String.format("\n%20s : %4d %4d %8d", aircraft.elementAt(acIdx).theName,
			airgroupNum[acID], airgroupDelay[acID], (airgroupNum[acID] !=0)?airgroupExp[acID]/airgroupNum[acID]:0 );
		}
		if ( side == Mappings.SIDE_ALLIES && acID < 600 ) {
		    airgrp = airgrp + String.format("\n%20s : %4d %4d %8d", aircraft.elementAt(acIdx).theName,
			airgroupNum[acID], airgroupDelay[acID], (airgroupNum[acID] !=0)?airgroupExp[acID]/airgroupNum[acID]:0 );
		}
			
	}
	airgrp = airgrp + "\n\n By Region \n";

        // Reuses the string from the LCU header, so it must be cleared before the air group titles
        // are appended.
        s = "";
// column headers in aircraft type order
	for (int typeIdx = 0; typeIdx < 13; typeIdx++) {
		s = s + "    " + Mappings.AircraftTypeStringSmall(typeIdx);
	}
        airgrp = airgrp + "                                "+ s;
        // Reuses the region list and the loop variables from the LCU section, so both region
        // tables list the same regions in the same order.
        for (int i=0; i < sizeRegion; i++) {
            region = regions.elementAt(i).GetName();
            regionNum = regions.elementAt(i).GetID();
            // Thirteen %4d fields, one per AGR index in order from F to TB, sit under the titles
            // built above.
            str = String.format("\n%30s : %4d  %4d  %4d  %4d  %4d  %4d  %4d  %4d  %4d  %4d  %4d  %4d  %4d",region, regionCount[regionNum][AGR_F],
            regionCount[regionNum][AGR_FB],
            regionCount[regionNum][AGR_NF],
            regionCount[regionNum][AGR_DB],
            regionCount[regionNum][AGR_LB],
            regionCount[regionNum][AGR_RC],
            regionCount[regionNum][AGR_JF],
            regionCount[regionNum][AGR_EW],
            regionCount[regionNum][AGR_TT],
            regionCount[regionNum][AGR_PT],
            regionCount[regionNum][AGR_FP],
            regionCount[regionNum][AGR_FF],
            regionCount[regionNum][AGR_TB] );
            airgrp = airgrp + str;
        }
        agrpText.setText(airgrp);

// ----------------- Scenario -------------------------------------
	String scenario = "\nScenario Summary\n\n";
	
	// Each line appends one ScenarioInfo value in its default text form; only PDU is turned into a
	// label through Mappings.
	ScenarioInfo si = theInMemDB.GetScenarioInfo();

	// The scenario name is wrapped in quotes so that leading or trailing spaces remain visible.
	scenario = scenario + "            Scenario name: \"" + si.GetScenarioName() + "\"\n";
	scenario = scenario + "Political points per turn: " + si.GetPoliticalPoints() + "\n";
	scenario = scenario + "                      PDU: " + Mappings.GamePDUString(si.GetPDU()) + "\n";
	scenario = scenario + "\nEconomic Multipliers \n" ;
	scenario = scenario + "      Resource Centre Out: " + si.GetResCntOut_multiplier() + "\n";
	scenario = scenario + "           Oil Centre Out: " + si.GetOilCntOut_multiplier() + "\n";
	scenario = scenario + "      Manpower Centre Out: " + si.GetManOut_multiplier() + "\n";
	scenario = scenario + "               HI Fuel In: " + si.GetHiFuelIn_multiplier() + "\n";
	scenario = scenario + "           HI Resource In: " + si.GetHiResIn_multiplier() + "\n";
	scenario = scenario + "            HI Supply Out: " + si.GetHiSYOut_multiplier() + "\n";
	scenario = scenario + "            HI Points Out: " + si.GetHiOut_multiplier() + "\n";
	scenario = scenario + "           LI Resource In: " + si.GetLiResIn_multiplier() + "\n";
	scenario = scenario + "            LI Supply Out: " + si.GetLiSYOut_multiplier() + "\n";
	scenario = scenario + "          Refinery Oil In: " + si.GetRefOilIn_multiplier() + "\n";
	scenario = scenario + "      Refinery Supply Out: " + si.GetRefSYOut_multiplier() + "\n";
	scenario = scenario + "        Refinery Fuel Out: " + si.GetRefFuelOut_multiplier() + "\n";
	
	scenarioText.setText(scenario);

    }

    /**
     * Returns the same container on every call. It is null for an instance made with the
     * no-argument constructor.
     */
    public JPanel GetPanel() {
	return thePanel;
    }
}

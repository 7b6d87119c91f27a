/*
 * Shows a modal Swing dialog in which the user picks one kind of game data, sets its options,
 * names an output file and writes that data as CSV. The constructor builds a combo box of export
 * types, a card panel that holds one option card per type under the same key strings, a filename
 * field and Export/Close buttons. A single actionPerformed handles every widget and tells them
 * apart by event source. Changing the type swaps the visible card and proposes a filename, and
 * changing a history or industry target recomputes that name. Export prepares the file and then
 * hands it either to a panel obtained from the GUI or to one record looked up in the in-memory
 * database.
 */
package welletor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registers itself as the listener on both buttons, the type combo and every target combo, so each
 * new listened-to widget needs its own branch in actionPerformed.
 */
public class ExportCSVDialog extends JDialog implements ActionListener
{
	/**
	 * Static, so it is shared by all instances, and only showDialog assigns it.
	 */
	private static ExportCSVDialog dialog;
	/**
	 * Supplies the device, airgroup, LCU and ship lists that fill the history combos, and resolves
	 * the chosen display name back to a record at export time.
	 */
	private InMemoryDB theInMemDB; // The in memory Database
	/**
	 * Not read by this class itself; it is only passed on to the per-record ExportToCSV calls for
	 * the history exports.
	 */
	private Database theDB; // The database
	/**
	 * Supplies the panels whose export methods write every non-history type.
	 */
	private GUIMain theGUI; // The GUI

	// Buttons
	private JButton exportButton;
	private JButton closeButton;

	// Other widgets
	private JComboBox objSelection; // Combo box for selecting data to export
	/**
	 * The history combos hold display strings rather than objects, so the export step must look
	 * each record up again by that exact string.
	 */
	private JComboBox devHistSelection; // Selection of target for device history
	private JComboBox lcuHistSelection; // Selection for target for LCU history
	private JComboBox agrHistSelection; // Selection of target for airgroup history
	/**
	 * Holds fixed report names that go unchanged to the production panel's export and into the
	 * default filename.
	 */
	private JComboBox indSelection;
	private JComboBox shipHistSelection;
	private JPanel paramPane; // Panel that shows parameters for selection
	/**
	 * Every UseFilter box starts checked, and its state is passed as the filter flag to the
	 * matching panel's export.
	 */
	private JCheckBox alertParamUseFilter;
	private JCheckBox deviceParamUseFilter;
	private JCheckBox airFrameParamUseFilter;
	private JCheckBox engineParamUseFilter;
	private JCheckBox lcuParamUseFilter;
	private JCheckBox airGroupParamUseFilter;
	private JCheckBox baseParamUseFilter;
	private JCheckBox tfParamUseFilter;
	private JCheckBox shipClassParamUseFilter;
	private JCheckBox shipParamUseFilter;
	private JCheckBox shipProdParamUseFilter;
	private JCheckBox shipUpgParamUseFilter;
	private JCheckBox leaderParamUseFilter;
	private JCheckBox intelParamUseFilter;
	private JCheckBox aircraftParamUseFilter;
	private JCheckBox sunkShipParamUseFilter;
	private JCheckBox lcuProdParamUseFilter;
	private JCheckBox resourceParamUseFilter;
	private JCheckBox pilotParamUseFilter;
	/**
	 * Prefilled whenever the type or target changes, which overwrites any name the user typed, and
	 * checked only for being empty before export.
	 */
	private JTextField filename;

	public static final long serialVersionUID = 0L;
	
	/**
	 * Each EXPTYPE string plays three roles: combo item text, CardLayout card name and dispatch
	 * key in actionPerformed. A new type therefore needs an item, a card, an export branch and a
	 * default-filename branch, all using the same constant.
	 */
	private final String EXPTYPE_ALERTS = "Alerts";
	private final String EXPTYPE_DEVICES = "Devices";
	private final String EXPTYPE_DEVHIST = "Device History";
	private final String EXPTYPE_AIRCRAFT = "Aircraft";
	private final String EXPTYPE_BASES = "Bases";
	private final String EXPTYPE_AIRGROUP = "Airgroups";
	private final String EXPTYPE_AGRHIST = "Airgroup History";
	private final String EXPTYPE_AIRFRAMES = "Airframe Production";
	private final String EXPTYPE_AIRLOSS = "Air Loss";
	private final String EXPTYPE_PILOTS = "Pilots";
	private final String EXPTYPE_ENGINES = "Engines";
	private final String EXPTYPE_INDUSTRY = "Industry";
	private final String EXPTYPE_RESOURCE = "Resources";
	private final String EXPTYPE_LCUS = "LCUs";
	private final String EXPTYPE_LCUPROD = "LCU Production";
	private final String EXPTYPE_LCUHIST = "LCU History";
	private final String EXPTYPE_SHIPCLASS = "Ship Classes";
	private final String EXPTYPE_SHIPPROD = "Ship Production";
	private final String EXPTYPE_TFS = "Task Forces";
	private final String EXPTYPE_SHIPS = "Ships";
	private final String EXPTYPE_SHIPHIST = "Ship History";
	private final String EXPTYPE_SUNKSHIPS = "Sunk Ships";
	private final String EXPTYPE_SHIPUPGRADE = "Ship Upgrades";
	private final String EXPTYPE_LEADERS = "Leaders";
	private final String EXPTYPE_INTEL = "Intel Report";
	private final String EXPTYPE_VP = "Victory Points";
	
	/************************************************************************
	*	FUNCTION showDialog
	*			Creates the modal export dialog and shows it
	************************************************************************/
	public static String showDialog(Component frameComp, Component locationComp, String title, InMemoryDB inMemDB, GUIMain gui, Database db)
	{
		// When frameComp is null, JOptionPane falls back to its shared root frame, so the dialog
		// still gets an owner.
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		// The newest instance is kept in the static field, and the Close handler disposes that
		// instance.
		dialog = new ExportCSVDialog(frame, locationComp, title, inMemDB, gui, db);
		// The dialog is modal, so this call blocks until Close disposes it. The method always returns
		// an empty string.
		dialog.setVisible(true);

		return "";
	}

	/************************************************************************
	*	Constructor
	************************************************************************/
	public ExportCSVDialog(Frame frame, 
							Component locationComp, 
							String title, 
							InMemoryDB inMemDB, 
							GUIMain gui, 
							Database db) {
		// The third argument makes the dialog modal, which is why showDialog blocks in setVisible.
		super(frame, title, true);

		//Set up the local variables
		theInMemDB = inMemDB;
		theDB = db;
		theGUI = gui;

		//queryPane contains all the query information
		JPanel queryPane = new JPanel();
		// Stacks the type row, the option cards and the filename row top to bottom.
		queryPane.setLayout(new BoxLayout(queryPane, BoxLayout.PAGE_AXIS));
		queryPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		//objPane contains the object we want to export
		JPanel objPane = new JPanel();
		objPane.setLayout(new BoxLayout(objPane, BoxLayout.LINE_AXIS));
		
		JLabel objLabel = new JLabel("Data to export:");
		objPane.add(objLabel);
		objPane.add(Box.createRigidArea(new Dimension(3,0)));
		
		// The order of addItem calls sets the dropdown order, and index 0 (Alerts) is what the
		// constructor selects at the end.
		objSelection = new JComboBox();
		objSelection.addItem(EXPTYPE_ALERTS);
		objSelection.addItem(EXPTYPE_INTEL);
		objSelection.addItem(EXPTYPE_DEVICES);
		objSelection.addItem(EXPTYPE_DEVHIST);
		objSelection.addItem(EXPTYPE_BASES);
		objSelection.addItem(EXPTYPE_LEADERS);
		objSelection.addItem(EXPTYPE_AIRGROUP);
		objSelection.addItem(EXPTYPE_AGRHIST);
		objSelection.addItem(EXPTYPE_AIRCRAFT);
		objSelection.addItem(EXPTYPE_AIRFRAMES);
		objSelection.addItem(EXPTYPE_AIRLOSS);
		objSelection.addItem(EXPTYPE_PILOTS);
		objSelection.addItem(EXPTYPE_ENGINES);
		objSelection.addItem(EXPTYPE_INDUSTRY);
		objSelection.addItem(EXPTYPE_RESOURCE);
		objSelection.addItem(EXPTYPE_LCUS);
		objSelection.addItem(EXPTYPE_LCUHIST);
		objSelection.addItem(EXPTYPE_LCUPROD);
		objSelection.addItem(EXPTYPE_SHIPCLASS);
		objSelection.addItem(EXPTYPE_SHIPPROD);
		objSelection.addItem(EXPTYPE_TFS);
		objSelection.addItem(EXPTYPE_SHIPS);
		objSelection.addItem(EXPTYPE_SHIPHIST);
		objSelection.addItem(EXPTYPE_SHIPUPGRADE);
		objSelection.addItem(EXPTYPE_SUNKSHIPS);
		objSelection.addItem(EXPTYPE_VP);
		// The listener is attached only after the items are added, so filling the combo calls no
		// handler while paramPane and filename are still null. The constructor's closing
		// setSelectedIndex(0) does reach it, which sets "Alerts.csv" and shows the Alerts card
		// before pack sizes the dialog.
		objSelection.addActionListener(this);
		// Makes the popup as tall as the number of items (26 here), so the whole list shows
		// without a scrollbar.
		objSelection.setMaximumRowCount(objSelection.getItemCount());
		objPane.add(objSelection);

		queryPane.add(objPane);

		//paramPane contains the parameters for the object to export
		paramPane = new JPanel(new CardLayout(10, 10));

		JPanel alertsParamPane = new JPanel();
		alertsParamPane.setLayout(new BoxLayout(alertsParamPane, BoxLayout.LINE_AXIS));
		alertParamUseFilter = new JCheckBox("Use filter in Alerts panel", true);
		alertsParamPane.add(alertParamUseFilter);
		// The card key must equal the combo item string, or cl.show in the type handler finds no
		// card and the previous card stays visible.
		paramPane.add(alertsParamPane,EXPTYPE_ALERTS);

		JPanel aircraftParamPane = new JPanel();
		aircraftParamPane.setLayout(new BoxLayout(aircraftParamPane, BoxLayout.LINE_AXIS));
		aircraftParamUseFilter = new JCheckBox("Use filter in Aircraft panel", true);
		aircraftParamPane.add(aircraftParamUseFilter);
		paramPane.add(aircraftParamPane,EXPTYPE_AIRCRAFT);
		
		JPanel intelParamPane = new JPanel();
		intelParamPane.setLayout(new BoxLayout(intelParamPane, BoxLayout.LINE_AXIS));
		intelParamUseFilter = new JCheckBox("Use filter in Intel panel", true);
		intelParamPane.add(intelParamUseFilter);
		paramPane.add(intelParamPane,EXPTYPE_INTEL);
		
		JPanel devicesParamPane = new JPanel();
		devicesParamPane.setLayout(new BoxLayout(devicesParamPane, BoxLayout.LINE_AXIS));
		deviceParamUseFilter = new JCheckBox("Use filter in Devices panel", true);
		devicesParamPane.add(deviceParamUseFilter);
		paramPane.add(devicesParamPane,EXPTYPE_DEVICES);

		JPanel devHistParamPane = new JPanel();
		devHistParamPane.setLayout(new BoxLayout(devHistParamPane, BoxLayout.LINE_AXIS));
		JLabel devHistDevLabel = new JLabel("Device:");
		devHistParamPane.add(devHistDevLabel);
		devHistParamPane.add(Box.createRigidArea(new Dimension(3,0)));
		devHistSelection = new JComboBox();
		// Every device is listed with no filter, unlike the airgroup and LCU combos below.
		Vector<Device> devList = theInMemDB.GetDeviceList();
		Iterator<Device> devIt = devList.iterator();
		while(devIt.hasNext())
		{
			Device d = devIt.next();
			devHistSelection.addItem(d.GetName());
		}
		// Attached after filling for the same reason as on objSelection; later target changes
		// recompute the "_DevHistory.csv" filename.
		devHistSelection.addActionListener(this);
		devHistParamPane.add(devHistSelection);
		paramPane.add(devHistParamPane,EXPTYPE_DEVHIST);
		
		JPanel leaderParamPane = new JPanel();
		leaderParamPane.setLayout(new BoxLayout(leaderParamPane, BoxLayout.LINE_AXIS));
		leaderParamUseFilter = new JCheckBox("Use filter in Leader panel", true);
		leaderParamPane.add(leaderParamUseFilter);
		paramPane.add(leaderParamPane,EXPTYPE_LEADERS);

		JPanel basesParamPane = new JPanel();
		basesParamPane.setLayout(new BoxLayout(basesParamPane, BoxLayout.LINE_AXIS));
		baseParamUseFilter = new JCheckBox("Use filter in Bases panel", true);
		basesParamPane.add(baseParamUseFilter);
		paramPane.add(basesParamPane,EXPTYPE_BASES);

		JPanel airGroupParamPane = new JPanel();
		airGroupParamPane.setLayout(new BoxLayout(airGroupParamPane, BoxLayout.LINE_AXIS));
		airGroupParamUseFilter = new JCheckBox("Use filter in AirGroups panel", true);
		airGroupParamPane.add(airGroupParamUseFilter);
		paramPane.add(airGroupParamPane,EXPTYPE_AIRGROUP);

		JPanel agrHistParamPane = new JPanel();
		agrHistParamPane.setLayout(new BoxLayout(agrHistParamPane, BoxLayout.LINE_AXIS));
		JLabel agrHistDevLabel = new JLabel("Airgroup:");
		agrHistParamPane.add(agrHistDevLabel);
		agrHistParamPane.add(Box.createRigidArea(new Dimension(3,0)));
		agrHistSelection = new JComboBox();
		Vector<AirGroup> agrList = theInMemDB.GetAirGroupList();
		Iterator<AirGroup> agrIt = agrList.iterator();
		while(agrIt.hasNext())
		{
			AirGroup ag = agrIt.next();
			// Only airgroups whose GetDelay() returns 0 are offered for history export.
			if(ag.GetDelay() == 0)
			{
				agrHistSelection.addItem(ag.GetGroupName());
			}
		}
		agrHistSelection.addActionListener(this);
		agrHistParamPane.add(agrHistSelection);
		paramPane.add(agrHistParamPane,EXPTYPE_AGRHIST);

		JPanel airFrameParamPane = new JPanel();
		airFrameParamPane.setLayout(new BoxLayout(airFrameParamPane, BoxLayout.LINE_AXIS));
		airFrameParamUseFilter = new JCheckBox("Use filter in Air Production panel", true);
		airFrameParamPane.add(airFrameParamUseFilter);
		paramPane.add(airFrameParamPane,EXPTYPE_AIRFRAMES);
		
		JPanel airLossParamPane = new JPanel();
		airLossParamPane.setLayout(new BoxLayout(airLossParamPane, BoxLayout.LINE_AXIS));
		// The Air Loss card is empty because that export takes no options, only the file.
		paramPane.add(airLossParamPane,EXPTYPE_AIRLOSS);
		
		JPanel pilotParamPane = new JPanel();
		pilotParamPane.setLayout(new BoxLayout(pilotParamPane, BoxLayout.LINE_AXIS));
		pilotParamUseFilter = new JCheckBox("Use filter in Pilots panel", true);
		pilotParamPane.add(pilotParamUseFilter);
		paramPane.add(pilotParamPane,EXPTYPE_PILOTS);

		JPanel engineParamPane = new JPanel();
		engineParamPane.setLayout(new BoxLayout(engineParamPane, BoxLayout.LINE_AXIS));
		engineParamUseFilter = new JCheckBox("Use filter in Engine panel", true);
		engineParamPane.add(engineParamUseFilter);
		paramPane.add(engineParamPane,EXPTYPE_ENGINES);
		
		JPanel indParamPane = new JPanel();
		indParamPane.setLayout(new BoxLayout(indParamPane, BoxLayout.LINE_AXIS));
		JLabel indLabel = new JLabel("Industry:");
		indParamPane.add(indLabel);
		indParamPane.add(Box.createRigidArea(new Dimension(3,0)));
		indSelection = new JComboBox();
		// These strings are report names sent as-is to the production panel, and they also form
		// filenames verbatim. For example, "Oil&Res" gives "Oil&Res_IND.csv", because only '/' is
		// replaced.
		indSelection.addItem("Overview_Top");
		indSelection.addItem("Overview_details");
		indSelection.addItem("Regional_Fcty");
		indSelection.addItem("Regional_Fcty_details");
		indSelection.addItem("Regional_Ind");
		indSelection.addItem("Oil&Res");
		indSelection.addItem("Oil&Res_details");
		indSelection.addItem("Supply&Fuel");
		indSelection.addItem("Global_Top");
		indSelection.addItem("Global_Details");
		indSelection.addActionListener(this);
		indParamPane.add(indSelection);
		paramPane.add(indParamPane,EXPTYPE_INDUSTRY);

		JPanel resourceParamPane = new JPanel();
		resourceParamPane.setLayout(new BoxLayout(resourceParamPane, BoxLayout.LINE_AXIS));
		resourceParamUseFilter = new JCheckBox("Use filter in Resource panel", true);
		resourceParamPane.add(resourceParamUseFilter);
		paramPane.add(resourceParamPane,EXPTYPE_RESOURCE);
		
		JPanel lcuParamPane = new JPanel();
		lcuParamPane.setLayout(new BoxLayout(lcuParamPane, BoxLayout.LINE_AXIS));
		lcuParamUseFilter = new JCheckBox("Use filter in LCU panel", true);
		lcuParamPane.add(lcuParamUseFilter);
		paramPane.add(lcuParamPane,EXPTYPE_LCUS);
		
		JPanel lcuHistParamPane = new JPanel();
		lcuHistParamPane.setLayout(new BoxLayout(lcuHistParamPane, BoxLayout.LINE_AXIS));
		JLabel lcuHistDevLabel = new JLabel("LCU:");
		lcuHistParamPane.add(lcuHistDevLabel);
		lcuHistParamPane.add(Box.createRigidArea(new Dimension(3,0)));
		lcuHistSelection = new JComboBox();
		Vector<LCU> lcuList = theInMemDB.GetLCUList();
		Iterator<LCU> lcuIt = lcuList.iterator();
		while(lcuIt.hasNext())
		{
			LCU l = lcuIt.next();
			// Same rule as the airgroup list: only LCUs whose GetDelay() is 0 are listed, each by
			// its full name.
			if(l.GetDelay() == 0)
			{
				lcuHistSelection.addItem(l.GetFullName());
			}
		}
		lcuHistSelection.addActionListener(this);
		lcuHistParamPane.add(lcuHistSelection);
		paramPane.add(lcuHistParamPane,EXPTYPE_LCUHIST);
		
		JPanel lcuProdParamPane = new JPanel();
		lcuProdParamPane.setLayout(new BoxLayout(lcuProdParamPane, BoxLayout.LINE_AXIS));
		lcuProdParamUseFilter = new JCheckBox("Use filter in LCU Prod panel", true);
		lcuProdParamPane.add(lcuProdParamUseFilter);
		paramPane.add(lcuProdParamPane,EXPTYPE_LCUPROD);
		
		JPanel shipClassParamPane = new JPanel();
		shipClassParamPane.setLayout(new BoxLayout(shipClassParamPane, BoxLayout.LINE_AXIS));
		shipClassParamUseFilter = new JCheckBox("Use filter in Ship Class panel", true);
		shipClassParamPane.add(shipClassParamUseFilter);
		paramPane.add(shipClassParamPane,EXPTYPE_SHIPCLASS);

		JPanel shipProdParamPane = new JPanel();
		shipProdParamPane.setLayout(new BoxLayout(shipProdParamPane, BoxLayout.LINE_AXIS));
		shipProdParamUseFilter = new JCheckBox("Use filter in Ship Production panel", true);
		shipProdParamPane.add(shipProdParamUseFilter);
		paramPane.add(shipProdParamPane,EXPTYPE_SHIPPROD);

		JPanel tfParamPane = new JPanel();
		tfParamPane.setLayout(new BoxLayout(tfParamPane, BoxLayout.LINE_AXIS));
		tfParamUseFilter = new JCheckBox("Use filter in Task Force panel", true);
		tfParamPane.add(tfParamUseFilter);
		paramPane.add(tfParamPane,EXPTYPE_TFS);

		JPanel shipParamPane = new JPanel();
		shipParamPane.setLayout(new BoxLayout(shipParamPane, BoxLayout.LINE_AXIS));
		shipParamUseFilter = new JCheckBox("Use filter in Ship panel", true);
		shipParamPane.add(shipParamUseFilter);
		paramPane.add(shipParamPane,EXPTYPE_SHIPS);

		JPanel shipHistParamPane = new JPanel();
		shipHistParamPane.setLayout(new BoxLayout(shipHistParamPane, BoxLayout.LINE_AXIS));
		JLabel shipHistNameLabel = new JLabel("Ship:");
		shipHistParamPane.add(shipHistNameLabel);
		shipHistParamPane.add(Box.createRigidArea(new Dimension(3,0)));
		shipHistSelection = new JComboBox();
		Vector<Ship> shipList = theInMemDB.GetShipList();
		Iterator<Ship> shipIt = shipList.iterator();
		while (shipIt.hasNext())
		{
			Ship s = shipIt.next();
			// Lists ships that are active or sunk. The name comes from
			// GetFullShipName(theInMemDB), and that same string is later passed to GetShip for the
			// lookup.
			if (s.IsActive() || s.IsSunk())
			{
				shipHistSelection.addItem(s.GetFullShipName(theInMemDB));
			}
		}
		shipHistSelection.addActionListener(this);
		shipHistParamPane.add(shipHistSelection);
		paramPane.add(shipHistParamPane,EXPTYPE_SHIPHIST);

		JPanel upgradeShipParamPane = new JPanel();
		upgradeShipParamPane.setLayout(new BoxLayout(upgradeShipParamPane, BoxLayout.LINE_AXIS));
		shipUpgParamUseFilter = new JCheckBox("Use filter in Ship Upgrade panel", true);
		upgradeShipParamPane.add(shipUpgParamUseFilter);
		paramPane.add(upgradeShipParamPane,EXPTYPE_SHIPUPGRADE);
		
		JPanel sunkShipParamPane = new JPanel();
		sunkShipParamPane.setLayout(new BoxLayout(sunkShipParamPane, BoxLayout.LINE_AXIS));
		sunkShipParamUseFilter = new JCheckBox("Use filter in Sunk Ships tab", true);
		sunkShipParamPane.add(sunkShipParamUseFilter);
		paramPane.add(sunkShipParamPane,EXPTYPE_SUNKSHIPS);

		
		JPanel vpParamPane = new JPanel();
		vpParamPane.setLayout(new BoxLayout(vpParamPane, BoxLayout.LINE_AXIS));
		// The Victory Points card is also empty; its export takes no filter flag.
		paramPane.add(vpParamPane,EXPTYPE_VP);
		
		queryPane.add(paramPane);
		
		//filenamePane contains the name of the outputfile
		JPanel filenamePane = new JPanel();
		filenamePane.setLayout(new BoxLayout(filenamePane, BoxLayout.LINE_AXIS));
		JLabel fileLabel = new JLabel("Output filename:");
		filenamePane.add(fileLabel);
		filenamePane.add(Box.createRigidArea(new Dimension(3,0)));
		filename = new JTextField();
		// Fixes the preferred width at 220 pixels so pack leaves room for long history filenames.
		filename.setPreferredSize(new Dimension(220, 25));
		filenamePane.add(filename);
		
		queryPane.add(filenamePane);
		
		// getResource resolves the path relative to the welletor package, so the icons must sit
		// under welletor/images on the classpath.
		URL exportURL = ExportCSVDialog.class.getResource("images/database_go.gif");
		ImageIcon exportIcon = new ImageIcon(exportURL);
		exportButton = new JButton("Export", exportIcon);
		exportButton.setActionCommand("Export");
		exportButton.addActionListener(this);

		URL closeURL = ExportCSVDialog.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(exportButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());

		Container contentPane = getContentPane();
		contentPane.add(queryPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.PAGE_END);

		//Select the first item
		objSelection.setSelectedIndex(0);
		//Put the dialog in the center of the parent
		pack();
		// Centres the dialog over locationComp, or on the screen when it is null.
		setLocationRelativeTo(locationComp);
	}

/************************************************************************
*	FUNCTION action performed
*			On buttons pressed 
************************************************************************/
	@Override
	public void actionPerformed(ActionEvent e) {
		// Close disposes the dialog through the static field, which showDialog sets to the instance
		// it created.
		if(e.getSource() == closeButton)
		{
			//The user as pressed the close button
			dialog.dispose();
		}
		else if(e.getSource() == exportButton)
		{
			//The user has pressed the export button
			//What do we export; get the selected object to export
			
			String fname = filename.getText();
			
			// Only a zero-length name is rejected; a name of spaces passes and reaches new File.
			if(fname.length() == 0)
			{
				JOptionPane.showMessageDialog(this,"Filename is empty.","Error",JOptionPane.ERROR_MESSAGE);
				return;
			}
			// A relative name resolves against the process working directory, not against any game
			// folder.
			File theFile = new File(fname);
			if(theFile.exists())
			{
				//get confirmation from the user that it is OK to overwrite the file
				int over = JOptionPane.showConfirmDialog(this, "Overwrite existing file?", "Confirmation", JOptionPane.OK_CANCEL_OPTION);
				// Cancel or closing the confirmation box returns with the existing file untouched.
				if(over != JOptionPane.OK_OPTION)
				{
					return;
				}
				// The old file is deleted and then recreated empty, so the exporter always starts
				// from a zero-length file. A failed delete is reported only on standard output,
				// and the dialog stays open with no message.
				boolean deleted = theFile.delete();
				if(deleted == false)
				{
					System.out.println("ERROR: Unable to delete file <" + theFile.getName() + ">");
					return;
				}
			}
			try
			{
				// createNewFile returns false if the file already exists, which after the delete
				// above would mean it reappeared in between; that case is also reported only on
				// the console.
				boolean created = theFile.createNewFile();
				if(created == false)
				{
					System.out.println("ERROR: Unable to create file <" + theFile.getName() + ">");
					return;
				}
			}
			catch(IOException io)
			{
				// An IOException is reported three ways: stack trace, console line and an error
				// box naming the file, and then nothing is exported.
				io.printStackTrace();
				System.out.println("ExportCSV Error code = " + io.getMessage());
				JOptionPane.showMessageDialog(this,"Unable to create file <" + theFile.getName() + ">: " + io.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// From here the empty file exists. Each branch passes it to an exporter that writes
			// the contents, and a selection matching no branch leaves it empty.
			String selItem = (String)objSelection.getSelectedItem();
			if(selItem.equals(EXPTYPE_ALERTS))
			{
				boolean filter = alertParamUseFilter.isSelected();
				theGUI.GetAlertPanel().ExportToCSV(theFile, filter);
			}
			else if(selItem.equals(EXPTYPE_AIRCRAFT))
			{
				boolean filter = aircraftParamUseFilter.isSelected();
				theGUI.GetAircraftPanel().ExportToCSV(theFile, filter);
			}
			else if(selItem.equals(EXPTYPE_INTEL))
			{
				boolean filter = intelParamUseFilter.isSelected();
				theGUI.GetIntelPanel().ExportToCSV(theFile, filter);
			}
			else if (selItem.equals(EXPTYPE_DEVICES)) 
			{
				boolean filter = deviceParamUseFilter.isSelected();
				theGUI.GetDevicePanel().ExportToCSV(theFile, filter);
			}
			else if(selItem.equals(EXPTYPE_DEVHIST))
			{
				String devTarget = (String)devHistSelection.getSelectedItem();
				// The device is resolved from the displayed name; its own ExportToCSV writes the
				// history using both databases.
				Device d = theInMemDB.GetDevice(devTarget);
				d.ExportToCSV(theFile, theInMemDB, theDB);
			}
			else if (selItem.equals(EXPTYPE_LEADERS)) 
			{
				boolean filter = leaderParamUseFilter.isSelected();
				theGUI.GetLeaderPanel().ExportToCSV(theFile, filter);
			}
			else if(selItem.equals(EXPTYPE_BASES))
			{
				boolean filter = baseParamUseFilter.isSelected();
				theGUI.GetBasePanel().ExportToCSV(theFile, filter);
			}
			else if (selItem.equals(EXPTYPE_AIRGROUP)) 
			{
				boolean filter = airGroupParamUseFilter.isSelected();
				// The airgroups panel serves two exports: true here selects airgroups, while the
				// Pilots branch below calls the same method with false.
				theGUI.GetAirGroupsPanel().ExportToCSV(theFile, filter, true);
			}
			else if(selItem.equals(EXPTYPE_AGRHIST))
			{
				String agrTarget = (String)agrHistSelection.getSelectedItem();
				AirGroup agr = theInMemDB.GetAirGroup(agrTarget);
				// The airgroup comes from the name shown in agrHistSelection, which lists only
				// delay-0 airgroups.
				agr.ExportToCSV(theFile, theInMemDB, theDB);
			}
			else if(selItem.equals(EXPTYPE_AIRFRAMES))
			{
				boolean filter = airFrameParamUseFilter.isSelected();
				// The air-frame panel also serves two exports: true for airframe production, false
				// in the Engines branch.
				theGUI.GetAirFramePanel().ExportToCSV(theFile, filter, true);
			}
			else if(selItem.equals(EXPTYPE_AIRLOSS))
			{
				// The VP panel writes three exports: air losses here, and sunk ships and victory
				// points further down, each through its own method.
				theGUI.GetVPPanel().ExportAirLossToCSV(theFile);
			}
			else if(selItem.equals(EXPTYPE_PILOTS))
			{
				boolean filter = pilotParamUseFilter.isSelected();
				theGUI.GetAirGroupsPanel().ExportToCSV(theFile, filter, false);
			}
			else if(selItem.equals(EXPTYPE_ENGINES))
			{
				boolean filter = engineParamUseFilter.isSelected();
				theGUI.GetAirFramePanel().ExportToCSV(theFile, filter, false);
			}
			else if(selItem.equals(EXPTYPE_INDUSTRY))
			{
				String indTarget = (String)indSelection.getSelectedItem();
				// The industry export takes the report name instead of a filter flag.
				theGUI.GetProductionPanel().ExportToCSV(theFile, indTarget);
			}				
			else if (selItem.equals(EXPTYPE_LCUS)) 
			{
				boolean filter = lcuParamUseFilter.isSelected();
				theGUI.GetLCUPanel().ExportToCSV(theFile, filter);
			}				
			else if(selItem.equals(EXPTYPE_LCUHIST))
			{
				String lcuTarget = (String)lcuHistSelection.getSelectedItem();
				LCU l = theInMemDB.GetLCU(lcuTarget);
				// The LCU is resolved by full name, matching the strings put into lcuHistSelection
				// by the constructor.
				l.ExportToCSV(theFile, theInMemDB, theDB);
			}
			else if (selItem.equals(EXPTYPE_LCUPROD)) 
			{
				boolean filter = lcuProdParamUseFilter.isSelected();
				theGUI.GetLCUProdPanel().ExportToCSV(theFile, filter);
			}				
			else if (selItem.equals(EXPTYPE_SHIPCLASS)) 
			{
				boolean filter = shipClassParamUseFilter.isSelected();
				theGUI.GetShipClassPanel().ExportToCSV(theFile, filter);
			}				
			else if (selItem.equals(EXPTYPE_SHIPPROD)) 
			{
				boolean filter = shipProdParamUseFilter.isSelected();
				theGUI.GetShipProdPanel().ExportToCSV(theFile, filter);
			}				
			else if (selItem.equals(EXPTYPE_TFS)) 
			{
				boolean filter = tfParamUseFilter.isSelected();
				theGUI.GetTFPanel().ExportToCSV(theFile, filter);
			}				
			else if (selItem.equals(EXPTYPE_SHIPS)) 
			{
				boolean filter = shipParamUseFilter.isSelected();
				theGUI.GetShipPanel().ExportToCSV(theFile, filter);
			}				
			else if(selItem.equals(EXPTYPE_SHIPHIST))
			{
				String shipTarget = (String)shipHistSelection.getSelectedItem();
				Ship s = theInMemDB.GetShip(shipTarget);
				// GetShip receives the same full-name string that GetFullShipName produced for the
				// combo.
				s.ExportToCSV(theFile, theInMemDB, theDB);
			}
			else if (selItem.equals(EXPTYPE_SHIPUPGRADE))
			{
				boolean filter = shipUpgParamUseFilter.isSelected();
				// Upgrades use a separately named method, ExportUpgradeShipsToCSV, on the
				// ship-upgrade panel.
				theGUI.GetShipUpgradePanel().ExportUpgradeShipsToCSV(theFile, filter);
			}
			else if(selItem.equals(EXPTYPE_SUNKSHIPS))
			{
				boolean filter = sunkShipParamUseFilter.isSelected();
				theGUI.GetVPPanel().ExportSunkShipsToCSV(theFile, filter);
			}
			else if (selItem.equals(EXPTYPE_VP))
			{
				theGUI.GetVPPanel().ExportVictoryPointsToCSV(theFile);
			}
			else if (selItem.equals(EXPTYPE_RESOURCE))
			{
				boolean filter = resourceParamUseFilter.isSelected();
				theGUI.GetResourcePanel().ExportToCSV(theFile, filter);
			}

		}
		else if(e.getSource() == objSelection)
		{
			// Proposes a default filename per type. History and industry types derive it from
			// their current target, so the name matches whatever target the card already shows.
			String selItem = (String)objSelection.getSelectedItem();
			if(selItem.equals(EXPTYPE_ALERTS))
			{
				filename.setText("Alerts.csv");
			}
			else if(selItem.equals(EXPTYPE_AIRCRAFT))
			{
				filename.setText("Aircraft.csv");
			}
			else if(selItem.equals(EXPTYPE_INTEL))
			{
				filename.setText("Intel.csv");
			}
			else if (selItem.equals(EXPTYPE_DEVICES)) 
			{
				filename.setText("Devices.csv");
			}
			else if(selItem.equals(EXPTYPE_DEVHIST))
			{
				String selItem2 = (String)devHistSelection.getSelectedItem();
				// Slashes become underscores so a name does not turn into a directory path. For
				// example, "A/B" gives "A_B_DevHistory.csv".
				filename.setText(selItem2.replace('/', '_') + "_DevHistory.csv");
			}
			else if (selItem.equals(EXPTYPE_LEADERS)) 
			{
				filename.setText("Leaders.csv");
			}
			else if(selItem.equals(EXPTYPE_BASES))
			{
				filename.setText("Bases.csv");
			}
			else if (selItem.equals(EXPTYPE_AIRGROUP)) 
			{
				filename.setText("AirGroups.csv");
			}
			else if(selItem.equals(EXPTYPE_AGRHIST))
			{
				String selItem2 = (String)agrHistSelection.getSelectedItem();
				filename.setText(selItem2.replace('/', '_') + "_AgrHistory.csv");
			}
			else if(selItem.equals(EXPTYPE_AIRFRAMES))
			{
				filename.setText("AirframeProd.csv");
			}
			else if(selItem.equals(EXPTYPE_AIRLOSS))
			{
				filename.setText("AirLosses.csv");
			}
			else if(selItem.equals(EXPTYPE_PILOTS))
			{
				filename.setText("Pilots.csv");
			}
			else if(selItem.equals(EXPTYPE_ENGINES))
			{
				filename.setText("Engines.csv");
			}
			else if(selItem.equals(EXPTYPE_INDUSTRY))
			{
				String selItem2 = (String)indSelection.getSelectedItem();
				filename.setText(selItem2.replace('/', '_') + "_IND.csv");
			}				
			else if (selItem.equals(EXPTYPE_LCUS)) 
			{
				filename.setText("LCUs.csv");
			}				
			else if(selItem.equals(EXPTYPE_LCUHIST))
			{
				String selItem2 = (String)lcuHistSelection.getSelectedItem();
				filename.setText(selItem2.replace('/', '_') + "_LCUHistory.csv");
			}
			else if (selItem.equals(EXPTYPE_LCUPROD)) 
			{
				filename.setText("LCUProd.csv");
			}				
			else if (selItem.equals(EXPTYPE_SHIPCLASS)) 
			{
				filename.setText("ShipClass.csv");
			}				
			else if (selItem.equals(EXPTYPE_SHIPPROD)) 
			{
				filename.setText("ShipProd.csv");
			}				
			else if (selItem.equals(EXPTYPE_TFS)) 
			{
				filename.setText("TFs.csv");
			}				
			else if (selItem.equals(EXPTYPE_SHIPS)) 
			{
				filename.setText("Ships.csv");
			}				
			else if(selItem.equals(EXPTYPE_SHIPHIST))
			{
				String selItem2 = (String)shipHistSelection.getSelectedItem();
				filename.setText(selItem2.replace('/', '_') + "_ShipHistory.csv");
			}
			else if (selItem.equals(EXPTYPE_SHIPUPGRADE))
			{
				filename.setText("ShipUpgrades.csv");
			}
			else if(selItem.equals(EXPTYPE_SUNKSHIPS))
			{
				filename.setText("SunkShips.csv");
			}
			else if (selItem.equals(EXPTYPE_VP))
			{
				filename.setText("VictoryPoints.csv");
			}
			else if (selItem.equals(EXPTYPE_RESOURCE))
			{
				filename.setText("Resources.csv");
			}
			// Switches to the card whose key equals the selected type. This runs after the
			// filename branches, so a type with no branch still changes card.
			CardLayout cl = (CardLayout)(paramPane.getLayout());
		    cl.show(paramPane, selItem);
		}
		else if(e.getSource() == devHistSelection)
		{
			String selItem = (String)devHistSelection.getSelectedItem();
			// Keeps the filename in step with the device target, replacing any name the user
			// typed.
			filename.setText(selItem.replace('/', '_') + "_DevHistory.csv");
		}
		else if(e.getSource() == lcuHistSelection)
		{
			String selItem = (String)lcuHistSelection.getSelectedItem();
			// Same derivation for LCUs: '/' becomes '_', and "_LCUHistory.csv" is appended.
			filename.setText(selItem.replace('/', '_') + "_LCUHistory.csv");
		}
		else if(e.getSource() == agrHistSelection)
		{
			String selItem = (String)agrHistSelection.getSelectedItem();
			filename.setText(selItem.replace('/', '_') + "_AgrHistory.csv");
		}
		else if(e.getSource() == indSelection)
		{
			String selItem = (String)indSelection.getSelectedItem();
			// Industry targets rebuild the name with the "_IND.csv" suffix, as the type handler
			// does.
			filename.setText(selItem.replace('/', '_') + "_IND.csv");
		}				
		else if(e.getSource() == shipHistSelection)
		{
			String selItem = (String)shipHistSelection.getSelectedItem();
			// Ship targets use the "_ShipHistory.csv" suffix; the name is the full ship name with
			// '/' replaced.
			filename.setText(selItem.replace('/', '_') + "_ShipHistory.csv");
		}

	}
}

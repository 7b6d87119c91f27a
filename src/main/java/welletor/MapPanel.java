package welletor;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class MapPanel implements ActionListener, MouseListener
{
	private JPanel thePanel;

	private JPanel displayParameters;

	private JComboBox<String> displayChoice;
	private JComboBox<String> scaleChoice;

	private JComboBox<String> locParamType;
	private JComboBox<String> locParamBaseName;
	private JComboBox<String> locParamBaseOwner;
	private JComboBox<String> locParamBaseRegion;

	private JComboBox<String> searchParamType;
	private JComboBox<String> searchParamMode;

	private JComboBox<String> shipMoveParamClass;
	private JComboBox<String> shipMoveParamShip;

	private JLabel mapInfo;
	private JScrollPane mapScrollPane;

	private InMemoryDB theInMemDB;
	private Database theDatabase;
	
	private Map theMap = null;

	private Vector<SearchArc> searchArcList = null;
	private Vector<ShipPath> shipPathList = null;
	private Vector<SubLocation> subLocationList = null;

	private final int HEX_WIDTH = 42;
	private final int HEX_HEIGHT = 50;
	private final int HEX_ROWHEIGHT = 38; // Vertical distance between hex rows
	private final int HEX_DISTANCE = 82;  // Arc diameter in pixels per unit of range

	private final String DISPLAY_LOC = "Locations";
	private final String DISPLAY_ARC = "Search Arcs";
	private final String DISPLAY_SHIP = "Ship Movement";
	private final String DISPLAY_ENEMYSUB = "Enemy Subs";

	private final int DISP_LOC = 1;
	private final int DISP_SEARCH = 2;
	private final int DISP_SHIPMOVE = 3;
	private final int DISP_ENEMYSUB = 4;

	private final int DISP_PARAM_NAVAL = 1;
	private final int DISP_PARAM_ASW = 2;

	private final int DISP_PARAM_ALL = 1;
	private final int DISP_PARAM_DEF = 2;
	private final int DISP_PARAM_RAND = 3;

	private final String SCALE_100 = "100%";
	private final String SCALE_75 = "75%";
	private final String SCALE_50 = "50%";
	private final String SCALE_25 = "25%";
	private final String SCALE_12 = "12%";

	private final String LOC_TYPE_BASE = "Base";

	private final String LOC_OWNER_ALL = "All";
	private final String LOC_OWNER_ALLIES = "Allies";
	private final String LOC_OWNER_JAPAN = "Japan";

	private final String LOC_REGION_ALL = "All";

	private final String ARC_TYPE_NAVAL = "Naval";
	private final String ARC_TYPE_ASW = "ASW";

	private final String ARC_MODE_ALL = "All";
	private final String ARC_MODE_DEF = "Defined";
	private final String ARC_MODE_RAND = "Random";	

	public MapPanel(InMemoryDB theDB, Database theDatabase)
	{
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));

		theInMemDB = theDB;
		this.theDatabase = theDatabase;

		JPanel paramPane = new JPanel();
		paramPane.setLayout(new BoxLayout(paramPane, BoxLayout.PAGE_AXIS));
		paramPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		// 1st line - display choice, scale choice
		JPanel firstLine = new JPanel();
		firstLine.setLayout(new BoxLayout(firstLine, BoxLayout.LINE_AXIS));
		firstLine.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		firstLine.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		paramPane.add(firstLine);

		JLabel displayLabel = new JLabel("Display:");
		firstLine.add(displayLabel);
		firstLine.add(Box.createRigidArea(new Dimension(3, 0)));

		displayChoice = new JComboBox<String>();
		displayChoice.addItem(DISPLAY_LOC);
		displayChoice.addItem(DISPLAY_ARC);
		displayChoice.addItem(DISPLAY_SHIP);
		displayChoice.addItem(DISPLAY_ENEMYSUB);
		displayChoice.setMaximumSize(new Dimension(140, 25));
		displayChoice.addActionListener(this);
		firstLine.add(displayChoice);
		firstLine.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel scaleLabel = new JLabel("Scale:");
		firstLine.add(scaleLabel);
		firstLine.add(Box.createRigidArea(new Dimension(3, 0)));

		scaleChoice = new JComboBox<String>();
		scaleChoice.addItem(SCALE_100);
		scaleChoice.addItem(SCALE_75);
		scaleChoice.addItem(SCALE_50);
		scaleChoice.addItem(SCALE_25);
		scaleChoice.addItem(SCALE_12);
		scaleChoice.setMaximumSize(new Dimension(100, 25));
		scaleChoice.addActionListener(this);
		firstLine.add(scaleChoice);

		// 2nd line - display specific parameters
		displayParameters = new JPanel(new CardLayout());
		displayParameters.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		displayParameters.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		paramPane.add(displayParameters);

		// Locations type parameters
		JPanel locationParamPane = new JPanel();
		locationParamPane.setLayout(new BoxLayout(locationParamPane, BoxLayout.LINE_AXIS));

		JLabel locParamTypeLabel = new JLabel("Type:");
		locationParamPane.add(locParamTypeLabel);
		locationParamPane.add(Box.createRigidArea(new Dimension(3, 0)));

		locParamType = new JComboBox<String>();
		locParamType.addItem(LOC_TYPE_BASE);
		locParamType.setMaximumSize(new Dimension(100, 25));
		locationParamPane.add(locParamType);
		locationParamPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel locParamBaseOwnerLabel = new JLabel("Owner:");
		locationParamPane.add(locParamBaseOwnerLabel);
		locationParamPane.add(Box.createRigidArea(new Dimension(3, 0)));

		locParamBaseOwner = new JComboBox<String>();
		locParamBaseOwner.addItem(LOC_OWNER_ALL);
		locParamBaseOwner.addItem(LOC_OWNER_ALLIES);
		locParamBaseOwner.addItem(LOC_OWNER_JAPAN);
		locParamBaseOwner.setMaximumSize(new Dimension(100, 25));
		locParamBaseOwner.addActionListener(this);
		locationParamPane.add(locParamBaseOwner);
		locationParamPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel locParamBaseRegionLabel = new JLabel("Region:");
		locationParamPane.add(locParamBaseRegionLabel);
		locationParamPane.add(Box.createRigidArea(new Dimension(3, 0)));

		locParamBaseRegion = new JComboBox<String>();
		// Regions must be loaded before the base names, because LocationPopulateBaseNames reads
		// the region selection. The listener is added after loading, so filling the combo triggers
		// no handler.
		LoadRegions();
		locParamBaseRegion.setMaximumSize(new Dimension(130, 25));
		locParamBaseRegion.addActionListener(this);
		locationParamPane.add(locParamBaseRegion);
		locationParamPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel locParamBaseNameLabel = new JLabel("Name:");
		locationParamPane.add(locParamBaseNameLabel);
		locationParamPane.add(Box.createRigidArea(new Dimension(3, 0)));

		locParamBaseName = new JComboBox<String>();
		LocationPopulateBaseNames();
		locParamBaseName.setMaximumSize(new Dimension(130, 25));
		locParamBaseName.addActionListener(this);
		locationParamPane.add(locParamBaseName);
		
		displayParameters.add(locationParamPane, DISPLAY_LOC);

		JPanel searcharcParamPane = new JPanel();
		searcharcParamPane.setLayout(new BoxLayout(searcharcParamPane, BoxLayout.LINE_AXIS));

		displayParameters.add(searcharcParamPane, DISPLAY_ARC);

		JLabel searchParamTypeLabel = new JLabel("Type:");
		searcharcParamPane.add(searchParamTypeLabel);
		searcharcParamPane.add(Box.createRigidArea(new Dimension(3, 0)));

		searchParamType = new JComboBox<String>();
		searchParamType.addItem(ARC_TYPE_NAVAL);
		searchParamType.addItem(ARC_TYPE_ASW);
		searchParamType.setMaximumSize(new Dimension(100, 25));
		searchParamType.addActionListener(this);
		searcharcParamPane.add(searchParamType);
		searcharcParamPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel searchParamModeLabel = new JLabel("Mode:");
		searcharcParamPane.add(searchParamModeLabel);
		searcharcParamPane.add(Box.createRigidArea(new Dimension(3, 0)));

		searchParamMode = new JComboBox<String>();
		searchParamMode.addItem(ARC_MODE_ALL);
		searchParamMode.addItem(ARC_MODE_DEF);
		searchParamMode.addItem(ARC_MODE_RAND);
		searchParamMode.setMaximumSize(new Dimension(100, 25));
		searchParamMode.addActionListener(this);
		searcharcParamPane.add(searchParamMode);

		JPanel shipMoveParamPane = new JPanel();
		shipMoveParamPane.setLayout(new BoxLayout(shipMoveParamPane, BoxLayout.LINE_AXIS));

		displayParameters.add(shipMoveParamPane, DISPLAY_SHIP);

		JLabel shipMoveParamTypeLabel = new JLabel("Class:");
		shipMoveParamPane.add(shipMoveParamTypeLabel);
		shipMoveParamPane.add(Box.createRigidArea(new Dimension(3, 0)));

		shipMoveParamClass = new JComboBox<String>();
		for (int i = 1; i <= Mappings.MAX_SHIPCLASS_TYPES; i++)
			shipMoveParamClass.addItem(Mappings.ClassTypeString(i) + " ");
		shipMoveParamClass.addActionListener(this);
		shipMoveParamClass.setMaximumSize(new Dimension(70, 25));
		shipMoveParamPane.add(shipMoveParamClass);
		shipMoveParamPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel shipMoveParamShipLabel = new JLabel("Ship:");
		shipMoveParamPane.add(shipMoveParamShipLabel);
		shipMoveParamPane.add(Box.createRigidArea(new Dimension(3, 0)));

		shipMoveParamShip = new JComboBox<String>();
		shipMoveParamShip.addActionListener(this);
		shipMoveParamShip.setMaximumSize(new Dimension(140, 25));
		shipMoveParamPane.add(shipMoveParamShip);

		// This runs while theMap is still null, and the ship combo's listener is already attached.
		// Adding items fires selection events, which is why the ship handler checks theMap.
		LoadShips(0);

		JPanel enemySubParamPane = new JPanel();
		enemySubParamPane.setLayout(new BoxLayout(enemySubParamPane, BoxLayout.LINE_AXIS));

		displayParameters.add(enemySubParamPane, DISPLAY_ENEMYSUB);

		JPanel mapPane = new JPanel();
		mapPane.setLayout(new BoxLayout(mapPane, BoxLayout.PAGE_AXIS));

		// Get the Map images
		Properties prop = theInMemDB.GetProperties();
		String dir = prop.GetDirectory() + Properties.ART_DIRECTORY;
		theMap = new Map(dir, true);

		theMap.DrawFlags(theInMemDB);
		theMap.BuildSearchArcs(theInMemDB);
		theMap.addMouseListener(this);

		mapScrollPane = new JScrollPane(theMap);
		mapScrollPane.setPreferredSize(new Dimension(800, 550));
		mapScrollPane.setMaximumSize(new Dimension(800, 550));

		// Put the map and info panel on a split pane
		mapInfo = new JLabel();
		mapInfo.setVerticalAlignment(JLabel.TOP);
		Font cfont = mapInfo.getFont();
		Font vfont = cfont.deriveFont(Font.PLAIN);
		mapInfo.setFont(vfont);
		
		JScrollPane infoScrollPane = new JScrollPane(mapInfo);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mapScrollPane, infoScrollPane);

		thePanel.add(paramPane);
		thePanel.add(splitPane);
	}

	private void LocationPopulateBaseNames()
	{
		locParamBaseName.removeAllItems();
		locParamBaseName.addItem(" ");

		Vector<Base> baseList = theInMemDB.GetBaseList();

		String currOwnerSetting = (String) locParamBaseOwner.getSelectedItem();
		String currRegionSetting = (String) locParamBaseRegion.getSelectedItem();

		// Events can fire while we are loading this combo, making currOwnerSetting/currRegionSetting null
		if (currRegionSetting == null) return;

		// Get the name list and sort it alphabetically
		ArrayList<String> nameList = new ArrayList<String>();

		Iterator<Base> baseIt = baseList.iterator();
		while (baseIt.hasNext())
		{
			Base b = baseIt.next();

			// Filter it based on Owner and Region selections. "All" means we don't care
			int reg = b.GetRegion();
			MapRegion mr = theInMemDB.GetRegion(reg);
			if ((currOwnerSetting.equals(LOC_OWNER_ALL) || currOwnerSetting.equals(b.GetOwnerString())) &&
					(currRegionSetting.equals(LOC_REGION_ALL) || (mr != null && currRegionSetting.equals(mr.GetName()))))
				nameList.add(b.GetName());
		}

		Collections.sort(nameList);

		// Now put the sorted list in the combo box
		for (int i = 0; i < nameList.size(); i++)
			locParamBaseName.addItem(nameList.get(i));
	}

	public void LoadRegions()
	{
		locParamBaseRegion.removeAllItems();
		locParamBaseRegion.addItem(LOC_REGION_ALL);

		Vector<MapRegion> regionList = theInMemDB.GetMapRegionList();
		Iterator<MapRegion> regionIt = regionList.iterator();
		while (regionIt.hasNext())
		{
			MapRegion mr = regionIt.next();
			locParamBaseRegion.addItem(mr.GetName());
		}
	}

	private void LoadShips(int classID)
	{
		shipMoveParamShip.removeAllItems();
		shipMoveParamShip.addItem("");

		Vector<Ship> shipList = theInMemDB.GetShipList();
		Iterator<Ship> shipIt = shipList.iterator();

		while (shipIt.hasNext())
		{
			Ship s = shipIt.next();
			int c = s.GetClassType(theInMemDB);
			// classID is the 0-based combo index, while class types from Mappings run from 1, so
			// index 0 matches class type 1. Only active or sunk ships are listed.
			if (c == classID + 1)
				if (s.IsActive() || s.IsSunk())
					shipMoveParamShip.addItem(s.GetFullShipName(theInMemDB));
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == scaleChoice)
		{
			String s = (String) scaleChoice.getSelectedItem();
			// Strips the trailing "%": "75%" gives 75, which becomes a scale of 0.75. revalidate
			// lets the scroll pane pick up the new preferred size.
			int sc = Integer.valueOf(s.substring(0, s.length() - 1));

			theMap.SetScale((double) sc / 100.0);
			theMap.revalidate();
			theMap.repaint();
		}
		else if (e.getSource() == displayChoice)
		{
			String d = (String) displayChoice.getSelectedItem();

			// Set picture parameters
			CardLayout cl = (CardLayout) displayParameters.getLayout();
			// The card names are the display strings, so the selected text picks the matching
			// parameter card.
			cl.show(displayParameters, d);

			if (d.equalsIgnoreCase(DISPLAY_LOC))
			{
				theMap.SetDisplayedItem(DISP_LOC);
				// Switching display resets both parameters. Search arcs restart as naval, all
				// modes.
				theMap.SetDisplayedItemParameters(0, 0);
			}
			else if (d.equalsIgnoreCase(DISPLAY_ARC))
			{
				theMap.SetDisplayedItem(DISP_SEARCH);
				theMap.SetDisplayedItemParameters(DISP_PARAM_NAVAL, DISP_PARAM_ALL);
			}
			else if (d.equalsIgnoreCase(DISPLAY_SHIP))
			{
				theMap.SetDisplayedItem(DISP_SHIPMOVE);
				theMap.SetDisplayedItemParameters(0, 0);
			}
			else if (d.equalsIgnoreCase(DISPLAY_ENEMYSUB))
			{
				theMap.SetDisplayedItem(DISP_ENEMYSUB);
				theMap.SetDisplayedItemParameters(0, 0);
				// The contact list is rebuilt every time this display is chosen.
				theMap.PlotEnemySubs();
			}

			theMap.repaint();
		}
		else if (e.getSource() == locParamBaseName)
		{
			// Turn a base name into x,y
			String selBase = (String) locParamBaseName.getSelectedItem();
			Base b = theInMemDB.GetBase(selBase);

			if (b != null)
			{
				// Convert hex to pixel location
				int hexx = b.GetXLocation();
				int hexy = b.GetYLocation();

				Point loc = GetCoordFromHex(hexx, hexy);

				// Scroll to the origin first, then to a point half a view past the hex,
				// so that the hex ends up near the center of the view
				Rectangle vis = theMap.getVisibleRect();
				// Example: an 800 px wide view at 50% with loc.x 435 gives x = 400 + 217 = 617.
				int x = (int) (vis.getWidth()/2.0 + (loc.getX() * theMap.GetScale()));
				int y = (int) (vis.getHeight()/2.0 + (loc.getY() * theMap.GetScale()));

				theMap.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
				theMap.scrollRectToVisible(new Rectangle(x, y, 10, 10));

				theMap.SetSelected(hexx, hexy); // Call this AFTER the scrollRectToVisible
				theMap.repaint();

				ShowSelectedHex(new Point(hexx, hexy));
			}
			else
			{
				// If there are no matching names, just clear it out
				theMap.SetSelected(0, 0);
				theMap.repaint();
			}
		}
		else if (e.getSource() == locParamBaseOwner || e.getSource() == locParamBaseRegion)
		{
			// If the owner or region changes, update the list of names
			LocationPopulateBaseNames();
		}
		else if (e.getSource() == searchParamType)
		{
			String type = (String) searchParamType.getSelectedItem();

			if (type.compareTo(ARC_TYPE_NAVAL) == 0)
				theMap.SetDisplayedItemParameters(DISP_PARAM_NAVAL, DISP_PARAM_ALL);
			else
				theMap.SetDisplayedItemParameters(DISP_PARAM_ASW, DISP_PARAM_ALL);

			// Changing the type also resets the mode combo to All.
			searchParamMode.setSelectedIndex(0); // All
			theMap.repaint();

		}
		else if (e.getSource() == searchParamMode)
		{
			String mode = (String) searchParamMode.getSelectedItem();
			
			// A mode change keeps the current naval or ASW choice in param 1.
			int p1 = theMap.GetDisplayedItem1Parameter();

			if (mode.compareTo(ARC_MODE_ALL) == 0)
				theMap.SetDisplayedItemParameters(p1, DISP_PARAM_ALL);
			else if (mode.compareTo(ARC_MODE_DEF) == 0)
				theMap.SetDisplayedItemParameters(p1, DISP_PARAM_DEF);
			else if (mode.compareTo(ARC_MODE_RAND) == 0)
				theMap.SetDisplayedItemParameters(p1, DISP_PARAM_RAND);

			theMap.repaint();
		}
		else if (e.getSource() == shipMoveParamClass)
		{
			int selClass = shipMoveParamClass.getSelectedIndex();
			LoadShips(selClass);
		}
		else if (e.getSource() == shipMoveParamShip)
		{
			String selShip = (String) shipMoveParamShip.getSelectedItem();

			if (selShip != null && selShip.length() != 0)
			{
				// Get the ship ID and set the parameter
				Ship s = theInMemDB.GetShip(selShip);
				if (s != null)
					theMap.SetDisplayedItemParameters(s.GetID(), 0);
				else
					theMap.SetDisplayedItemParameters(0, 0);
			}
			else
				if (theMap != null) theMap.SetDisplayedItemParameters(0, 0);

			// theMap can be null here only during construction; see LoadShips(0) in the
			// constructor.
			if (theMap != null)
			{
				theMap.PlotShipMovement();
				theMap.repaint();
			}
		}
	}

	/**
	 * The list fields and hex constants it reads belong to the enclosing MapPanel.
	 */
	public class Map extends JComponent
	{
		public static final long serialVersionUID = 0L;

		private BufferedImage theMapBackground = null;

		private double scale = 1.0; // Zoom factor

		private int selectedX = 0;
		private int selectedY = 0;

		private int displayedItem = DISP_LOC;
		/**
		 * For search arcs, param 1 is naval or ASW and param 2 is all, defined or random. For ship
		 * movement, param 1 is the ship ID.
		 */
		private int displayedItemParam1 = 0;
		private int displayedItemParam2 = 0;

		// Map section number and its pixel offset in the full map image
		private int[][] coordinates =
		{
				{ 0, 0, 0   },
				{ 1, 1500, 0    },
				{ 2, 3000, 0    },
				{ 3, 4500, 0    },
				{ 4, 6000, 0    },
				{ 5, 7500, 0    },
				{ 6, 9000, 0    },
				{ 7, 0, 1500    },
				{ 8, 1500, 1500 },
				{ 9, 3000, 1500 },
				{ 10, 4500, 1500 },
				{ 11, 6000, 1500 },
				{ 12, 7500, 1500 },
				{ 13, 9000, 1500 },
				{ 14, 0, 3000    },
				{ 15, 1500, 3000 },
				{ 16, 3000, 3000 },
				{ 17, 4500, 3000 },
				{ 18, 6000, 3000 },
				{ 19, 7500, 3000 },
				{ 20, 9000, 3000 },
				{ 21, 0, 4500    },
				{ 22, 1500, 4500 },
				{ 23, 3000, 4500 },
				{ 24, 4500, 4500 },
				{ 25, 6000, 4500 },
				{ 26, 7500, 4500 },
				{ 27, 9000, 4500 },
				{ 28, 0, 6000    },
				{ 29, 1500, 6000 },
				{ 30, 3000, 6000 },
				{ 31, 4500, 6000 },
				{ 32, 6000, 6000 },
				{ 33, 7500, 6000 },
				{ 34, 9000, 6000 },
				{ 35, 0, 7500    },
				{ 36, 1500, 7500 },
				{ 37, 3000, 7500 },
				{ 38, 4500, 7500 },
				{ 39, 6000, 7500 },
				{ 40, 7500, 7500 },
				{ 41, 9000, 7500 },
		};

		public Map()
		{
			super();
		}

		public Map(String artDir, boolean hexes)
		{
			super();

			// The sections form 7 columns by 6 rows at a 1500 px pitch, which is larger than this
			// 9703 x 7767 canvas. drawImage clips whatever falls outside it: the column at 9000
			// keeps 703 px and the row at 7500 keeps 267. An unreadable section leaves its area at
			// the image's initial black.
			theMapBackground = new BufferedImage(9703, 7767, BufferedImage.TYPE_INT_RGB);
			Graphics g = theMapBackground.getGraphics();

			for (int i = 0; i < coordinates.length; i++)
			{
				// hexes picks the "H" set, otherwise "N". Section numbers are padded to two
				// digits, so section 7 becomes "WPEH07.bmp".
				String filename = "WPE" + (hexes ? "H" : "N") + (coordinates[i][0] < 10 ? "0" : "") + coordinates[i][0] + ".bmp";

				File mapSectionFile = new File(artDir, filename);
				try
				{
					BufferedImage mapSectionImage = ImageIO.read(mapSectionFile);
					g.drawImage(mapSectionImage, coordinates[i][1], coordinates[i][2], null);
				}
				catch (IOException e)
				{
					System.out.println("WARNING: Unable to open bitmap file <" + mapSectionFile.getName() + ">");
				}
			}
		}

		public void paint(Graphics g)
		{
			// The Graphics passed in is from the JComponent, NOT the BufferedImage
			Graphics2D g2 = (Graphics2D) g;

			// Only the background uses the transform. Every overlay below scales its own
			// coordinates.
			g2.drawImage(theMapBackground, AffineTransform.getScaleInstance(scale, scale), null);

			// Draw selected hex
			if (selectedX != 0 && selectedY != 0)
				DrawHexOutline(g2);

			switch (displayedItem)
			{
			case DISP_SHIPMOVE:
				// Nothing to display if param 0
				if (displayedItemParam1 == 0) return;

				float save_x = 0;
				float save_y = 0;

				Iterator<ShipPath> pathIt = shipPathList.iterator();
				boolean first = true;

				// Lines get thinner when zoomed out: 3 px at 100%, 2 px at 75% and 50%, 1 px at
				// 25% and 12%.
				float line_width = 3;
				if (scale < .5)
					line_width = 1;
				else if (scale < 1.0)
					line_width = 2;

				while (pathIt.hasNext())
				{
					ShipPath sp = pathIt.next();
					float x = (float) (sp.GetXPosition() * scale);
					float y = (float) (sp.GetYPosition() * scale);

					Rectangle2D r = new Rectangle2D.Double(x, y, 6.0, 6.0);
					
					if (sp.IsSunk()) 
						g2.setPaint(Color.BLACK);
					else if (sp.InTF()) 
						g2.setPaint(Color.GREEN);
					else 
						g2.setPaint(Color.BLUE);
					
					g2.fill(r);
					
					g2.drawString(sp.GetLabel(), x - 2, y - 4);

					if (first)
						first = false;
					else
					{
						Stroke s = g2.getStroke();
						g2.setStroke(new BasicStroke(line_width));
						Line2D l = new Line2D.Float(x + 2, y + 2, save_x + 2, save_y + 2);
						g2.draw(l);
						// The original stroke is restored so labels and later shapes are not drawn
						// with the path width.
						g2.setStroke(s);
					}

					save_x = x;
					save_y = y;
				}

				// This falls into the next case check for enemy subs. There's no "break" statement here
			case DISP_ENEMYSUB:
				// Sub locations exist only once they have been plotted
				if (subLocationList == null) break;

				Iterator<SubLocation> subIt = subLocationList.iterator();
				while (subIt.hasNext())
				{
					SubLocation sl = subIt.next();
					float x = (float) (sl.GetX() * scale);
					float y = (float) (sl.GetY() * scale);

					int t = sl.GetTurn();
					// Brightness tracks age: a contact from turn 5 of 20 gets green 0.25, and the
					// current turn is full green. Color accepts components only in 0..1. Every
					// report turn must therefore be between 0 and the current turn, and the
					// current turn must be positive.
					float adjT = (float) t / theInMemDB.GetCurrentTurn();
					
					Rectangle2D r = new Rectangle2D.Double(x, y, 6.0, 6.0);
					g2.setPaint(new Color (0, adjT, 0));
					g2.fill(r);

					g2.drawString(t + "", x - 2, y - 4);
				}
				break;
			case DISP_SEARCH:
				Iterator<SearchArc> arcIt = searchArcList.iterator();

				Composite origComposite = g2.getComposite();
				AlphaComposite alphaRandom = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.08f);
				AlphaComposite alphaNaval = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);

				while (arcIt.hasNext())
				{
					SearchArc arc = arcIt.next();
					// Arcs store range units; the diameter is range * 82 px, so the radius grows
					// by 41 px per unit. Range 3 gives a 246 px circle whose box starts 123 px
					// left of and above the origin, which centers it there. Scaling happens after
					// the subtraction, so at 50% that becomes a 123 px circle.
					int offset = arc.GetRange() * HEX_DISTANCE;

					int x = (int) ((arc.GetOriginX() - offset/2) * scale);
					int y = (int) ((arc.GetOriginY() - offset/2) * scale);
					offset = (int) ((offset ) * scale);					

					// Draw the arcs according to whether they are set to naval/asw, defined/random and which types we want
					if (displayedItemParam1 == DISP_PARAM_NAVAL)
					{
						// Want naval arcs
						if (arc.GetType() == SearchArc.TYPE_RANDOMNAV &&
								(displayedItemParam2 == DISP_PARAM_ALL || displayedItemParam2 == DISP_PARAM_RAND))
						{
							g2.setComposite(alphaRandom);
							g2.setPaint(Color.YELLOW);
							
							Ellipse2D ell = new Ellipse2D.Float(x, y, offset, offset);
							g2.fill(ell);
						}
						else if (((arc.GetType() == SearchArc.TYPE_NAVALAM || arc.GetType() == SearchArc.TYPE_NAVALPM) &&
								(displayedItemParam2 == DISP_PARAM_ALL || displayedItemParam2 == DISP_PARAM_DEF)))
						{
							g2.setComposite(alphaNaval);
							g2.setPaint((arc.GetType() == SearchArc.TYPE_NAVALAM ? Color.BLUE : Color.GREEN));
							
							// Java2D angles run counterclockwise from 3 o'clock, so the -10 extent
							// draws a 10-degree wedge clockwise from the start angle.
							Arc2D a = new Arc2D.Float(x, y, offset, offset, arc.GetStart(), -10, Arc2D.PIE);
							g2.fill(a);							
						}
					}

					else if (displayedItemParam1 == DISP_PARAM_ASW)
					{
						// Want asw arcs
						if (arc.GetType() == SearchArc.TYPE_RANDOMASW &&
								(displayedItemParam2 == DISP_PARAM_ALL || displayedItemParam2 == DISP_PARAM_RAND))
						{
							g2.setComposite(alphaRandom);
							g2.setPaint(Color.YELLOW);
							
							Ellipse2D ell = new Ellipse2D.Float(x, y, offset, offset);
							g2.fill(ell);
						}
						else if (((arc.GetType() == SearchArc.TYPE_ASWAM || arc.GetType() == SearchArc.TYPE_ASWPM) &&
								(displayedItemParam2 == DISP_PARAM_ALL || displayedItemParam2 == DISP_PARAM_DEF)))
						{
							g2.setComposite(alphaNaval);
							g2.setPaint((arc.GetType() == SearchArc.TYPE_ASWAM ? Color.BLUE : Color.GREEN));
							
							Arc2D a = new Arc2D.Float(x, y, offset, offset, arc.GetStart(), -10, Arc2D.PIE);
							g2.fill(a);							
						}
					}
				}

				// clean up
				g2.setComposite(origComposite);
				break;

			case DISP_LOC: 
				break;
			}
		}

		private void DrawHexOutline(Graphics2D g2)
		{
			// Uses the same row offset as GetCoordFromHex but a different corner. Hex (10,5) gives
			// x 420 - 18 + 21 = 423 and y 190 - 24 = 166. The six points below form a pointed-top
			// outline 39 px wide and 48 px tall, running from y-13 to y+35, each scaled by the
			// zoom.
			int x = selectedX * HEX_WIDTH - (HEX_WIDTH/2  - 3);
			if (selectedY % 2 == 1)
				x += HEX_WIDTH/2;
			int y = selectedY * HEX_ROWHEIGHT - (HEX_HEIGHT/2 - 1);

			g2.setColor(Color.RED);

			Polygon hexFrame = new Polygon();
			hexFrame.addPoint((int) ((x-1) * scale), (int) ((y-1) * scale));
			hexFrame.addPoint((int) ((x+18) * scale), (int) ((y-13) * scale));
			hexFrame.addPoint((int) ((x+38) * scale), (int) ((y-1) * scale));
			hexFrame.addPoint((int) ((x+38) * scale), (int) ((y+22) * scale));
			hexFrame.addPoint((int) ((x+18) * scale), (int) ((y+35) * scale));
			hexFrame.addPoint((int) ((x-1) * scale), (int) ((y+22) * scale));
			g2.drawPolygon(hexFrame);

		}

		public Dimension getPreferredSize()
		{
			return new Dimension((int) (theMapBackground.getWidth() * scale), (int) (theMapBackground.getHeight() * scale));
		}

		public void SetScale(double sc)
		{
			scale = sc;
		}

		public double GetScale()
		{
			return scale;
		}

		public void SetDisplayedItem(int item)
		{
			displayedItem = item;
		}

		public void SetDisplayedItemParameters(int p1, int p2)
		{
			displayedItemParam1 = p1;
			displayedItemParam2 = p2;
		}

		public int GetDisplayedItem1Parameter()
		{
			return displayedItemParam1;
		}
		
		/**
		 * (0,0) clears the selection. paint skips the outline whenever either coordinate is 0.
		 */
		public void SetSelected(int x, int y)
		{
			selectedX = x;
			selectedY = y;
		}

		/**
		 * Flags are painted into the background image itself, so they zoom with it. Each call
		 * draws over the flags already there without clearing them. Beach locations get no flag.
		 */
		public void DrawFlags(InMemoryDB inMemDB)
		{
			Graphics g = theMapBackground.getGraphics();
			Images im = inMemDB.GetImageDB();

			// Get the list of bases and loop
			Vector<Base> baseList = inMemDB.GetBaseList();
			Iterator<Base> baseIt = baseList.iterator();

			while (baseIt.hasNext())
			{
				Base b = baseIt.next();
				if (b.GetType() != Mappings.LOCTYPE_BEACH)
				{
					// Convert hex to pixel location
					Point loc = GetCoordFromHex(b.GetXLocation(), b.GetYLocation());

					// Get the base flag image and overlay it
					int nat = b.GetCurrentNationality(inMemDB);
					g.drawImage(im.GetFlagIcon(nat).getImage(), (int) loc.getX(), (int) loc.getY(), null);
				}
			}
		}

		// Maps a search arc index (0-35) to the arc position drawn on the map

		public void BuildSearchArcs(InMemoryDB inMemDB)
		{
			// translate[i] equals (9 - i) mod 36. Paired with the -10 degree extent in paint,
			// sector i covers compass bearings i*10 to i*10+10, clockwise from north. Sector 0
			// becomes start 90 (12 o'clock) and sweeps to 80. Sector indices must stay in 0..35
			// because they index this array directly.
			int[] translate = { 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 35, 34, 33, 32, 31, 30, 29, 28, 27, 26, 25, 24, 23, 22, 
					21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10 }; 

			int[] arc_translate = translate;
			
			// Create a new array list for arcs
			if (searchArcList == null)
				searchArcList = new Vector<SearchArc>();
			else
				searchArcList.removeAllElements();

			// Get the list of air groups and loop through filling in the arc list
			Vector<AirGroup> agList = inMemDB.GetAirGroupList();
			Iterator<AirGroup> agIt = agList.iterator();

			while (agIt.hasNext())
			{
				AirGroup ag = agIt.next();

				// Make sure this group is active and doing search
				if (!ag.IsActive() || (ag.GetNavalSearchPercent() <= 0 && ag.GetASWSearchPercent() <= 0)) continue;

				// 1. If a naval arc is set, add type 2 arcs from start to end for one pass,
				// then type 3 arcs from the current arc until the ready planes for the naval percentage are used
				// Without a set arc, a random naval circle (type 0) is added

				// 2. The same is done for ASW with types 4 and 5; without a set arc a random ASW circle (type 1) is added

				int navpct = ag.GetNavalSearchPercent();
				int aswpct = ag.GetASWSearchPercent();

				int navstart = ag.GetNavalSearchArcStart();
				int navend = ag.GetNavalSearchArcEnd();
				int aswstart = ag.GetASWSearchArcStart();
				int aswend = ag.GetASWSearchArcEnd();
				int range = ag.GetRange();
				
				// Check to see that the range is not greater than the normal range of the plane
				int normalrange = range;
				int modelID = ag.GetAircraftModelID();
				
				Aircraft ac = inMemDB.GetAircraft(modelID);
				if (ac != null)
					normalrange = ac.GetNormalRange();
				// Ranges longer than the model's normal range are capped to it. If the model is
				// not found, the group's own range is kept.
				if (range > normalrange)
					range = normalrange;

				int readyplanes = ag.GetReady();
				// Example: 12 ready planes at 30% gives floor(3.6) = 3. Two ready planes at 10%
				// gives 0, which the check below raises to 1. With no ready planes this stays 0,
				// so a set arc adds no sector arcs.
				int totalplanes = (int) Math.floor(readyplanes * ((float) navpct/100.0));

				// Unfortunately, math.floor of VERY low %age could round it to 0
				if (totalplanes == 0 && readyplanes > 0)
					totalplanes = 1;

				// See if this airgroup is on an airbase or a ship
				int shipID = ag.GetShipID();
				int baseID = 0;
				Point coord = new Point();

				// A ship ID of 0 means the group is land based. If no base, ship or TF is found,
				// coord stays (0,0) and the arcs are centered on the map's top-left corner.
				if (shipID == 0)
				{
					// Airbase
					baseID = ag.GetBaseID();
					Base b = inMemDB.GetBase(baseID);

					if (b != null)
						coord = GetCoordFromHex(b.GetXLocation(), b.GetYLocation());
				}
				else
				{
					// Ship
					Ship s = inMemDB.GetShip(shipID);
					if (s != null)
					{
						if (s.IsInTF())
						{
							// Get the TF hex
							int tfID = s.GetTFID();
							TaskForce tf = inMemDB.GetTaskForce(tfID);
							if (tf != null)
								coord = GetCoordFromHex(tf.GetXPosition(), tf.GetYPosition());
						}
						else
						{
							// In port
							int portID = s.GetPortID();
							Base b = inMemDB.GetBase(portID);
							if (b != null)
								coord = GetCoordFromHex(b.GetXLocation(), b.GetYLocation());
						}
					}
				}
				
				// 1. There are planes assigned to the specified arc
				if (navstart != 0 || navend != 0)
				{				
					int planesleft = totalplanes;
					int arcloc = navstart;

					// One AM arc per 10-degree sector, walking from navstart towards navend and
					// wrapping from 35 to 0. Reaching navend spends one plane and ends the pass,
					// with arcloc reset to navstart. If the planes run out first, arcloc is left
					// on the next sector, and the PM pass starts there. Example: sectors 34 to 1
					// with 10 planes gives AM arcs for 34, 35, 0 and 1. With 2 planes it gives 34
					// and 35, and arcloc ends on 0.
					while (planesleft > 0)
					{
						SearchArc arc = new SearchArc((int) coord.getX(), (int) coord.getY(), range, arc_translate[arcloc] * 10, SearchArc.TYPE_NAVALAM);
						searchArcList.add(arc);

						if (arcloc == navend)
						{
							arcloc = navstart;
							planesleft--; // We are done with a loop. When we return to the start, decrement planes
							break;
						}

						arcloc++;
						if (arcloc == 36)
							arcloc = 0;

						planesleft--;
					}

					// If there were extra planes, allocate them to the same arcs as before
					planesleft = totalplanes;
					// The PM pass cycles the same sectors with a fresh count. Reaching navend
					// costs two planes, one in the branch and one at the bottom. Example: sectors
					// 34 to 1 with 10 planes gives PM arcs 34, 35, 0, 1, 34, 35, 0, 1. Every pass
					// decrements planesleft, so the loop ends after at most totalplanes passes.
					while (planesleft > 0)
					{
						SearchArc arc = new SearchArc((int) coord.getX(), (int) coord.getY(), range, arc_translate[arcloc] * 10, SearchArc.TYPE_NAVALPM);
						searchArcList.add(arc);

						if (arcloc == navend)
						{
							arcloc = navstart;
							planesleft--; // We are done with a loop. When we return to the start, decrement planes
						}
						else
							arcloc++;

						if (arcloc == 36)
							arcloc = 0;

						planesleft--;
					}				
				}
				else if (navpct > 0)
				{
					// No specific arc set - add one circle for all planes
					SearchArc arc = new SearchArc((int) coord.getX(), (int) coord.getY(), range, 0, SearchArc.TYPE_RANDOMNAV);
					searchArcList.add(arc);
				}

				// 2. Specified asw arc
				totalplanes = (int) Math.floor(readyplanes * ((float) aswpct/100.0));
				if (totalplanes == 0 && readyplanes > 0)
					totalplanes = 1;

				if (aswstart != 0 || aswend != 0)
				{		

					int planesleft = totalplanes;
					int arcloc = aswstart;

					while (planesleft > 0)
					{
						// ASW arcs are drawn at half the capped naval range.
						SearchArc arc = new SearchArc((int) coord.getX(), (int) coord.getY(), range/2, arc_translate[arcloc] * 10, SearchArc.TYPE_ASWAM);
						searchArcList.add(arc);

						if (arcloc == aswend)
						{
							arcloc = aswstart;
							planesleft--; // We are done with a loop. When we return to the start, decrement planes
							break;
						}

						arcloc++;
						if (arcloc == 36)
							arcloc = 0;

						planesleft--;
					}

					// If there were extra planes, allocate them to the same arcs as before
					planesleft = totalplanes;
					while (planesleft > 0)
					{
						SearchArc arc = new SearchArc((int) coord.getX(), (int) coord.getY(), range/2, arc_translate[arcloc] * 10, SearchArc.TYPE_ASWPM);
						searchArcList.add(arc);

						if (arcloc == aswend)
						{
							arcloc = aswstart;
							planesleft--; // We are done with a loop. When we return to the start, decrement planes
						}
						else
							arcloc++;

						if (arcloc == 36)
							arcloc = 0;

						planesleft--;
					}				
				}
				else if (aswpct > 0)
				{
					// No specific ASW arc set - add one circle at half range
					SearchArc arc = new SearchArc((int) coord.getX(), (int) coord.getY(), range/2, 0, SearchArc.TYPE_RANDOMASW);
					searchArcList.add(arc);
				}
			}
		}

		// Build the list of objects to display the requested ship movement path

		public void PlotShipMovement()
		{
			// Create a new array list for movement list
			if (shipPathList == null)
				shipPathList = new Vector<ShipPath>();
			else
				shipPathList.removeAllElements();

			// If param is not set - return
			if (displayedItemParam1 == 0) return;

			// Get the ship
			Ship s = theInMemDB.GetShip(displayedItemParam1);
			if (s == null)
			{
				System.out.println("ERROR: Unable to find ship " + displayedItemParam1 + " to plot path.");
				return;
			}

			// Get the history
			Vector<Ship> history = s.GetMovementHistory(theDatabase, theInMemDB);
			if (history == null)
			{
				System.out.println("ERROR: Unable to get history for ship " + displayedItemParam1 + " to plot path.");
				return;
			}

			Iterator<Ship> histIt = history.iterator();
			while (histIt.hasNext())
			{
				Ship sh = histIt.next();
				int t = sh.GetTurn();
				int loc = sh.GetLocation();						// Current location - TF id or Base ID
				String label = "" + t;							// Default turn label

				if (!sh.IsInTF())
				{
					// A sunk record carries no new position. It only flags the previous point,
					// which paint then draws in black.
					if (sh.GetSunkTurn() > 0)
					{
						// If the ship was sunk, mark the last point drawn as sunk
						if (shipPathList.size() > 0)
						{
							ShipPath sp = shipPathList.lastElement();
							sp.SetSunk();
						}
					}
					else
					{
						// If not in TF, add base hex
						Base b = theInMemDB.GetBase(loc);
						if (b != null)
						{
							Point coord = new Point();
							coord = GetCoordFromHex(b.GetXLocation(), b.GetYLocation());

							ShipPath sp = new ShipPath((int) coord.getX(), (int) coord.getY(), false, (sh.GetSunkX() > 0), label);
							shipPathList.addElement(sp);
						}
					}
				}
				else
				{
					// If in TF, get the TF, get the hex
					TaskForcePosition tfp = new TaskForcePosition();
					// The TF position is looked up for this specific turn, because the TF moves
					// between turns.
					tfp = tfp.GetPosition(loc, t, theDatabase);

					if (tfp.IsGood())
					{
						Point coord = new Point();
						coord = GetCoordFromHex(tfp.GetXPosition(), tfp.GetYPosition());

						// If the previous item is also in this hex, just add it here as a turn
						// continuation. This prevents massive overlap of circles

						boolean added = false;

						if (shipPathList.size() > 0)
						{
							ShipPath lastItem = shipPathList.lastElement();
							// Only a preceding TF point in the same hex is extended. Port points
							// are never merged, so a ship sitting in port gets one point per turn.
							if (lastItem.GetXPosition() == coord.getX() && 
									lastItem.GetYPosition() == coord.getY() &&
									lastItem.InTF())
							{
								lastItem.AddTurn(t);
								added = true;
							}
						}

						if (!added)
						{
							ShipPath sp = new ShipPath((int) coord.getX(), (int) coord.getY(), true, (sh.GetSunkX() > 0), label);
							shipPathList.addElement(sp);
						}
					}
				}
			}
		}

		// Build the list of objects to display enemy sub contacts

		public void PlotEnemySubs()
		{
			// Create a new array list for sub locations
			if (subLocationList == null)
				subLocationList = new Vector<SubLocation>();
			else
				subLocationList.removeAllElements();

			// Get the list of ops reports to check for enemy detections
			Vector<OpsReport> reportList =  theInMemDB.GetOpsReports();
			Iterator<OpsReport> reportIt = reportList.iterator();

			while (reportIt.hasNext())
			{
				// If enemy sub detected report exists add it
				OpsReport or = reportIt.next();
				if (or.GetCategory() == 4) // Enemy sub detected
				{		
					int turn = or.GetTurn();
					int x = or.GetX();
					int y = or.GetY();

					Point coord = new Point();
					coord = GetCoordFromHex(x, y);

					SubLocation sl = new SubLocation((int) coord.getX(), (int) coord.getY(), turn);
					subLocationList.addElement(sl);
				}
			}
		}
	}

	public class SubLocation
	{
		private int x_pos;
		private int y_pos;
		private int turn;

		public SubLocation()
		{
		}

		public SubLocation(int x, int y, int t)
		{
			x_pos = x;
			y_pos = y;
			turn = t;
		}

		int GetX()
		{
			return x_pos;
		}

		int GetY()
		{
			return y_pos;
		}

		int GetTurn()
		{
			return turn;
		}
	}

	/**
	 * The origin is in unscaled map pixels, the range is in range units, and start is in degrees.
	 */
	public class SearchArc
	{
		private int origin_x;
		private int origin_y;
		private int range;
		private int type;
		private int start;

		public static final int TYPE_RANDOMNAV = 0;
		public static final int TYPE_RANDOMASW = 1;
		public static final int TYPE_NAVALAM = 2;
		public static final int TYPE_NAVALPM = 3;
		public static final int TYPE_ASWAM = 4;
		public static final int TYPE_ASWPM = 5;
		
		public SearchArc()
		{
		}

		public SearchArc(int x, int y, int r, int s, int t)
		{
			origin_x = x;
			origin_y = y;
			range = r;
			start = s;
			type = t;
		}

		public int GetOriginX()
		{
			return origin_x;
		}

		public int GetOriginY()
		{
			return origin_y;
		}

		public int GetRange()
		{
			return range;
		}

		public int GetStart()
		{
			return start;
		}

		public int GetType()
		{
			return type;
		}
	}

	/**
	 * Positions are in unscaled map pixels. The label holds a turn number or a merged turn range.
	 */
	public class ShipPath
	{
		private int x_pos;
		private int y_pos;
		private boolean in_tf;
		private boolean is_sunk;
		private String label;

		public ShipPath()
		{
		}

		public ShipPath(int x, int y, boolean tf, boolean sunk, String lab)
		{
			x_pos = x;
			y_pos = y;
			in_tf = tf;
			label = lab;
			is_sunk = sunk;
		}

		/**
		 * Consecutive turns in one hex collapse into a range. Example: "5" becomes "5,6", then
		 * "5-7", then "5-8". The first turn is always kept and only the last one is replaced.
		 */
		public void AddTurn(int turn)
		{
			// Try to find the first comma - if not found, indexOf returns -1
			int pos_comma = label.indexOf(',');

			// Try to find the first dash - if not found, indexOf returns -1
			int pos_dash = label.indexOf('-');

			// Neither character was found
			if (pos_comma == -1 && pos_dash == -1)
				label = label + "," + turn;
			else if (pos_comma != -1 && pos_dash == -1)
				label = label.substring(0, pos_comma) + "-" + turn;
			else if (pos_comma == -1 && pos_dash != -1)
				label = label.substring(0, pos_dash) + "-" + turn;
		}

		public void SetSunk()
		{
			is_sunk = true;
		}
		
		public int GetXPosition()
		{
			return x_pos;
		}

		public int GetYPosition()
		{
			return y_pos;
		}

		public boolean InTF()
		{
			return in_tf;
		}

		public boolean IsSunk()
		{
			return is_sunk;
		}

		public String GetLabel()
		{
			return label;
		}
	}

	/**
	 * Mouse coordinates are zoomed, so they are divided by the scale first. A click at (300,100)
	 * at 50% maps to map pixel (600,200).
	 */
	public void mouseClicked(MouseEvent me)
	{
		// Show the clicked hex in the info label
		double sc = theMap.GetScale();

		// Convert mouse coords to unscaled map coords
		Point hex = GetHexFromCoord((int) (me.getX() / sc), (int) (me.getY() / sc));

		theMap.SetSelected((int) hex.getX(), (int) hex.getY());
		theMap.repaint();

		ShowSelectedHex(hex);
	}

	public void mouseEntered(MouseEvent me) {}
	public void mouseExited(MouseEvent me) {}
	public void mousePressed(MouseEvent me) {}
	public void mouseReleased(MouseEvent me) {}

	private Point GetHexFromCoord(int x, int y)
	{
		double rise = 12; // Height of the slanted edge of a hex
		double slope = rise / 21; // Slope of the slanted edges of the hex
		// x / HEX_WIDTH is already integer division, so floor changes nothing for non-negative x.
		// The + 1 makes offx run from -HEX_WIDTH to -1. The slant tests below follow the outline
		// that DrawHexOutline draws, so a click inside it selects that hex.
		int hexx = (int) Math.floor(x / HEX_WIDTH) + 1;

		int hexy = (int) Math.floor(y / HEX_ROWHEIGHT); 

		// If the y is in the slanted section of the hex, the hex containing x,y may be a neighbour
		int offx = x - hexx * HEX_WIDTH;
		int offy = y - hexy * HEX_ROWHEIGHT;

		// Odd hexy: the band's top holds the bottom of an odd row, the rest an even row
		if (hexy % 2 == 1)
		{
			if (offy < slope * Math.min(offx + HEX_WIDTH, -offx))
			{
				hexx--;
				hexy--;
			}
			else if (offx < -HEX_WIDTH/2)
				hexx--;
		}
		// Even hexy: the band's top holds the bottom of an even row, the rest an odd row
		else
		{
			if (offx >= -HEX_WIDTH/2 && offy < rise + slope * offx)
				hexy--;
			else
			{
				if (offy < rise - slope * (offx + HEX_WIDTH))
					hexy--;
				hexx--;
			}
		}

		// Rows are computed 0-based above and returned 1-based, matching the row numbering
		// GetCoordFromHex takes.
		hexy++;

		return new Point(hexx, hexy);
	}

	private Point GetCoordFromHex(int hexx, int hexy)
	{
		// Odd rows sit half a hex (21 px) further right. Example: hex (10,5) gives x 420 - 6 + 21
		// = 435 and y 190 - 18 = 172. Hex (10,4) gives (414,134). Flags are drawn at this point
		// and search arcs are centered on it.
		int x = hexx * HEX_WIDTH - 6;
		if (hexy % 2 == 1)
			x += HEX_WIDTH/2;

		int y = hexy * HEX_ROWHEIGHT - (HEX_HEIGHT/2 - 7);

		return new Point(x, y);
	}

	private void ShowSelectedHex(Point hex)
	{
		int x = (int) hex.getX();
		int y = (int) hex.getY();

		// Write the location to the info label
		String infoString = "<html><b>Selected hex = </b>" + x + "," + y;

		// Check for a matching base
		Base b = theInMemDB.GetBase(x,y);
		if (b != null)
			infoString += "<br><br><b>Base:</b> " + b.GetName();

		infoString += "</html>";

		mapInfo.setText(infoString);
	}

	/**
	 * Only the flags and the search arcs are rebuilt here. The ship path and sub contact lists are
	 * left unchanged.
	 */
	public void Refresh()
	{
		theMap.DrawFlags(theInMemDB);
		theMap.BuildSearchArcs(theInMemDB);
	}

	public JPanel GetPanel()
	{
		return thePanel;
	}
}

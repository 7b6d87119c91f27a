/*
 * Builds a Swing panel that puts two aircraft from the in-memory database side by side, one in a
 * left column and one in a right column, with the attribute names in a shared centre column. The
 * constructor copies the aircraft list and builds display names, which get a " <nation>" suffix
 * only when several aircraft share a name. It then creates the side filter, the nation, type and
 * model combo boxes for each side, and the grid of value labels. Every combo box sends its events
 * to actionPerformed, which refills model lists through LoadPlanes or fills one column through
 * SetPlaneInfo. The build order matters: acNames must be filled before any list is loaded, and the
 * value labels are created after the first load, so the selection events fired while the lists
 * fill are ignored by SetPlaneInfo.
 */
package welletor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Acts as the single ActionListener for all seven combo boxes and tells them apart by comparing
 * the event source against its fields, so any new combo box must also be given its own branch in
 * actionPerformed.
 */
public class AircraftComparePanel implements ActionListener
{
    /**
     * Root container returned by GetPanel, a vertical stack of the selection pane, a 5 pixel gap
     * and the scrolling comparison grid.
     */
    private JPanel thePanel;
    
    /* JComboBox instances */
    private JComboBox<String> sideFilter;
    
    /**
     * Each side has its own chain of nation and type filters feeding a model list, so the two
     * columns can be filtered independently while sharing the one side filter.
     */
    private JComboBox<String> plane_left, plane_right;
    private JComboBox<String> plane_type_left, plane_type_right;
    private JComboBox<String> plane_nation_left, plane_nation_right;
    
    /**
     * Value labels are paired by attribute, and SetPlaneInfo fills or clears exactly one member of
     * each pair depending on which side changed.
     */
    private JLabel left_image, right_image;
    private JLabel left_type, right_type;
    private JLabel left_maxspd, right_maxspd;
    private JLabel left_crsspd, right_crsspd;
    private JLabel left_end, right_end;
    private JLabel right_maxrange, left_maxrange;
    private JLabel left_maxalt, right_maxalt;
    private JLabel left_climb, right_climb;
    private JLabel left_man, right_man;
    private JLabel left_dur, right_dur;
    private JLabel left_armor, right_armor;
    private JLabel left_maxload, right_maxload;
    private JLabel left_arms, right_arms;
    private JLabel left_avail, right_avail;
    private JLabel left_up, right_up;
    private JLabel left_normrange, left_extrange;
    private JLabel right_normrange, right_extrange;
    private JLabel left_servicerating, right_servicerating;
    private JLabel left_gunvalue, right_gunvalue;
    private JLabel left_attrib, right_attrib;
    
    /**
     * The aircraft list taken from the database at construction, scanned by FindDuplicates and by
     * every LoadPlanes call; later changes to the database's list are seen here only if
     * GetAircraftList hands out the same object.
     */
    private Vector<Aircraft> acInfoList;
    /**
     * Used after construction for full aircraft lookups, weapon devices and plane icons when a
     * model is picked.
     */
    private InMemoryDB theInMemDB;

    /* Internally used to store plane names, indexed by aircraft ID */
    private String[] acNames = new String[1000];

    /* Side needs of filter */
    private final String SIDEFILTER_ALL = "All";
    /**
     * These display strings double as the keys actionPerformed compares against to decide the side
     * value, so changing the text shown in the filter also changes that matching.
     */
    private final String SIDEFILTER_JAPAN = "Japan";
    private final String SIDEFILTER_ALLIES = "Allies";
    
    /* Variable to store current side needs */
    private int side = Mappings.SIDE_BOTH;
    
    /**
     * Expects a database whose aircraft IDs all fall in 0 to 999, since FindDuplicates stores
     * names in the fixed 1000 slot acNames array indexed by ID.
     */
    public AircraftComparePanel(InMemoryDB theDB)
    {
        thePanel = new JPanel();
        // PAGE_AXIS stacks the selection pane above the scroll pane, so only the comparison grid
        // scrolls and the filters stay in view.
        thePanel.setLayout(new BoxLayout(thePanel,BoxLayout.PAGE_AXIS));
        
        /* Store information locally */
        acInfoList = theDB.GetAircraftList();
        
        /* Find and store the aircraft with duplicate names */
        FindDuplicates();
        
        /* Save local reference to database */
        theInMemDB = theDB;
        
        /* Create the JPanel that stores the selection lists */
        JPanel theSelectionPane = new JPanel();
        // Holds the filter row above the two selection columns, both aligned left so the BoxLayout
        // does not centre them against each other.
        theSelectionPane.setLayout(new BoxLayout(theSelectionPane, BoxLayout.PAGE_AXIS));
        
        /* Create the JPanel with filter, label, and JComboBox */
        JPanel filterPane = new JPanel();
        filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS));
        // Empty border indents the filter row 10 pixels on the left, right and bottom without
        // drawing a line.
        filterPane.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
        filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        JLabel filterLabel = new JLabel("Filter:");
        filterPane.add(filterLabel);
        filterPane.add(Box.createRigidArea(new Dimension(10,0)));
        JLabel sideFiltLabel = new JLabel("Side:");
        filterPane.add(sideFiltLabel);
        filterPane.add(Box.createRigidArea(new Dimension(6,0)));
        
        // The items are added before the listener is attached, so filling this box does not call
        // actionPerformed during construction.
        sideFilter = new JComboBox<>();
        sideFilter.addItem(SIDEFILTER_ALL);
        sideFilter.addItem(SIDEFILTER_JAPAN);
        sideFilter.addItem(SIDEFILTER_ALLIES);
        // A fixed maximum size keeps the BoxLayout from stretching the side filter across the
        // whole row.
        sideFilter.addActionListener(this);
        sideFilter.setMaximumSize(new Dimension(90,25));
        filterPane.add(sideFilter);
        
        theSelectionPane.add(filterPane);
        
        /* Create JPanel to store planes selection lists */
        JPanel planeSelPane = new JPanel();
        // GroupLayout lines up the three label and combo pairs per side so the nation, type and
        // model rows share baselines across both columns.
        GroupLayout selectionLayout = new GroupLayout(planeSelPane);
        planeSelPane.setLayout(selectionLayout);
        planeSelPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Automatic gaps are off, so the only spacing comes from the spacer labels and the
        // explicit preferred gaps in the groups below.
        selectionLayout.setAutoCreateGaps(false);
        selectionLayout.setAutoCreateContainerGaps(false);
        
        /* left plane nation label and listbox */
        JLabel dummy1 = new JLabel("");
        JLabel p_leftNationLabel = new JLabel("Plane nation:");
        plane_nation_left = new JComboBox<>();
        plane_nation_left.addActionListener(this);
        // One row per nationality plus the "All" entry, so the drop-down normally opens without a
        // scroll bar.
        plane_nation_left.setMaximumRowCount(Mappings.NATIONALITY_MAXIMUM+1);
        
        /* left plane type label and listbox */
        JLabel p_leftTypeLabel = new JLabel("Plane type:");
        plane_type_left = new JComboBox<>();
        plane_type_left.addActionListener(this);
        // Matches the item count LoadTypes puts in, "All" plus types 0 through MAX_AIRCRAFT_TYPES,
        // which is MAX_AIRCRAFT_TYPES+2 entries, so all types show at once.
        plane_type_left.setMaximumRowCount(Mappings.MAX_AIRCRAFT_TYPES+2);
        
        /* left plane label and plane selected by user */
        JLabel p_leftLabel = new JLabel("Plane model:");
        plane_left = new JComboBox<>();
        // Caps the model box width so long names, such as ones with a nation suffix, do not widen
        // the selection row; the horizontal group below fixes it at 200 as well.
        plane_left.setMaximumSize(new Dimension(130,25));
        plane_left.addActionListener(this);
        
        /* right plane nation label and listbox */
        JLabel dummy2 = new JLabel("");
        JLabel p_rightNationLabel = new JLabel("Plane nation:");
        plane_nation_right = new JComboBox<>();
        plane_nation_right.addActionListener(this);
        plane_nation_right.setMaximumRowCount(Mappings.NATIONALITY_MAXIMUM+1);
        
        /* right plane type label and listbox */
        JLabel p_rightTypeLabel = new JLabel("Plane type:");
        plane_type_right = new JComboBox<>();
        plane_type_right.addActionListener(this);
        plane_type_right.setMaximumRowCount(Mappings.MAX_AIRCRAFT_TYPES+2);
        
        /* right plane label and plane selected by user */
        JLabel p_rightLabel = new JLabel("Plane model:");
        plane_right = new JComboBox<>();
        plane_right.setMaximumSize(new Dimension(130,25));
        plane_right.addActionListener(this);

        // Six columns from left to right: a 50 pixel spacer, the left labels aligned trailing, the
        // left combos, a 65 pixel spacer, then the right labels and combos; the spacer and model
        // entries use min 0 with preferred and max equal, so they hold that width.
        selectionLayout.setHorizontalGroup(selectionLayout.createSequentialGroup()
            .addGroup(selectionLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(dummy1, 0, 50, 50))
            .addGroup(selectionLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(p_leftNationLabel)
                    .addComponent(p_leftTypeLabel)
                    .addComponent(p_leftLabel))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(selectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(plane_nation_left)
                    .addComponent(plane_type_left)
                    .addComponent(plane_left, 0, 200, 200))
            .addGroup(selectionLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(dummy2, 0, 65, 65))
            .addGroup(selectionLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(p_rightNationLabel)
                    .addComponent(p_rightTypeLabel)
                    .addComponent(p_rightLabel))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(selectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(plane_nation_right)
                    .addComponent(plane_type_right)
                    .addComponent(plane_right, 0, 200, 200))
        );

        // Three rows, nation, type and model, each holding both sides' label and combo; the
        // UNRELATED gaps put more space between the rows than the RELATED gap does inside a row.
        selectionLayout.setVerticalGroup(selectionLayout.createSequentialGroup()
            .addGroup(selectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(dummy1) 
                    .addComponent(p_leftNationLabel) 
                    .addComponent(plane_nation_left)
                    .addComponent(dummy2) 
                    .addComponent(p_rightNationLabel) 
                    .addComponent(plane_nation_right)) 
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(selectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(p_leftTypeLabel)
                    .addComponent(plane_type_left)
                    .addComponent(p_rightTypeLabel) 
                    .addComponent(plane_type_right))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(selectionLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(p_leftLabel) 
                    .addComponent(plane_left) 
                    .addComponent(p_rightLabel)
                    .addComponent(plane_right))
        );
        
        // From here on the combo boxes are in place, and the listeners added above fire while
        // LoadTypes, LoadNations and LoadPlanes fill them.
        theSelectionPane.add(planeSelPane);
        
        /* Fill plane type and nation selection boxes */
        LoadTypes();
        // LoadTypes and LoadNations must run before LoadPlanes, because LoadPlanes reads the
        // selected type index and nation from these boxes; adding "All" to an empty box selects
        // it, so the first load starts with every type and nation allowed.
        LoadNations();
        
        /* Load the aircraft information */
        LoadPlanes();
        
        /* Set content pane for information displays */
        JPanel theContentPane = new JPanel();

        // A second GroupLayout builds the comparison grid: left values, attribute names and right
        // values in three columns, with one row per attribute.
        GroupLayout itemLayout = new GroupLayout(theContentPane);
        itemLayout.setAutoCreateGaps(false);
        itemLayout.setAutoCreateContainerGaps(false);
        theContentPane.setLayout(itemLayout);
        
        // The empty fill label is given a fixed 350 pixel width in the left column, which keeps
        // that column from collapsing while the left side shows no plane.
        JLabel fill = new JLabel();
        left_image = new JLabel();
        // The value labels get a plain version of the default label font, while the attribute name
        // labels in the middle keep the default font, so names and values look different.
        Font cfont = left_image.getFont();               
        Font vfont = cfont.deriveFont(Font.PLAIN);      
        JLabel dummy = new JLabel();
        right_image = new JLabel();


        /* Attributes */
        left_type = new JLabel();
        left_type.setFont(vfont);
        JLabel typeLabel = new JLabel("Type");
        right_type = new JLabel();
        right_type.setFont(vfont);
        
        left_avail = new JLabel();
        left_avail.setFont(vfont);
        JLabel availLabel = new JLabel("Available");
        right_avail = new JLabel();
        right_avail.setFont(vfont);

        left_maxspd = new JLabel();
        left_maxspd.setFont(vfont);
        JLabel maxSpeedLabel = new JLabel("Max. Speed");
        right_maxspd = new JLabel();
        right_maxspd.setFont(vfont);
        
        left_crsspd = new JLabel();
        left_crsspd.setFont(vfont);
        JLabel cruiseSpeedLabel = new JLabel("Cruise Speed");
        right_crsspd = new JLabel();
        right_crsspd.setFont(vfont);

        left_end = new JLabel();
        left_end.setFont(vfont);
        JLabel enduranceLabel = new JLabel("Endurance");
        right_end = new JLabel();
        right_end.setFont(vfont);

        left_maxrange = new JLabel();
        left_maxrange.setFont(vfont);
        JLabel maxRangeLabel = new JLabel("Max. Range (hexes)");
        right_maxrange = new JLabel();
        right_maxrange.setFont(vfont);

        left_normrange = new JLabel();
        left_normrange.setFont(vfont);
        JLabel normRangeLabel = new JLabel("Norm. Range (+droptank)");
        right_normrange = new JLabel();
        right_normrange.setFont(vfont);

        left_extrange = new JLabel();
        left_extrange.setFont(vfont);
        JLabel extRangeLabel = new JLabel("Ext. Range (+droptank)");
        right_extrange = new JLabel();
        right_extrange.setFont(vfont);

        left_maxalt = new JLabel();
        left_maxalt.setFont(vfont);
        JLabel maxAltLabel = new JLabel("Max. Altitude");
        right_maxalt = new JLabel();
        right_maxalt.setFont(vfont);
        
        left_climb = new JLabel();
        left_climb.setFont(vfont);
        JLabel climbLabel = new JLabel("Climb");
        right_climb = new JLabel();
        right_climb.setFont(vfont);

        left_man = new JLabel();
        left_man.setFont(vfont);
        JLabel manLabel = new JLabel("Maneuver (bands)");
        right_man = new JLabel();
        right_man.setFont(vfont);
        
        left_dur = new JLabel();
        left_dur.setFont(vfont);
        JLabel durLabel = new JLabel("Durability");
        right_dur = new JLabel();
        right_dur.setFont(vfont);
        
        left_armor = new JLabel();
        left_armor.setFont(vfont);
        JLabel armorLabel = new JLabel("Armor");
        right_armor = new JLabel();
        right_armor.setFont(vfont);
        
        left_maxload = new JLabel();
        left_maxload.setFont(vfont);
        JLabel maxLoadLabel = new JLabel("Max. Load");
        right_maxload = new JLabel();
        right_maxload.setFont(vfont);
        
        left_servicerating = new JLabel();
        left_servicerating.setFont(vfont);
        JLabel serviceratingLabel = new JLabel("Service Rating");
        right_servicerating = new JLabel();
        right_servicerating.setFont(vfont);

        left_up = new JLabel();
        left_up.setFont(vfont);
        JLabel upgradeLabel = new JLabel("Upgrade");
        right_up = new JLabel();
        right_up.setFont(vfont);
        
        left_gunvalue = new JLabel();
        left_gunvalue.setFont(vfont);
        JLabel gunvalueLabel = new JLabel("Gun Value");
        right_gunvalue = new JLabel();
        right_gunvalue.setFont(vfont);

        left_attrib = new JLabel();
        left_attrib.setFont(vfont);
        JLabel attribLabel = new JLabel("Attributes");
        right_attrib = new JLabel();
        right_attrib.setFont(vfont);
        
        // Only the left armament label is right aligned, which matches the right-aligned left
        // column; its HTML text also carries its own right-aligned paragraph from SetPlaneInfo.
        left_arms = new JLabel("", SwingConstants.RIGHT);
        left_arms.setFont(vfont);
        JLabel armsLabel = new JLabel("Armament");
        right_arms = new JLabel();
        right_arms.setFont(vfont);
            
        // The left column is TRAILING so its values sit against the centre names, the centre is
        // CENTER, and the right column is LEADING, so both sets of values line up toward the
        // middle.
        itemLayout.setHorizontalGroup(itemLayout.createSequentialGroup()
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(fill, 0, 350, 350)
                    .addComponent(left_image)
                    .addComponent(left_type)
                    .addComponent(left_avail)
                    .addComponent(left_maxspd)
                    .addComponent(left_crsspd)
                    .addComponent(left_end)
                    .addComponent(left_maxrange)
                    .addComponent(left_normrange)
                    .addComponent(left_extrange)
                    .addComponent(left_maxalt)
                    .addComponent(left_climb)
                    .addComponent(left_man)
                    .addComponent(left_dur)
                    .addComponent(left_armor)
                    .addComponent(left_maxload)
                    .addComponent(left_servicerating)
                    .addComponent(left_up)
                    .addComponent(left_gunvalue)
                    .addComponent(left_attrib)
                    .addComponent(left_arms)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.CENTER, false)
                    .addComponent(dummy)
                    .addComponent(typeLabel)
                    .addComponent(availLabel)
                    .addComponent(maxSpeedLabel)
                    .addComponent(cruiseSpeedLabel)
                    .addComponent(enduranceLabel)
                    .addComponent(maxRangeLabel)
                    .addComponent(normRangeLabel)
                    .addComponent(extRangeLabel)
                    .addComponent(maxAltLabel)
                    .addComponent(climbLabel)
                    .addComponent(manLabel)
                    .addComponent(durLabel)
                    .addComponent(armorLabel)
                    .addComponent(maxLoadLabel)
                    .addComponent(serviceratingLabel)
                    .addComponent(upgradeLabel)
                    .addComponent(gunvalueLabel)
                    .addComponent(attribLabel)
                    .addComponent(armsLabel)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(right_image)
                    .addComponent(right_type)
                    .addComponent(right_avail)
                    .addComponent(right_maxspd)
                    .addComponent(right_crsspd)
                    .addComponent(right_end)
                    .addComponent(right_maxrange)
                    .addComponent(right_normrange)
                    .addComponent(right_extrange)
                    .addComponent(right_maxalt)
                    .addComponent(right_climb)
                    .addComponent(right_man)
                    .addComponent(right_dur)
                    .addComponent(right_armor)
                    .addComponent(right_maxload)
                    .addComponent(right_servicerating)
                    .addComponent(right_up)
                    .addComponent(right_gunvalue)
                    .addComponent(right_attrib)
                    .addComponent(right_arms)
            )
        );

        // Each row puts the two values and their attribute name in one BASELINE group, so a value
        // that takes several lines, such as the armament, makes its row taller and pushes the rows
        // below it down.
        itemLayout.setVerticalGroup(itemLayout.createSequentialGroup()
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fill) 
                    .addComponent(left_image) 
                    .addComponent(dummy)
                    .addComponent(right_image)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_type) 
                    .addComponent(typeLabel) 
                    .addComponent(right_type)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_avail)
                    .addComponent(availLabel)
                    .addComponent(right_avail) 
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_maxspd)
                    .addComponent(maxSpeedLabel)
                    .addComponent(right_maxspd) 
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_crsspd)
                    .addComponent(cruiseSpeedLabel)
                    .addComponent(right_crsspd)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_end)
                    .addComponent(enduranceLabel)
                    .addComponent(right_end)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_maxrange)
                    .addComponent(maxRangeLabel)
                    .addComponent(right_maxrange)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_normrange)
                    .addComponent(normRangeLabel)
                    .addComponent(right_normrange)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_extrange)
                    .addComponent(extRangeLabel)
                    .addComponent(right_extrange)
            )
  
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_maxalt)
                    .addComponent(maxAltLabel)
                    .addComponent(right_maxalt)
            )       
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_climb)
                    .addComponent(climbLabel)
                    .addComponent(right_climb)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_man)
                    .addComponent(manLabel)
                    .addComponent(right_man)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_dur)
                    .addComponent(durLabel)
                    .addComponent(right_dur)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_armor)
                    .addComponent(armorLabel)
                    .addComponent(right_armor)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_maxload)
                    .addComponent(maxLoadLabel)
                    .addComponent(right_maxload)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_servicerating)
                    .addComponent(serviceratingLabel)
                    .addComponent(right_servicerating)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_up)
                    .addComponent(upgradeLabel)
                    .addComponent(right_up)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_gunvalue)
                    .addComponent(gunvalueLabel)
                    .addComponent(right_gunvalue)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_attrib)
                    .addComponent(attribLabel)
                    .addComponent(right_attrib)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(left_arms)
                    .addComponent(armsLabel)
                    .addComponent(right_arms)
            )
            
        );
        
        /* Create scrollpane */
        JScrollPane scrollPane = new JScrollPane(theContentPane);
        // Empty border keeps 5 pixels of side margin without drawing the default scroll pane
        // border.
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));

        
        /* Add selection pane and scrollpane to main container */
        thePanel.add(theSelectionPane);
        // Vertical rigid area gives a fixed 5 pixel gap between the selectors and the grid.
        thePanel.add(Box.createRigidArea(new Dimension(0,5)));
        thePanel.add(scrollPane);
    }
    
    /**
     * Also runs during construction and filter changes, because removing and adding combo items
     * changes the selection and fires action events, not just when the user clicks.
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        // The cast holds because only combo boxes register this listener; the selected item can be
        // null after removeAllItems, and only the model branches pass it on, where SetPlaneInfo
        // reads null as an empty selection.
        JComboBox<?> selItem = (JComboBox<?>)e.getSource();
       
        /* Get current value of selected item */
        String currValue = (String)selItem.getSelectedItem();

        /* Side filter */
        if(selItem == sideFilter)
        {   
            // Anything other than "All" or "Japan" is treated as Allies. The nations are reloaded
            // before the planes, so the nation boxes already list only the nations for the new
            // side when LoadPlanes reads them.
            if(currValue.equals(SIDEFILTER_ALL))
                side = Mappings.SIDE_BOTH;
            else if(currValue.equals(SIDEFILTER_JAPAN))
            	side = Mappings.SIDE_JAPAN;
            else
            	side = Mappings.SIDE_ALLIES;

            /* Reload nations */
            LoadNations();
            
            /* Reload planes */
            LoadPlanes();
        }
        /* selected left plane nation */
        else if(selItem == plane_nation_left)
            LoadPlanes(plane_left, plane_nation_left, plane_type_left);
            
        /* selected right plane nation */
        else if(selItem == plane_nation_right)
            LoadPlanes(plane_right, plane_nation_right, plane_type_right);
        
        /* selected plane on left */
        else if( selItem == plane_left)
            SetPlaneInfo(true, currValue);

        /* selected plane on right */
        else if(selItem == plane_right)
            SetPlaneInfo(false, currValue);
        
        /* selected left plane type */
        else if(selItem == plane_type_left)
            LoadPlanes(plane_left, plane_nation_left, plane_type_left);
        
        /* selected right plane type */
        else if(selItem == plane_type_right)
            LoadPlanes(plane_right, plane_nation_right, plane_type_right);
    }
    
    /**
     * Fills either the left or the right value column with the data of the named aircraft, or
     * clears it when the name is null, as it is when a model list has just been emptied.
     */
    private void SetPlaneInfo(boolean left, String theAircraftModel)
    {
        /* Do nothing if infos are not ready */
        if(left_image == null)
            return;
        
        // The guard above exits while the grid labels do not exist yet, which happens during
        // construction, when filling the type and nation boxes already selects models; nation
        // stays empty unless the name carries a duplicate suffix.
        String nation = "", acName = theAircraftModel;
        
        /* No plane selected: clear all fields of this side */
        if(theAircraftModel == null)
        {
            // Clearing every label on one side, including the icon, keeps a column from showing
            // stale data when its filters leave no matching model.
            if(left)
            {
                left_image.setIcon(null);
                left_type.setText("");
                left_avail.setText("");
                left_maxspd.setText("");
                left_crsspd.setText("");
                left_end.setText("");
                left_maxrange.setText("");
                left_normrange.setText("");
                left_extrange.setText("");
                left_maxalt.setText("");
                left_climb.setText("");
                left_man.setText("");
                left_dur.setText("");
                left_armor.setText("");
                left_maxload.setText("");
                left_servicerating.setText("");
                left_up.setText("");
                left_gunvalue.setText("");
                left_attrib.setText("");
                left_arms.setText("");   
            }
            else
            {
                right_image.setIcon(null);
                right_type.setText("");
                right_avail.setText("");
                right_maxspd.setText("");
                right_crsspd.setText("");
                right_end.setText("");
                right_maxrange.setText("");
                right_normrange.setText("");
                right_extrange.setText("");
                right_maxalt.setText("");
                right_climb.setText("");
                right_man.setText("");
                right_dur.setText("");
                right_armor.setText("");
                right_maxload.setText("");
                right_servicerating.setText("");
                right_up.setText("");
                right_gunvalue.setText("");
                right_attrib.setText("");
                right_arms.setText("");   
            }
            // Returning here matters: without it the code below would read the null name.
            return;
        }
        
        /* The user-selected plane can have a nationality appended when
        duplicate names exist. If we find this, filter the plane name and
        save both name and nationality in variables */
        if(theAircraftModel.contains("<"))
        {
            // Reverses the format written by FindDuplicates, name plus " <" plus nation plus ">";
            // for "Hawk <N>" the '<' is at index 5, so the nation is substring(6, 7), which is
            // "N", with the closing bracket dropped.
            nation = theAircraftModel.substring(theAircraftModel.indexOf('<')+1, theAircraftModel.length()-1);
            // The end index is one before the '<' to drop the separating space, so for "Hawk <N>"
            // this gives substring(0, 4), which is "Hawk"; the parsing depends on that exact
            // single-space format.
            acName = theAircraftModel.substring(0, theAircraftModel.indexOf('<')-1);
        }
        
        /* Get full information of the aircraft from the inmemory database */
        Aircraft ac = theInMemDB.GetAircraft(acName, nation);
        // If the lookup finds nothing, the column keeps whatever it showed before instead of being
        // cleared.
        if(ac == null)
            return;
        
        /* Generate image icon */
        ImageIcon icon = theInMemDB.GetImageDB().GetPlaneSideIcon(ac.GetID(), 
        		ac.GetBitmap());       
        
        /* Plane armament */
        Vector<AircraftWeapon> weaponList = ac.GetWeaponList();
        // Armament is built as HTML so that each weapon can go on its own line with br tags inside
        // a single JLabel.
        String armString = "<html>";
        
        // The left column wraps the lines in a right-aligned paragraph so multi-line armament
        // lines up with the other right-aligned left values.
        if(left)
        	armString += "<p align=right>";
        
        /* Cycle through all armament and add them to the text entry */
        for(int w = 0; w < weaponList.size(); w++)
        {
            /* Get the current weapon */
            int weaponID = weaponList.elementAt(w).GetWeaponID();
            // Every weapon entry's ID is looked up as a device, and its type and name are read.
            // For each weapon the text becomes count, "x ", the facing followed by "-mounted "
            // except for devices of type DEVTYPE_FACMACH, and then the name, for example "2x "
            // plus facing plus "-mounted " plus name.
            Device weapon = theInMemDB.GetDevice(weaponID);
            
            /* Add number of weapons to array */
            armString += weaponList.elementAt(w).GetWeaponNum() + "x ";
            
            /* Add position information */
            if(weapon.GetType() != Mappings.DEVTYPE_FACMACH)
                armString += weaponList.elementAt(w).GetWeaponFaceString() + 
                		"-mounted ";
            
            /* Add name of the weapon */
            armString += weapon.GetName() + "<br>";
        }
        
        // Closes the right-aligned paragraph opened above, only on the left side where it was
        // opened.
        if(left)
        	armString += "</p>";
        
        // An aircraft with no weapons still gets a valid, empty HTML label.
        armString += "</html>";
        
        /* Get the upgrade aircraft */
        Aircraft upAC = theInMemDB.GetAircraft(ac.GetUpgrade());
            
        /* Now set all the information we found */
        if(left)
        {
            // The left and right branches write the same values in the same order; a new attribute
            // row needs matching lines in both branches, in the clearing block above and in both
            // layout groups.
            left_image.setIcon(icon);            
            left_type.setText(ac.GetTypeString());
            left_avail.setText(ac.GetAvailable());
            left_maxspd.setText(String.valueOf(ac.GetMaxSpeed()));
            left_crsspd.setText(String.valueOf(ac.GetCruiseSpeed()));
            left_end.setText(String.valueOf(ac.GetEndurance()));
            left_maxrange.setText(String.valueOf(ac.GetMaxDTRange()));
            // Range cells show the base value followed by the drop-tank value in brackets, for
            // example a normal range of 5 and a drop-tank range of 7 shows as "5 (7)".
            left_normrange.setText(ac.GetNormalRange() + " (" + ac.GetNormalDTRange() + ")");
            left_extrange.setText(ac.GetExtendedRange() + " (" + ac.GetExtendedDTRange() + ")");
            left_maxalt.setText(String.valueOf(ac.GetMaxAlt()));
            left_climb.setText(String.valueOf(ac.GetClimbRate()));
            // Maneuver shows the main value followed by five slash-separated values read from the
            // band getters in the order 10, 15, 20, 31, 32.
            left_man.setText(ac.GetManuever() + " (" + ac.GetManeuver10() + "/" +
                ac.GetManeuver15() + "/" + ac.GetManeuver20() + "/" +  
                ac.GetManeuver31() + "/" + ac.GetManeuver32() + ")");
            
            left_dur.setText(String.valueOf(ac.GetDurability()));
            left_armor.setText(String.valueOf(ac.GetArmor()));
            left_maxload.setText(String.valueOf(ac.GetMaxLoad()));
            left_servicerating.setText(String.valueOf(ac.GetServiceRating()));
            // The upgrade ID is looked up as a whole aircraft so its name can be shown; a failed
            // lookup shows "-".
            if(upAC != null)
                left_up.setText(upAC.GetName());
            else
                left_up.setText("-");
            
            left_gunvalue.setText(String.valueOf(ac.GetGunValue()));
            left_attrib.setText(ac.GetAttributeString()); 
            left_arms.setText(armString);
        }
      else
      {
        // Mirror of the left branch for the right column; the armament string here has no
        // right-aligned paragraph.
        right_image.setIcon(icon);              
        right_type.setText(ac.GetTypeString());
        right_avail.setText(ac.GetAvailable());
        right_maxspd.setText(String.valueOf(ac.GetMaxSpeed()));
        right_crsspd.setText(String.valueOf(ac.GetCruiseSpeed()));
        right_end.setText(String.valueOf(ac.GetEndurance()));
        right_maxrange.setText(String.valueOf(ac.GetMaxDTRange()));
        right_normrange.setText(ac.GetNormalRange() + " (" + ac.GetNormalDTRange() + ")");
        right_extrange.setText(ac.GetExtendedRange() + " (" + ac.GetExtendedDTRange() + ")");
        
        right_maxalt.setText(String.valueOf(ac.GetMaxAlt()));
        right_climb.setText(String.valueOf(ac.GetClimbRate()));
        right_man.setText(ac.GetManuever() + " (" + ac.GetManeuver10() + "/" +
            ac.GetManeuver15() + "/" + ac.GetManeuver20() + "/" +  
            ac.GetManeuver31() + "/" + ac.GetManeuver32() + ")");
         
        right_dur.setText(String.valueOf(ac.GetDurability()));
        right_armor.setText(String.valueOf(ac.GetArmor()));
        right_maxload.setText(String.valueOf(ac.GetMaxLoad()));
        right_servicerating.setText(String.valueOf(ac.GetServiceRating()));
        // Same upgrade fallback as on the left: "-" when the upgrade lookup returns no aircraft.
        if(upAC != null)
            right_up.setText(upAC.GetName());
        else
            right_up.setText("-");        

        right_gunvalue.setText(String.valueOf(ac.GetGunValue()));
        right_attrib.setText(ac.GetAttributeString());
        right_arms.setText(armString);
      }
    }
    
    /* Version handling explicitly the JComboBox. This way, we avoid
    having to statically define whether it is the left or right
    list */
    private void LoadPlanes(JComboBox<String> theModelList, JComboBox<String> theNationList,
            JComboBox<String> theTypeList)
    {
        // Emptying the list fires a selection change to null, which clears this side's column
        // through actionPerformed before matching models are added back.
        theModelList.removeAllItems();
        
        /* Get current values and ID's of type and nation comboboxes */
        int currType = theTypeList.getSelectedIndex();
        // A null nation, as while the nation box is still empty or being refilled, is mapped to 0,
        // which matches any nation below.
        String currNation = (String)theNationList.getSelectedItem();
        int currNatID;
        // Nation matching uses the ID from Mappings.NationalityID of the selected text, compared
        // with the aircraft's nation number.
        if(currNation == null)
            currNatID = 0;
        else
            currNatID = Mappings.NationalityID(currNation);
        
        /* Cycle through all aircraft and if the filter matches, add to the list */
        Iterator<Aircraft> acIt = acInfoList.iterator();
        // Each aircraft must pass the side, type and nation tests. For the type, index 0 is the
        // "All" entry and index k stands for type k-1, because LoadTypes puts "All" before type 0;
        // an aircraft of type 3 therefore matches index 4.
        while(acIt.hasNext())
        {
            Aircraft ac = acIt.next();
            
            /* Determine if this aircraft matches side selector (Japanese aircraft have ID 600 and up) */
            boolean onSide = (side == Mappings.SIDE_BOTH) ||
                    (side == Mappings.SIDE_JAPAN && ac.GetID() >= 600) ||
                    (side == Mappings.SIDE_ALLIES && ac.GetID() < 600);
            
            /* Determine if this aircraft matches type selector */
            boolean matchType = (currType == 0 || currType == ac.GetType()+1);
            
            /* Determine if this aircraft matches nation selector */
            boolean matchNation = (currNatID == 0 || currNatID == ac.GetNation());
            
            /* Do we have a winner? */
            if(onSide && matchType && matchNation)
            {
                /* Get name of plane and add to list */
                int id = ac.GetID();
                // The added text comes from acNames, so aircraft that share a name carry their
                // nation suffix, which SetPlaneInfo later strips; adding the first item selects it
                // and fires an event that fills the column.
                theModelList.addItem(acNames[id]);
            }
        }
    }
    
    /**
     * Refreshes both model lists with the current side and the current filters on each side, for
     * the first fill and after a side filter change.
     */
    public void LoadPlanes()
    {
        // The two sides are refilled one after the other, and each refill fires its own selection
        // events, which update that side's column.
        LoadPlanes(plane_left, plane_nation_left, plane_type_left);
        LoadPlanes(plane_right, plane_nation_right, plane_type_right);
    }
    
    /**
     * Called once from the constructor, before any list reads the type index; the type list does
     * not depend on the side filter, so it is never rebuilt.
     */
    private void LoadTypes()
    {
        /* Add "All" to lists of both sides */
        plane_type_left.addItem("All");
        plane_type_right.addItem("All");
        
        /* Add aircraft types from a list */
        for(int i = 0; i <= Mappings.MAX_AIRCRAFT_TYPES; i++)
        {
            // Types 0 through MAX_AIRCRAFT_TYPES inclusive are added after "All", which puts type
            // t at combo index t+1, the offset LoadPlanes relies on.
            plane_type_left.addItem(Mappings.AircraftTypeString(i));
            plane_type_right.addItem(Mappings.AircraftTypeString(i));
        }
    }
        
    /**
     * Rebuilds both nation lists for the current side; each list becomes "All" followed by the
     * matching nationalities, and any earlier nation choice is lost.
     */
    private void LoadNations()
    {
        /* Clear current selections for left and right box */
        plane_nation_left.removeAllItems();
        // Emptying and refilling these boxes fires events that reload the model lists of each
        // side; LoadPlanes then runs again after the side filter changes.
        plane_nation_right.removeAllItems();
        
        /* Add "All" to both lists */
        plane_nation_left.addItem("All");
        plane_nation_right.addItem("All");
        
        /* Add the nationalities matching the current side, skipping the filler entry */
        for(int i = 1; i < Mappings.NATIONALITY_MAXIMUM; i++)
        {
            // Index 0 is never offered, since the loop starts at 1 and "All" fills that slot, and
            // the filler nationality is always skipped. Allies lists every nation except the two
            // Japanese ones, and Japan lists only those two.
            if(i != Mappings.NATIONALITY_FILLER &&
                ((side == Mappings.SIDE_BOTH) ||
                (side == Mappings.SIDE_ALLIES && i != Mappings.NATIONALITY_IJARMY &&
                    i != Mappings.NATIONALITY_IJNAVY) || (side == Mappings.SIDE_JAPAN && 
                    (i == Mappings.NATIONALITY_IJARMY || i == Mappings.NATIONALITY_IJNAVY))))
            {
                plane_nation_left.addItem(Mappings.NationalityString(i));
                plane_nation_right.addItem(Mappings.NationalityString(i));
            }
        }
    }
    
    /**
     * Fills acNames with each aircraft's name under its ID, and gives a name a " <nation>" suffix
     * only when at least one other aircraft has exactly the same name.
     */
    private void FindDuplicates()
    {
        // The pair loop below compares every pair once, which is quadratic in the list size; all
        // the work is done once, at construction.
        int maxAC = acInfoList.size();
    
        /* First, fill the array with all plane names by ID. In case the plane
        name does not have a duplicate, we do not append nationality because
        the nations box will contain it anyway when the names are displayed
        on the GUI */
        for(int i = 0; i < maxAC; i++)
        {
            // Each ID must be between 0 and 999 to fit acNames; unique names stay bare because the
            // nation box already shows the nation.
            int id = acInfoList.elementAt(i).GetID();
            acNames[id] = acInfoList.elementAt(i).GetName();
        }
            
        /* Find all duplicates by comparing each plane with all following ones */
        for(int i = 0; i < maxAC - 1; i++)
        {
            // Starting j at i+1 compares each unordered pair only once; the names are compared
            // with exact, case-sensitive equals.
            for(int j = i + 1; j < maxAC; j++)
            {
                String aName = acInfoList.elementAt(i).GetName();
                String bName = acInfoList.elementAt(j).GetName();
                if(aName.equals(bName))
                {
                    String aNat = acInfoList.elementAt(i).GetNationString();
                    String bNat = acInfoList.elementAt(j).GetNationString();
                    int aId = acInfoList.elementAt(i).GetID();
                    int bId = acInfoList.elementAt(j).GetID();
                    
                    /* Add nationality if duplicates exist */
                    if(!acNames[aId].contains("<"))
                        acNames[aId] += " <" + aNat + ">";
                    
                    // The contains("<") checks stop a name from getting a second suffix when it
                    // occurs three or more times; with IDs 10, 11 and 12 sharing a name, pair
                    // 10,11 tags both, pair 10,12 tags only 12, and pair 11,12 changes nothing.
                    if(!acNames[bId].contains("<"))
                        acNames[bId] += " <" + bNat + ">";
                }
            }
        }
    }
    
    /**
     * Hands out the built root panel for the caller to place in its window; the panel and its
     * listeners are wired up by the constructor, so nothing else needs to be called first.
     */
    public JPanel GetPanel()
    {
        return thePanel;
    }
}

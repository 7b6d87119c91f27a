/*
 * Shows a modal dialog that sets two ship classes side by side: the first class's values in a left
 * column, row titles in the middle, and the second class's values on the right. The constructor
 * fills a combo box with up to three comparison pairs, builds every label, and calls ShowUpgrade
 * once for the direct pair before packing. Each later combo selection goes through
 * actionPerformed, which picks a pair from the selected index and calls ShowUpgrade again to
 * rewrite the same labels. ShowUpgrade colours each right-hand value by comparing it with the left
 * one. It also builds both weapon lists as HTML, looking up device names in the in-memory database
 * passed in.
 */
package welletor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Serves as both the dialog and the listener for its own combo box and Close button, so one
 * actionPerformed handles selection changes and closing.
 */
public class ShipUpgradePopup extends JDialog implements ActionListener {
    
    /**
     * Holds the instance most recently created by showDialog; actionPerformed calls dispose on
     * this field, so the Close button acts on whichever dialog showDialog created last.
     */
    private static ShipUpgradePopup dialog;
    private JButton closeButton; 
    
    /**
     * Value labels come in pairs, curr for the left column and up for the right; each ShowUpgrade
     * call sets their text and, for the right side, their foreground colour.
     */
    private JLabel currClassName;
    private JLabel upClassName;
    private JLabel currClassType;
    private JLabel upClassType;
    private JLabel currMaxSpeed;
    private JLabel upMaxSpeed;
    private JLabel currCruiseSpeed;
    private JLabel upCruiseSpeed;
    private JLabel currManSpeed;
    private JLabel upManSpeed;
    private JLabel currEndurance;
    private JLabel upEndurance;
    private JLabel currFuel;
    private JLabel upFuel;
    private JLabel currDurability;
    private JLabel upDurability;
    private JLabel currCapacity;
    private JLabel upCapacity;
    private JLabel currBeltArm;
    private JLabel upBeltArm;
    private JLabel currDeckArm;
    private JLabel upDeckArm;
    private JLabel currTowerArm;
    private JLabel upTowerArm;
    private JLabel currWeapons;
    private JLabel upWeapons;
    private JLabel currASW;
    private JLabel upASW;
    private JLabel currAA;
    private JLabel upAA;
    
    /**
     * actionPerformed maps indices 0, 1 and 2 to fixed pairs of the three class fields, so the
     * order of the addItem calls in the constructor must match that mapping.
     */
    private JComboBox upSelection;
    
    /**
     * Stays null until the constructor assigns it after the first combo item is added;
     * actionPerformed treats null as not ready and returns.
     */
    private ShipClass currentShipClass = null;
    /**
     * The direct upgrade target: the right side of pair 0 and the left side of pair 2.
     */
    private ShipClass upgradeShipClass;
	/**
	 * Stays null when the upgrade class has no further upgrade; in that case the combo holds only
	 * one item, so indices 1 and 2, which read this field, cannot be selected.
	 */
	private ShipClass twoStepShipClass = null;

	public static final long serialVersionUID = 0L;
	
	/**
	 * Read only by ShowUpgrade, to turn weapon IDs into devices for their names.
	 */
	private InMemoryDB theInMemDB;
    
    /**
     * Opens the comparison as a modal dialog, so setVisible blocks until the Close button disposes
     * it. The static field is replaced on every call, and actionPerformed disposes whichever dialog
     * it holds. The return value is always an empty string.
     */
    public static String showDialog(Component frameComp, Component locationComp, String title, InMemoryDB inMemDB, ShipClass currClass, ShipClass upClass) {
        // The owner frame lets the modal dialog block input to that window while it is shown.
        Frame frame = JOptionPane.getFrameForComponent(frameComp);
        dialog = new ShipUpgradePopup(frame, locationComp, title, inMemDB, currClass, upClass);
        dialog.setVisible(true);
        return "";
    }
    
    /**
     * Builds the dialog in a set order: combo items, then the label grid and its GroupLayout, then
     * a first ShowUpgrade call, then the Close button, and finally pack and positioning. currClass
     * and upClass must not be null, since their names and upgrade links are read first.
     */
    public ShipUpgradePopup(Frame frame, Component locationComp, String title, InMemoryDB inMemDB, ShipClass currClass, ShipClass upClass) {
        // The true argument makes the dialog modal, which is why showDialog's setVisible call
        // waits.
        super(frame, title, true);
        
        Container contentPane = getContentPane();
        theInMemDB = inMemDB;
        
        JPanel selectPane = new JPanel();
        selectPane.setLayout(new BoxLayout(selectPane, BoxLayout.LINE_AXIS));
        selectPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        JLabel selLabel = new JLabel("Compare:");
        selectPane.add(selLabel);
        selectPane.add(Box.createRigidArea(new Dimension(3,0)));
        
        upSelection = new JComboBox();
        // The maximum size caps the combo at 550 by 25 pixels, so the line-axis BoxLayout does not
        // stretch it across the whole row.
        upSelection.setMaximumSize(new Dimension(550, 25));
        // Registered before any item exists, so adding the first item, which JComboBox selects
        // automatically, already calls actionPerformed. At that point currentShipClass is still
        // null and the value labels are not yet built, and the null check there returns early.
        upSelection.addActionListener(this);

        // first select option is the original 1-step upgrade
        selectPane.add(upSelection);
        // Builds text of the form "Upgrade from <A> to <B>". A class whose upgrade-from value is
        // non-zero gets its available value appended after a space. For example, name Foo with
        // available value 3 gives "<Foo 3>", while a class with upgrade-from 0 shows just "<Foo>".
        String standard = "Upgrade from <" + currClass.GetName();
        if (currClass.GetUpgradeFrom() != 0) {
        	standard += " " + currClass.GetAvailable();
        }
        standard += "> to <" + upClass.GetName();
        if (upClass.GetUpgradeFrom() != 0) {
        	standard += " " + upClass.GetAvailable();
        }
        standard += ">";
        upSelection.addItem(standard);
        // Because this assignment follows addItem, the selection event fired by the first item
        // still sees null.
        currentShipClass = currClass;
        upgradeShipClass = upClass;
        
        // second select option is the 2-step upgrade, if it exists
        if (upClass.GetUpgrade() != 0) {
        	// Get the ShipClass that the upgrade class itself upgrades to
        	ShipClass twoClass = inMemDB.GetShipClass(upClass.GetUpgrade());
        	// The second item pairs the original class with the class two upgrade steps away,
        	// reached by following upClass's upgrade link through the database.
        	String twostep = "Upgrade from <" + currClass.GetName();
            if (currClass.GetUpgradeFrom() != 0) {
            	twostep += " " + currClass.GetAvailable();
            }
            twostep += "> to <" + twoClass.GetName();
            if (twoClass.GetUpgradeFrom() != 0) {
            	twostep += " " + twoClass.GetAvailable();
            }
            twostep += ">";
            upSelection.addItem(twostep);
            
            // third select option is the 1-step upgrade from the target class
            String nextstep = "Upgrade from <" + upClass.GetName();
            if (upClass.GetUpgradeFrom() != 0) {
            	nextstep += " " + upClass.GetAvailable();
            }
            nextstep += "> to <" + twoClass.GetName();
            if (twoClass.GetUpgradeFrom() != 0) {
            	nextstep += " " + twoClass.GetAvailable();
            }
            nextstep += ">";
            upSelection.addItem(nextstep);
            // Set only in this branch, together with the second and third items.
            twoStepShipClass = twoClass;
        }
               
        JPanel theComparePane = new JPanel();
        theComparePane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // GroupLayout needs every component in both a horizontal and a vertical group; each label
        // below appears once in each.
        GroupLayout itemLayout = new GroupLayout(theComparePane);
        itemLayout.setAutoCreateGaps(false);
        itemLayout.setAutoCreateContainerGaps(false);
        theComparePane.setLayout(itemLayout);
        
        JLabel currLabel = new JLabel("Original Class");
        JLabel upLabel = new JLabel("Upgrade Class");
        
        // Empty placeholder that gives the middle column a cell in the heading row, so the row
        // holds three cells like every other row.
        JLabel dummy = new JLabel();
        
        JLabel cnameLabel = new JLabel("Name");
        currClassName = new JLabel();
        // vfont is the default label font made plain; every value label uses it, while headings
        // and row titles keep the default font, which sets them apart.
        Font cfont = currClassName.getFont();
        Font vfont = cfont.deriveFont(Font.PLAIN);
        currClassName.setFont(vfont);
        upClassName = new JLabel();
        upClassName.setFont(vfont);
        
        JLabel ctypeLabel = new JLabel("Type");
        currClassType = new JLabel();
        currClassType.setFont(vfont);
        upClassType = new JLabel();
        upClassType.setFont(vfont);
        
        JLabel maxspeedLabel = new JLabel("Max. Speed");
        currMaxSpeed = new JLabel();
        currMaxSpeed.setFont(vfont);
        upMaxSpeed = new JLabel();
        upMaxSpeed.setFont(vfont);
        
        JLabel cruisespeedLabel = new JLabel("Cruise Speed");
        currCruiseSpeed = new JLabel();
        currCruiseSpeed.setFont(vfont);
        upCruiseSpeed = new JLabel();
        upCruiseSpeed.setFont(vfont);
        
        JLabel manspeedLabel = new JLabel("Man. Speed");
        currManSpeed = new JLabel();
        currManSpeed.setFont(vfont);
        upManSpeed = new JLabel();
        upManSpeed.setFont(vfont);
        
        JLabel enduranceLabel = new JLabel("Endurance");
        currEndurance = new JLabel();
        currEndurance.setFont(vfont);
        upEndurance = new JLabel();
        upEndurance.setFont(vfont);
        
        JLabel fuelLabel = new JLabel("Fuel");
        currFuel = new JLabel();
        currFuel.setFont(vfont);
        upFuel = new JLabel();
        upFuel.setFont(vfont);
        
        JLabel durabilityLabel = new JLabel("Durability");
        currDurability = new JLabel();
        currDurability.setFont(vfont);
        upDurability = new JLabel();
        upDurability.setFont(vfont);
        
        JLabel capacityLabel = new JLabel("Capacity");
        currCapacity = new JLabel();
        currCapacity.setFont(vfont);
        upCapacity = new JLabel();
        upCapacity.setFont(vfont);
        
        JLabel beltarmLabel = new JLabel("Belt Armor");
        currBeltArm = new JLabel();
        currBeltArm.setFont(vfont);
        upBeltArm = new JLabel();
        upBeltArm.setFont(vfont);
        
        JLabel deckarmLabel = new JLabel("Deck Armor");
        currDeckArm = new JLabel();
        currDeckArm.setFont(vfont);
        upDeckArm = new JLabel();
        upDeckArm.setFont(vfont);
        
        JLabel towerarmLabel = new JLabel("Tower Armor");
        currTowerArm = new JLabel();
        currTowerArm.setFont(vfont);
        upTowerArm = new JLabel();
        upTowerArm.setFont(vfont);
        
        JLabel aswLabel = new JLabel("ASW Rating");
        currASW = new JLabel();
        currASW.setFont(vfont);
        upASW = new JLabel();
        upASW.setFont(vfont);
        
        JLabel aaLabel = new JLabel("AA Rating");
        currAA = new JLabel();
        currAA.setFont(vfont);
        upAA = new JLabel();
        upAA.setFont(vfont);
        
        JLabel weaponLabel = new JLabel("Weapons");
        currWeapons = new JLabel();
        currWeapons.setFont(vfont);
        // Right-aligns the text inside the left weapons label, matching its column's trailing
        // alignment, so the multi-line weapon list sits against the middle column.
        currWeapons.setHorizontalAlignment(JLabel.TRAILING);
        upWeapons = new JLabel();
        upWeapons.setFont(vfont);
        
        // Three columns: left values aligned to their trailing edge, row titles centred, and right
        // values aligned to their leading edge, with an unrelated-sized gap between columns. The
        // false flag makes each column group non-resizable.
        itemLayout.setHorizontalGroup(itemLayout.createSequentialGroup()
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
           .addComponent(currLabel)
           .addComponent(currClassName)
           .addComponent(currClassType)
           .addComponent(currMaxSpeed)
           .addComponent(currCruiseSpeed)
           .addComponent(currManSpeed)
           .addComponent(currEndurance)
           .addComponent(currFuel)
           .addComponent(currDurability)
           .addComponent(currCapacity)
           .addComponent(currBeltArm)
           .addComponent(currDeckArm)
           .addComponent(currTowerArm)
           .addComponent(currASW)
           .addComponent(currAA)
           .addComponent(currWeapons)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.CENTER,false)
           .addComponent(dummy)
           .addComponent(cnameLabel)
           .addComponent(ctypeLabel)
           .addComponent(maxspeedLabel)
           .addComponent(cruisespeedLabel)
           .addComponent(manspeedLabel)
           .addComponent(enduranceLabel)
           .addComponent(fuelLabel)
           .addComponent(durabilityLabel)
           .addComponent(capacityLabel)
           .addComponent(beltarmLabel)
           .addComponent(deckarmLabel)
           .addComponent(towerarmLabel)
           .addComponent(aswLabel)
           .addComponent(aaLabel)
           .addComponent(weaponLabel)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
           .addComponent(upLabel)
           .addComponent(upClassName)
           .addComponent(upClassType)
           .addComponent(upMaxSpeed)
           .addComponent(upCruiseSpeed)
           .addComponent(upManSpeed)
           .addComponent(upEndurance)
           .addComponent(upFuel)
           .addComponent(upDurability)
           .addComponent(upCapacity)
           .addComponent(upBeltArm)
           .addComponent(upDeckArm)
           .addComponent(upTowerArm)
           .addComponent(upASW)
           .addComponent(upAA)
           .addComponent(upWeapons)
          )
        );
          
        
        // Sixteen rows, each a parallel group of the left value, its title and the right value.
        // Rows after the heading align on baseline so the text in all three columns sits on one
        // line; the heading row aligns on the trailing edge.
        itemLayout.setVerticalGroup(itemLayout.createSequentialGroup()
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
           .addComponent(currLabel)
           .addComponent(dummy)
           .addComponent(upLabel)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currClassName)
           .addComponent(cnameLabel)
           .addComponent(upClassName)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currClassType)
           .addComponent(ctypeLabel)
           .addComponent(upClassType)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currMaxSpeed)
           .addComponent(maxspeedLabel)
           .addComponent(upMaxSpeed)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currCruiseSpeed)
           .addComponent(cruisespeedLabel)
           .addComponent(upCruiseSpeed)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currManSpeed)
           .addComponent(manspeedLabel)
           .addComponent(upManSpeed)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currEndurance)
           .addComponent(enduranceLabel)
           .addComponent(upEndurance)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currFuel)
           .addComponent(fuelLabel)
           .addComponent(upFuel)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currDurability)
           .addComponent(durabilityLabel)
           .addComponent(upDurability)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currCapacity)
           .addComponent(capacityLabel)
           .addComponent(upCapacity)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currBeltArm)
           .addComponent(beltarmLabel)
           .addComponent(upBeltArm)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currDeckArm)
           .addComponent(deckarmLabel)
           .addComponent(upDeckArm)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currTowerArm)
           .addComponent(towerarmLabel)
           .addComponent(upTowerArm)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currASW)
           .addComponent(aswLabel)
           .addComponent(upASW)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currAA)
           .addComponent(aaLabel)
           .addComponent(upAA)
          )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
           .addComponent(currWeapons)
           .addComponent(weaponLabel)
           .addComponent(upWeapons)
          )
         );
        

        
        // Fills the labels with the direct pair before pack, so the preferred sizes pack uses come
        // from real text; this call must come after every label is created.
        ShowUpgrade(currClass, upClass);
        
       
        // The path is resolved relative to this class's package on the classpath.
        URL closeURL = ShipUpgradePopup.class.getResource("images/stop.gif");
        ImageIcon closeIcon = new ImageIcon(closeURL);
        closeButton = new JButton("Close", closeIcon);
        closeButton.setActionCommand("Close");
        closeButton.addActionListener(this);       

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Glue on both sides centres the button horizontally.
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(closeButton);
        buttonPane.add(Box.createHorizontalGlue());

        contentPane.add(selectPane, BorderLayout.NORTH);
        contentPane.add(theComparePane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH);

        // pack runs before setLocationRelativeTo so positioning uses the final size.
        pack();
        setLocationRelativeTo(locationComp);
        
    }
    
    /**
     * Handles both the Close button and combo selection. After a Close dispose, execution
     * continues into the selection code, which redraws the current pair. Index 0 compares the
     * original with the direct upgrade, 1 the original with the two-step class, and 2 the direct
     * upgrade with the two-step class.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == closeButton) {           
            // Disposing the modal dialog lets the setVisible call in showDialog return.
            dialog.dispose();
        } 
        
        // getSelectedIndex returns -1 with no selection; no branch matches -1, so nothing is
        // redrawn.
        int index = upSelection.getSelectedIndex();
        if (currentShipClass == null) return;
        if (index == 0) {
        	ShowUpgrade(currentShipClass, upgradeShipClass);
        } else if (index == 1) {
        	ShowUpgrade(currentShipClass, twoStepShipClass);
        } else if (index == 2) {
        	ShowUpgrade(upgradeShipClass, twoStepShipClass);
        }
    }
    
    /**
     * Rewrites every value label for one pair. Because it runs again on every selection, each
     * branch sets the foreground explicitly, including BLACK for equal values, so a colour from an
     * earlier pair does not linger. For numeric rows the right value turns RED when lower than the
     * left, BLUE when higher, and BLACK when equal; for example, a max speed of 30 on the left and
     * 28 on the right shows 28 in red.
     */
    private void ShowUpgrade(ShipClass currClass, ShipClass upClass) {
    	// Display ship class names, with availability if the class is an upgrade of another
        if (currClass.GetUpgradeFrom() != 0) {
        	currClassName.setText(currClass.GetName() + " " + currClass.GetAvailable());
        } else {
        	currClassName.setText(currClass.GetName());
        }
        if (upClass.GetUpgradeFrom() != 0) {
        	upClassName.setText(upClass.GetName() + " " + upClass.GetAvailable());
        } else {
        	upClassName.setText(upClass.GetName());
        }
        currClassType.setText(currClass.GetTypeString());
        upClassType.setText(upClass.GetTypeString());
        // Type only marks a difference, with no ordering: blue when the type values differ, black
        // when they match.
        if (currClass.GetType() != upClass.GetType()) {
        	upClassType.setForeground(Color.BLUE);
        } else {
        	upClassType.setForeground(Color.BLACK);
        }
        currMaxSpeed.setText("" + currClass.GetMaxSpeed());
        upMaxSpeed.setText("" + upClass.GetMaxSpeed());
        if (currClass.GetMaxSpeed() > upClass.GetMaxSpeed()) {
        	upMaxSpeed.setForeground(Color.RED);
        } else if (currClass.GetMaxSpeed() < upClass.GetMaxSpeed()) {
        	upMaxSpeed.setForeground(Color.BLUE);
        } else {
        	upMaxSpeed.setForeground(Color.BLACK);
        }
        currCruiseSpeed.setText("" + currClass.GetCruiseSpeed());
        upCruiseSpeed.setText("" + upClass.GetCruiseSpeed());
        if (currClass.GetCruiseSpeed() > upClass.GetCruiseSpeed()) {
        	upCruiseSpeed.setForeground(Color.RED);
        } else if (currClass.GetCruiseSpeed() < upClass.GetCruiseSpeed()) {
        	upCruiseSpeed.setForeground(Color.BLUE);
        } else {
        	upCruiseSpeed.setForeground(Color.BLACK);
        }
        currManSpeed.setText("" + currClass.GetManSpeed());
        upManSpeed.setText("" + upClass.GetManSpeed());
        if (currClass.GetManSpeed() > upClass.GetManSpeed()) {
        	upManSpeed.setForeground(Color.RED);
        } else if (currClass.GetManSpeed() < upClass.GetManSpeed()) {
        	upManSpeed.setForeground(Color.BLUE);
        } else {
        	upManSpeed.setForeground(Color.BLACK);
        }
        currEndurance.setText("" + currClass.GetEndurance());
        upEndurance.setText("" + upClass.GetEndurance());
        if (currClass.GetEndurance() > upClass.GetEndurance()) {
        	upEndurance.setForeground(Color.RED);
        } else if (currClass.GetEndurance() < upClass.GetEndurance()) {
        	upEndurance.setForeground(Color.BLUE);
        } else {
        	upEndurance.setForeground(Color.BLACK);
        }
        currFuel.setText("" + currClass.GetFuel());
        upFuel.setText("" + upClass.GetFuel());
        if (currClass.GetFuel() > upClass.GetFuel()) {
        	upFuel.setForeground(Color.RED);
        } else if (currClass.GetFuel() < upClass.GetFuel()) {
        	upFuel.setForeground(Color.BLUE);
        } else {
        	upFuel.setForeground(Color.BLACK);
        }
        currDurability.setText("" + currClass.GetDurability());
        upDurability.setText("" + upClass.GetDurability());
        if (currClass.GetDurability() > upClass.GetDurability()) {
        	upDurability.setForeground(Color.RED);
        } else if (currClass.GetDurability() < upClass.GetDurability()) {
        	upDurability.setForeground(Color.BLUE);
        } else {
        	upDurability.setForeground(Color.BLACK);
        }
        currCapacity.setText("" + currClass.GetCapacity());
        upCapacity.setText("" + upClass.GetCapacity());
        if (currClass.GetCapacity() > upClass.GetCapacity()) {
        	upCapacity.setForeground(Color.RED);
        } else if (currClass.GetCapacity() < upClass.GetCapacity()) {
        	upCapacity.setForeground(Color.BLUE);
        } else {
        	upCapacity.setForeground(Color.BLACK);
        }        
        currBeltArm.setText("" + currClass.GetBeltArmor());
        upBeltArm.setText("" + upClass.GetBeltArmor());
        if (currClass.GetBeltArmor() > upClass.GetBeltArmor()) {
        	upBeltArm.setForeground(Color.RED);
        } else if (currClass.GetBeltArmor() < upClass.GetBeltArmor()) {
        	upBeltArm.setForeground(Color.BLUE);
        } else {
        	upBeltArm.setForeground(Color.BLACK);
        }
        currDeckArm.setText("" + currClass.GetDeckArmor());
        upDeckArm.setText("" + upClass.GetDeckArmor());
        if (currClass.GetDeckArmor() > upClass.GetDeckArmor()) {
        	upDeckArm.setForeground(Color.RED);
        } else if (currClass.GetDeckArmor() < upClass.GetDeckArmor()) {
        	upDeckArm.setForeground(Color.BLUE);
        } else {
        	upDeckArm.setForeground(Color.BLACK);
        }
        currTowerArm.setText("" + currClass.GetTowerArmor());
        upTowerArm.setText("" + upClass.GetTowerArmor());
        if (currClass.GetTowerArmor() > upClass.GetTowerArmor()) {
        	upTowerArm.setForeground(Color.RED);
        } else if (currClass.GetTowerArmor() < upClass.GetTowerArmor()) {
        	upTowerArm.setForeground(Color.BLUE);
        } else {
        	upTowerArm.setForeground(Color.BLACK);
        }   
        
        // Stored in locals so each rating getter is called once per side.
        int cASW = currClass.GetASWRating();
        int uASW = upClass.GetASWRating();
        currASW.setText("" + cASW);
        upASW.setText("" + uASW);
        if (cASW > uASW) {
        	upASW.setForeground(Color.RED);
        } else if (cASW < uASW) {
        	upASW.setForeground(Color.BLUE);
        } else {
        	upASW.setForeground(Color.BLACK);
        }
        int cAA = currClass.GetAARating();
        int uAA = upClass.GetAARating();
        currAA.setText("" + cAA);
        upAA.setText("" + uAA);
        if (cAA > uAA) {
        	upAA.setForeground(Color.RED);
        } else if (cAA < uAA) {
        	upAA.setForeground(Color.BLUE);
        } else {
        	upAA.setForeground(Color.BLACK);
        }
        
                
        // The two weapon lists are walked in parallel by position, not matched by weapon, so slot
        // n on the left is always compared with slot n on the right.
        Vector<ShipClassWeapon> currClassWeapons = currClass.weaponList;
        Vector<ShipClassWeapon> upClassWeapons = upClass.weaponList;
        
        Iterator<ShipClassWeapon> currClassWeapIt = currClassWeapons.iterator();
        Iterator<ShipClassWeapon> upClassWeapIt = upClassWeapons.iterator();
        ShipClassWeapon currWeap;
        ShipClassWeapon upWeap;
        
        // Both strings start as HTML so JLabel renders the br line breaks and font colours. Each
        // loop pass adds exactly one br line to each side, which keeps the slot rows of the two
        // columns aligned.
        String currString = "<html>"; 
        String upString = "<html>";
        
        // Runs as many times as the longer list has entries. For example, with 3 weapons on the
        // left and 4 on the right, slots 1 to 3 are compared as pairs and slot 4 has currWeap
        // null, so it takes the added-weapon branch.
        while (currClassWeapIt.hasNext() || upClassWeapIt.hasNext()) {
        	if (currClassWeapIt.hasNext()) {
        		currWeap = currClassWeapIt.next();
        	} else {
        		currWeap = null;
        	}
        	if (upClassWeapIt.hasNext()) {
        		upWeap = upClassWeapIt.next();
        	} else {
        		upWeap = null;
        	}
        	
        	// Compare weapons slot by slot: plain if same system, face & mount; otherwise current in red, upgrade in blue
        	if (currWeap != null && upWeap != null) {
        		// For matching slots the device is looked up once from the left weapon's ID, which
        		// equals the right one's; count and ammo can still differ and are shown per side
        		// without colour.
        		if (currWeap.GetWeaponID() == upWeap.GetWeaponID()
        				&& currWeap.GetWeaponFace() == upWeap.GetWeaponFace()
        				&& currWeap.GetWeaponTurret() == upWeap.GetWeaponTurret()) {
        			Device d = theInMemDB.GetDevice(currWeap.GetWeaponID());                    
        			// Each entry reads: count, face text from Mappings, "-mounted", device name,
        			// then the M= mount value and the A= ammo value.
        			currString += "<br>" + currWeap.GetWeaponNum() + "x " + Mappings.FaceTypeFullString(currWeap.GetWeaponFace()) + "-mounted " +
        					d.GetName() + " (M=" + currWeap.GetWeaponTurret() + ") [A=" + currWeap.GetWeaponAmmo() + "]";
        			upString += "<br>" + upWeap.GetWeaponNum() + "x " + Mappings.FaceTypeFullString(upWeap.GetWeaponFace()) + "-mounted " +
        					d.GetName() + " (M=" + upWeap.GetWeaponTurret() + ") [A=" + upWeap.GetWeaponAmmo() + "]";
        		} else {        			
        			// A mismatch in ID, face or mount colours both entries, red on the left and
        			// blue on the right, even when only one of the three differs.
        			Device d = theInMemDB.GetDevice(currWeap.GetWeaponID());                    
        			currString += "<br><font color=red>" + currWeap.GetWeaponNum() + "x " + Mappings.FaceTypeFullString(currWeap.GetWeaponFace()) + "-mounted " +
        					d.GetName() + " (M=" + currWeap.GetWeaponTurret() + ") [A=" + currWeap.GetWeaponAmmo() + "]</font>";
        			d = theInMemDB.GetDevice(upWeap.GetWeaponID());                    
					upString += "<br><font color=blue>" + upWeap.GetWeaponNum() + "x " + Mappings.FaceTypeFullString(upWeap.GetWeaponFace()) + "-mounted " +
							d.GetName() + " (M=" + upWeap.GetWeaponTurret() + ") [A=" + upWeap.GetWeaponAmmo() + "]</font>";
        		}
        	}
        	
        	// Latest ship has additional weapon system
        	if (currWeap == null && upWeap != null) {
        		Device d = theInMemDB.GetDevice(upWeap.GetWeaponID());
				// The bare br keeps the left column at the same number of lines as the right.
				currString += "<br>";
                upString += "<br><font color=blue>" + upWeap.GetWeaponNum() + "x " + Mappings.FaceTypeFullString(upWeap.GetWeaponFace()) + "-mounted " +
						d.GetName() + " (M=" + upWeap.GetWeaponTurret() + ") [A=" + upWeap.GetWeaponAmmo() + "]</font>";
        	}
        	
        	// Upgraded ship no longer mounts this weapon; show it in red on the current side
        	if (currWeap != null && upWeap == null) {
        		Device d = theInMemDB.GetDevice(currWeap.GetWeaponID());
				// Same alignment rule mirrored: the right side gets an empty line where the left
				// lists its weapon.
				upString += "<br>";
				currString += "<br><font color=red>" + currWeap.GetWeaponNum() + "x " + Mappings.FaceTypeFullString(currWeap.GetWeaponFace()) + "-mounted " +
						d.GetName() + " (M=" + currWeap.GetWeaponTurret() + ") [A=" + currWeap.GetWeaponAmmo() + "]</font>";
        	}       	
           
        }
        
        // Closing tags are added after the loop; when both lists are empty, both labels hold only
        // the html wrapper and render empty.
        currString += "</html>";
        upString += "</html>";
        
        currWeapons.setText(currString);
        upWeapons.setText(upString);     
    }
}

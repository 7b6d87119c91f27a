/*
 * Builds a Swing panel for managing plans: a vertical outer panel holds an inner panel, which
 * holds a horizontal row with a "New..." button and an "Edit..." button, each with an icon. The
 * database arguments are accepted but not read. Callers get the finished component from GetPanel.
 */
package welletor;

import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class PlannerPanel {
	
	private JPanel thePanel;
	private JPanel theOpsListPanel;
	private JButton newButton;
	private JButton editButton;
	
	
	
	/**
	 * Leaves every field null, so GetPanel on an instance built this way returns null.
	 */
	public PlannerPanel()
	{
		
	}
	
	public PlannerPanel(InMemoryDB theDB, Database theDatabase)
	{
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
		// Empty border insets are top 8, left 8, bottom 10, right 8 pixels.
		thePanel.setBorder(BorderFactory.createEmptyBorder(8,8,10,8));
		
		theOpsListPanel = new JPanel();
		
		
	    // The path is resolved relative to the welletor package, so the icon files must be in
	    // welletor/images on the classpath.
	    URL newURL = PlannerPanel.class.getResource("images/add.gif");
	    // If the image is not on the classpath, getResource returns null and this ImageIcon
	    // constructor throws.
	    ImageIcon newIcon = new ImageIcon(newURL);
	    newButton = new JButton("New...",newIcon);
	    // The action command lets one shared listener tell this button from the Edit button ("New"
	    // versus "Edit").
	    newButton.setActionCommand("New");
	    newButton.setToolTipText("Create a new plan");
	     
	     
	    URL editURL = PlannerPanel.class.getResource("images/pencil.gif");
	    ImageIcon editIcon = new ImageIcon(editURL);
	  
	    editButton = new JButton("Edit...",editIcon);
	    editButton.setActionCommand("Edit");
	    // Edit starts disabled and stays inert until other code enables it.
	    editButton.setEnabled(false);
	    editButton.setToolTipText("Change the selected plan");
	    
	    JPanel buttonPane = new JPanel();
	    buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
	    buttonPane.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
	    buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
	    
	    buttonPane.add(newButton);
	    // Fixed 10-pixel horizontal gap between the two buttons.
	    buttonPane.add(Box.createRigidArea(new Dimension(10,0)));
	    buttonPane.add(editButton);
	    
	    thePanel.add(theOpsListPanel);
	    
	    theOpsListPanel.add(buttonPane);
	}

	public JPanel GetPanel()
	{
		return thePanel;
	}
	
	
}

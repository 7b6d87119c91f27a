package welletor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class represents a compact 'about window' for the welletor application. 
 * It provides significantly less functionality than the more comprehensive
 * JOptionPane built-in dialogs such as JOptionPane.showMessageDialog, but
 * allows a little more control of the message display (such as centering of text).
 */
public class AboutWindow 
	extends JDialog 
	implements ActionListener {

	public static final long serialVersionUID = 0L;
	
	/**
	 * One shared reference: each showDialog call replaces it, and actionPerformed hides whatever
	 * it holds rather than this instance.
	 */
	static private AboutWindow dialog;	// The dialog window item
	private JButton closeButton;		// The close button

	// The text lines to be displayed
	private String[] textlines = new String[] {
			"War in the Pacific AE Data Tracker",
			"Version 1.11 (May 1, 2021)", 
			" ",
			"Developed by Alex Morgan and Sam Turner",
			" "
	};
	
	/**
	 * The static call used to show the window.  
	 * 
	 * @param frameComp the frame to be used for building the window 
	 * @param locationComp the component used for setting the location relative to some other window or object
	 * @param title the window title
	 * @return an empty string
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title) {
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new AboutWindow(frame, locationComp, title);
		// The dialog is modal, so this call blocks until the window is hidden. The method returns
		// only after Close is pressed or the window is closed, and it always returns the empty
		// string.
		dialog.setVisible(true);

		return "";
	}

	/**
	 * A constructor for the 'about' window
	 * 
	 * @param frame  the frame to be used for building the window
	 * @param locationComp the component used for setting the location relative to some other window or object
	 * @param title the window  title
	 */
	public AboutWindow(Frame frame, Component locationComp, String title) {
		// Create the dialog window as a modal window
		super(frame, title, true);		
		
		// Create the close button
	    URL closeURL = AboutWindow.class.getResource("images/stop.gif");
	    // getResource yields null when the image is not on the classpath beside this class, and
	    // construction then fails here.
	    ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);

		// Create a panel to hold the close button and keep this item centered
		// in the resulting dialog.
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Glue on both sides of the button keeps it centered however wide the dialog becomes.
		buttonPane.add(Box.createHorizontalGlue());			
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());

		// Set up the box layout used for holding the text
		Container contentPane = getContentPane();	
		JPanel textPane = new JPanel();
		textPane.setLayout(new BoxLayout(textPane, BoxLayout.Y_AXIS));
		textPane.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 30));
		// Each entry becomes its own label, stacked top to bottom. The single-space entries still
		// give a label with a line of height, so they act as blank spacer lines.
		for (int i=0; i<textlines.length; ++i) {
			JLabel aLine = new JLabel(textlines[i]);
			textPane.add(aLine);
		}
		
		// Add the text and close button panel elements to the window
		contentPane.add(textPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.PAGE_END);
		
		// Fit the window to its contents
		pack();
		// This must follow pack(), because centering uses the final size. A null locationComp
		// centers the dialog on the screen.
		setLocationRelativeTo(locationComp);
	}


	/**
	 * Called when the close button is pressed, setVisible appropriately
	 * @param e the event being triggered
	 */
	public void actionPerformed(ActionEvent e) {
		// Make the 'about' window invisible
		if (e.getSource() == closeButton) {
			// Disposing the modal dialog lets the blocked showDialog call return and releases
			// its window resources.
			dialog.dispose();
		}
	}
	
}

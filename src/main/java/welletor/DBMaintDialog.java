/*
 * Builds a modal dialog with one Alerts tab, where the user picks a purge target and a timeframe
 * and deletes the matching alerts. showDialog stores a new dialog in a static field and shows it;
 * because the dialog is modal, that call blocks until Close disposes it. The constructor reads the
 * loaded turn count and the database alert total before building the labels that display them. A
 * purge asks for confirmation, passes the two selected strings to Alert.PurgeAlerts, reloads the
 * in-memory alert list into the alert panel, then recounts and refreshes the total label.
 */
package welletor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DBMaintDialog extends JDialog implements ActionListener
{
	/**
	 * The most recently created dialog. Close disposes this instance, so each showDialog call
	 * replaces it before showing.
	 */
	private static DBMaintDialog dialog;
	/**
	 * Owner window for the purge confirmation box.
	 */
	private Frame theFrame;
	/**
	 * These three are shared with Alert and InMemoryDB for purging and reloading; none is replaced
	 * after construction.
	 */
	private InMemoryDB theInMemDB;
	private Database theDB;
	private AlertPanel theAlertPanel;
	private JTabbedPane tabbedPane;
	private JPanel alertPanel;
	private JButton closeButton;
	
	private JButton alertPurgeButton;
	/**
	 * Items are Alert purge-target constants; the selected string goes to PurgeAlerts unchanged.
	 */
	private JComboBox alertTargetChoice;
	private JComboBox alertTimeChoice;
	/**
	 * The only label updated after a purge; the turn count label stays as built.
	 */
	private JLabel alertTotalCount;
	
	private static final long serialVersionUID = 0L;
	/**
	 * Refreshed from the database by GetAlertCounts.
	 */
	private int totalAlerts = 0;
	/**
	 * Read once from InMemoryDB when the dialog is built.
	 */
	private int totalTurns = 0;
	
	/**
	 * Set up and show the Database Maintenance dialog
	 * 
	 * @param frameComp
	 * @param locationComp
	 * @param title
	 * @param inMemDB
	 * @param db
	 * @param aPanel
	 * @return
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title, InMemoryDB inMemDB, Database db, AlertPanel aPanel)
	{
		// Uses the frame containing frameComp as owner, or the shared default frame JOptionPane
		// supplies if there is none.
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new DBMaintDialog(frame, locationComp, title, inMemDB, db, aPanel);
		// Blocks here until the dialog is disposed, because the dialog is modal.
		dialog.setVisible(true);

		// Always returns an empty string; the dialog's effect is the purge itself.
		return "";
	}

	/**
	 * Routine to set up Database Maintenance dialog box
	 * 
	 * @param frame
	 * @param locationComp
	 * @param title
	 * @param inMemDB
	 * @param db
	 * @param aPanel
	 */
	public DBMaintDialog(Frame frame, Component locationComp, String title, InMemoryDB inMemDB, Database db, AlertPanel aPanel)
	{
		// The true argument makes the dialog modal.
		super(frame, title, true);
		theFrame = frame;
		theInMemDB = inMemDB;
		theDB = db;
		theAlertPanel = aPanel;
		tabbedPane = new JTabbedPane();
		totalTurns = theInMemDB.GetNumberOfLoadedTurns();

		// Set up the alerts panel
		alertPanel = new JPanel();
		alertPanel.setLayout(new BoxLayout(alertPanel, BoxLayout.PAGE_AXIS));
		tabbedPane.addTab("Alerts", alertPanel);
		// Must run before alertTotalCount is created below, since that label's text comes from
		// totalAlerts.
		GetAlertCounts();

		// Display the counts for information
		JPanel alertHeaderPane = new JPanel();
		alertHeaderPane.setLayout(new BoxLayout(alertHeaderPane, BoxLayout.LINE_AXIS));
		alertHeaderPane.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));

		JLabel alertTotalTitle = new JLabel("Total alerts:");
		alertHeaderPane.add(alertTotalTitle);
		alertHeaderPane.add(Box.createRigidArea(new Dimension(3, 0)));

		alertTotalCount = new JLabel(totalAlerts + "");
		Font cfont = alertTotalCount.getFont();
		Font vfont = cfont.deriveFont(Font.PLAIN);
		alertTotalCount.setFont(vfont);
		alertHeaderPane.add(alertTotalCount);
		
		alertHeaderPane.add(Box.createRigidArea(new Dimension(10, 0)));
		JLabel alertTurnTitle = new JLabel("Total turns:");
		alertHeaderPane.add(alertTurnTitle);
		alertHeaderPane.add(Box.createRigidArea(new Dimension(3, 0)));

		JLabel alertTurnCount = new JLabel(totalTurns + "");
		alertTurnCount.setFont(vfont);
		alertHeaderPane.add(alertTurnCount);

		alertPanel.add(alertHeaderPane);

		// Combo box to let user select target of the purge
		JPanel alertTargetPane = new JPanel();
		alertTargetPane.setLayout(new BoxLayout(alertTargetPane, BoxLayout.LINE_AXIS));
		alertTargetPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		JLabel alertTargetTitle = new JLabel("Purge target:");
		alertTargetPane.add(alertTargetTitle);	
		alertTargetPane.add(Box.createRigidArea(new Dimension(3, 0)));
		alertTargetChoice = new JComboBox<String>();
		alertTargetChoice.addItem(Alert.PURGE_TARGET_ALL);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_SHIP);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_BASE);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_BASEINSUF);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_LCU);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_LEADER);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_AG);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_PILOT);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_MINEFIELD);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_AIRCRAFT);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_TF);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_ENGINE);
		alertTargetChoice.addItem(Alert.PURGE_TARGET_ECONOMIC);
		// Row count equals the item count, so all thirteen targets show without scrolling.
		alertTargetChoice.setMaximumRowCount(alertTargetChoice.getItemCount());
		alertTargetPane.add(alertTargetChoice);

		alertPanel.add(alertTargetPane);

		// Combo box to let user select time frame for purge
		JPanel alertTimePane = new JPanel();
		alertTimePane.setLayout(new BoxLayout(alertTimePane, BoxLayout.LINE_AXIS));
		alertTimePane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		JLabel alertTimeTitle = new JLabel("Purge timeframe:");
		alertTimePane.add(alertTimeTitle);	
		alertTimePane.add(Box.createRigidArea(new Dimension(3, 0)));
		alertTimeChoice = new JComboBox<String>();
		// The first item added, the all-turns choice, is the initial selection.
		alertTimeChoice.addItem(Alert.PURGE_TIME_ALL);
		alertTimeChoice.addItem(Alert.PURGE_TIME_50TURN);
		alertTimeChoice.addItem(Alert.PURGE_TIME_25TURN);
		alertTimeChoice.addItem(Alert.PURGE_TIME_10TURN);
		alertTimePane.add(alertTimeChoice);

		alertPanel.add(alertTimePane);

		// Purge button for alerts
		JPanel alertPurgePane = new JPanel();
		// The image path resolves relative to the welletor package.
		URL purgeURL = DBMaintDialog.class.getResource("images/database_delete.gif");
		ImageIcon purgeIcon = new ImageIcon(purgeURL);

		alertPurgeButton = new JButton("Purge Alerts", purgeIcon);
		alertPurgeButton.addActionListener(this);

		alertPurgePane.add(Box.createHorizontalGlue());
		alertPurgePane.add(alertPurgeButton);
		alertPurgePane.add(Box.createHorizontalGlue());

		alertPanel.add(alertPurgePane);
		
		URL closeURL = DBMaintDialog.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		closeButton.addActionListener(this);

		// Set up button panel
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());

		// Set up the main display
		Container contentPane = getContentPane();

		contentPane.add(tabbedPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.PAGE_END);

		// Sizes the dialog to its contents before placing it relative to locationComp.
		pack();
		setLocationRelativeTo(locationComp);
	}

	/**
	 * Routine to handle button presses
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Both buttons share this listener, so the event source picks the action.
		if(e.getSource() == closeButton)
		{
			// Disposes the static instance, which is the one showDialog created; this also lets
			// the blocked setVisible call return.
			dialog.dispose();
		}
		else if(e.getSource() == alertPurgeButton)
		{
			int confirm = JOptionPane.showConfirmDialog(theFrame, "Purge specified alerts?", "Purge confirmation", JOptionPane.OK_CANCEL_OPTION);
			// Cancel and closing the confirm box (CLOSED_OPTION) both leave the alerts untouched.
			if(confirm != JOptionPane.OK_OPTION)
				return;

			DoAlertPurge();
		}
	}

	/**
	 * Routine to handle the purging of alerts
	 */
	private void DoAlertPurge()
	{
		Alert al = new Alert();
		String target = (String)alertTargetChoice.getSelectedItem();
		String time = (String)alertTimeChoice.getSelectedItem();

		// Alert interprets the target and time strings; this dialog passes them through as
		// displayed.
		al.PurgeAlerts(theDB, theInMemDB, target, time);
		// Reloads the in-memory list from the database so it and the alert panel match what is
		// left after the purge.
		theInMemDB.ReloadAlertList(theDB, theAlertPanel);
		
		// Recounts from the database before updating the label; the turn count is not recomputed.
		GetAlertCounts();
		alertTotalCount.setText(totalAlerts + "");
		
	}
	
	/**
	 * Routine to get counts of alerts
	 */
	private void GetAlertCounts()
	{
		Alert al = new Alert();
		// A fresh Alert is created only to query the total from the database.
		totalAlerts = al.GetTotalAlerts(theDB);
	}
}

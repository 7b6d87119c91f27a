/*
 * Shows a modal dialog with one table row per entry of a region's history list: turn, supply,
 * fuel, resources and oil. showDialog builds the dialog, stores it in the static field and shows
 * it. Because the dialog is modal, setVisible blocks until Close disposes it. The table model
 * reads the list directly, and a row sorter orders rows by column class. Each of the four numeric
 * columns is drawn by ArrowRenderer, which splits each value into a trend arrow and a
 * thousands-grouped number.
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
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/*
 * A popup frame should always be displayed relative to the calling object
 * (normally a button), not relative to a particular display.
 */
public class RegionHistoryResourcePopup extends JDialog implements
    ActionListener{

    /**
     * Holds the most recently created dialog. The Close handler disposes whichever dialog this field
     * holds.
     */
    private static RegionHistoryResourcePopup dialog;
    private JButton  closeButton;

    /**
     * Header order must match the TABLECOL indexes below, because the model uses the same index
     * for the header and the value.
     */
    private String[] colHeaders = { "Turn", "Supply", "Fuel", "Resources",
    "Oil" };
    private final int TABLECOL_TURN = 0;
    private final int TABLECOL_SUPPLY = 1;
    private final int TABLECOL_FUEL = 2;
    private final int TABLECOL_RESOURCE = 3;
    private final int TABLECOL_OIL = 4;

    private InMemoryDB theInMemDB;

    /*
     * Artifact so that Java doesn't complain
     */
    public static final  long  serialVersionUID    = 0L ;

    /*
     * Call from outside
     *
     * argument frameComp determines the location and type of frame that is
     * used.
     */
    public static String showDialog(Component frameComp, Component locationComp,
        String title, InMemoryDB inMemDB, Vector<ResourceLocation> historyList){

        // frameComp only picks the owning frame; locationComp, passed on, decides where the dialog
        // appears.
        Frame frame = JOptionPane.getFrameForComponent(frameComp);
        dialog = new RegionHistoryResourcePopup(frame, locationComp, title,
            inMemDB, historyList);
        // setVisible on a modal dialog blocks here until the dialog is disposed, so the empty
        // string is returned only after the user closes it.
        dialog.setVisible(true);
        return "";
    }

    /*
     * Constructor
     */
    public RegionHistoryResourcePopup(Frame frame, Component locationComp,
        String title, InMemoryDB inMemDB, Vector<ResourceLocation> historyList){

        super(frame, title, true);  // true makes it modal
        Container contentPane = getContentPane();

        theInMemDB = inMemDB;

        JPanel headerPane = new JPanel();
        headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
        headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JLabel baseTitle = new JLabel("Region Name:");
        headerPane.add(baseTitle);
        headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
        // The region name comes from the first history entry only. An empty list makes
        // firstElement throw before the dialog is built.
        JLabel baseName = new JLabel(historyList.firstElement().GetName());
        Font cfont = baseName.getFont();
        Font vfont =  cfont.deriveFont(Font.PLAIN);
        baseName.setFont(vfont);
        headerPane.add(baseName);

        /*
         * Create table
         */
        TableModel theTableModel = new AbstractTableModel() {
            /*
             * Artifact so that Java doesn't complain
             */
            public static final  long  serialVersionUID    = 0L ;

            @Override
            public String getColumnName(int col) {
                return colHeaders[col];
            }

            @Override
            public int getColumnCount() {
                return colHeaders.length;
            }

            @Override
            public int getRowCount() {
                // The model holds no copy; rows and values are read from historyList each time the
                // table asks.
                return historyList.size();
            }

            @Override
            public Object getValueAt(int row, int col) {
                switch (col) {

                    case TABLECOL_TURN:
                        return historyList.elementAt(row).GetTurn();
                    case TABLECOL_SUPPLY:
                        return historyList.elementAt(row).GetSupply();
                    case TABLECOL_FUEL:
                        return historyList.elementAt(row).GetFuel();
                    case TABLECOL_RESOURCE:
                        return historyList.elementAt(row).GetResources();
                    case TABLECOL_OIL:
                        return historyList.elementAt(row).GetOil();
                }

                // Reached only for a column index outside 0-4, which the five headers never
                // produce.
                return "";

            }

            /*
             * Ensure proper sorting by telling the table which columns are
             * numeric.
             */
            @Override
            public Class<?> getColumnClass(int col) {
                Class<?> retValue;

                switch (col) {

                    case TABLECOL_TURN:
                        retValue = Integer.class;
                        break;
                    case TABLECOL_SUPPLY:
                    case TABLECOL_FUEL:
                    case TABLECOL_RESOURCE:
                    case TABLECOL_OIL:
                        // The numeric columns report the class of row 0's value so the sorter
                        // compares them as that type. The range check always passes here, since
                        // these cases are 1-4 of 5 columns. Row 0 exists because the constructor
                        // already required a non-empty list.
                        if(col >= 0 && col < getColumnCount())
                            retValue = getValueAt(0, col).getClass();
                        else
                            retValue = Object.class;
                        break;
                    default:
                        retValue = Object.class;
                }

                return retValue;
            }
        };
        JTable theTable = new JTable(theTableModel);
        theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableRowSorter<TableModel> sorter;
        sorter = new TableRowSorter<TableModel>(theTableModel);
        theTable.setRowSorter(sorter);
        JScrollPane scrollPane = new JScrollPane(theTable);

        TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_TURN);
        co.setPreferredWidth(45);
        co = theTable.getColumnModel().getColumn(TABLECOL_SUPPLY);
        co.setPreferredWidth(80);
        // The turn column keeps the default renderer; only the four values carrying the arrow
        // encoding get ArrowRenderer.
        co.setCellRenderer(new ArrowRenderer());
        co = theTable.getColumnModel().getColumn(TABLECOL_FUEL);
        co.setPreferredWidth(80);
        co.setCellRenderer(new ArrowRenderer());
        co = theTable.getColumnModel().getColumn(TABLECOL_RESOURCE);
        co.setPreferredWidth(80);
        co.setCellRenderer(new ArrowRenderer());
        co = theTable.getColumnModel().getColumn(TABLECOL_OIL);
        co.setPreferredWidth(80);
        co.setCellRenderer(new ArrowRenderer());


        // The icon is resolved relative to BaseHistoryBasicPopup's class location, not this class.
        URL closeURL = BaseHistoryBasicPopup.class.getResource("images/stop.gif");
        ImageIcon closeIcon = new ImageIcon(closeURL);
        closeButton = new JButton("Close", closeIcon);
        closeButton.setActionCommand("Close");
        closeButton.addActionListener(this);

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(closeButton);
        buttonPane.add(Box.createHorizontalGlue());

        contentPane.add(headerPane, BorderLayout.NORTH);
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH);
        // pack must come first so the dialog has its final size when it is positioned against
        // locationComp.
        pack();
        setLocationRelativeTo(locationComp);
    }

    /*
     * Handle button press
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == closeButton)
            dialog.dispose();

    }

    /*
     * This renderer renders a number with an optional up or down arrow which is
     * decoded from the value, which comes as 10*number + direction, where
     * direction = 0 is no change, 1 is down, 2 is up
     */
    private class ArrowRenderer extends DefaultTableCellRenderer {

        /*
         * Artifact so that Java doesn't complain
         */
        public static final  long  serialVersionUID    = 0L ;

        /**
         * Expects a Long encoded as 10 * number + direction. For example, 12342 ends in 2, so it
         * gets the green up arrow and shows "1,234".
         */
        @Override
        public void setValue(Object value) {

            /*
             * String values are not rendered
             */
            if(value.getClass() == String.class)
                return;

            /*
             * Place the text to the right of the arrow icon
             */
            setHorizontalTextPosition(SwingConstants.RIGHT);

            /*
             * Make nicely aligned right-justified strings
             */
            setHorizontalAlignment(SwingConstants.RIGHT);

            /*
             * Extract arrow from value. It is encoded in the last digit
             */
            long val = (Long)value;
            // Last digit 1 gives the red down arrow and 2 the green up arrow; any other last digit
            // clears the icon.
            if(val % 10 == 1) {
                ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(
                    Images.REDDOWNARROW);
                setIcon(arrow);
            }
            else if(val % 10 == 2) {
                ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(
                    Images.GREENUPARROW);
                setIcon(arrow);
            }
            else
                setIcon(null);
            // Keeps the original value as a fallback text in case the formatting branch is
            // skipped.
            Object result = value;

            /*
             * Remove arrow status to get plain number
             */
            value = (long)Math.floor(val / 10);

            String pattern = "###,###,###";

            // value was just assigned a boxed long, so the formatting branch is the one that runs.
            if ((value == null) || !(value instanceof Number)) {
                // Just use the original value.
            }
            else {
                Number numberValue = (Number) value;
                DecimalFormat myFormatter = new DecimalFormat(pattern);
                // Pattern ###,###,### groups by thousands with no decimals, so 1234567 shows as
                // "1,234,567".
                result = myFormatter.format(numberValue.doubleValue());
            }
            setText("" + result);

        }
    }
}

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

/**
 * Modal table of one ship's per-turn history records, one row per Ship in the list passed in, with
 * an arrow renderer on the damage columns.
 */
public class ShipHistoryPopup extends JDialog implements ActionListener 
{
    
  /**
   * Holds the most recently created dialog. The Close handler hides this instance, not necessarily
   * the one whose button was pressed.
   */
  private static ShipHistoryPopup dialog;

  private JButton closeButton;
  
  private InMemoryDB theInMemDB;
  
  public static final long serialVersionUID = 0L;
    
  private String[] colHeaders = {"Turn", "Location",  "Speed", "End", "Fuel", 
      "Sys", "Flt", "Maj Flt", "Eng", "Maj Eng", "Fire", "Dev", "Cargo", "Exp", "Torps", "Sorties"};
  
  // These constants represent the JTable column numbers
  private final int TABLECOL_TURN = 0;
  private final int TABLECOL_LOC = 1;
  private final int TABLECOL_SPEED = 2;
  private final int TABLECOL_END = 3;
  private final int TABLECOL_FUEL = 4;
  private final int TABLECOL_SYS = 5;
  private final int TABLECOL_FLT = 6;
  private final int TABLECOL_MAJFLT = 7;
  private final int TABLECOL_ENG = 8;
  private final int TABLECOL_MAJENG = 9;
  private final int TABLECOL_FIRE = 10;
  private final int TABLECOL_DEV = 11;
  private final int TABLECOL_CARGO = 12;
  private final int TABLECOL_EXP = 13;
  private final int TABLECOL_TORP = 14;
  private final int TABLECOL_SORTIE = 15;
  
  /** Shows the dialog; always returns an empty string. */
  public static String showDialog(Component frameComp, 
      Component locationComp,
      String title, 
      InMemoryDB inMemDB,
      Vector<Ship> historyList)
      
  {
      // Finds the owning Frame for the dialog. JOptionPane falls back to its shared root frame
      // when the component has no Frame ancestor.
      Frame frame = JOptionPane.getFrameForComponent(frameComp);
      dialog = new ShipHistoryPopup(frame, 
                                    locationComp, 
                                    title, 
                                    inMemDB,
                                    historyList);
      // The dialog is modal, so this call blocks until Close hides it. The empty string is
      // returned only after that.
      dialog.setVisible(true);
      dialog.dispose();
      return "";
  }

  /** Constructor that does the actual work */
  public ShipHistoryPopup(Frame frame, 
      Component locationComp,
      String title, 
      InMemoryDB inMemDB,
      final Vector<Ship> historyList) {
      
      // The true argument makes the dialog modal.
      super(frame, title, true);

      //Get the content pane to put stuff into.
      Container contentPane = getContentPane();
      
      theInMemDB = inMemDB;

      // Create a panel of components
      JPanel headerPane = new JPanel();
      headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
      headerPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      
      JLabel shipTitle = new JLabel("Ship Name:");
      headerPane.add(shipTitle);
      headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
      // The list must not be empty, because firstElement() throws on an empty Vector. The header
      // always names the first record's ship.
      JLabel shipName = new JLabel(historyList.firstElement().
              GetFullShipName(theInMemDB));
      // Derives a plain copy of the label font so the ship name stands apart from its "Ship Name:"
      // caption.
      Font cfont = shipName.getFont();
      Font vfont = cfont.deriveFont(Font.PLAIN);
      shipName.setFont(vfont);
      headerPane.add(shipName);
      
      /************************************************************************/

      TableModel shipTableModel = new AbstractTableModel()
      {
          public static final long serialVersionUID = 0L;
          
          public String getColumnName(int col)
          {
              // Headers are indexed by the TABLECOL_ constants, so their order must match those
              // values from 0 to 15.
              return colHeaders[col];
          }
          
          public int getColumnCount()
          {
              return colHeaders.length;
          }
  
          public int getRowCount()
          {
              return historyList.size();
          }
  
          public Object getValueAt(int row, int col)
          {
              // The TABLECOL_ fields are final ints with constant initialisers, which is what lets
              // them serve as case labels.
              switch (col)
              {
                  case TABLECOL_TURN:
                      return historyList.elementAt(row).GetTurn();
                  case TABLECOL_LOC:
                      return historyList.elementAt(row).
                              GetLocationWithDelay(theInMemDB);
                  case TABLECOL_SPEED:
                      return historyList.elementAt(row).GetCurrentSpeed();
                  case TABLECOL_END:
                      return historyList.elementAt(row).GetEndurance();
                  case TABLECOL_FUEL:
                      return historyList.elementAt(row).GetBunkerFuel();
                  case TABLECOL_SYS:
                      return historyList.elementAt(row).GetSystemDamage();
                  case TABLECOL_FLT:
                      return historyList.elementAt(row).GetFlotationDamage();
                  case TABLECOL_MAJFLT:
                      return historyList.elementAt(row).GetMajorFlotationDamage();
                  case TABLECOL_ENG:
                      return historyList.elementAt(row).GetEngineDamage();
                  case TABLECOL_MAJENG:
                      return historyList.elementAt(row).GetMajorEngineDamage();
                  case TABLECOL_FIRE:
                      return historyList.elementAt(row).GetFireDamage();
                  case TABLECOL_DEV:
                      return historyList.elementAt(row).GetDamagedWeaponTotal();
                  case TABLECOL_CARGO:
                      return historyList.elementAt(row).
                        GetCargoString(theInMemDB);
                  case TABLECOL_EXP:
                  	  // Day and night experience share one column as text, e.g. " 55 / 40".
                  	  // Because the value is a String, the sorter orders this column as text, not
                  	  // by number.
                  	  String e = " " + historyList.elementAt(row).GetExpDay();
                      e += " / ";
                      e += historyList.elementAt(row).GetExpNight();
                  	  return e;
                  case TABLECOL_TORP:
                      return historyList.elementAt(row).GetCurrTorpNbr();
                  case TABLECOL_SORTIE:
                      return historyList.elementAt(row).GetCurrSortieNbr();
              }
              // Reached only for a column index outside 0..15.
              return "";
          }
  
          public Class<?> getColumnClass(int col)
          {
              Class<?> retValue;
              if ((col >= 0) && (col < getColumnCount()))
              {
                  // Each column's class is taken from row 0. This needs at least one row and a
                  // non-null value in that cell. The class decides how the sorter compares the
                  // column and which default renderer is used.
                  retValue = getValueAt(0, col).getClass();
              } else
              {
                  retValue = Object.class;
              }
              return retValue;
          }
      };

      // Use the table model to create the ship table
      JTable theTable = new JTable(shipTableModel);

      // Turn off auto-resizing so that we can set column sizes programmatically
      // In this case, it is necessary to get the effect of fixed size columns
      // when the table is enclosed in a scroll pane
      theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // Create a table sorter for the history table and attach it to the table
      TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(
              shipTableModel);
      // Sorting reorders only the view. The model still reads rows straight from historyList by
      // model index.
      theTable.setRowSorter(sorter);

      // Create the scroll pane and add the table to it.
      JScrollPane scrollPane = new JScrollPane(theTable);

      // Must set column widths. If they get too small, they write over
      // each other
      TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_TURN);
      // Preferred widths add up to 955 pixels. That fits inside the 973-wide content pane, so the
      // table needs no horizontal scrolling at that size.
      co.setPreferredWidth(45);

      co = theTable.getColumnModel().getColumn(TABLECOL_LOC);
      co.setPreferredWidth(140);

      co = theTable.getColumnModel().getColumn(TABLECOL_SPEED);
      co.setPreferredWidth(55);

      co = theTable.getColumnModel().getColumn(TABLECOL_END);
      co.setPreferredWidth(50);

      co = theTable.getColumnModel().getColumn(TABLECOL_FUEL);
      co.setPreferredWidth(40);

      co = theTable.getColumnModel().getColumn(TABLECOL_SYS);
      co.setPreferredWidth(40);
      // ArrowRenderer expects an Integer whose last digit encodes the trend, or a String to leave
      // the cell as it is. Only the damage columns use it.
      co.setCellRenderer(new ArrowRenderer());

      co = theTable.getColumnModel().getColumn(TABLECOL_FLT);
      co.setPreferredWidth(40);
      co.setCellRenderer(new ArrowRenderer());
      
      co = theTable.getColumnModel().getColumn(TABLECOL_MAJFLT);
      co.setPreferredWidth(55);
      co.setCellRenderer(new ArrowRenderer());

      co = theTable.getColumnModel().getColumn(TABLECOL_ENG);
      co.setPreferredWidth(40);
      co.setCellRenderer(new ArrowRenderer());
      
      co = theTable.getColumnModel().getColumn(TABLECOL_MAJENG);
      co.setPreferredWidth(60);
      co.setCellRenderer(new ArrowRenderer());

      co = theTable.getColumnModel().getColumn(TABLECOL_FIRE);
      co.setPreferredWidth(40);
      co.setCellRenderer(new ArrowRenderer());
      
      co = theTable.getColumnModel().getColumn(TABLECOL_DEV);
      co.setPreferredWidth(40);

      co = theTable.getColumnModel().getColumn(TABLECOL_CARGO);
      co.setPreferredWidth(120);
      
      co = theTable.getColumnModel().getColumn(TABLECOL_EXP);
      co.setPreferredWidth(60);
      
      co = theTable.getColumnModel().getColumn(TABLECOL_TORP);
      co.setPreferredWidth(65);

      co = theTable.getColumnModel().getColumn(TABLECOL_SORTIE);
      co.setPreferredWidth(65);

      /************************************************************************/
      
      //Get the button icon.
      URL closeURL = ShipHistoryPopup.class.getResource("images/stop.gif");
      // The icon is loaded from images/stop.gif relative to this class's package on the classpath.
      ImageIcon closeIcon = new ImageIcon(closeURL);
      
      //Create the close button
      closeButton = new JButton("Close", closeIcon);
      closeButton.setActionCommand("Close");
      closeButton.addActionListener(this);
      
      // Create a panel of components
      JPanel buttonPane = new JPanel();
      buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
      buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

      buttonPane.add(Box.createHorizontalGlue());
      buttonPane.add(closeButton);
      buttonPane.add(Box.createHorizontalGlue());

      contentPane.add(headerPane, BorderLayout.NORTH);
      contentPane.add(scrollPane, BorderLayout.CENTER);
      contentPane.add(buttonPane, BorderLayout.SOUTH);
      
      // Fixed preferred size of 973x420 for the whole content pane. pack() below sizes the dialog
      // around it.
      Dimension size = new Dimension(973, 420);
      contentPane.setPreferredSize(size);

      //Size and position it.
      pack();
      // Centres the dialog over locationComp. With null it is centred on the screen.
      setLocationRelativeTo(locationComp);
  }

  /**
   * This class is responsible for displaying a green down arrow or a red up
   * arrow depending upon the value of a cell in the damage columns
   */
  private class ArrowRenderer extends DefaultTableCellRenderer
  {
      /**
       * Serialization id for this inner renderer.
       */
      public static final long serialVersionUID = 0L;
      
      /**
       * Internal method called by JTable to display a string in a cell within
       * the column
       * 
       * @param value The value of the int containing the damage type
       *            increase/decrease
       */
      public void setValue(Object value)
      {
          // If we have a string, simply leave the text in place. This handles
          // the case where we want to the entire cell blanked out
          if (value.getClass() == String.class)
          {
              // A String value leaves the text and icon untouched.
              return;
          }

          // Make it so that the image is to the right of, or in place of, the
          // text
          setHorizontalTextPosition(SwingConstants.RIGHT);
          // Right alignment keeps the numbers lined up with the icon placed beside them.
          setHorizontalAlignment(SwingConstants.RIGHT);

          // If we have an Integer, display up or down arrows as appropriate
          int val = (Integer) value;
          // If we need a green down arrow, display it
          if ((val % 10) == 1)
          {
              // The value's last digit picks the icon: 1 gives the green down arrow, 2 the red up
              // arrow. For example, 352 shows "35" with a red up arrow and 41 shows "4" with a
              // green down arrow.
              ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENDOWNARROW);
              setIcon(arrow);
          } else if ((val % 10) == 2)
          {
              ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDUPARROW);
              setIcon(arrow);
          }
          else
          {
              // One renderer instance paints every cell in the column. Clearing the icon keeps an
              // arrow from a previous cell from showing here.
              setIcon(null);
          }
          
          // Always display the numeric part
          setText(new Long( (long) Math.floor(val / 10)).toString());

      }
  }

  /** Handle the button click. */
  public void actionPerformed(ActionEvent e)
  {
      // Close button pressed
      if (e.getSource() == closeButton)
      {
          // Only hides the dialog, which releases the modal wait in showDialog. showDialog then
          // disposes it.
          dialog.setVisible(false);
          return;
      }
  }
}

package welletor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import game.SampleGame;

/** Test helper: the sample game for turn 1 in the working folder, started the way welletor.Main starts it.
 *  Each test class runs in its own JVM (pom.xml), so each starts from an empty database.
 *  Below, the Swing helpers the view tests share. */
public class Sample {
	public static Database db;
	public static GUIMain gui;
	public static File gameDir = new File("game").getAbsoluteFile();

	/** Writes turn 1 and a welletor.properties for the side, runs Main (first start, without the map),
	 *  then builds a GUIMain of its own on the event thread for the tests to reach the views. */
	public static GUIMain Start(int side) throws Exception
	{
		for (File f : new File(".").getAbsoluteFile().listFiles())
			if (f.getName().startsWith("trackerdb") || f.getName().equals("welletor.properties"))
				f.delete();
		SampleGame.Write(gameDir, 1, SampleGame.DEFAULT_SAVE_FILE);
		FileWriter w = new FileWriter("welletor.properties");
		w.write("Dir=[" + gameDir + "]\r\nGameType=[1]\r\nSide=[" + side + "]\r\nPassword=[abc123]\r\nSaveFile=[wpae002.pws]\r\nSaveMode=[1]\r\nHeader=[]\r\nTurnCycle=[1]\r\n");
		w.close();
		Main.main(new String[] {"nomap"});
		db = new Database();
		gui = new GUIMain(db, Main.theInMemoryDB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gui.CreateAndShowGUI();
			}
		});
		return gui;
	}

	/** Writes a later turn of the sample game where the start wrote turn 1. */
	public static void WriteTurn(int turn) throws Exception
	{
		SampleGame.Write(gameDir, turn, SampleGame.DEFAULT_SAVE_FILE);
	}

	/** Writes the turn and reads it with Turn > Read turn; waits until the read has ended and the views have been refreshed. */
	public static void ReadTurn(int turn) throws Exception
	{
		WriteTurn(turn);
		Window frame = SwingUtilities.getWindowAncestor(gui.GetAlertPanel().GetPanel());
		JProgressBar bar = All(frame, JProgressBar.class).get(0);
		Edt(() -> Button(frame, "Read turn").doClick());
		for (int i = 0; i < 1200 && !(Main.theInMemoryDB.GetCurrentTurn() == turn && "Finished".equals(bar.getString())); i++)
			Thread.sleep(100);
		Thread.sleep(500); // the views refresh when the read's last progress event arrives
		Edt(() -> {});
	}

	public interface Step { void Run() throws Exception; }

	/** Runs the step on the event thread and waits for it; rethrows what it throws. */
	public static void Edt(Step s) throws Exception
	{
		Exception[] e = new Exception[1];
		SwingUtilities.invokeAndWait(() -> { try { s.Run(); } catch (Exception x) { e[0] = x; } });
		if (e[0] != null)
			throw e[0];
	}

	/** The components of the type in c, c included, and in the items of its menus. */
	public static <T> List<T> All(Component c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component k : kids)
			found.addAll(All(k, type));
		return found;
	}

	/** The first button or menu item in c with the text. */
	public static AbstractButton Button(Component c, String text)
	{
		for (AbstractButton b : All(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no " + text);
	}

	public static List<JTable> Tables(Component c)
	{
		return All(c, JTable.class);
	}

	public static List<Object> Items(JComboBox<?> c)
	{
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < c.getItemCount(); i++)
			l.add(c.getItemAt(i));
		return l;
	}

	/** Clicks the button named text; returns the modal dialog it opens, which a timer hides. */
	public static JDialog Popup(Component view, String text) throws Exception
	{
		return Popup(() -> Button(view, text).doClick(), d -> {});
	}

	/** Runs click, which opens a modal dialog; a timer passes the dialog to seen and hides it. Returns the dialog. */
	public static JDialog Popup(Step click, Consumer<JDialog> seen) throws Exception
	{
		JDialog[] shown = new JDialog[1];
		Timer timer = new Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					seen.accept(shown[0] = (JDialog) w);
					w.setVisible(false);
				}
		});
		Edt(() -> { timer.start(); click.Run(); timer.stop(); });
		return shown[0];
	}

	/** Clicks the button named text in c later: its action opens a modal dialog, so the click returns only once that closes. */
	public static void Later(Component c, String text)
	{
		SwingUtilities.invokeLater(() -> Button(c, text).doClick());
	}

	/** The first component of the type in the modal dialog shown. */
	public static <T> T Modal(Class<T> type) throws Exception
	{
		for (int i = 0; i < 300; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !All(w, type).isEmpty())
					return All(w, type).get(0);
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	/** Picks the file in the file chooser that shows next. */
	public static void Choose(File f) throws Exception
	{
		JFileChooser c = Modal(JFileChooser.class);
		Edt(() -> { c.setSelectedFile(f); c.approveSelection(); });
		Edt(() -> {});
	}

	/** The next message or question: answers it with value and returns its message. */
	public static Object Answer(int value) throws Exception
	{
		JOptionPane p = Modal(JOptionPane.class);
		Edt(() -> p.setValue(value));
		Edt(() -> {});
		return p.getMessage();
	}

	/** Writes the text to the file named so; returns the file. */
	public static File Write(String name, String text) throws Exception
	{
		try (FileWriter w = new FileWriter(name)) { w.write(text); }
		return new File(name).getAbsoluteFile();
	}
}

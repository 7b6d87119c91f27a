/*
 * Checks that Properties.ReadProperties turns the bracketed key=[value] lines of
 * welletor.properties in the working folder into its getters. The cases are CRLF line ends, an
 * empty Header and a Header that contains another key's name. Each test writes or deletes that
 * shared file first, so none depends on what another left behind.
 */
package welletor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import org.junit.Test;

public class PropertiesTest {

	@Test
	public void ReadsCrlfFile() throws Exception
	{
		FileWriter w = new FileWriter("welletor.properties");
		w.write("# sample\r\n\r\nDir=[/tmp/game]\r\nGameType=[0]\r\nSide=[0]\r\nPassword=[secret]\r\nSaveFile=[wpae002.pws]\r\nSaveMode=[1]\r\nHeader=[]\r\nTurnCycle=[2]\r\n");
		w.close();
		Properties p = new Properties();
		p.ReadProperties();
		assertEquals("/tmp/game", p.GetDirectory());
		// The numeric codes come back as constants: GameType 0 as GAMETYPE_AI, Side 0 as
		// SIDE_JAPAN and SaveMode 1 as SAVEMODE_OFFICIAL.
		assertEquals(Mappings.GAMETYPE_AI, p.GetGameType());
		assertEquals(Mappings.SIDE_JAPAN, p.GetGameSide());
		assertEquals("secret", p.GetGamePassword());
		assertEquals("wpae002.pws", p.GetSaveFileName());
		assertEquals(Mappings.SAVEMODE_OFFICIAL, p.GetSaveFileMode());
		assertEquals("", p.GetHeader());
		assertEquals(2, p.GetTurnCycle());
	}

	@Test
	public void DefaultFileReadsBack() throws Exception
	{
		new File("welletor.properties").delete();
		// With no file present, this first read must leave one behind: the second instance reads
		// abc123 and Allies back over the x, 0, 0, y given to its constructor.
		new Properties().ReadProperties();
		Properties p = new Properties("x", 0, 0, "y");
		p.ReadProperties();
		assertEquals("abc123", p.GetGamePassword());
		assertEquals("wpae002.pws", p.GetSaveFileName());
		assertEquals("", p.GetHeader());
		assertEquals(Mappings.SIDE_ALLIES, p.GetGameSide());
	}

	@Test
	public void KeywordInsideAValueSetsNothingElse() throws Exception
	{
		FileWriter w = new FileWriter("welletor.properties");
		// Header=[Allied Side] holds the text Side, yet the side must stay the Side=[1] value,
		// Allies.
		w.write("Dir=[/tmp/game]\r\nGameType=[1]\r\nSide=[1]\r\nPassword=[abc]\r\nSaveFile=[wpae002.pws]\r\nSaveMode=[0]\r\nHeader=[Allied Side]\r\nTurnCycle=[1]\r\n");
		w.close();
		Properties p = new Properties();
		p.ReadProperties();
		assertEquals(Mappings.SIDE_ALLIES, p.GetGameSide());
		assertEquals("Allied Side", p.GetHeader());
	}
}

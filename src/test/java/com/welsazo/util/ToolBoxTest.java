/*
 * Checks ToolBox's text, date, file, random and factory helpers with JUnit 4 by comparing each
 * result against fixed expectations. Date tests round-trip text through the parse and format
 * helpers, so a change to one pattern breaks the other side. File tests write into the
 * TemporaryFolder rule's fresh directory, and the JDBC test needs the H2 driver on the classpath.
 */
package com.welsazo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.as400.access.AS400;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolBoxTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Hands redirect2page a PrintWriter over a StringWriter, so the generated page can be searched
	 * as a plain string.
	 */
	private static String redirect(String[] parameters) {
		StringWriter sw = new StringWriter();
		ToolBox.redirect2page("http://localhost/next", new PrintWriter(sw), parameters);
		return sw.toString();
	}

	@Test
	public void redirect2pagePostsHiddenPairs() {
		String html = redirect(new String[] {"id", "7", "name", "ana"});
		assertTrue(html.contains("<FORM method=\"POST\" action=\"http://localhost/next\">"));
		assertTrue(html.contains("<input type=\"hidden\" name=\"id\" value=\"7\">"));
		assertTrue(html.contains("<input type=\"hidden\" name=\"name\" value=\"ana\">"));
		assertTrue(html.contains("f.submit();"));
		// A null parameter array must still yield the form, just without any hidden input.
		assertFalse(redirect(null).contains("<input"));
	}

	@Test
	public void padding() {
		assertEquals("07", ToolBox.lpad("7", 2, "0"));
		assertEquals("ab**", ToolBox.rpad("ab", 4, "*"));
		assertEquals("abc", ToolBox.lpad("abc", 3, "0"));
		// Longer input is cut to the requested length and keeps its leading characters, so 12345
		// to 3 gives 123 and abcdef to 4 gives abcd.
		assertEquals("123", ToolBox.lpad("12345", 3, "0"));
		assertEquals("abcd", ToolBox.rpad("abcdef", 4, " "));
		// Null is treated as empty and filled entirely with the pad character, and rpad treats a
		// blank string the same way.
		assertEquals("000", ToolBox.lpad(null, 3, "0"));
		assertEquals("xx", ToolBox.rpad("  ", 2, "x"));
	}

	@Test
	public void currentTimeAsFourteenDigits() {
		String now = ToolBox.getDateAsYYYYMMDDHHMMSS();
		assertTrue(now.matches("\\d{14}"));
		Date parsed = ToolBox.getDateFromString(now, "yyyyMMddHHmmss");
		// The stamp drops milliseconds, so the parsed time can trail the clock by up to a second;
		// the 5000 ms window allows for that and for a slow run.
		assertTrue(Math.abs(parsed.getTime() - System.currentTimeMillis()) < 5000);
	}

	@Test
	public void dateText() throws Exception {
		// A leap day checks that parsing in the yyyy-MM-dd-HH.mm.ss layout does not roll 29
		// February into March.
		Date d = ToolBox.getDateFromTimeStamp("2024-02-29-13.45.10");
		assertEquals("2024-02-29-13.45.10", ToolBox.getStrTimeStampFromDate(d));
		assertEquals("29/02/2024", ToolBox.getFormatedDate(d, "dd/MM/yyyy"));
		assertEquals(ToolBox.getDateFromString("2024-02-29", "yyyy-MM-dd"),
				ToolBox.getDateFromTimeStamp("2024-02-29-00.00.00"));
		assertNull(ToolBox.getDateFromString("not a date", "yyyy-MM-dd"));
	}

	@Test
	public void dateArithmeticRollsOverMonthAndYear() throws Exception {
		Date jan30 = ToolBox.getDateFromTimeStamp("2024-01-30-12.00.00");
		// 30 January plus 3 days steps through 31, 1 and 2 into February, and 2 January minus 3
		// days steps back into December of the previous year.
		assertEquals("2024-02-02-12.00.00", ToolBox.getStrTimeStampFromDate(ToolBox.fechaMas(jan30, 3)));
		Date jan2 = ToolBox.getDateFromTimeStamp("2025-01-02-12.00.00");
		assertEquals("2024-12-30-12.00.00", ToolBox.getStrTimeStampFromDate(ToolBox.fechaMenos(jan2, 3)));
	}

	@Test
	public void numberAndDateChecks() {
		assertTrue(ToolBox.isANumber("-12.5"));
		assertFalse(ToolBox.isANumber("12a"));
		assertTrue(ToolBox.isADate("2024-02-10", "yyyy-MM-dd"));
		assertFalse(ToolBox.isADate("hello", "yyyy-MM-dd"));
	}

	@Test
	public void rndStaysWithinInclusiveBounds() {
		boolean low = false, high = false;
		// Over 300 draws from three values, the chance of never seeing 3 or 5 is negligible, so
		// the test also shows both bounds are inclusive.
		for (int i = 0; i < 300; i++) {
			int r = ToolBox.rnd(3, 5);
			assertTrue(r >= 3 && r <= 5);
			low |= r == 3;
			high |= r == 5;
		}
		assertTrue(low && high);
		// When the upper bound is below the lower one, the lower bound comes back.
		assertEquals(7, ToolBox.rnd(7, 2));
	}

	@Test
	public void readsFileBytes() throws Exception {
		File f = tmp.newFile("data.bin");
		byte[] content = {1, 2, 3, 0, (byte) 255};
		FileOutputStream out = new FileOutputStream(f);
		out.write(content);
		out.close();
		assertTrue(ToolBox.fileExist(f.getPath()));
		assertArrayEquals(content, ToolBox.readBytesFromFile(f.getPath()));
		assertFalse(ToolBox.fileExist(new File(tmp.getRoot(), "missing").getPath()));
	}

	@Test
	public void classInstanceByName() throws Exception {
		ToolBox tb = new ToolBox();
		assertTrue(tb.getClassInstance("java.lang.StringBuilder") instanceof StringBuilder);
		// Integer has no no-argument constructor, so the expected result is null, while an unknown
		// name raises ClassNotFoundException.
		assertNull(tb.getClassInstance("java.lang.Integer"));
	}

	@Test(expected = ClassNotFoundException.class)
	public void unknownClassName() throws Exception {
		new ToolBox().getClassInstance("com.welsazo.util.NoSuchClass");
	}

	@Test
	public void jdbcConnection() throws Exception {
		ToolBox tb = new ToolBox();
		Connection withUser = tb.getConnection("org.h2.Driver", "jdbc:h2:mem:a", "sa", "");
		// Separate in-memory databases cover the call with credentials and the one with null user
		// and password.
		Connection noUser = tb.getConnection("org.h2.Driver", "jdbc:h2:mem:b", null, null);
		for (Connection c : new Connection[] {withUser, noUser}) {
			ResultSet rs = c.createStatement().executeQuery("SELECT 41 + 1");
			assertTrue(rs.next());
			assertEquals(42, rs.getInt(1));
			c.close();
		}
	}

	@Test
	public void as400ConnectionObject() {
		ToolBox tb = new ToolBox();
		AS400 full = tb.getASConnection("ibmi.local", "QUSER", "secret");
		assertEquals("ibmi.local", full.getSystemName());
		assertEquals("QUSER", full.getUserId());
		// The one-argument form sets only the system name.
		assertEquals("ibmi.local", tb.getASConnection("ibmi.local").getSystemName());
	}
}

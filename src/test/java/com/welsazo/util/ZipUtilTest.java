/*
 * Builds small zip archives on the fly, extracts them with ZipUtil.UnZipFile into TemporaryFolder
 * directories, and reads the results back through ToolBox.readBytesFromFile. The third argument
 * decides whether entry folders are kept, and the fourth whether an existing file is overwritten.
 * Two tests expect an exception: one for an entry whose path leaves the target and one for an
 * archive with no entries.
 */
package com.welsazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Writes a zip whose entries are name/content pairs.
	private String zip(String... entries) throws Exception {
		File f = tmp.newFile();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
		// Entries come as name then content, so an odd argument count would index past the end.
		for (int i = 0; i < entries.length; i += 2) {
			out.putNextEntry(new ZipEntry(entries[i]));
			out.write(entries[i + 1].getBytes("UTF-8"));
			out.closeEntry();
		}
		out.close();
		return f.getPath();
	}

	private static String read(File f) throws Exception {
		return new String(ToolBox.readBytesFromFile(f.getPath()), "UTF-8");
	}

	@Test
	public void unzipsWithAndWithoutDirectories() throws Exception {
		String z = zip("top.txt", "top", "sub/inner.txt", "inner");
		File kept = tmp.newFolder("kept");
		ZipUtil.UnZipFile(z, kept.getPath(), true, true);
		assertEquals("top", read(new File(kept, "top.txt")));
		assertEquals("inner", read(new File(kept, "sub/inner.txt")));

		File flat = tmp.newFolder("flat");
		// With folders dropped, sub/inner.txt lands as inner.txt directly in the target and no sub
		// directory is created.
		ZipUtil.UnZipFile(z, flat.getPath(), false, true);
		assertEquals("inner", read(new File(flat, "inner.txt")));
		assertFalse(new File(flat, "sub").exists());
	}

	@Test
	public void replaceFileDecidesOverExistingFile() throws Exception {
		File target = tmp.newFolder("t");
		File existing = new File(target, "a.txt");
		FileOutputStream out = new FileOutputStream(existing);
		out.write("old".getBytes("UTF-8"));
		out.close();
		String z = zip("a.txt", "new");
		// With replace off, the existing file keeps its old content; the second call with replace
		// on overwrites it.
		ZipUtil.UnZipFile(z, target.getPath(), true, false);
		assertEquals("old", read(existing));
		ZipUtil.UnZipFile(z, target.getPath(), true, true);
		assertEquals("new", read(existing));
	}

	@Test
	public void rejectsEntryOutsideTarget() throws Exception {
		File target = tmp.newFolder("target");
		// The ../ prefix points at a sibling of the target; the last assertion shows nothing was
		// written there before the exception.
		String z = zip("../target2/evil.txt", "x");
		try {
			ZipUtil.UnZipFile(z, target.getPath(), true, true);
			fail("entry outside the target was accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("fuera del directorio"));
		}
		assertFalse(new File(tmp.getRoot(), "target2").exists());
	}

	@Test
	public void rejectsEmptyZip() throws Exception {
		try {
			ZipUtil.UnZipFile(zip(), tmp.newFolder("e").getPath(), true, true);
			fail("empty zip was accepted");
		} catch (Exception e) {
			// Only a fragment of the message is matched.
			assertTrue(e.getMessage().contains("vac"));
		}
	}
}

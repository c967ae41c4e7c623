package com.zalveno.appbase.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The MD5 of a downloaded file, in the hex form the server's md5 is compared with. */
public class MD5sumTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void md5OfAWrittenFile() throws Exception {
		File file = folder.newFile("app.apk");
		Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5sum.md5sum(file));
	}
}

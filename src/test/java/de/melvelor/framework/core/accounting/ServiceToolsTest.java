/*
 * Checks that both service tools refuse a key that is no number. The console tool Security runs in
 * this VM with System.in and System.out swapped for byte streams, which are restored in finally.
 * The window tool runs through PasswordGeneratorUser in a child JVM whose joined output goes to a
 * temporary file; the test reads that file and the exit value.
 */
package de.melvelor.framework.core.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The service tools with a main. Both are given a key that is no number: the service password
 * stays with the service, no key is made here.
 */
public class ServiceToolsTest {

	@Test
	public void securityToolRejectsAKeyThatIsNoNumber() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("12a\n".getBytes(StandardCharsets.UTF_8)));
			// Autoflush is set so every println is in the buffer before it is read.
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			Security.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// endsWith with the line separator pins the message to the last line printed.
		assertTrue(printed.toString("UTF-8").endsWith("Sie haben keine g\u00fcltige Nummer eingegeben: 12a" + System.lineSeparator()));
	}

	@Test
	public void passwordGeneratorShowsTheErrorAndEndsWhenClosed() throws Exception {
		File out = File.createTempFile("password-generator", ".txt");
		out.deleteOnExit();
		// The child uses the running JDK's java and surefire's test class path when it is set,
		// since under surefire java.class.path may hold only the booter jar.
		Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.awt.headless=false", "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				PasswordGeneratorUser.class.getName()).redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = process.waitFor(60, TimeUnit.SECONDS);
		// A child still running after 60 s is killed; the assertion on ended then fails before
		// exitValue is read.
		process.destroyForcibly();
		String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertTrue(output, ended);
		assertTrue(output, output.contains("error: Die eingegebene Nummer ist ung"));
		// A stack trace in the child's output fails the test even when the child exited with 0.
		assertFalse(output, output.contains("Exception"));
		assertEquals(output, 0, process.exitValue());
	}
}

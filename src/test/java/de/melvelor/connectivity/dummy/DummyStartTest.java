/*
 * Copies the program data fresh, then starts DummyStartUser in a child VM. The child's merged
 * output goes to dummy-start.txt. The test waits up to 120 s, then checks each step's "user:"
 * marker, the frame's shutdown log line and exit code 0.
 */
package de.melvelor.connectivity.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.register.RegisterProgram;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The dummy connectivity start as README gives it: Main with plugins-dummy.xml and
 * config/dummy-application.xml, in a VM of its own (its shutdown ends the VM) in a fresh copy of the
 * program's data, worked by {@link DummyStartUser}.
 */
public class DummyStartTest {

	@Test
	public void userLogsInAndOutReadsTheMessagesAndShutsDown() throws Exception {
		RegisterProgram.copyData();
		// Relative, and no directory is set for the child, so the child writes this file and
		// resolves config/ in the test's own working directory.
		File out = new File("dummy-start.txt");
		// The two -D options point the framework at the dummy application configuration and at the
		// form properties resource.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"--add-exports=java.base/sun.reflect.generics.reflectiveObjects=ALL-UNNAMED",
				"-Dmelvelor.framework.configfile=config/dummy-application.xml",
				"-Dmelvelor.file.form.properties=/uibuilder/forms.properties",
				"-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				DummyStartUser.class.getName()).redirectErrorStream(true).redirectOutput(out).start();
		if (!process.waitFor(120, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			// A child that is still running after 120 s is killed before the test fails.
			fail("the program did not end");
		}
		String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertTrue(output, output.contains("user: connection PlcNotConnected"));
		assertTrue(output, output.contains("user: message External job control: produce job Dummy."));
		assertTrue(output, output.contains("user: logged in 2"));
		assertTrue(output, output.contains("user: logged out to 1"));
		// Shows both the text of the menu item that was pressed and the frame size it was pressed
		// in.
		assertTrue(output, output.contains("user: Shut down! in java.awt.Dimension[width=1024,height=768]"));
		assertTrue(output, output.contains("PlugIn shutdown: de.melvelor.framework.core.MelvelorFrame"));
		// 0 rules out exit code 2 (an exception in DummyStartUser) and exit code 3 (the program
		// was still running after the click).
		assertEquals(output, 0, process.exitValue());
	}
}

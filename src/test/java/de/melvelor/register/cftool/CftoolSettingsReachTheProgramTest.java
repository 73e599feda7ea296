/*
 * Runs the configuration tool in a separate Java VM, where the OperatingPanelUser class picks
 * German and Inch on the operating panel and saves. The test then checks that the saved
 * data/application.xml still holds the program's own elements, starts the register program in this
 * VM, and reads back the language and unit system. The data must be prepared before the tool runs,
 * and the program must start only after the tool's VM has ended.
 */
package de.melvelor.register.cftool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.register.RegisterProgram;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The configuration tool's operating panel: the language and system of units saved
 * there are the register program's at its next start, and the program's own elements of that
 * file (data/application.xml) stay.
 */
public class CftoolSettingsReachTheProgramTest {

	@Test
	public void languageAndUnitsChosenInTheToolAreTheProgramsAtItsNextStart() throws Exception {
		// Runs before the tool is launched so the data files are in place both for the tool's save
		// and for the program's later start.
		RegisterProgram.copyData();
		// the tool in a VM of its own (its plug-ins are the program's singletons' other users)
		File out = File.createTempFile("cftool", ".txt");
		out.deleteOnExit();
		// Uses the java binary of the running JDK and sets the classpath from
		// surefire.test.class.path, falling back to java.class.path outside Maven; headless is off
		// because the tool opens a window, and stderr is merged into the temp file.
		Process tool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"--add-exports=java.base/sun.reflect.generics.reflectiveObjects=ALL-UNNAMED", "-Djava.awt.headless=false", "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				OperatingPanelUser.class.getName()).redirectErrorStream(true).redirectOutput(out).start();
		// Waits at most 60 seconds; ended is false on a timeout.
		boolean ended = tool.waitFor(60, TimeUnit.SECONDS);
		// Kills the tool if it is still running after the timeout, so no VM outlives the test.
		tool.destroyForcibly();
		String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		// The tool's output is the failure message, so a stack trace printed by OperatingPanelUser
		// before it exits with 1 shows up here.
		assertTrue(output, ended);
		assertEquals(output, 0, tool.exitValue());
		String saved = new String(Files.readAllBytes(Paths.get("data/application.xml")), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains("<last-production-job") && saved.contains("<sensor-restore-data"));

		// Started only now, so the program reads the file as the tool left it; system index 1 is
		// what the tool's Inch choice saved as system="1".
		RegisterProgram.start();
		assertEquals("de", I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue().getLanguage());
		assertEquals(UnitSystem.getByIndex(1), UnitManager.getInstance().getUnitSystem());
	}
}

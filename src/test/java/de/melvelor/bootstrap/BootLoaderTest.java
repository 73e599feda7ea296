/*
 * Every test except the broken-manifest one starts a fresh java process through run. The child's
 * stdout and stderr go together into out.txt in its working directory. The test then asserts on
 * marker lines in that output and on the exit code. runMain adds the probe manifest, so
 * ProbePlugIn chooses what the child does from the probe.mode passed on the command line. One test
 * runs the program twice in the same directory to see state carried from the first run into the
 * second.
 */
package de.melvelor.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.loosecoupling.plugin.MelvelorPlugInException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start of the program: {@link Main} runs in a VM of its own (its shutdown ends the VM) with
 * the manifest probe-plugins.xml, whose {@link ProbePlugIn} reports and shuts the program down, or
 * with a missing manifest, whose fatal error dialog {@link FatalStartUser} answers.
 */
public class BootLoaderTest {

	/**
	 * Gives each test its own fresh root, deleted afterwards, so the names "home" and "work" can
	 * be reused in every test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The result of one child VM: its exit code and its merged output text.
	 */
	private static class Run {
		int exitCode;
		String output;
	}

	/** Runs Main in the working directory dir with the probe manifest. */
	private Run runMain(File dir, String mode, String vmOption, String... arguments) throws Exception {
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size and would
		// reject addAll.
		List<String> withManifest = new ArrayList<String>(Arrays.asList(arguments));
		// Added after the caller's arguments, for example "-home /x -pluginsmanifest
		// probe-plugins.xml".
		withManifest.addAll(Arrays.asList("-pluginsmanifest", "probe-plugins.xml"));
		return run(Main.class, dir, mode, vmOption, withManifest.toArray(new String[0]));
	}

	/**
	 * Runs the main class in a VM of its own in the working directory dir; vmOption may set a
	 * system property (or be null), the log4j configuration is the program's unless vmOption names
	 * one. Only the fatal error dialog needs a screen.
	 */
	private Run run(Class<?> mainClass, File dir, String mode, String vmOption, String... arguments) throws Exception {
		// Uses the java binary of the running JDK. The child is headless only for Main, because
		// FatalStartUser needs a screen for its dialog. The log4j path is made absolute because
		// the child's working directory is dir, where a relative path would not resolve. The class
		// path comes from Surefire when it is set, and otherwise from this VM.
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"--add-exports=java.base/sun.reflect.generics.reflectiveObjects=ALL-UNNAMED",
				"-Djava.awt.headless=" + (mainClass == Main.class), "-Dprobe.mode=" + mode,
				"-Dmelvelor.log4j.configfile=" + new File("config/log4j.properties").getAbsolutePath(),
				"-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))));
		// Appended after the default options, so a repeated -D property given here is the one the
		// child sees.
		if (vmOption != null) {
			command.add(vmOption);
		}
		command.add(mainClass.getName());
		command.addAll(Arrays.asList(arguments));
		// stderr is merged into this file, so the assertions and failure messages also see stack
		// traces and log output.
		File out = new File(dir, "out.txt");
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(out).start();
		// A child that runs longer than 60 seconds is killed, and the test fails with whatever
		// output it has written so far.
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			fail("the program did not end: " + new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
		}
		Run run = new Run();
		run.exitCode = process.exitValue();
		run.output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		return run;
	}

	@Test
	public void mainReadsTheCommandLineStartsThePlugInsAndShutsThemDown() throws Exception {
		File home = folder.newFolder("home");
		// In mode "start", ProbePlugIn reads probe-home.txt through
		// BootLoader.getStreamFromResource and prints it. The first assertion therefore shows that
		// the -home argument reached that lookup.
		Files.write(new File(home, "probe-home.txt").toPath(), "found in home".getBytes(StandardCharsets.UTF_8));
		// the manifest's padded and "#" entries would stop the start if taken as they stand
		Run run = runMain(folder.newFolder("work"), "start", null, "-home", home.getAbsolutePath());
		assertTrue(run.output, run.output.contains("probe: home file says found in home"));
		// This line and the PlugIn shutdown line belong to manifest plug-ins other than the probe,
		// so they show the whole manifest was started and later shut down.
		assertTrue(run.output, run.output.contains("PlugIn started: de.melvelor.framework.message.impl.PlugIn"));
		assertTrue(run.output, run.output.contains("probe: shut down"));
		assertTrue(run.output, run.output.contains("PlugIn shutdown: de.melvelor.loosecoupling.property.monitor.listenable.ListenableMonitorPlugIn"));
		// Exit code 0 means the VM ended through the probe's BootLoader.shutdown and not through a
		// failure.
		assertEquals(run.output, 0, run.exitCode);
	}

	@Test
	public void shutdownBeforeTheBootThreadWaitsEndsTheProgram() throws Exception {
		// In mode "early", the probe calls shutdown from start() before the boot thread waits. The
		// exit code of 0 shows that such an early request still ends the program.
		Run run = runMain(folder.newFolder("work"), "early", null);
		assertTrue(run.output, run.output.contains("probe: shut down"));
		assertEquals(run.output, 0, run.exitCode);
	}

	@Test
	public void missingManifestEndsInTheFatalErrorDialog() throws Exception {
		// Runs FatalStartUser in place of Main, with a screen, so the dialog can appear. The
		// expected exit code 1 is the one the program ends with after OK is pressed.
		Run run = run(FatalStartUser.class, folder.newFolder("work"), "start", null, "-pluginsmanifest",
				"no-such-plugins.xml");
		assertTrue(run.output, run.output.contains("dialog: Fatal Error: Application will be closed:"));
		assertEquals(run.output, 1, run.exitCode);
	}

	@Test
	public void brokenManifestFailsTheStart() {
		// Runs in this VM with no child process. The resource broken-plugins.xml must be on the
		// test class path.
		try {
			BootLoader.parsePluginConfiguration("broken-plugins.xml");
			fail("a broken manifest was read");
		} catch (MelvelorPlugInException expected) {
			// BootLoader shows this in the fatal error dialog and ends the program
		}
	}

	@Test
	public void messagesAreLoggedAndRestoredAtTheNextStart() throws Exception {
		// Both runs share this directory, so the second start finds the log/failure_messages_
		// files written by the first.
		File work = folder.newFolder("work");
		Run first = runMain(work, "messages", null);
		assertTrue(first.output, first.output.contains("probe: restored []"));
		// "probe.failureERROR42" is the message key, type and arguments joined together by
		// ProbePlugIn.keys.
		assertTrue(first.output, first.output.contains("probe: now [probe.failureERROR42]"));
		assertTrue(first.output, first.output.contains("probe: logged 1"));
		Run second = runMain(work, "messages", null);
		assertTrue(second.output, second.output.contains("probe: restored [probe.failureERROR42]"));
		// The second start must also read the first run's log line without this complaint.
		assertFalse(second.output, second.output.contains("Log entry has less than 8 tokens"));
		assertEquals(second.output, 0, second.exitCode);
	}

	@Test
	public void listenableMonitorReportsUnremovedListenersAtTheEnd() throws Exception {
		// The system property switches the collection on. The probe leaves one listener registered
		// on a manager named probe-unremoved.
		Run run = runMain(folder.newFolder("work"), "monitor", "-Dmelvelor.collect.unremovedlisteners=true");
		assertTrue(run.output, run.output.contains("1 unremoved listeners from probe-unremoved"));
		assertEquals(run.output, 0, run.exitCode);
	}

	@Test
	public void log4JIsConfiguredAgainWhenItsFileChanges() throws Exception {
		File work = folder.newFolder("work");
		// A private copy, because the probe appends a line to the file it is given;
		// config/log4j.properties itself stays untouched.
		File config = new File(work, "log4j.properties");
		Files.copy(new File("config/log4j.properties").toPath(), config.toPath());
		Run run = runMain(work, "log4j", "-Dmelvelor.log4j.configfile=" + config.getAbsolutePath());
		// The leading newline makes the match a line that starts with the new pattern's prefix, so
		// it shows the console appender was reconfigured.
		assertTrue(run.output, run.output.contains("\nRELOADED probe: logged after the change"));
		assertEquals(run.output, 0, run.exitCode);
	}
}

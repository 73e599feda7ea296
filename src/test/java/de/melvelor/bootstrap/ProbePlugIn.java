/*
 * The lifecycle runs in this order. register publishes nothing, connect always agrees, and start
 * sets the started flag and launches a daemon probe thread, except in mode "early". The probe
 * thread polls until BootLoader.bootThread is WAITING and then runs the report for the current
 * mode. It always calls BootLoader.shutdown afterwards, even when the report threw. shutdown()
 * prints the marker line that the tests look for.
 */
package de.melvelor.bootstrap;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Plug-in of the manifest probe-plugins.xml (see {@link BootLoaderTest}): once the boot thread
 * waits for the shutdown, it does what the system property probe.mode asks, reports on stdout
 * ("probe: ...") and ends the program through {@link BootLoader#shutdown()}; in mode "early" it
 * calls {@link BootLoader#shutdown()} from start(), before the boot thread waits.
 */
public class ProbePlugIn implements IPlugIn {

	/**
	 * Set only by start() and reported by isStarted(); nothing resets it.
	 */
	private boolean isStarted;

	@Override
	public int register(IRegisterInterfaceManager interfaceManager) {
		// Registers no interfaces, so the returned start level is all this plug-in tells the
		// manager.
		return START_LEVEL_UI;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		return true;
	}

	@Override
	public void start() {
		isStarted = true;
		if ("early".equals(System.getProperty("probe.mode"))) {
			// a shutdown asked for before the boot thread waits
			BootLoader.shutdown();
			return;
		}
		Thread probe = new Thread(this::probe, "probe");
		// A daemon thread, so it never keeps the VM alive by itself.
		probe.setDaemon(true);
		probe.start();
	}

	private void probe() {
		try {
			// all plug-ins have started once the boot thread waits
			while (BootLoader.bootThread.getState() != Thread.State.WAITING) {
				Thread.sleep(20);
			}
			// An unknown or missing mode runs no report and goes straight to shutdown.
			String mode = System.getProperty("probe.mode");
			if ("start".equals(mode)) {
				// The stream is closed by try-with-resources. trim removes surrounding whitespace,
				// so the printed text is exactly the file's words.
				try (InputStream in = BootLoader.getStreamFromResource("probe-home.txt")) {
					System.out.println("probe: home file says " + BootLoader.getContentFromStream(in).trim());
				}
			} else if ("messages".equals(mode)) {
				reportMessages();
			} else if ("monitor".equals(mode)) {
				// The listener is added and never removed, which gives the monitor exactly one to
				// report at the end. The cast picks the Listener type for the lambda.
				new DefaultPropertyManager<String>("probe-unremoved").getListenable().addListener(
						(Listenable.Listener<String>) value -> { });
			} else if ("log4j".equals(mode)) {
				reportLog4JReload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BootLoader.shutdown();
	}

	private void reportMessages() throws Exception {
		// Both services are looked up by class name, so the message plug-in must be in the probe
		// manifest.
		MessageConsumer consumer = (MessageConsumer) InterfaceManager.getInstance()
				.queryInterface(MessageConsumer.class.getName());
		MessageProducer producer = (MessageProducer) InterfaceManager.getInstance()
				.queryInterface(MessageProducer.class.getName());
		System.out.println("probe: restored " + keys(consumer));
		// Counted before the message is added, so the wait below can see the new line as a change.
		// On the first run this goes from 0 to 1.
		int written = countInLog("probe.failure");
		producer.addMessage(new Message(MessageType.ERROR, false, "probe.failure", "42"));
		System.out.println("probe: now " + keys(consumer));
		// the log line is written by the message list's own thread
		for (int i = 0; i < 250 && countInLog("probe.failure") == written; i++) {
			Thread.sleep(20);
		}
		System.out.println("probe: logged " + countInLog("probe.failure"));
	}

	/**
	 * Each entry becomes key + type + comma-joined arguments, for example "probe.failure" + ERROR
	 * + "42" gives "probe.failureERROR42".
	 */
	private static List<String> keys(MessageConsumer consumer) {
		List<String> keys = new ArrayList<String>();
		for (MessageEntry entry : consumer.getFailureMessageList().getMessageEntries()) {
			keys.add(entry.getMessage().getI18nKey() + entry.getMessage().getType()
					+ String.join(",", entry.getMessage().getArguments()));
		}
		return keys;
	}

	private static int countInLog(String text) throws Exception {
		int count = 0;
		// "log" is resolved against the working directory, which is the test's work folder.
		// listFiles returns null when that folder is missing, and that case is treated as no
		// files.
		File[] files = new File("log").listFiles((dir, name) -> name.startsWith("failure_messages_"));
		for (File file : files == null ? new File[0] : files) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				// Counts lines, not occurrences: a line that holds the text twice still counts
				// once.
				if (line.contains(text)) {
					count++;
				}
			}
		}
		return count;
	}

	private void reportLog4JReload() throws Exception {
		File config = new File(System.getProperty("melvelor.log4j.configfile"));
		String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// Appends a second value for the Console pattern. When a properties file is loaded, a
		// later key replaces an earlier one, so this line is the one that takes effect.
		Files.write(config.toPath(), (text + "\nlog4j.appender.Console.layout.ConversionPattern=RELOADED %m%n\n")
				.getBytes(StandardCharsets.UTF_8));
		// Moves the timestamp 2 s ahead so it surely differs from the time recorded when the file
		// was last read.
		config.setLastModified(System.currentTimeMillis() + 2000);
		// Main looks at the file every 10 seconds
		for (int i = 0; i < 300 && !"RELOADED %m%n".equals(consolePattern()); i++) {
			Thread.sleep(50);
		}
		// Logged only after the wait, so on the console it carries the new prefix, which the test
		// matches.
		Logger.getLogger(ProbePlugIn.class).info("probe: logged after the change");
	}

	/**
	 * Gives null when there is no Console appender or its layout is not a PatternLayout; the wait
	 * loop then keeps polling.
	 */
	private static String consolePattern() {
		Object layout = Logger.getRootLogger().getAppender("Console") == null ? null
				: Logger.getRootLogger().getAppender("Console").getLayout();
		return layout instanceof PatternLayout ? ((PatternLayout) layout).getConversionPattern() : null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		return true;
	}

	@Override
	public void shutdown() {
		// The marker line that the tests check to confirm this plug-in was shut down.
		System.out.println("probe: shut down");
	}
}

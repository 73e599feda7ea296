/*
 * Starts the register program once per VM and lets tests look up its parts. start first copies
 * config, data, resources and help from the project folder named by the basedir property into the
 * working directory, replacing any earlier copy. It then sets the framework's configuration
 * properties and loads plugins.xml. Both copyData and start are guarded by flags, so a test may
 * call copyData, edit the copy, and then start without its edits being overwritten.
 */
package de.melvelor.register;

import de.melvelor.bootstrap.ManifestBoot;
import de.melvelor.loosecoupling.plugin.InterfaceManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The register program as its start joins it: the plug-ins of plugins.xml with the application
 * configuration exec:exec gives them, started once in the test's VM in the copy of config/, data/ and
 * resources/ that the tests run in, made anew from the project's (surefire's basedir) so that what one
 * test class's program wrote is not read by the next. Tests reach the program's parts through its
 * interface manager.
 */
public final class RegisterProgram {

	private static boolean started;
	private static boolean dataCopied;

	private RegisterProgram() {
	}

	public static synchronized void start() throws Exception {
		if (!started) {
			copyData();
			System.setProperty("melvelor.framework.configfile", "config/application.xml");
			System.setProperty("melvelor.file.form.properties", "/uibuilder/forms.properties");
			ManifestBoot.loadPlugIns("plugins.xml");
			started = true;
		}
	}

	/** Makes the copy of config/ and data/ anew, once a VM; a test that changes them before the start calls it first. */
	public static synchronized void copyData() throws Exception {
		if (!dataCopied) {
			for (String dir : new String[] {"config", "data", "resources", "help"}) {
				copyAnew(new File(System.getProperty("basedir"), dir).toPath(), new File(dir).toPath());
			}
			dataCopied = true;
		}
	}

	private static void copyAnew(Path from, Path to) throws Exception {
		if (Files.exists(to)) {
			try (Stream<Path> old = Files.walk(to)) {
				// Reverse order deletes files before the folders holding them, so each folder is
				// empty when its delete runs.
				old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk yields a folder before its contents, so each target folder exists before
			// its files are copied; the from root maps onto to itself.
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** The interface the program registered under this name (most register under their class name). */
	public static Object get(String name) {
		return InterfaceManager.getInstance().queryInterface(name);
	}

	public static <T> T get(Class<T> type) {
		// Looks up by the class's full name. type.cast throws ClassCastException if something else
		// is registered there, and returns null if nothing is.
		return type.cast(get(type.getName()));
	}
}

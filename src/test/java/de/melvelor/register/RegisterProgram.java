package de.melvelor.register;

import de.melvelor.bootstrap.ManifestBoot;
import de.melvelor.loosecoupling.plugin.InterfaceManager;

/**
 * The register program as its start joins it: the plug-ins of plugins.xml with the application
 * configuration exec:exec gives them, started once in the test's VM (in the copy of config/ and
 * data/ that the tests run in). Tests reach the program's parts through its interface manager.
 */
public final class RegisterProgram {

	private static boolean started;

	private RegisterProgram() {
	}

	public static synchronized void start() throws Exception {
		if (!started) {
			System.setProperty("melvelor.framework.configfile", "config/application.xml");
			System.setProperty("melvelor.file.form.properties", "/uibuilder/forms.properties");
			ManifestBoot.loadPlugIns("plugins.xml");
			started = true;
		}
	}

	/** The interface the program registered under this name (most register under their class name). */
	public static Object get(String name) {
		return InterfaceManager.getInstance().queryInterface(name);
	}

	public static <T> T get(Class<T> type) {
		return type.cast(get(type.getName()));
	}
}

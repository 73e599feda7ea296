/*
 * Runs in the child VM started by CftoolSettingsReachTheProgramTest. It boots the tool, opens its
 * cftool.hmiclient form through the MenuManager, switches the language combo to de and the units
 * combo to Inch, presses Save, and waits until data/application.xml shows both changes. main
 * reports the outcome only through the exit code and printed output, which the parent test reads.
 */
package de.melvelor.register.cftool;

import static de.melvelor.touch.SwingSteps.*;

import de.melvelor.bootstrap.ManifestBoot;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

/**
 * Starts the configuration tool in this VM as its start joins it and works its operating panel as a
 * user: German, Inch, Save; then ends the VM. Used by {@link CftoolSettingsReachTheProgramTest}.
 */
public final class OperatingPanelUser {

	private OperatingPanelUser() {
	}

	public static void main(String[] args) throws Exception {
		try {
			work();
			// An explicit exit is needed because the tool's open window keeps the AWT event thread
			// running, which would keep the VM alive until the parent's timeout.
			System.exit(0);
		} catch (Throwable t) {
			// The stack trace goes to the output the parent test uses as its failure message.
			t.printStackTrace();
			System.exit(1);
		}
	}

	private static void work() throws Exception {
		System.setProperty("melvelor.framework.configfile", "config/cftool-application.xml");
		System.setProperty("melvelor.file.form.properties", "/uibuilder/forms.properties");
		ManifestBoot.loadPlugIns("cftool-plugins.xml");
		waitForWindow(Frame.class);
		// The MenuManager is looked up by its class name through the interface registry that the
		// tool's plug-ins fill.
		MenuManager menu = (MenuManager) InterfaceManager.getInstance().queryInterface(MenuManager.class.getName());
		onEdt(() -> menu.showMenu("cftool.hmiclient"));
		// The form is searched only after it is showing, because its combos exist only then.
		waitFor(() -> ((Component) menu.getForm("cftool.hmiclient")).isShowing());
		Container form = (Container) menu.getForm("cftool.hmiclient");
		// the language combo lists the supported locales, the units combo Metric and Inch
		JComboBox<?> language = find(form, JComboBox.class, c -> "en".equals(String.valueOf(c.getSelectedItem())));
		JComboBox<?> units = find(form, JComboBox.class, c -> "Metric".equals(String.valueOf(c.getSelectedItem())));
		onEdt(() -> {
			// Items are compared by their string form, because the combo's item type is not known
			// here.
			for (int i = 0; i < language.getItemCount(); i++) {
				if ("de".equals(String.valueOf(language.getItemAt(i)))) {
					language.setSelectedIndex(i);
				}
			}
			units.setSelectedItem("Inch");
		});
		onEdt(() -> find(form, AbstractButton.class, b -> "Save".equals(b.getText())).doClick());
		// A read that fails, for example while the file is being written, counts as not yet saved,
		// and polling goes on.
		waitFor(() -> {
			try {
				String saved = new String(Files.readAllBytes(Paths.get("data/application.xml")), StandardCharsets.UTF_8);
				return saved.contains("<language>de</language>") && saved.contains("system=\"1\"");
			} catch (Exception e) {
				return false;
			}
		});
	}
}

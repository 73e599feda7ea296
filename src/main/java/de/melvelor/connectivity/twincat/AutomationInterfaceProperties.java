/*
 * Every switch answers false and every optional value is empty or null, so no configuration step
 * runs. The only state is the autostart directory.
 */
package de.melvelor.connectivity.twincat;

import de.melvelor.connectivity.api.DeviceDescription;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The connectivity's {@link de.melvelor.connectivity.api.TwinCatProperties}, registered by
 * TwinCATPlugin under that interface's name. Backup and restore ask only for the autostart
 * directory (twincat.properties key autostart_dir, made if it does not exist). No devices are
 * described and no Automation Interface step is switched on.
 */
class AutomationInterfaceProperties implements de.melvelor.connectivity.api.TwinCatProperties {

	private final File autostartDir;

	AutomationInterfaceProperties(File autostartDir) {
		this.autostartDir = autostartDir;
		// The result of mkdirs is ignored. An existing directory is fine, and a directory that
		// cannot be made does not stop construction; the failure only shows when the directory is
		// used.
		autostartDir.mkdirs();
	}

	@Override
	public Collection<DeviceDescription> getDeviceDescriptions() {
		// Collections.emptyList is immutable, so adding to the result throws
		// UnsupportedOperationException.
		return Collections.emptyList();
	}

	@Override
	public void configureDevices(Collection<DeviceIdentifier> devicesToLink, Map<DeviceIdentifier, Integer> devicesShouldBeInRunmode) {
		// Throws for every call, whatever the arguments, including empty collections.
		throw new UnsupportedOperationException("No Automation Interface configuration in this connectivity");
	}

	@Override
	public File getAutostartDir() {
		return autostartDir;
	}

	@Override
	public boolean isSearchAndScanEtherCATDeviceBeforeLinking() {
		return false;
	}

	@Override
	public boolean isActivateConfiguration() {
		return false;
	}

	@Override
	public boolean isSetBootSettings() {
		return false;
	}

	@Override
	public String getAutologonUserName() {
		// The autologon name and password are null, not empty, so callers must test for null
		// before using them.
		return null;
	}

	@Override
	public String getAutologonUserPassword() {
		return null;
	}

	@Override
	public boolean isActivateAutoboot() {
		return false;
	}

	@Override
	public boolean isSwitchToRunmodeAfterConfig() {
		return false;
	}

	@Override
	public String getLicenseKeyTerminalNameStartsequence() {
		return "";
	}
}

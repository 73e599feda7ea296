/*
 * Parses the manifest with BootLoader.parsePluginConfiguration and passes the resulting list to
 * the PlugInManager singleton. A parse or start failure reaches the caller as the thrown
 * exception.
 */
package de.melvelor.bootstrap;

import de.melvelor.loosecoupling.plugin.PlugInManager;

/**
 * Starts the plug-ins of a manifest in the running VM the way BootLoader's boot thread does,
 * without the thread that waits for the shutdown and ends the VM.
 */
public final class ManifestBoot {

	private ManifestBoot() {
	}

	public static void loadPlugIns(String manifest) throws Exception {
		PlugInManager.getInstance().bootstrapPlugIns(BootLoader.parsePluginConfiguration(manifest));
	}
}

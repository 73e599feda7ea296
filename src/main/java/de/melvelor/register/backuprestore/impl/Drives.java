/*
 * Finds the drives a backup can be written to or read from, and can watch them in a background
 * thread. getValidDrives combines the USB roots with an additional hard drive. startScanDrives
 * starts a thread that polls about once per second and publishes the list through the listenable
 * whenever it changes, until endScanDrives clears the run flag. endScanDrives needs an earlier
 * startScanDrives, which creates that flag.
 */
package de.melvelor.register.backuprestore.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.FileSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

class Drives {
	private static Logger logger = Logger.getLogger(Drives.class);
	private final FileSystem fileSystem;
	private Thread thread;
	private AtomicBoolean run;
	private final DefaultPropertyManager<List<File>> validDrivesManager;
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			List<File> oldDrives = new ArrayList<File>();
			while (run.get()) {
				final List<File> currentDrives = getValidDrives();
				// A change is a different size or a current drive missing from the old list. For
				// example, old [E:, F:] and current [F:, E:] count as unchanged, while an added or
				// removed drive changes the size and fires.
				if ((oldDrives.size() != currentDrives.size()) || !oldDrives.containsAll(currentDrives)) {
					validDrivesManager.getChangeable().change(currentDrives);
					oldDrives = currentDrives;
				}
				try {
					// Joining the current thread on itself never ends early, so this waits the
					// full second unless interrupted. An interrupt clears the flag and ends the
					// loop.
					Thread.currentThread().join(1000);
				} catch (final InterruptedException exception) {
					logger.error("Unexpected Exception.", exception);
					run.set(false);
				}
			}
		}
	};

	// ===============================================================================

	Drives(final FileSystem fileSystem) {
		this.fileSystem = fileSystem;
		validDrivesManager = new DefaultPropertyManager<List<File>>(Drives.class.getSimpleName() + "-ValidDrives");
	}

	// ===============================================================================

	List<File> getValidDrives() {
		final List<File> validDrives = new ArrayList<File>();
		final List<File> usbRoots = fileSystem.detectUSBRoots();
		final File additionalHardDrive = fileSystem.getAdditionalHardDrive();
		// The additional hard drive is listed only if it exists and no USB root path starts with
		// its path, so a drive already among the USB roots is not added twice.
		if (additionalHardDrive.exists()) {
			boolean isAlive = false;
			for (final File usbRoot : usbRoots) {
				isAlive = usbRoot.getAbsolutePath().startsWith(additionalHardDrive.getAbsolutePath());
				if (isAlive)
					break;
			}
			if (!isAlive)
				validDrives.add(additionalHardDrive);
		}
		validDrives.addAll(usbRoots);
		return validDrives;
	}

	// ===============================================================================

	Listenable<List<File>> getValidDrivesListenable() {
		return validDrivesManager.getListenable();
	}

	// ===============================================================================

	void startScanDrives() {
		// Each call creates a new flag and a new thread, and endScanDrives stops only the thread
		// from the latest call.
		run = new AtomicBoolean(true);
		thread = new Thread(runnable, Drives.class.getSimpleName());
		thread.start();
	}

	// ===============================================================================

	void endScanDrives() {
		run.set(false);
	}
}

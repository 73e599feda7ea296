/*
 * Merges two sources of root drives into one published list: drives added or removed by hand, and
 * the latest USB drive list delivered through the listener returned by getUSBDrivesListener. Each
 * change rebuilds a new combined list, with manual drives first and USB drives after them, and
 * writes it into the property manager. Its listenable starts out holding an empty list.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.USBDrivesListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class RootDrivesAdapter {

	private final DefaultPropertyManager<List<File>> rootDrivesManager;
	private final List<File> someRootDrives;

	private List<File> usbRootDrives;

	private final USBDrivesListener listener = new USBDrivesListener() {

		@Override
		public void changed(final List<File> usbDrives) {
			// Replaces the whole USB list with the one delivered; it is copied into a new list on
			// the next join.
			usbRootDrives = usbDrives;
			joinRootDrives();
		}
	};

	public RootDrivesAdapter() {
		this.someRootDrives = new ArrayList<>();
		this.usbRootDrives = new ArrayList<>();
		this.rootDrivesManager = new DefaultPropertyManager<List<File>>(RootDrivesAdapter.class.getName());
		// Publishes an immutable empty list so observers have a value before any drive is added.
		this.rootDrivesManager.getChangeable().change(List.of());
	}

	public void addRootDrive(final File rootDrive) {
		// Duplicates are kept. Adding the same File twice lists it twice, and removeRootDrive
		// removes only the first equal entry, leaving one copy.
		someRootDrives.add(rootDrive);
		joinRootDrives();
	}

	public void removeRootDrive(final File rootDrive) {
		someRootDrives.remove(rootDrive);
		joinRootDrives();
	}

	/**
	 * Synchronized so concurrent rebuilds publish one at a time. A new list is built on each call,
	 * so a list that has been published is not modified later by this class.
	 */
	private synchronized void joinRootDrives() {
		final List<File> allRootDrivers = new ArrayList<>(someRootDrives);
		allRootDrivers.addAll(usbRootDrives);
		rootDrivesManager.getChangeable().change(allRootDrivers);
	}

	public Listenable<List<File>> getRootDrivesListenable() {
		return rootDrivesManager.getListenable();
	}

	public USBDrivesListener getUSBDrivesListener() {
		return listener;
	}
}

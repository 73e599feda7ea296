/*
 * Holds the root drives offered for browsing and the entry chosen among them. The dialog asks
 * isSelectable which entries may be taken, calls select to set the choice, which listeners read
 * through getSelectedPathListenable, and calls dispose to reset it to null. Subclasses change only
 * what counts as selectable.
 */
package de.melvelor.register.presentation.common.storeentryselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.io.File;
import java.util.List;

/**
 * What a {@link StoreEntrySelectionDialog} offers and keeps: the drives to start from and the
 * entry chosen there. This model chooses a directory to store into.
 */
public class PathSelectionModel {

	private final Listenable<List<File>> rootDrivesListenable;
	private final DefaultPropertyManager<File> selectedEntryManager;

	/**
	 * @param rootDrivesListenable the drives the selection starts from
	 */
	public PathSelectionModel(Listenable<List<File>> rootDrivesListenable) {
		this.rootDrivesListenable = rootDrivesListenable;
		// Named after the runtime class, so in a FileSelectionModel the property is labelled
		// FileSelectionModel-selectedEntry.
		this.selectedEntryManager = new DefaultPropertyManager<File>(getClass().getSimpleName() + "-selectedEntry");
	}

	public Listenable<List<File>> getRootDrivesListenable() {
		return rootDrivesListenable;
	}

	/**
	 * @return whether the entry can be the result of the selection
	 */
	public boolean isSelectable(File entry) {
		return entry.isDirectory();
	}

	/**
	 * Takes the entry as the result of the selection.
	 */
	public void select(File entry) {
		// No isSelectable check is made here; the caller tests the entry before selecting it.
		selectedEntryManager.getChangeable().change(entry);
	}

	/**
	 * @return the chosen directory, null while none is chosen
	 */
	public Listenable<File> getSelectedPathListenable() {
		return selectedEntryManager.getListenable();
	}

	/**
	 * Forgets the chosen entry.
	 */
	public void dispose() {
		// Sets the selection back to null; the manager and the root drives are kept.
		selectedEntryManager.getChangeable().change(null);
	}
}

/*
 * Narrows PathSelectionModel to files: only isSelectable changes, and the chosen entry is read
 * through the same listenable under another name.
 */
package de.melvelor.register.presentation.common.storeentryselection;

import de.melvelor.loosecoupling.property.Listenable;

import java.io.File;
import java.util.List;

/**
 * Selection model of a {@link StoreEntrySelectionDialog} that chooses a file to read from.
 */
public class FileSelectionModel extends PathSelectionModel {

	/**
	 * @param rootDrivesListenable the drives the selection starts from
	 */
	public FileSelectionModel(Listenable<List<File>> rootDrivesListenable) {
		super(rootDrivesListenable);
	}

	@Override
	public boolean isSelectable(File entry) {
		// Directories are no longer selectable, and a path that does not exist is selectable in
		// neither model.
		return entry.isFile();
	}

	/**
	 * @return the chosen file, null while none is chosen
	 */
	public Listenable<File> getTargetEntryListenable() {
		return getSelectedPathListenable();
	}
}

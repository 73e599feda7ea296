/*
 * Contract that both selection models offer the dialog: observable drives, selected drive,
 * selected path, its sorted subpath listing and the resulting target entry, with setters for drive
 * and path, and dispose.
 */
package de.melvelor.register.presentation.form.service.backuprestore.storeentryselection;

import de.melvelor.loosecoupling.property.Listenable;

import java.io.File;
import java.util.List;

interface SelectionModel {
    Listenable<List<File>> getDrivesListenable();

    void setSelectedDrive(File drive);

    Listenable<File> getSelectedDriveListenable();

    void setSelectedPath(File path);

    Listenable<File> getSelectedPathListenable();

    Listenable<List<SubpathFile>> getSubpathesListenable();

    Listenable<File> getTargetEntryListenable();

    void dispose();

}

/*
 * Selection model for restoring: browsing lists only directories and .zip files, and only choosing
 * a regular file sets the target entry. It hands the drives listenable to the shared base and then
 * installs its filter, which lists again any path chosen while the base was being constructed.
 */
package de.melvelor.register.presentation.form.service.backuprestore.storeentryselection;

import de.melvelor.loosecoupling.property.Listenable;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class FileSelectionModel extends SelectionModelImpl implements SelectionModel {
    /**
     * Accepts every directory plus any file whose lower-cased name ends in ".zip", so "Backup.ZIP"
     * is listed while "notes.txt" is not.
     */
    private final FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.isDirectory() ? true : (!pathname.isDirectory() && pathname.getName().toLowerCase().endsWith(".zip")) ? true : false;
        }
    };

    public FileSelectionModel(Listenable<List<File>> restoreDrivesListenable) {
        super(restoreDrivesListenable);
        super.setFileFilter(fileFilter);
    }

    @Override
    public Listenable<List<File>> getDrivesListenable() {
        return super.getDrivesListenable();
    }

    @Override
    public void setSelectedDrive(File drive) {
        super.setSelectedDrive(drive);
    }

    @Override
    public Listenable<File> getSelectedDriveListenable() {
        return super.getSelectedDriveListenable();
    }

    @Override
    public void setSelectedPath(File path) {
        super.setSelectedPath(path);
        // Reads the stored path back rather than using the argument, because the base first
        // resolves a ".." entry to the level above. Choosing a directory leaves the previous
        // target entry unchanged.
        File selectedPath = super.getSelectedPathListenable().readAdmitNullValue();
        if (selectedPath.isFile()) setTargetEntry(selectedPath);
    }

    @Override
    public Listenable<File> getSelectedPathListenable() {
        return super.getSelectedPathListenable();
    }

    @Override
    public Listenable<List<SubpathFile>> getSubpathesListenable() {
        return super.getSubpathesListenable();
    }

    @Override
    public Listenable<File> getTargetEntryListenable() {
        return super.getTargetEntryListenable();
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}

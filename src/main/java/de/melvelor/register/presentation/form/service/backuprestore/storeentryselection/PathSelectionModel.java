/*
 * Selection model for backing up: browsing lists directories only, and whatever path is chosen,
 * after ".." is resolved, becomes the target entry. Like the restore model, it hands the drives
 * listenable to the shared base and then installs its filter, which lists again a path chosen
 * during base construction.
 */
package de.melvelor.register.presentation.form.service.backuprestore.storeentryselection;

import de.melvelor.loosecoupling.property.Listenable;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class PathSelectionModel extends SelectionModelImpl implements SelectionModel {
    /**
     * Rejects every non-directory, so files never appear in the subpath list.
     */
    private final FileFilter pathFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.isDirectory() ? true : false;
        }
    };

    public PathSelectionModel(Listenable<List<File>> backupDrivesListenable) {
        super(backupDrivesListenable);
        super.setFileFilter(pathFilter);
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
        // Copies the resolved path rather than the argument, so choosing the ".." entry of /a/b
        // makes /a the target. The base's setFileFilter and setSelectedDrive also reach this
        // override, so the target follows drive changes too.
        super.setTargetEntry(super.getSelectedPathListenable().readAdmitNullValue());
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

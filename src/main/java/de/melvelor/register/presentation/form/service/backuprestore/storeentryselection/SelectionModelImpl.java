/*
 * Holds drive and directory browsing state as observable properties. A source drives list is
 * filtered down to existing directories and published again. Choosing a drive also makes it the
 * selected path. Selecting a path lists its filtered children, adds a ".." entry when it has a
 * parent, sorts the entries and publishes the list. Subclasses supply the file filter after
 * construction and decide when the target entry changes.
 */
package de.melvelor.register.presentation.form.service.backuprestore.storeentryselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class SelectionModelImpl {
    /**
     * Name of the synthetic entry that stands for the level above the current directory.
     */
    protected final static String PARENT_PATH_IDENTIFIER = "..";
    private final Listenable<List<File>> drivesListenable;
    private FileFilter fileFilter;
    private final DefaultPropertyManager<List<File>> drivesManager;
    private final DefaultPropertyManager<File> selectedDriveManager;
    private final DefaultPropertyManager<File> selectedPathManager;

    private final DefaultPropertyManager<List<SubpathFile>> subPathesManager;

    private final DefaultPropertyManager<File> targetEntryManager;

    /**
     * Keeps only entries that are existing directories, so a drive that has vanished drops out. It
     * publishes a new list and does not touch the selected drive.
     */
    private final Listenable.Listener<List<File>> driveListener = new Listenable.Listener<List<File>>() {

        @Override
        public void changed(List<File> backupDrives) {
            List<File> drives = new ArrayList<>();
            for (File drive : backupDrives) {
                if (drive.isDirectory()) {
                    drives.add(drive);
                }
            }
            drivesManager.getChangeable().change(drives);
        }
    };

    protected SelectionModelImpl(Listenable<List<File>> drivesListenable) {
        this.drivesListenable = drivesListenable;
        this.drivesManager = new DefaultPropertyManager<>(SelectionModelImpl.class.getSimpleName() + "-Drives");
        this.selectedDriveManager = new DefaultPropertyManager<>(SelectionModelImpl.class.getSimpleName() + "-SelectedDrive");
        this.selectedPathManager = new DefaultPropertyManager<>(SelectionModelImpl.class.getSimpleName() + "-SelectedPath");
        this.subPathesManager = new DefaultPropertyManager<>(SelectionModelImpl.class.getSimpleName() + "-Subpathes");
        this.targetEntryManager = new DefaultPropertyManager<>(SelectionModelImpl.class.getSimpleName() + "-TargetEntry");
        // The target entry starts as null, so readers see no target until a subclass sets one.
        this.targetEntryManager.getChangeable().change(null);
        this.drivesListenable.addListener(driveListener);

        // Selects the first drive only if the drives property already holds one at this point.
        // This runs before the subclass has set its filter, so that first listing is unfiltered.
        List<File> drives = this.drivesManager.getListenable().readAdmitNullValue();
        if (drives != null && !drives.isEmpty()) {
            this.setSelectedDrive(drives.get(0));
        }
    }

    protected void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
        // A path chosen before the filter was set is listed again with the filter applied.
        File selectedPath = this.selectedPathManager.getListenable().readAdmitNullValue();
        if (selectedPath != null) {
            // Goes through the overridden setSelectedPath, so subclasses update their target entry
            // here as well.
            this.setSelectedPath(selectedPath);
        }
    }

    protected Listenable<List<File>> getDrivesListenable() {
        return this.drivesManager.getListenable();
    }

    protected void setSelectedDrive(File drive) {
        this.selectedDriveManager.getChangeable().change(drive);
        // A drive also becomes the current path, so its top-level entries are listed at once.
        this.setSelectedPath(drive);
    }

    protected Listenable<File> getSelectedDriveListenable() {
        return this.selectedDriveManager.getListenable();
    }

    protected void setSelectedPath(File path) {
        File selectedPath = path;
        // A ".." entry is a child of the directory it was listed under, so its grandparent is the
        // level above: "/mnt/usb/backup/.." resolves to "/mnt/usb".
        if (selectedPath.getName().equals(PARENT_PATH_IDENTIFIER)) {
            selectedPath = path.getParentFile().getParentFile();
        }

        // For a non-directory, such as a chosen .zip file, the subpath list keeps its previous
        // contents and only the selected path changes.
        if (selectedPath.isDirectory()) {
            // listFiles returns null when the directory cannot be read; the null check below then
            // leaves only the ".." entry.
            File[] subpathes = selectedPath.listFiles(this.fileFilter);
            List<SubpathFile> subpathesList = new ArrayList<>();
            // A root such as a drive has no parent, so it gets no ".." entry.
            if (selectedPath.getParentFile() != null) {
                subpathesList.add(new SubpathFile(new File(selectedPath, PARENT_PATH_IDENTIFIER)));
            }
            if (subpathes != null) {
                for (File file : subpathes) {
                    subpathesList.add(new SubpathFile(file));
                }
            }
            // Puts directories, ".." included, before files, as defined by SubpathFile.compareTo.
            Collections.sort(subpathesList);
            this.setSelectedSubpathes(subpathesList);
        }
        // The resolved path is stored even when it is not a directory; this is the value the
        // subclasses read back.
        this.selectedPathManager.getChangeable().change(selectedPath);
    }

    protected Listenable<File> getSelectedPathListenable() {
        return this.selectedPathManager.getListenable();
    }

    protected void setSelectedSubpathes(List<SubpathFile> subpathes) {
        this.subPathesManager.getChangeable().change(subpathes);
    }

    protected Listenable<List<SubpathFile>> getSubpathesListenable() {
        return this.subPathesManager.getListenable();
    }

    protected Listenable<File> getTargetEntryListenable() {
        return this.targetEntryManager.getListenable();
    }

    protected void setTargetEntry(File file) {
        this.targetEntryManager.getChangeable().change(file);
    }

    /**
     * Only detaches from the source drives list; the other properties keep their last values.
     */
    protected void dispose() {
        this.drivesListenable.removeListener(this.driveListener);
    }
}

/*
 * Wraps a File for the subpath table; it displays as the bare name and sorts directories before
 * files, each group by name ignoring case.
 */
package de.melvelor.register.presentation.form.service.backuprestore.storeentryselection;

import java.io.File;

class SubpathFile implements Comparable<SubpathFile> {
    private final File file;

    SubpathFile(File file) {
        this.file = file;
    }

    File getFile() {
        return this.file;
    }

    @Override
    public String toString() {
        return this.file.getName();
    }

    @Override
    public int compareTo(SubpathFile o) {
        int result;
        // For example, directory "b" sorts before file "a.zip", while "Alpha" and "alpha" compare
        // as equal.
        if (this.getFile().isDirectory() == o.getFile().isDirectory()) { //equals
            result = this.getFile().getName().compareToIgnoreCase(o.getFile().getName());
        } else if (this.getFile().isDirectory()) {
            result = -1;
        } else {
            result = 1;
        }
        return result;
    }
}

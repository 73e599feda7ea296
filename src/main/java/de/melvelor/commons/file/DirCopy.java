/*
 * Copies the files of one directory into another, and can descend into subdirectories and create
 * missing target directories. Both flags are fixed at construction and apply again on each
 * recursive call.
 */
package de.melvelor.commons.file;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class DirCopy
{
    private final boolean isRecursive;
    private final boolean isCreateDirectories;

    public DirCopy(boolean isRecursive, boolean isCreateDirectories) {
        this.isRecursive = isRecursive;
        this.isCreateDirectories = isCreateDirectories;
    }

    /**
     * @param filter null für keinen Filter
     */
    public void copy(File fromDir, File toDir, FileFilter filter) throws IOException {
        if (!fromDir.isDirectory())
        {
            throw new IOException(fromDir + " is not a directory");
        }
        if (toDir.exists() && !toDir.isDirectory())
        {
            throw new IOException(toDir + " is not a directory");
        }
        // When isCreateDirectories is false, a missing target directory is not created here, so
        // the copy relies on it already existing.
        if ((!toDir.exists()) && isCreateDirectories)
        {
            toDir.mkdirs();
        }
        File[] containedFromFiles;
        // The same filter also applies to the entries of subdirectories, so a filter that rejects
        // directories stops recursion into them.
        containedFromFiles = fromDir.listFiles(filter);
        for (int i = 0; i < containedFromFiles.length; i++)
        {
            File target = new File(toDir, containedFromFiles[i].getName());
            if (containedFromFiles[i].isDirectory())
            {
                // Without isRecursive, subdirectories are skipped and no matching target directory
                // is created.
                if (isRecursive) {
                    copy(containedFromFiles[i], target, filter);
                }
            } else {
                FileCopy.copy(containedFromFiles[i],  target);
            }
        }
    }
}

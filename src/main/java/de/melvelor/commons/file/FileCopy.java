/*
 * Copies one file through NIO Files.copy, replacing an existing target.
 */
package de.melvelor.commons.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a single file.
 */
public final class FileCopy
{
    private FileCopy() {
    }

    /**
     * Copies the content of a file; an existing target file is overwritten. The directory of the
     * target must exist.
     */
    public static void copy(File fromFile, File toFile) throws IOException {
        // REPLACE_EXISTING avoids FileAlreadyExistsException; a missing target directory still
        // makes this fail.
        Files.copy(fromFile.toPath(), toFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}

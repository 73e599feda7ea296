/*
 * Writes text to a file as UTF-8 through a new FileOutputStream, which replaces any existing
 * content of the file.
 */
package de.melvelor.commons.utf8;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class Utf8FileWriter extends OutputStreamWriter {
    private static final String UTF8_CHARSET = "utf-8";

    public Utf8FileWriter(File file) throws IOException {
        super(new FileOutputStream(file), UTF8_CHARSET);
    }

}

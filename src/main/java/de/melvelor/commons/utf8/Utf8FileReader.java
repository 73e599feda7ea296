/*
 * Reads a file or an existing input stream as UTF-8 text by passing a fixed charset name to
 * InputStreamReader. The file constructor opens its own FileInputStream, and closing this reader
 * closes that stream.
 */
package de.melvelor.commons.utf8;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reader, der eine Datei bzw. einen Stream als UTF-8 einliest
 */
public class Utf8FileReader extends InputStreamReader {
    private static final String UTF8_CHARSET = "utf-8";

    public Utf8FileReader(File file) throws IOException {
        super(new FileInputStream(file), UTF8_CHARSET);
    }

    public Utf8FileReader(InputStream is) throws IOException {
        super(is, UTF8_CHARSET);
    }
}

/*
 * Rotates UTF-8 text over a fixed number of files named from a pattern. The constructor resumes at
 * the most recently modified existing file. Before each append, appendLine checks the current
 * file's length in bytes and moves on to the next generation, in non-append mode, only when that
 * length has already reached the maximum. A file can therefore exceed the maximum by up to one
 * line. getReader reads every generation, oldest first, into memory and returns a reader over that
 * snapshot. Both methods share the object's monitor.
 */
package de.melvelor.commons.file.circular;

import de.melvelor.commons.utf8.Utf8FileReader;
import de.melvelor.commons.utf8.Utf8FileWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A text file written in a circle of generations: lines are appended to the current generation
 * file until it has reached the maximum length (in characters), then the next generation file is
 * emptied and written, after the last generation the first one again. The file names come from a
 * pattern whose index placeholder is replaced by the generation number 0 ... maxGeneration - 1,
 * e.g. "log/failure_messages_%INDEX%.log". The files are UTF-8.
 */
public class CircularFile
{
    private final String filenamePattern;
    private final String indexPlaceholder;
    private final long maxLength;
    /**
     * Used as the modulus for the rotation, so it must be positive.
     */
    private final int maxGeneration;

    /** generation written to */
    private int currentGeneration;

    public CircularFile(String filenamePattern, String indexPlaceholder, long maxLength, int maxGeneration) {
        this.filenamePattern = filenamePattern;
        this.indexPlaceholder = indexPlaceholder;
        this.maxLength = maxLength;
        this.maxGeneration = maxGeneration;
        // Writing goes on in the generation written last.
        long lastModified = 0;
        for (int generation = 0; generation < maxGeneration; generation++) {
            File file = getFile(generation);
            // With >=, equal times go to the higher generation. For example, generation 0 at t =
            // 100, generation 1 at t = 200 and generation 2 missing give generation 1.
            if (file.exists() && file.lastModified() >= lastModified) {
                lastModified = file.lastModified();
                currentGeneration = generation;
            }
        }
    }

    private File getFile(int generation) {
        // Every occurrence of the placeholder is replaced literally.
        return new File(filenamePattern.replace(indexPlaceholder, String.valueOf(generation)));
    }

    /**
     * Appends a line ending in its line break, switching to the next generation first if the
     * current one is full.
     */
    public synchronized void appendLine(String line) throws IOException {
        File file = getFile(currentGeneration);
        boolean append = true;
        // A missing file has length 0, so writing starts in it. The length is in bytes, and a
        // maximum of 0 or less advances on every call.
        if (file.length() >= maxLength) {
            // Wraps around, e.g. with 3 generations a full generation 2 moves on to 0.
            currentGeneration = (currentGeneration + 1) % maxGeneration;
            file = getFile(currentGeneration);
            append = false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if it fails, opening the writer throws.
            parent.mkdirs();
        }
        // An existing generation is opened in append mode, while a freshly rotated one is written
        // through Utf8FileWriter; both write UTF-8.
        Writer writer = append ? new OutputStreamWriter(new FileOutputStream(file, true), "utf-8") : new Utf8FileWriter(file);
        try {
            // the line brings its own line break (the message log formats end in "\n")
            writer.write(line);
        } finally {
            writer.close();
        }
    }

    /**
     * @return a reader over the lines of all generations, the oldest generation first
     */
    public synchronized SimpleReader getReader() throws IOException {
        final List<String> lines = new ArrayList<String>();
        // Starting one past the current generation visits the oldest first. For example, 3
        // generations with current 1 read 2, 0, then 1.
        for (int i = 1; i <= maxGeneration; i++) {
            File file = getFile((currentGeneration + i) % maxGeneration);
            // Generations not yet written are skipped.
            if (!file.exists()) {
                continue;
            }
            BufferedReader reader = new BufferedReader(new Utf8FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                reader.close();
            }
        }
        // The reader works on this snapshot, so later appends are not seen.
        final Iterator<String> iterator = lines.iterator();
        return new SimpleReader() {
            public String readLine() {
                return iterator.hasNext() ? iterator.next() : null;
            }
        };
    }
}

package de.melvelor.commons.file.circular;

import java.io.IOException;

/**
 * Reads text line by line.
 */
public interface SimpleReader
{
    /**
     * @return the next line without line terminator, or null at the end
     */
    String readLine() throws IOException;
}

/*
 * Reads the runtime version property, falling back to java.version when java.runtime.version is
 * unset.
 */
package de.macio.commons.lang;

/**
 * Tells the version of the running Java.
 */
public final class VersionDetector
{
    private VersionDetector() {
    }

    /**
     * @return the full version of the running Java runtime, e.g. "17.0.9+9"
     */
    public static String getJdkVersion() {
        return System.getProperty("java.runtime.version", System.getProperty("java.version"));
    }
}

/*
 * Maps help resource names to locations in one of two modes, chosen once from the system property
 * melvelor.help.fake. Normal mode uses the help directory under the working directory, or the
 * class loader for resolveResource and the input stream. The other mode uses a directory derived
 * from user.dir. Failures are logged and yield null rather than being thrown.
 */
package de.melvelor.framework.core.help;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * The help resource resolver.
 */
class ResourceResolver {
    /**
     * Read once at class initialization, so setting the property later has no effect; only "true",
     * ignoring case, enables it.
     */
    private static final boolean fake = Boolean.parseBoolean(System.getProperty("melvelor.help.fake", "false"));

    /**
     * Cuts a trailing "hmi" of three characters. For example, user.dir "/work/hmi" becomes
     * "/work/onlinehelp/regi_star_20".
     */
    private static String getFakePathAsString() {
        String fakeString = System.getProperty("user.dir");
        if (fakeString.endsWith("hmi")) {
            // cut dir
            fakeString = fakeString.substring(0, fakeString.length()-3);
        }
        // resolve to help dir
        return fakeString + "onlinehelp/regi_star_20";
    }

    private static String getPathAsString() {
        return System.getProperty("user.dir") + "/help";
    }

    static String resolveResource(String resource) {
        String resolvedResource;

        if (fake == false) {
            // Resolving through ClassLoader.class with a leading "/" searches from the classpath
            // root; the result is null when the resource is absent.
            URL url = ClassLoader.class.getResource(resource);
            resolvedResource = (url == null ? null : url.getPath());
        } else {
            resolvedResource = getFakePathAsString() + resource;
        }
        return resolvedResource;
    }

    static URL resolveResourceToURL(String resource) {
        URL resolvedResource;
        try {
            if (fake == false) {
                resolvedResource = new URL("file://" + getPathAsString() + resource);
            } else {
                resolvedResource = new URL("file://" + getFakePathAsString() + resource);
            }
        } catch (MalformedURLException exception) {
            resolvedResource = null;
            Logger.getLogger("").error("", exception);
        }
        return resolvedResource;
    }

    static InputStream resolveResourceToInputStream(String resource) {
        InputStream inputStream;
        if (fake == false) {
            inputStream = ClassLoader.class.getResourceAsStream(resource);
        } else {
            try {
                inputStream = new FileInputStream(getFakePathAsString() + resource);
            } catch (FileNotFoundException exception) {
                inputStream = null;
                Logger.getLogger("").error("", exception);
            }
        }
        return inputStream;
    }

    static File resolveResourceToFile(String resource) {
        File resolvedResource;

        if (fake == false) {
            // Both paths are relative to the working directory, and existence is not checked here;
            // the reader opening the file reports a missing one.
            resolvedResource = new File("help", resource);
        } else {
            resolvedResource = new File("./../onlinehelp/regi_star_20", resource);
        }

        return resolvedResource;
    }
}

/*
 * Serves layouts to the rest of the program as a plug-in registered under ILayoutDatabase.NAME. On
 * start it reads two layout files from the classpath: one for the current resolution and one for
 * default. Castor parses each file into LayoutSettings, and the result is flattened into a map
 * from container id to Container. getLayout looks in the current map first, falls back to the
 * default map, and wraps the hit in a new Layout. Separately, start scans a directory on disk to
 * list which resolutions have layout files there.
 */
package de.melvelor.framework.layout;

import de.melvelor.framework.generated.Container;
import de.melvelor.framework.generated.ContainerList;
import de.melvelor.framework.generated.LayoutSettings;
import de.melvelor.framework.generated.Resolution;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class LayoutDatabasePlugin implements ILayoutDatabase {

    private static final Logger log = Logger.getLogger(LayoutDatabasePlugin.class);

    /**
     * The classpath prefix to which the resolution and .xml are appended, giving for example
     * /layouts/layouts_1024x768.xml.
     */
    private static final String LAYOUT_PATH = "/layouts/layouts_";
    /**
     * Resolved against the working directory, not the classpath. The listed resolutions therefore
     * come from the file system, while the maps come from resources.
     */
    private static final String LAYOUT_DIR = "./config/layouts";
    private static final String LAYOUT_FILE_PREFIX = "layouts_";
    private static final String XML = ".xml";

    /**
     * Set at the end of start. Nothing clears it, since shutdown does nothing.
     */
    private boolean isStarted = false;

    /**
     * "default" (layouts_default.xml) until setCurrentResolution sets the stored one; a program
     * without the register's application plug-in (the dummy connectivity start) never sets it.
     */
    private String currentResolution = "default";
    /**
     * Both maps are filled only by start and are keyed by container id.
     */
    private final Map<String, Container> currentLayoutMap = new Hashtable<String, Container>();
    private final Map<String, Container> defaultLayoutMap = new Hashtable<String, Container>();
    private Vector<String> availableResolutions = new Vector<String>();

    public boolean canShutdown() {
        return true;
    }

    public boolean connect(IQueryInterfaceManager interfaceMgr) {

        boolean connected = true;

        return connected;
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Makes this object findable by NAME through the interface manager.
     */
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(NAME, this);
        return START_LEVEL_DEFAULT;
    }

    public void shutdown() {
    }

    /**
     * setCurrentResolution must run first; otherwise the default layouts are read as the current
     * ones. If no file for the resolution exists, an error is logged and every lookup falls back
     * to the default map. Changing the resolution later does not reload the maps.
     */
    public void start() {
        // While currentResolution is still "default", both maps are loaded from the same file. A
        // file that cannot be read leaves its map empty.
        readLayoutMapFromXml(LAYOUT_PATH + currentResolution + XML, currentLayoutMap);
        readLayoutMapFromXml(LAYOUT_PATH + "default" + XML, defaultLayoutMap);
        readAvailableResolutions();
        isStarted = true;
    }

    private void readLayoutMapFromXml(String layoutPath, Map<String, Container> layoutMap) {
        LayoutSettings layoutSettings = loadLayoutConfiguration(layoutPath);
        if (layoutSettings != null) {
            fillLayoutContainerTable(layoutMap, layoutSettings);
        }
    }

    /**
     * Returns null when neither map holds the name. Each call builds a fresh Layout instead of
     * caching one.
     */
    @Override
    public ILayout getLayout(final String name) {
        ILayout layout = null;
        Container layoutContainer = currentLayoutMap.get(name);
        if (layoutContainer != null) {
            layout = new Layout(layoutContainer);
        } else {
            layoutContainer = defaultLayoutMap.get(name);
            if (layoutContainer != null) {
                layout = new Layout(layoutContainer);
            }
        }
        return layout;
    }

    @Override
    public void setCurrentResolution(String aResolution) {
        this.currentResolution = aResolution;
    }

    @Override
    public String getCurrentResolution() {
        return currentResolution;
    }

    @Override
    public Vector<String> getAvailableResolutions() {
        // Hands out the internal Vector itself, so changes made by a caller show up here.
        return availableResolutions;
    }

    private void fillLayoutContainerTable(Map<String, Container> aLayoutContainerTable, LayoutSettings aLayoutSettings) {
        Resolution reso = aLayoutSettings.getResolution();

        int containerListCount = reso.getContainerListCount();
        for (int i = 0; i < containerListCount; i++) {
            ContainerList containerList = reso.getContainerList(i);

            int containerCount = containerList.getContainerCount();
            for (int j = 0; j < containerCount; j++) {
                visit(containerList.getContainer(j), aLayoutContainerTable);
            }
        }
    }

    /**
     * Works depth-first, storing each container under its id before its children. When an id
     * occurs twice, the map keeps the Container visited last, because put overwrites.
     */
    private void visit(Container aContainer, Map<String, Container> aLayoutContainerTable) {
        final int count = aContainer.getContainerCount();
        aLayoutContainerTable.put(aContainer.getId(), aContainer);
        if (aContainer.getContainerCount() > 0) {
            for (int i = 0; i < count; i++) {
                visit(aContainer.getContainer(i), aLayoutContainerTable);
            }
        }
    }

    /**
     * Reads in the given layout file from the classpath. If the file could not be read, an error is logged and null
     * is returned.
     * 
     * @param aLayoutConfigFile
     */
    private LayoutSettings loadLayoutConfiguration(String aLayoutConfigFile) {
        InputStream inStream = null;
        LayoutSettings layoutSettings = null;
        InputStreamReader reader = null;

        try {
            // getResourceAsStream returns null for a missing resource, and that case is logged
            // rather than thrown. Every parse failure is also logged and leaves the result null.
            inStream = getClass().getResourceAsStream(aLayoutConfigFile);
            if (inStream != null) {
                // The file is decoded as UTF-8 whatever the platform default is.
                reader = new InputStreamReader(inStream, "utf-8");
                layoutSettings = (LayoutSettings) LayoutSettings.unmarshal(reader);
            } else {
                log.error("File: " + aLayoutConfigFile + " couldn't be read!");
            }
        } catch (MarshalException e) {
            log.error("Marshalling failed: ", e);
        } catch (ValidationException e) {
            log.error("Validation failed: ", e);
        } catch (UnsupportedEncodingException e) {
            log.error("Encoding failed: ", e);
        } catch (Throwable t) {
            log.error("Unknow exception: ", t);
        }

        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e) {
                log.error("Stream close failed: ", e);
            }
            try {
                reader.close();
            } catch (IOException e) {
                log.error("Input stream reader failed: ", e);
            }
        }

        return layoutSettings;
    }

    private void readAvailableResolutions() {
        File dir = new File(LAYOUT_DIR);

        FilenameFilter filter = new FilenameFilter() {

            @Override
            public boolean accept(File aDir, String name) {
                // Excludes every file whose name contains "default", so layouts_default.xml never
                // appears in the list.
                return name.startsWith(LAYOUT_FILE_PREFIX) && !name.contains("default");
            }
        };

        String[] children = dir.list(filter);
        // File.list returns null when the directory is missing or unreadable, which leaves the
        // list empty.
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                // For example, "layouts_1024x768.xml" splits at the first dot into
                // "layouts_1024x768", and cutting the prefix leaves "1024x768", which passes the
                // pattern.
                StringTokenizer tokenizer = new StringTokenizer(children[i], ".");
                String resolution = tokenizer.nextToken();
                resolution = resolution.substring(LAYOUT_FILE_PREFIX.length());
                // The pattern requires an x between optional runs of digits, so a name such as
                // layouts_custom.xml is skipped. The contains check keeps a repeated scan from
                // adding duplicates.
                if (resolution.matches("[0-9]*[x][0-9]*")) {
                    if (!availableResolutions.contains(resolution)) {
                        availableResolutions.add(resolution);
                    }
                }
            }
        }
    }
}

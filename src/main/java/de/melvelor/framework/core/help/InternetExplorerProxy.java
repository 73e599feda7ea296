/*
 * Opens help URLs in a Windows Internet Explorer instance driven over COM through Jawin. init
 * reads window settings from a classpath properties file into a BrowserProps holder. openUrl then
 * reuses or recreates one automation object, navigates it, applies those settings, makes it
 * visible and brings its window to the front by its handle. The automation object is kept between
 * calls. init must run before openUrl for the file's settings to take effect; otherwise the
 * built-in defaults are used.
 */
package de.melvelor.framework.core.help;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jawin.COMException;
import org.jawin.DispatchPtr;
import org.jawin.FuncPtr;
import org.jawin.ReturnFlags;

class InternetExplorerProxy implements BrowserProxy {

    private static final Logger log = Logger.getLogger(InternetExplorerProxy.class);

    private static final String PROPERTIES = "/browser_internet_explorer.properties";

    /**
     * Window settings applied on each openUrl call; the constants are the property keys and the
     * fields hold defaults that init overwrites.
     */
    private static class BrowserProps {

        // Name des Properties, unter welchem der Browser-Typ angegeben wird
        private static final String BROWSER_COMMAND = "BrowserCommand";

        // Namen der Properties für die Browser
        private static final String ADDRESS_BAR = "AddressBar";
        private static final String HEIGHT = "Height";
        private static final String LEFT = "Left";
        private static final String RESIZABLE = "Resizable";
        private static final String STATUS_BAR = "StatusBar";
        private static final String TOOL_BAR = "ToolBar";
        private static final String TOP = "Top";
        private static final String WIDTH = "Width";

        // Gibt an, ob der Browser AdressBar anzeigen soll
        private boolean addressBar = false;

        // Gibt den Namen des Browser-Typ an (hier MSIE)
        private String browserCommand = "InternetExplorer.Application";

        // Ausmaße des Browsers
        private int height = 926;

        private int left = 20;

        // Gibt an, ob der Browserfenster resizable Eigenschaften hat (oder nicht)
        private boolean resizable = false;

        // Gibt an, ob der Browser StatusBar anzeigen soll
        private boolean statusBar = false;

        // Gibt an, ob der Browser ToolBar anzeigen soll
        private boolean toolBar = false;
        private int top = 83;
        private int width = 1111;

    }

    private final BrowserProps browserProps = new BrowserProps();

    /**
     * COM automation object for the browser; it stays null until the first openUrl and is replaced
     * once the browser has been closed.
     */
    private DispatchPtr app;

    @Override
    public void init() {
        InputStream helpIS = getClass().getResourceAsStream(PROPERTIES);
        // Without the resource on the classpath all defaults stay in force.
        if (helpIS == null) {
            return;
        }
        Properties helpProperties = new Properties();
        try {
            helpProperties.load(helpIS);
            // Keys are read in this order. A missing boolean key becomes false, and a missing
            // BrowserCommand key leaves the command null. A missing or non-numeric integer key
            // throws NumberFormatException, which ends reading, so every field after it keeps its
            // previous value.
            browserProps.addressBar = Boolean.valueOf(helpProperties.getProperty(BrowserProps.ADDRESS_BAR));
            browserProps.browserCommand = helpProperties.getProperty(BrowserProps.BROWSER_COMMAND);
            browserProps.height = Integer.valueOf(helpProperties.getProperty(BrowserProps.HEIGHT));
            browserProps.left = Integer.valueOf(helpProperties.getProperty(BrowserProps.LEFT));
            browserProps.resizable = Boolean.valueOf(helpProperties.getProperty(BrowserProps.RESIZABLE));
            browserProps.statusBar = Boolean.valueOf(helpProperties.getProperty(BrowserProps.STATUS_BAR));
            browserProps.toolBar = Boolean.valueOf(helpProperties.getProperty(BrowserProps.TOOL_BAR));
            browserProps.top = Integer.valueOf(helpProperties.getProperty(BrowserProps.TOP));
            browserProps.width = Integer.valueOf(helpProperties.getProperty(BrowserProps.WIDTH));
        } catch (NumberFormatException e) {
            log.error("Caught exception while reading " + PROPERTIES, e);
        } catch (IOException e) {
            log.error("Caught exception while reading " + PROPERTIES, e);
        }
    }

    @Override
    public void openUrl(URL url) {
        try {
            String browserCommand = browserProps.browserCommand;
            if (app == null) {
                app = new DispatchPtr(browserCommand);
            }

            // Reading HWND throws once the user has closed the browser window, so a failure here
            // means the cached object is stale and a new instance is created.
            try {
                ((Integer) app.get("HWND")).intValue(); // JAWIN Methode die wirft, wenn der Browser schon geschlossen
            }
            catch (Exception e) {
                // wurde
                app = new DispatchPtr(browserCommand);
            }

            // Navigation comes first; the window settings are then reapplied on every call, also
            // to a reused window, before it is made visible.
            app.invoke("Navigate", url.toString());
            app.put("AddressBar", browserProps.addressBar);
            app.put("Height", browserProps.height);
            app.put("Left", browserProps.left);
            app.put("Resizable", browserProps.resizable);
            app.put("StatusBar", browserProps.statusBar);
            app.put("ToolBar", browserProps.toolBar);
            app.put("Top", browserProps.top);
            app.put("Width", browserProps.width);
            app.put("Visible", true);

            int hWnd = (Integer) app.get("HWND");
            doAltTab(hWnd);

        } catch (COMException e) {
            // Wenn der Browser geschlossen wurde, kommt eine exception in app.invoke
            log.warn(" Error in browser launcher! ", e);

        } catch (Exception e) {
            log.error("Unknown Exception: ", e);
        }
    }

    /**
     * Brings the window with the given handle to the foreground by calling SwitchToThisWindow from
     * USER32.DLL through a Jawin function pointer. Failures are logged, not thrown, and the
     * pointer is closed in finally with close errors ignored.
     */
    private void doAltTab(final int hWnd) {

        FuncPtr msgBox = null;
        try {
            msgBox = new FuncPtr("USER32.DLL", "SwitchToThisWindow");
            msgBox.invoke_I(hWnd, ReturnFlags.CHECK_FALSE);

        } catch (COMException e) {
            log.error("Exception : ", e);

        } finally {
            if (msgBox != null) {
                try {
                    msgBox.close();
                } catch (COMException e) {
                    ; // ignore
                }
            }
        }
    }
}

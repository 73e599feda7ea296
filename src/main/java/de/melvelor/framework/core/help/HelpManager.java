package de.melvelor.framework.core.help;

import java.net.URL;

/**
 * This interface defines how to access the help content.
 */
public interface HelpManager {
    /**
     * Returns the location of the help page for the selected menu item.
     * @return location of the help page
     */
    URL getHelpUrlFromMenuId() throws Exception;
}

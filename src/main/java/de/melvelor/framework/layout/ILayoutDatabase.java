package de.melvelor.framework.layout;

import de.melvelor.loosecoupling.plugin.IPlugIn;

import java.util.Vector;

public interface ILayoutDatabase extends IPlugIn {

    /**
     * Key under which the plug-in registers itself with the interface manager.
     */
    public static final String NAME = "LayoutDatabasePlugIn";

    /**
     * Sets the resolution whose layout file is used for the layout table.
     * 
     * @param aResolution
     *            e.g. "1024x768"
     */
    public void setCurrentResolution(String aResolution);

    /**
     * Layout for the given component id, or null if no layout file defines it.
     */
    public ILayout getLayout(String name);

    public String getCurrentResolution();

    /**
     * @return The resolutions for the available layout files. If there is a file layouts_1024x768.xml the method
     *         will return "1024x768". "default" will not be returned.
     */
    public Vector<String> getAvailableResolutions();

}

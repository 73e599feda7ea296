package de.melvelor.commons.i18n;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Singleton cache for images to prevent double load.
 */
public class IconCache
{
	/** The logger for this class. */
	private static final Logger log =
		Logger.getLogger(IconCache.class);
	
    /** protected allow subclass instantiation */
    protected static final IconCache sm_DefaultCache = new IconCache();
    
    /** The hash for icon=imageicon */
    protected Map<String, ImageIcon> iconMap = new HashMap<String, ImageIcon>();

    public final static ImageIcon getIcon(String strFileName)
    {
        // All callers share one cache through the single default instance.
        ImageIcon icon = sm_DefaultCache.getIconFromCache(strFileName);
        
        if (icon == null)
        {
        	log.debug("************* The icon with name="
                            + strFileName + " is not available");
        }

        return icon;
    }
    
    /**
     * this method is also protected so that the sub class can call it as well
     * @param strFileName the resource path or file name of the icon
     * @return the cached or newly loaded icon, or null
     */
    protected ImageIcon getIconFromCache(String strFileName)
    {
        // Failed loads are not cached, so a missing icon is retried on every call.
        ImageIcon imageIcon = iconMap.get(strFileName);
        if (imageIcon == null)
        {
        	// Classpath resources take precedence; the file system is tried only if no resource is
        	// found.
        	imageIcon = createImageIcon(strFileName);
        	if (imageIcon == null)
        	{
        		imageIcon = createImageIconFromFile(strFileName);
        	}
        	if (log.isDebugEnabled())
        	{
	        	log.debug("Number of icons in the hashmap = " + iconMap.size());
        	}
            if (imageIcon != null)
            {
            	iconMap.put(strFileName, imageIcon);
            }
        }
        return imageIcon;
    }
    
    /**
     * Loads the icon as a resource relative to this class.
     * @param resource the resource path
     * @return the icon or null if the resource was not found
     */
    protected ImageIcon createImageIcon(String resource)
    {
		// Paths without a leading slash resolve relative to the package of the runtime class,
		// which may be a subclass.
		URL urlFile = this.getClass().getResource(resource);

		if (urlFile != null)
		{
			return new ImageIcon(urlFile);
		}
		if (log.isInfoEnabled())
		{
			log.info("Image " + resource + " could not be found.");
		}
		return null;
    }
    
    protected ImageIcon createImageIconFromFile(String fileName)
	{
    	ImageIcon icon = null;
		if (fileName != null)
		{
			File iconFile = new File(fileName);
			// Directories and missing paths yield null instead of an empty icon.
			if (iconFile.isFile())
			{
				icon = new ImageIcon(fileName);
			}
		}
		return icon;
	}
}

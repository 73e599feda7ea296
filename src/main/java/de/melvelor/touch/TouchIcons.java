package de.melvelor.touch;

import de.melvelor.commons.i18n.IconCache;

import javax.swing.ImageIcon;

/** 
 * The Touch Icon repository which allows loading icons located in this project jar
 * with a nice API.
 *
 */
public class TouchIcons {

	
	public static final String PATH = "/de/melvelor/touch/";

	/** Retrieves the respective Icon as a label.
	 * @return ELabel carrying the Icon, an empty label if the Icon is not found
	 */
	public static ELabel getIconLabel( String path, String filename) {
		// An empty label is the result when a name is given but IconCache returns null. A null
		// name instead yields a label reading "missing icon name".
		ELabel iconButton = new ELabel("");
		if(filename != null){
			// The path and file name are joined without a separator, so path must end in "/", as
			// PATH does.
			ImageIcon image = IconCache.getIcon(path + filename);
			if(image != null ){
				iconButton = new ELabel(image);
			}
		}
		else {
			iconButton = new ELabel( "missing icon name");
		}
		return iconButton;
	}

	
	public static ELabel getIconLabel(String filename){
		return getIconLabel(PATH, filename);
	}
	
}

package de.melvelor.framework.core.menu;

import de.melvelor.framework.core.MenuDescription;

/**
 * Simple bean to hold the readonly system properties which describe the formular and its access rights.
 */
public class MenuDescriptionImpl implements MenuDescription
{
	/**
	 * All fields are final and set once by the package-private constructor. Any of the strings may
	 * be null, since the factory passes nulls for a bare item.
	 */
	private final String titleKey;
	private final String toolTipKey;
	private final String iconKey;
	private final String helpId;
	private final String formClassName;
	/**
	 * The factory defaults both rights to 0xFF (255) and always passes the same value for read and
	 * write.
	 */
	private final int readAccessRight;
	private final int writeAccessRight;
	
	private final String menuCustomPanelClassName;
   
	/** Optional data of unspecified content. */
	private final String optionalData;
	
	/**
	 * Creates a simple bean populated with the given parameters.
	 * This class cannot be instantiated outside of this package.
	 * 
	 * @param titleKey I18N key for the title.
	 * @param toolTipKey I18N key for the tooltip.
	 * @param iconBaseKey This string is transparent and may contain any data.
	 * @param helpId This string is transparent and may contain any data. Ownership is assumed at the classes who uses the special content of this argument.
	 * @param formClassName Name of the class which should be created as Form object.
	 * @param readAccessRight
	 * @param writeAccessRight
	 * @param menuCustomPanelClassName Name of the class which should be created as MenuCustomPanel.
	 * @param optionalData A context specific String with every kind of data. 
	 */
	MenuDescriptionImpl(String titleKey, String toolTipKey, String iconBaseKey,
			String helpId, String formClassName, int readAccessRight, int writeAccessRight, String menuCustomPanelClassName, String optionalData)
	{
		this.titleKey = titleKey;
		this.toolTipKey = toolTipKey;
		// The value passed as iconBaseKey is stored unchanged as the icon key.
		this.iconKey = iconBaseKey;
		this.helpId = helpId;
		this.formClassName = formClassName;
		this.readAccessRight = readAccessRight;
		this.writeAccessRight = writeAccessRight;
		this.menuCustomPanelClassName = menuCustomPanelClassName;
		this.optionalData = optionalData;
		
		
	}

	/** 
	 * Gets the name, from which the corresponding Form can be instantiated.
	 * 
	 * @return This function may return null.
	 */
	public String getFormClassName()
	{
		// Null for items built by MenuItemFactory.createMenuItem(pathid, path).
		return formClassName;
	}

	/**
	 * Gets the id which is corresponding to an existing helppage.
	 * If this string is null, then no helppage is referred to this menuitem.
	 * 
	 * @return This function may return null.
	 */
	public String getHelpId()
	{
		return helpId;
	}

	/**
	 * Shorthand for the respective I18N key for the icon in the menutable and 
	 * the menuitem in the menutree.
	 */
	public String getIconKey()
	{
		return iconKey;
	}

	/**
	 * Shorthand for the respective I18N key for the string which occures in the menutable.
	 */
	public String getTitleKey()
	{
		return titleKey;
	}
	
	/**
	 * Shorthand for the respective I18N key for the tooltip which occures in the menutable.
	 */
	public String getToolTipKey()
	{
		return toolTipKey;
	}

	/**
	 * Gets the read accessright matching this menuitem.
	 */
	public int getReadAccessRight()
	{
		return readAccessRight;
	}

	/**
	 * Gets the write accessright matching this menuitem.
	 */
	public int getWriteAccessRight()
	{
		return writeAccessRight;
	}

	public String getMenuCustomPanelClassName() {
		return menuCustomPanelClassName;
	}

	public String getOptionalData() {
		return optionalData;
	}
}

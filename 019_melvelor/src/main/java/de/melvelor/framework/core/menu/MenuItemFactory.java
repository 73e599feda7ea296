package de.melvelor.framework.core.menu;

import de.melvelor.framework.core.MenuItem;

/**
 * Factory for the MenuItem.
 */
public class MenuItemFactory
{

    /**
     * Creates a simple MenuItem with an empty description and full access rights (255).
     * 
     * @param pathid Unique id of the menuitem.
     * @param path Pathstring, which points to the content of a menuitem (eg. a node or a formular).
     *
     *@return This function never returns null.
     **/
    public static MenuItem createMenuItem(String pathid, String path)
    {
        return new MenuItemImpl(pathid, path, new MenuDescriptionImpl(null, null, null, null, null, 0xFF, 0xFF, null, null));
    }

    /**
     * Creates a MenuItem populated with the given parameters.
     * 
     * @param pathid Unique id of the menuitem.
     * @param path Pathstring, which points to the content of a menuitem.
     * @param helpID unique id for a help-page. May be null.
     * @param preloadFormValue not used here.
     * @param readAccessValue decimal string representation of the access right; used as read and write access right.
     * 		If null, 255 is used.
     * 	@param iconKey shorthand for the respective I18N key for the icon.
     * 	@param titleKey I18N key for the title.
     * 	@param toolTipKey I18N key for the tooltip.
     * 	@param formClassName Name of the class which should be created as Form object. May be null.
     * 	@param menuCustomPanelClassName Name of the class which should be created as MenuCustomPanel.
     * 	@param optionalData A context specific String with every kind of data. 
     */
    public static MenuItem createMenuItem(String pathid, String path, String helpID, String preloadFormValue, String readAccessValue, String iconKey,
            String titleKey, String toolTipKey, String formClassName, String menuCustomPanelClassName, String optionalData)
    {
		// Defaults to 255 when no value is given. Integer.parseInt throws NumberFormatException
		// for empty or non-decimal text such as "12a". Negative text such as "-1" parses and is
		// kept as it is.
		int readAccessRight= 0xFF;
		if(readAccessValue!=null){
			readAccessRight = Integer.parseInt(readAccessValue);
		}
        // One parsed value serves as both read and write right. preloadFormValue is not used.
        return new MenuItemImpl(pathid, path, new MenuDescriptionImpl(titleKey,toolTipKey, iconKey, helpID, formClassName, readAccessRight, readAccessRight, menuCustomPanelClassName, optionalData));
    }
    
    /**
     * Creates a simple MenuItem with the given path and parent.
     * 
     * @param id path of the new menuitem.
     * @param parentOfThisMenuItem the parent of this complete new menuitem
     *
     *@return This function never returns null.
     **/
    public static MenuItem createMenuItem(final String id, final MenuItem parentOfThisMenuItem)
    {
        // This item gets no menu id and no description; both stay null and getMenuDescription
        // returns null.
        return new MenuItemImpl(id, parentOfThisMenuItem);
    }
    
    /**
     * Creates a MenuDescription populated with the given parameters.
     * 
     * @param helpID unique id for a help-page. May be null.
     * @param preloadFormValue not used here.
     * @param readAccessValue decimal string representation of the access right; used as read and write access right.
     * 		If null, 255 is used.
     * 	@param iconKey shorthand for the respective I18N key for the icon.
     * 	@param titleKey I18N key for the title.
     * 	@param toolTipKey I18N key for the tooltip.
     * 	@param formClassName Name of the class which should be created as Form object. May be null.
     * 	@param menuCustomPanelClassName Name of the class which should be created as MenuCustomPanel.
     * 	@param optionalData A context specific String with every kind of data. 
     */
    public static MenuDescriptionImpl createMenuDescription(String helpID, String preloadFormValue, String readAccessValue, String iconKey,
            String titleKey, String toolTipKey, String formClassName, String menuCustomPanelClassName, String optionalData)
    {
		// Same parsing and default rules as createMenuItem above.
		int readAccessRight= 0xFF;
		if(readAccessValue!=null){
			readAccessRight = Integer.parseInt(readAccessValue);
		}
        return new MenuDescriptionImpl(titleKey,toolTipKey, iconKey, helpID, formClassName, readAccessRight, readAccessRight, menuCustomPanelClassName, optionalData);
    }
}

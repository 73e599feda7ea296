package de.melvelor.framework.core.menu;

import de.melvelor.framework.core.IForm;
import de.melvelor.framework.core.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A pojo which represents a single menuitem.
 */
final class MenuItemImpl implements MenuItem
{
    private MenuItem parent = null;
    private final String path;
    private String menuId;
    private IForm formular;
    private MenuDescriptionImpl menuDescription;
    
    /**
     * -1 means the level has not been computed yet; getLevel fills it in and keeps it.
     */
    private int level = -1;
    private List<MenuItem> children = new ArrayList<MenuItem>();


    /**
     * Leaves menuId, formular and menuDescription null.
     */
    MenuItemImpl(String path, MenuItem parent)
    {
        this.path = path;
        this.parent = parent;
    }
    
    MenuItemImpl(String menuId, String path, MenuDescriptionImpl menuDescription)
    {
        this.menuId = menuId;
        this.path = path;
        this.menuDescription = menuDescription;
    }
    
    void setMenuDescription(MenuDescriptionImpl menuDescription)
    {
        this.menuDescription = menuDescription;
    }
    
    void setFormular(IForm formular)
    {
        this.formular = formular;
    }
    
    public IForm getFormular()
    {
        return formular;
    }
    
    void setMenuId(String menuId)
    {
        this.menuId = menuId;
    }
    
    public String getMenuId()
    {
        return menuId;
    }

    public MenuDescriptionImpl getMenuDescription()
    {
        return menuDescription;
    }

    public MenuItem getParent()
    {
        return parent;
    }

    /**
     * returns the Children list of this menuitem.
     * This list may be empty but is never null. 
     */
    public List<MenuItem> getChildren()
    {
        // Returns the live list, so changes made by callers change this item's children.
        return children;
    }

    public int getLevel()
    {
        // Counts ancestors once and caches the result: a root is 0 and a child of a root is 1. It
        // is never recomputed.
        if(level<0)
        {
            level = 0;
            MenuItem p = getParent();
            while(p!=null)
            {
                level++;
                p = p.getParent();
            }
        }
        return level;
    }

    public String getPath()
    {
        return path;
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("MenuItem[");
        b.append("path=").append(getPath());
        b.append(", menuId=").append(getMenuId());
        // Prints the raw field, which is -1 until getLevel has been called.
        b.append(", level=").append(level);
        b.append(", children.count=").append(children.size());
        b.append("]");
        return b.toString();
    }

    /**
     * Compares this item and itemB by the lastpart of their path and returns the appropriate value.
     * The lastpart of each path must be a number string (or compareTo() will be throwing an Exception).
     * Example for correct compare: itemA=/user-mgt/role/1 and itemB=/user-mgt/user/2. 
     * 
     * @return -1 if this item is smaller than itemB,
     *         0  if both are equal or
     *         1  if this item is greater than itemB.
     */
    public int compareTo(MenuItem itemB)
    {
        // Items are ordered by the number after the last '/', so "/a/b/10" (10) sorts after
        // "/a/b/2" (2), unlike string order.
        int aSortValue = getMenuItemNumber(this);
        int bSortValue = getMenuItemNumber(itemB);
        
        // Uses explicit comparisons rather than subtraction, so large or negative numbers cannot
        // overflow the result.
        if(aSortValue < bSortValue)
        {
            return -1;
        }
        else if(aSortValue == bSortValue)
        {
            return 0;
        }
        else {
            return 1;
        }
    }

    private int getMenuItemNumber(MenuItem item) 
    {
        String itemPath = item.getPath();
        // For a path without '/', lastIndexOf gives -1 and the whole path is parsed. A non-numeric
        // last part throws NumberFormatException.
        String sortString = itemPath.substring(itemPath.lastIndexOf('/')+1);
        return Integer.parseInt(sortString);
    }
}

package de.melvelor.framework.core.help;

import java.util.ArrayList;
import java.util.List;

/**
 * A help item represents an entry in the help
 * model. A help item has an ID, a title and a
 * source. The source is the resource path of the
 * HTML page which is shown for this help item.
 *
 */
final class HelpItem implements IHelpItem {
    /**
     * The defaults are "" rather than null, so the getters never return null for an item built
     * without setters, such as the root.
     */
    private String id = ""; 
    private String title = ""; 
    private String src = ""; 
    /**
     * getSubItems returns this list itself, and the parser adds children through it.
     */
    private final List<IHelpItem> subItems = new ArrayList<IHelpItem>(); 
    /**
     * Only the root has a null parent. The help plugin walks up through parents until it reaches
     * null when a page is missing.
     */
    private HelpItem parent = null; 
    /**
     * -1 marks the root. The parser gives the root's direct children 0 and each deeper level one
     * more.
     */
    private int level = -1; 

    /**
     * Creates an empty help item.
     * 
     */
    public HelpItem()
    {
    }

    /*
     * @see de.melvelor.framework.core.help.IHelpItem#getId()
     */
    public String getId()
    {
        return id;
    }

    /*
     * @see de.melvelor.framework.core.help.IHelpItem#getTitle()
     */
    public String getTitle()
    {
        return title;
    }

    /*
     * @see de.melvelor.framework.core.help.IHelpItem#getSrc()
     */
    public String getSrc()
    {
        return src;
    }

    /*
     * @see de.melvelor.framework.core.help.IHelpItem#getSubItems()
     */
    public List<IHelpItem> getSubItems()
    {
        return subItems;
    }

    /*
     * @see de.melvelor.framework.core.help.IHelpItem#getLevel()
     */
    public int getLevel()
    {
        return level;
    }
    
    /*
     * @see de.melvelor.framework.core.help.IHelpItem#getParent()
     */
    public IHelpItem getParent()
    {
    	return parent;
    }

    /**
     * Sets the help item's ID.
     * 
     * @param id ID to be assigned
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Sets the level of help item.
     * <p>
     * This will typically correspond
     * to the level in the hierarchy.
     * I.e. the root item has level -1
     * while its direct sub items have level 0.
     * </p>
     * 
     * @param level level to assign
     */
    public void setLevel(final int level) {
        this.level = level;
    }

    /**
     * Sets the help item's source.
     * 
     * @param src help item source to assign
     */
    public void setSrc(final String src) {
        this.src = src;
    }
    
    /**
     * Sets the parent item.
     * <p>Since this is part of a tree structure
     * you can depict a tree for your data model
     * in this manner.
     * </p>
     * 
     * @param item parent item to assign.
     */
    public void setParent(final HelpItem item) {
        this.parent = item;
    }    

    /**
     * Assigns the title to this help item.
     * 
     * @param title title of this help item
     */
    public void setTitle(final String title) {
        this.title = title;
    }
}

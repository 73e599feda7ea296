package de.melvelor.framework.core.help;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class represents the help model. The
 * help model is a tree of help items for one
 * locale.
 * <p>
 * Each node in the help model tree has an ID
 * which is unique within the model. A node always
 * has only one parent.
 * </p>
 * 
 *
 */
final class HelpModel implements IHelpModel {
    private Locale locale = Locale.getDefault();
    /**
     * Starts as an empty item, so getRootItem is non-null even for a model built from no data.
     */
    private IHelpItem rootItem = new HelpItem();
    
    /**
     * Keyed by help ID. A put overwrites silently, so uniqueness is kept by the parser, which
     * rejects repeated IDs before calling putItemById.
     */
    private final Map<String, IHelpItem> mapHelpId2Item = new HashMap<String, IHelpItem>();

    /**
     * Creates an empty help model.
     * 
     */
    public HelpModel() {
    }

    /*
     * @see de.melvelor.framework.core.help.IHelpModel#getRootItem()
     */
    public IHelpItem getRootItem() {
        return rootItem;
    }

    /*
     * @see de.melvelor.framework.core.help.IHelpModel#getItemById(java.lang.String)
     */
    public IHelpItem getItemById(final String helpId) {
        return mapHelpId2Item.get(helpId);
    }

    /*
     * @see de.melvelor.framework.core.help.IHelpModel#getLocale()
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Registers a help item under the given help ID.
     * 
     * @param helpId help ID
     * @param item help item
     */
    void putItemById(final String helpId, final IHelpItem item) {
        mapHelpId2Item.put(helpId, item);
    }

    /**
     * Assigns the locale of this help model.
     * 
     * @param locale locale
     */
    void setLocale(final Locale locale) {
        this.locale = locale;
    }

    /**
     * Replaces the root element.
     * 
     * @param item help item
     */
    void setRootItem(final IHelpItem item) {
        this.rootItem = item;
    }
}

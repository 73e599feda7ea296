/*
 * Node of a menu tree identified by a slash-separated path, with a parent link, a mutable child
 * list and a level derived from the parent chain. Items sort by the number after the path's last
 * slash.
 */
package de.melvelor.framework.core.menu;

import de.melvelor.framework.core.IMenuItem;

import java.util.ArrayList;
import java.util.List;

final class MenuItem implements IMenuItem {

    private IMenuItem parent = null;

    private String path = null;

    private String menuId = null;

    /**
     * -1 means the level has not been computed yet; toString prints this raw value.
     */
    private int level = -1;

    private List<IMenuItem> children = new ArrayList<IMenuItem>();

    public MenuItem(final String path) throws IllegalArgumentException {
        if (path == null)
            throw new IllegalArgumentException("Path must not be null.");

        this.path = path;
    }

    @Override
    public void setMenuId(String menuId) throws IllegalArgumentException {
        if (menuId == null)
            throw new IllegalArgumentException("MenuId must not be null.");

        this.menuId = menuId;
    }

    @Override
    public String getMenuId() {
        return menuId;
    }

    @Override
    public IMenuItem getParent() {
        return parent;
    }

    @Override
    public List<IMenuItem> getChildren() {
        // The live list is returned, so callers add and remove children through it.
        return children;
    }

    @Override
    public int getLevel() {
        // Counts parents up to the root once and caches the result, e.g. 2 for an item whose
        // parent has a parent. Setting a different parent later does not change the cached level.
        if (level < 0) {
            level = 0;
            IMenuItem p = this.getParent();
            while (p != null) {
                level++;
                p = p.getParent();
            }
        }
        return level;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setParent(IMenuItem item) {
        this.parent = item;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("MenuItem["); //$NON-NLS-1$
        b.append("path=").append(this.getPath()); //$NON-NLS-1$
        b.append(", menuId=").append(this.getMenuId()); //$NON-NLS-1$
        b.append(", level=").append(this.level); //$NON-NLS-1$
        b.append(", children.count=").append(children.size()); //$NON-NLS-1$
        b.append("]"); //$NON-NLS-1$
        return b.toString();
    }

    @Override
    public int compareTo(final IMenuItem itemB) {
        int aSortValue = getMenuItemNumber(this);
        int bSortValue = getMenuItemNumber(itemB);
        if (aSortValue < bSortValue) {
            return -1;
        } else if (aSortValue == bSortValue) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Parses the last path segment, e.g. "main/4/12" gives 12, so "x/3" sorts before "x/10". A
     * path without a slash is parsed whole, and a non-numeric segment throws
     * NumberFormatException.
     */
    private int getMenuItemNumber(final IMenuItem item) {
        String itemPath = item.getPath();
        String sortString = itemPath.substring(itemPath.lastIndexOf('/') + 1);
        return Integer.parseInt(sortString);
    }
}

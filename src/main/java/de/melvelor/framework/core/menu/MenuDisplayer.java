/*
 * Mouse listener that asks the registered MenuManager to show a given menu with fixed form
 * parameters when a button is released over its component.
 */
package de.melvelor.framework.core.menu;

import de.melvelor.framework.core.FormParameters;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MenuDisplayer extends MouseAdapter {

    private final String menuId;
    private final FormParameters formParams;

    private final MenuManager menuManager;

    /**
     * Tracked by mouseEntered and mouseExited, so pressing, dragging off the component and
     * releasing opens nothing.
     */
    private boolean isInside;

    public MenuDisplayer(final String menuId, final FormParameters formParams) {
        this.menuId = menuId;
        this.formParams = formParams;

        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
        menuManager =
            (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // If no MenuManager was registered at construction time, clicks are ignored.
        if (isInside && menuManager != null) {
            menuManager.showMenu(menuId, formParams);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        isInside = true;
    }

    @Override
    public void mouseExited(MouseEvent e) {
        isInside = false;
    }

}

/*
 * Tracks listeners per menu id and tells them when focus enters or leaves that menu's subtree.
 * Listeners are registered by class, which the MenuManager resolves to a dotted menu id. start()
 * hooks a listener onto the manager's before-menu-change events, and shutdown() removes it. On
 * each change, every registered id containing the source gets focusLost, then every id containing
 * the destination gets focusGained. An id is skipped when both source and destination lie strictly
 * below it.
 */
package de.melvelor.register.presentation.menu.focusservice;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.menu.MenuEvent;
import de.melvelor.loosecoupling.property.Listenable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class MenuFocusServiceImpl implements MenuFocusService {

    private MenuManager menuManager;
    /**
     * Keys are menu ids. Sets are never removed, so an id whose listeners were all removed keeps
     * an empty set, which the event loops simply skip.
     */
    private final Map<String, Set<MenuFocusChanged>> menuFocusChangedMap;
    
    MenuFocusServiceImpl() {
        menuFocusChangedMap = new HashMap<String, Set<MenuFocusChanged>>();
    }
    
    /**
     * Matches a menu or its descendants only. For id "a.b", both "a.b" and "a.b.c" match, while
     * "a.bc" fails because a longer id must start with "a.b.".
     */
    private boolean startsWith(String sourceMenuId, String id) {
        boolean startsWith = sourceMenuId.startsWith(id);
        
        if (sourceMenuId.length() != id.length()) {
            startsWith = sourceMenuId.startsWith(id + ".");
        }
        
        return startsWith;
    }
    
    /**
     * True only when the source is strictly below id and the destination is below it too, e.g. id
     * "a", source "a.x", destination "a.y". If the source equals id the result is false, so moving
     * from a menu into its own submenu fires focusLost and then focusGained for that menu.
     */
    private boolean focusChangesInSubMenu(String sourceMenuId, String destinationMenuId, String id) {
        boolean changesInSubMenu = false;
        
        if (sourceMenuId.length() != id.length()) {
            String checkId = id + ".";
            changesInSubMenu = sourceMenuId.startsWith(checkId) && destinationMenuId.startsWith(checkId);
        }
        return changesInSubMenu;
    }
    
    // This Listener will be called BEFORE the current menu displays a new menu 
    private final Listenable.Listener<MenuEvent> menuEventListener = new Listenable.Listener<MenuEvent>() {

        public void changed(MenuEvent menuEvent) {
            String sourceMenuId = menuEvent.getSourceMenuId();
            String destinationMenuId = menuEvent.getDestinationMenuId();
            
            // All focusLost notifications finish before any focusGained is sent.
            for (String id : menuFocusChangedMap.keySet()) {
                if (startsWith(sourceMenuId, id)) {
                    if (!focusChangesInSubMenu(sourceMenuId, destinationMenuId, id)) {
                        Set<MenuFocusChanged> menuFocusChangedSet = menuFocusChangedMap.get(id);
                        if (menuFocusChangedSet != null) {
                            for (MenuFocusChanged menuFocusChanged : menuFocusChangedSet) {
                                menuFocusChanged.focusLost();
                            }
                        }
                    }
                }
            }
            
            for (String id : menuFocusChangedMap.keySet()) {
                if (startsWith(destinationMenuId, id)) {
                    if (!focusChangesInSubMenu(sourceMenuId, destinationMenuId, id)) {
                        Set<MenuFocusChanged> menuFocusChangedSet = menuFocusChangedMap.get(id);
                        if (menuFocusChangedSet != null) {
                            for (MenuFocusChanged menuFocusChanged : menuFocusChangedSet) {
                                menuFocusChanged.focusGained();
                            }
                        }
                    }
                }
            }
        }
    };
        
    private String getMenuId(Class<?> clazz) {
        return menuManager.getMenuId(clazz);
    }
    
    /**
     * @see de.melvelor.register.presentation.menu.focusservice.MenuFocusService#addMenuFocusChangedListener(Class, MenuFocusChanged)
     */
    public void addMenuFocusChangedListener(Class<?> clazz, MenuFocusChanged menuFocusChangedListener) {
        // Requires setParameter to have supplied the MenuManager. Adding the same listener twice
        // for the same menu has no effect, because the HashSet ignores duplicates.
        String menuId = getMenuId(clazz);       
        Set<MenuFocusChanged> menuFocusChangedSet = menuFocusChangedMap.get(menuId);
        if (menuFocusChangedSet == null) {
            menuFocusChangedSet = new HashSet<MenuFocusChanged>();
            menuFocusChangedMap.put(menuId, menuFocusChangedSet);
        }
        menuFocusChangedSet.add(menuFocusChangedListener);
    }
    
    /**
     * @see de.melvelor.register.presentation.menu.focusservice.MenuFocusService#removeMenuFocusChangedListener(Class, MenuFocusChanged)
     */
    public void removeMenuFocusChangedListener(Class<?> clazz, MenuFocusChanged menuFocusChangedListener) {
        String menuId = getMenuId(clazz);
        Set<MenuFocusChanged> menuFocusChangedSet = menuFocusChangedMap.get(menuId);
        // Removing from a menu with no registered set does nothing.
        if (menuFocusChangedSet != null) {
            menuFocusChangedSet.remove(menuFocusChangedListener);
        }
    }
    
    void setParameter(MenuManager menuManager) {
        this.menuManager = menuManager;

    }

    void start() {
        menuManager.getBeforeMenuChangesListenable().addListener(menuEventListener, false);
    }

    void shutdown() {
        menuManager.getBeforeMenuChangesListenable().removeListener(menuEventListener);
    }

}

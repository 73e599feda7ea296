/*
 * Tells registered listeners when a menu entry, or any entry below it in the dotted menu id
 * hierarchy, loses or gains focus. Listeners are grouped in a map by the menu id that the
 * MenuManager reports for a class. A notification listener on menu/selection/before_change
 * receives the source and destination ids. It calls focusLost on every group the source leaves,
 * then focusGained on every group the destination enters. setParameter must run before start and
 * before any listener is added or removed, because the subscription and the id lookup both use the
 * injected managers.
 */
package de.melvelor.register.presentation.menu.focusservice;

import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.NotificationEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class MenuFocusServiceImpl implements MenuFocusService
{
    // Dependencies
    private INotificationManager notificationManager;
    private MenuManager menuManager;

    /**
     * Keyed by menu id. Each set holds a given listener once, and removing the last listener
     * leaves an empty set in the map.
     */
    private final Map<String, Set<MenuFocusChanged>> menuFocusChangedMap = new HashMap<String, Set<MenuFocusChanged>>();

    private String getMenuId(Class<?> clazz)
    {
        return menuManager.getMenuId(clazz);
    }

    public void addMenuFocusChangedListener(Class<?> clazz, MenuFocusChanged menuFocusChangedListener)
    {
        String menuId = getMenuId(clazz);

        Set<MenuFocusChanged> menuFocusChangedSet = menuFocusChangedMap.get(menuId);

        if (menuFocusChangedSet == null)
        {
            menuFocusChangedSet = new HashSet<MenuFocusChanged>();
            menuFocusChangedMap.put(menuId, menuFocusChangedSet);
        }

        menuFocusChangedSet.add(menuFocusChangedListener);
    }

    public void removeMenuFocusChangedListener(Class<?> clazz, MenuFocusChanged menuFocusChangedListener)
    {
        String menuId = getMenuId(clazz);

        Set<MenuFocusChanged> menuFocusChangedSet = menuFocusChangedMap.get(menuId);

        if (menuFocusChangedSet != null)
        {
            menuFocusChangedSet.remove(menuFocusChangedListener);
        }
    }

    /**
     * True when sourceMenuId is id itself or lies below it. For id a.b, the id a.b.c matches but
     * a.bc does not, because a longer id must start with id plus a dot.
     */
    private boolean startsWith(String sourceMenuId, String id)
    {
        boolean startsWith = sourceMenuId.startsWith(id);
        if (sourceMenuId.length() != id.length())
        {
            startsWith = sourceMenuId.startsWith(id + ".");
        }

        return startsWith;
    }

    /**
     * True when both source and destination lie strictly below id, for example id a with a move
     * from a.b to a.c. Such a move stays inside that entry, so its listeners are not told. When
     * the source is id itself, the result is false.
     */
    private boolean focusChangesInSubMenu(String sourceMenuId, String destinationMenuId, String id)
    {
        boolean changesInSubMenu = false;

        // Nur dann kommt ein Focus wechsel vor
        if (sourceMenuId.length() != id.length())
        {
            String checkId = id + ".";
            changesInSubMenu = sourceMenuId.startsWith(checkId) && destinationMenuId.startsWith(checkId);
        }

        return changesInSubMenu;
    }

    /*
     * Hinweise: Beobachte den Pfad menu/selection/before_change und passe dann die Objekte, die entweder einen Verlust / Gewinn der * Selektion erfahren im UI an. Zu
     * vergleichen sind die before && new Ids !!
     */
    private final INotificationListener notificationListener = new INotificationListener()
    {
        public void notificationReceived(NotificationEvent event)
        {
            // Expects an array whose first two elements are the source and destination menu ids as
            // strings; any other data is ignored.
            if (!(event.getData() instanceof Object[]))
            {
                return;
            }

            Object[] menuIdArray = (Object[]) event.getData();

            if (menuIdArray.length < 2)
            {
                return;
            }

            if (!(menuIdArray[0] instanceof String && menuIdArray[1] instanceof String))
            {
                return;
            }

            String sourceMenuId = (String) menuIdArray[0];
            String destinationMenuId = (String) menuIdArray[1];

            // MenuFocusChanged.focusLost()
            for (String id : menuFocusChangedMap.keySet())
            {
                if (!startsWith(sourceMenuId, id))
                {
                    continue;
                }

                // Prüfe ob es sich innerhalb dieses Menüpunktes
                // verändert, dann ignoriere diesen Menüpunkt
                if (focusChangesInSubMenu(sourceMenuId, destinationMenuId, id))
                {
                    continue;
                }

                Set<MenuFocusChanged> menuFocusChangedSet = menuFocusChangedMap.get(id);

                if (menuFocusChangedSet != null)
                {
                    for (MenuFocusChanged menuFocusChanged : menuFocusChangedSet)
                    {
                        menuFocusChanged.focusLost();
                    }
                }
            }

            // MenuFocusChanged.focusGained()
            for (String id : menuFocusChangedMap.keySet())
            {
                // This loop runs only after every focusLost call, so within one notification
                // listeners see each loss before any gain. Moving from a to a.b calls both
                // focusLost and focusGained on the listeners of a, because the source equals that
                // id.
                if (!startsWith(destinationMenuId, id))
                {
                    continue;
                }

                // Prüfe ob es sich innerhalb dieses Menüpunktes
                // verändert, dann ignoriere diesen Menüpunkt
                if (focusChangesInSubMenu(sourceMenuId, destinationMenuId, id))
                {
                    continue;
                }

                Set<MenuFocusChanged> menuFocusChangedSet = menuFocusChangedMap.get(id);

                if (menuFocusChangedSet != null)
                {
                    for (MenuFocusChanged menuFocusChanged : menuFocusChangedSet)
                    {
                        menuFocusChanged.focusGained();
                    }
                }
            }
        }
    };

    void setParameter(MenuManager menuManager, INotificationManager notificationManager)
    {
        this.menuManager = menuManager;
        this.notificationManager = notificationManager;
    }

    void start()
    {
        // Subscribes to the notification sent before a menu selection changes; shutdown removes
        // the same listener instance.
        notificationManager.addListener("menu/selection/before_change", notificationListener);
    }

    void shutdown()
    {
        notificationManager.removeListener("menu/selection/before_change", notificationListener);
    }
}

/*
 * Adds and removes focus callbacks for the menu entry identified by a given class.
 */
package de.melvelor.register.presentation.menu.focusservice;

public interface MenuFocusService
{
    void addMenuFocusChangedListener(Class<?> clazz, MenuFocusChanged menuFocusChangedListener);

    void removeMenuFocusChangedListener(Class<?> clazz, MenuFocusChanged menuFocusChangedListener);
}

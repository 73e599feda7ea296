/*
 * Callbacks invoked when a watched menu entry loses or gains focus.
 */
package de.melvelor.register.presentation.menu.focusservice;

public interface MenuFocusChanged
{
    void focusGained();

    void focusLost();
}

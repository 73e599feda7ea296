package de.melvelor.framework.core;

import de.melvelor.framework.core.menu.MenuEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.ETabbedPane;

/**
 * A MenuManager implementation holds a menu tree and the corresponding forms
 * that are used to display the data.
 * <p>
 * Each menu is identified by a menu-id.
 * </p>
 * <p>
 * A menu and a form can be removed at runtime. A form may be enabled
 * or disabled at runtime. Also you can request a form that is registered under
 * a specific menu-id, e.g. to update the displayed values.
 * </p>
 * 
 */
public interface MenuManager {

	/**
	 * Notification path. See {@link INotificationManager}.
	 * Fired before the menu selection changes.
	 */
	static final String NOTIFICATION_MENU_BEFORE_SELECTION_CHANGE = "menu/selection/before_change";

	/**
	 * Notification path. See {@link INotificationManager}.
	 * Fired after the menu selection has changed.
	 */
	static final String NOTIFICATION_MENU_SELECTION_CHANGED = "menu/selection/changed";

	/**
	 * Delimiter of the menu path elements.
	 */
	char MENU_PATH_DELIMITER = '/';

	/**
	 * Starting point for created menu tree.
	 */
	String MENU_ROOT_PATH = "/menu";

	/**
	 * Starting point for created global menu tree.
	 * 
	 * @see #MENU_ROOT_PATH
	 */
	String GLOBAL_MENU_ROOT_PATH = "/global";

	/**
	 * The maximum level depth being used by the menu.
	 */
	int MAX_MENU_LEVEL = 3;

	/**
	 * Notification path. See {@link INotificationManager}.
	 * Used to manage the menu indicator panel.
	 */
	public static final String MENU_INDICATOR_CHANGED = "menuIndicator";

	/**
	 * Notification path. See {@link INotificationManager}.
	 * Used to manage the second menu indicator panel.
	 */
	public static final String MENU_INDICATOR2_CHANGED = "menuIndicator2";

	/**
	 * Notification path. See {@link INotificationManager}.
	 * Fired when the menu startup has finished.
	 */
	public static final String MENU_STARTUP_CHANGED = "menu.startup.finished";

	/**
	 * Shows the menu with the specified id.
	 * 
	 * @param menuId
	 *            the menu to be shown
	 */
	void showMenu(String menuId);

	/**
	 * Shows the menu with the specified id.
	 * 
	 * @param menuId
	 *            the menu to be shown
	 * @param parameters
	 *            the parameters to set for the form
	 */
	void showMenu(String menuId, FormParameters parameters);

	/**
	 * Enables or disables a menu item and with that the appropriate form.
	 * 
	 * @param formClass
	 *            the Form class
	 * @param enabled
	 *            true if a menu needs to get enabled
	 */
	void setEnabled(Class<?> formClass, boolean enabled);

	/**
	 * Removes the menu of the specified form from the {@link MenuManager}.
	 * 
	 * @param formClass
	 *            the form class to remove
	 */
	public void removeMenu(Class<?> formClass);

	/**
	 * Removes the global button whose action is of the specified class.
	 * 
	 * @param actionClass
	 *            the action listener class of the global entry
	 */
	public void removeGlobalMenu(Class<?> actionClass);

	/**
	 * Gets access to the form with specified menu id.
	 * 
	 * @param menuId
	 *            the form's menuid to search for
	 * @return the form
	 */
	IForm getForm(String menuId);

	/**
	 * Returns the menu id belonging to the specified form class.
	 * 
	 * @param formClass
	 *            the form class
	 * @return the menu id
	 */
	String getMenuId(Class<?> formClass);

	/**
	 * Reports the currently selected menu id.
	 * 
	 * @return the selected menu id
	 */
	public String getSelectedMenuId();

	/**
	 * Sets the currently selected menu id.
	 * 
	 * @param menuId
	 *            the menu id
	 */
	public void setSelectedMenuId(String menuId);

	/**
	 * Needs to be called before {@link MenuManager#setSelectedMenuId(String)}.
	 */
	public void beforeMenuIdSelection(String menuId);

	/**
	 * Announces, on each {@link MenuManager#beforeMenuIdSelection(String)}, the menu that is left
	 * and the menu that is about to be shown.
	 * 
	 * @return the listenable of the before-change events
	 */
	public Listenable<MenuEvent> getBeforeMenuChangesListenable();

	/**
	 * The selected menu item, set on each {@link MenuManager#setSelectedMenuId(String)}; null
	 * before the first selection.
	 * 
	 * @return the listenable of the selected menu item
	 */
	public Listenable<IMenuItem> getSelectedMenuItemlistenable();

	/**
	 * Shows or hides the indicator icon (optimum values changed) on the tab panes below the menu.
	 */
	void showPreperationOptimumValuesIcon(String sourceMenuId, boolean preparationJobChanged);

	/**
	 * Shows or hides the second indicator icon (job is in production) on the tab panes below the
	 * menu.
	 */
	void showPreparationJobIsInProductionIcon(String sourceMenuId, boolean preparationJobIsInProduction);

	/**
	 * Calculates the read access right for the passed menu id.
	 * 
	 * @param menuId
	 *            the requested menu id
	 * @return the calculated read access right
	 */
	public int getMenuReadAccessRights(String menuId);

	/**
	 * Returns the complete menu description.
	 * 
	 * @param menuId
	 *            the requested menu id
	 * @return the complete menu description
	 */
	public MenuDescription getMenuDescription(String menuId);

	/**
	 * Method to get a MenuItem.
	 * 
	 * @param menuId
	 *            the requested menu id
	 * @return the IMenuItem
	 */
	public IMenuItem getMenuItem(String menuId);

	/**
	 * Add a listener to listen to user changed events.
	 * 
	 * @param listener
	 *            the listener
	 */
	void addUserChangedListener(IUserChangedListener listener);

	/**
	 * Remove listener to listen to user changed events.
	 * 
	 * @param listener
	 *            the listener
	 */
	void removeUserChangedListener(IUserChangedListener listener);

	/**
	 * The root {@link ETabbedPane}. If any.
	 * 
	 * @return the root {@link ETabbedPane}.
	 */
	public ETabbedPane getRootTabbedPane();

}

package de.melvelor.framework.core;

import de.melvelor.commons.i18n.II18N;

/**
 * A form shown for a menu item.
 * 
 */
public interface IForm {

	public static final String FORM_STATUS_CHANGED = "status";

	/**
	 * The constructor is private, so these three are the only states. Compare them by identity;
	 * toString gives only the description.
	 */
	public static final State STATE_DEFAULT = new State("Default");

	public static final State STATE_INVALID = new State("Invalid");

	public static final State STATE_ALARM = new State("Alarm");

	void init();

	void preInit();

	void updateI18NResources(II18N i18nResources);

	void updateAccessRights();

	/**
	 * Releases the resources of the form.
	 */
	void dispose();

	/**
	 * Called when the form gets connected again.
	 */
	void reconnect();

	/**
	 * Called when the form gets disconnected.
	 */
	void disconnect();

	boolean isConnected();

	public boolean isInitialized();

	void setMenuId(String menuId);

	String getMenuId();

	FormParameters getFormParameters();

	void setFormParameters(FormParameters parameters);

	void setState(State state);

	State getState();

	void setInitialized(boolean b);

	/**
	 * Used to samle possible form states.
	 * 
	 */
	final class State {
		private final String description;

		/**
		 * Private, so no state can be created outside IForm.
		 */
		private State(String description) {
			this.description = description;
		}

		@Override
		public String toString() {
			return description;
		}

	}

}

/*
 * Public view of the accounting service. Login and logoff change the active user, and that change
 * is observed through the returned listenable. Menu access is decided against the active user's
 * rights, and setUser stores edits to an account.
 */
package de.melvelor.framework.core.accounting;

import de.melvelor.framework.core.MelvelorFrameworkException;
import de.melvelor.framework.generated.User;
import de.melvelor.loosecoupling.property.Listenable;

public interface IAccountingService
{

	/**
	 * Determines whether the given menu is readable with the current access rights or not.
	 * 
	 * @param menuID
	 *            the menuID to be checked
	 * @return true if readable, false otherwise
	 */
	public boolean isMenuReadable(String menuID);

	/**
	 * Set the active user by the given user id.
	 */
	public void loginUser(String userId);

	/**
	 * Get the listenable which will inform about user changes.
	 */
	public Listenable<UserChangedEvent> getUserChangedListenable();

	/**
	 * Marks the active user as logged off, then makes the default user active again.
	 */
	public void logoffUser();

	/**
	 * @param userId
	 *            the id of the user to set
	 * @param user
	 *            the user object with new data
	 */
	public void setUser(String userId, User user) throws MelvelorFrameworkException;

	/**
	 * Returns the list of available users.
	 * 
	 * @return the array with all available, maybe empty but not <code>null</code>.
	 */
	public User[] getAvailableUsers();
}

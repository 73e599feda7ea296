/*
 * Immutable holder that pairs a user with a boolean flag, which onLogin returns unchanged.
 */
package de.melvelor.framework.core.accounting;

import de.melvelor.framework.generated.User;

/**
 * Event bei An- oder Abmeldung eines Benutzers.
 */
public final class UserChangedEvent {

	private final User user;
	private final boolean login;
	
	/**
	 * Package-private, so only classes in this package can create these events.
	 */
	UserChangedEvent(User user, boolean login) {
		this.user = user;
		this.login = login;		
	}
	
	public User getUser() {
		return user;
	}
	
	public boolean onLogin() {
		return login;
	}
	
}

/*
 * Reloads the user list through the accounting service and checks whether the file now holds a
 * different password for the active user's username. If it does, the call blocks in a login loop
 * until some user change is published. The active user is captured from the user-changed
 * listenable before the reload, so the comparison is between the credentials in memory and the
 * freshly parsed ones. Read failures are logged and end the call without any prompt.
 */
package de.melvelor.framework.core.accounting;

import de.melvelor.framework.core.MelvelorFrameworkException;
import de.melvelor.framework.generated.User;
import de.melvelor.loosecoupling.property.Listenable;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class AccountingFileActualizerImpl implements AccountingFileActualizer
{
	private final static Logger logger = Logger.getLogger(AccountingFileActualizerImpl.class);
	
	private AccountingService accountingService;

	/**
	 * Must be called before actualize, which uses the service without a null check.
	 */
	void setParameter(AccountingService accountingService)
	{
		this.accountingService = accountingService;
	}

	@Override
	public void actualize()
	{
		final Listenable<UserChangedEvent> userChangedListenable = accountingService.getUserChangedListenable();
		final UserChangedEvent userChangedEvent = userChangedListenable.readAdmitNullValue();
		// Taken before the reload. It is null when no event has been published yet, and then no
		// password check can fire.
		User currentUser = userChangedEvent == null ? null : userChangedEvent.getUser();
		try
		{
			accountingService.actualize();
			boolean passwordChanged = false;
			for (User user : accountingService.getAvailableUsers())
			{
				if (currentUser != null && user.getUsername().equals(currentUser.getUsername()))
				{
					// Any entry with the same username whose password differs sets the flag and
					// ends the scan; equal passwords keep scanning.
					passwordChanged = !user.getPassword().equals(currentUser.getPassword());
					if (passwordChanged)
						break;
				}
			}
			
			// show the login dialog until a user change happened
			if (passwordChanged)
			{
				// Final holder so the anonymous listener can flip it. The listener is registered
				// before the loop so that no change during the prompts is missed.
				final AtomicBoolean changed = new AtomicBoolean(false);
				final Listenable.Listener<UserChangedEvent> userChangedListener = new Listenable.Listener<UserChangedEvent>()
				{
					@Override
					public void changed(UserChangedEvent anEvent)
					{
						changed.set(true);
					}
				};
				userChangedListenable.addListener(userChangedListener, false);
				LoginActionListener loginActionListener = new LoginActionListener();
				while (!changed.get())
					loginActionListener.actionPerformed(null);
				// Removed only after the loop, so the listener does not outlive this call.
				userChangedListenable.removeListener(userChangedListener);
			}
		}
		catch (MelvelorFrameworkException exception)
		{
			logger.error("", exception);
		}
	}
}

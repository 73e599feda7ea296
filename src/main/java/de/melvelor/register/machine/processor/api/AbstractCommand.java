/*
 * Base for commands that hold one enabled/supported property. A property manager supplies both
 * sides: the listenable side is published to observers, and the changeable side stays with
 * subclasses so they can update it. The protected checks read the current value through the
 * listenable side.
 */
package de.melvelor.register.machine.processor.api;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public abstract class AbstractCommand implements Command {
	protected final Listenable<EnabledSupported> listenableEnabledSupported;
	protected final Changeable<EnabledSupported> changeableEnabledSupported;

	protected AbstractCommand() {

		// The manager is named after this base class, not the concrete subclass, so every
		// command's manager gets the same name.
		final DefaultPropertyManager<EnabledSupported> pm = new DefaultPropertyManager<EnabledSupported>(
				AbstractCommand.class.getSimpleName());
		listenableEnabledSupported = pm.getListenable();
		changeableEnabledSupported = pm.getChangeable();
	}

	@Override
	public final Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return listenableEnabledSupported;
	}

	protected boolean isSupported() {
		return listenableEnabledSupported.readAdmitNullValue().isSupported();
	}

	protected boolean isEnabled() {
		return listenableEnabledSupported.readAdmitNullValue().isEnabled();
	}
}

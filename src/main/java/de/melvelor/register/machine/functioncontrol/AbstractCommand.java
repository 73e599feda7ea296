/*
 * Gives each command its own enabled-support property. The constructor builds one
 * DefaultPropertyManager and keeps both of its sides. Subclasses change the value through the
 * changeable. getEnabledSupportedListenable is final here and hands outside code only the
 * listenable.
 */
package de.melvelor.register.machine.functioncontrol;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public abstract class AbstractCommand implements Command {

	protected final Listenable<EnabledSupported> listenableEnabledSupported;
	/**
	 * Write side of the same manager, kept off the Command interface.
	 */
	protected final Changeable<EnabledSupported> changeableEnabledSupported;

	protected AbstractCommand() {
		final DefaultPropertyManager<EnabledSupported> pm = new DefaultPropertyManager<EnabledSupported>(
				AbstractCommand.class.getSimpleName());
		listenableEnabledSupported = pm.getListenable();
		changeableEnabledSupported = pm.getChangeable();
	}

	@Override
	public final Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return listenableEnabledSupported;
	}

}

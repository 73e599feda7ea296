/*
 * Wraps a no-parameter command so that execute simply runs the delegate, while the wrapper
 * publishes its own enabled/supported state built from two inputs. One input is the depended
 * EnabledSupported value that arrives through changed, and the other is the
 * CondensedExternallyEnabledState that arrives through a separate inner listener. Each listener
 * stores its value and then recomputes, so the published state always reflects the latest value of
 * both fields.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

class ConstrainedToggleAmeCommand extends
		AbstractCommand 
		implements NoParameterCommand, 
		    Listenable.Listener<EnabledSupported>
{
	private final NoParameterCommand commandDelegate;
	
	private EnabledSupported dependedEnabledSupported;
	private CondensedExternallyEnabledState condensedExternallyEnabledState;
	
	ConstrainedToggleAmeCommand(NoParameterCommand comandDelegate) {
		this.commandDelegate = comandDelegate;
	}
	
	/**
	 * Supported-ness passes through unchanged, but enablement passes through only under
	 * ALL_EXTERNALLY_DISABLED. In any other condensed state, including null before the first
	 * notification, a supported command becomes NOT_ENABLED. For example, ENABLED with a null
	 * condensed state gives NOT_ENABLED. A null depended value counts as supported and not
	 * enabled.
	 */
	private void changeToggleAmeEnableSupported() {
		boolean isSupported = !EnabledSupported.NOT_SUPPORTED.equals(dependedEnabledSupported);
		boolean isEnabled = EnabledSupported.ENABLED.equals(dependedEnabledSupported);
		if (CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState))
			changeableEnabledSupported.change(
			        isSupported
			        ? (isEnabled
			           ? EnabledSupported.ENABLED
			           : EnabledSupported.NOT_ENABLED
			           )
			        : EnabledSupported.NOT_SUPPORTED);
		else 
			changeableEnabledSupported.change(
			        isSupported
			        ? EnabledSupported.NOT_ENABLED
			        : EnabledSupported.NOT_SUPPORTED);
	}
	
	/**
	 * Returns the same listener instance on every call, so whoever adds it can later remove it.
	 */
	Listenable.Listener<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListener() {
		return condensedExternallyEnabledStateListener;
	}
	
	@Override
	public void execute() throws MachineException {
		this.commandDelegate.execute();
	}
	
	/**
	 * A separate anonymous listener is needed because the class itself already implements
	 * Listener<EnabledSupported>.
	 */
	private final Listenable.Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener = new Listenable.Listener<CondensedExternallyEnabledState>() {
		@Override
		public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
			condensedExternallyEnabledState = newCondensedExternallyEnabledState;
			changeToggleAmeEnableSupported();
		}
	};
	
	@Override
	public void changed(EnabledSupported newEnabledSupported) {
		this.dependedEnabledSupported = newEnabledSupported;
		changeToggleAmeEnableSupported();
	}
}

/*
 * Registers a ConstrainedCenterGateCommand on its three sources: the center gate command's enabled
 * state, the condensed externally enabled state and the ame state. disconnect removes the same
 * listener instances, which the command keeps in final fields, so each connect is undone by the
 * matching disconnect.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

/**
 * Connects a {@link ConstrainedCenterGateCommand} to the center gate command,
 * the condensed externally enabled state and the ame state.
 */
class ConstrainedCenterGateConnector implements RestrictorConnector {

	private final NoParameterCommand centerGateDelegate;

	private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;

	private final Listenable<AmeState> ameStateListenable;

	private final ConstrainedCenterGateCommand centerGateRestrictor;

	ConstrainedCenterGateConnector(NoParameterCommand centerGateDelegate, Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable,
			Listenable<AmeState> ameStateListenable,
			ConstrainedCenterGateCommand centerGateRestrictor) {
		this.centerGateDelegate = centerGateDelegate;
		this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
		this.ameStateListenable = ameStateListenable;
		this.centerGateRestrictor = centerGateRestrictor;
	}

	public void connect() {
		// The restrictor itself is the enabled state listener. Until this source reports, the
		// restrictor publishes nothing, whatever the other two sources say.
		centerGateDelegate.getEnabledSupportedListenable().addListener(centerGateRestrictor);
		condensedExternallyEnabledStateListenable.addListener(centerGateRestrictor.getCondensedExternallyEnabledStateListener());
		ameStateListenable.addListener(centerGateRestrictor.getAmeStateListener());
	}

	/**
	 * Mirrors connect by removing the three listeners in the order they were added.
	 */
	public void disconnect() {
		centerGateDelegate.getEnabledSupportedListenable().removeListener(centerGateRestrictor);
		condensedExternallyEnabledStateListenable.removeListener(centerGateRestrictor.getCondensedExternallyEnabledStateListener());
		ameStateListenable.removeListener(centerGateRestrictor.getAmeStateListener());
	}

}

/*
 * Tracks which control channels are externally enabled and which are externally disabled, and
 * publishes one condensed state through a property manager. Channel listeners call the two add
 * methods. Each add method moves a channel into one set, removes it from the other, and then
 * recomputes the condensed value for listeners on the returned listenable.
 * enableAllDisabledControlChannels executes the toggle controller mode command of each disabled
 * channel whose toggle command is ENABLED.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.ControlChannel;

import java.util.HashSet;
import java.util.Set;

/**
 * Condenses the <i>externallyEnabled</i> values of all {@link ControlChannel}s
 * into one {@link CondensedExternallyEnabledState}.
 * 
 * Contains the {@link ControlChannel}s sorted either externally enabled or
 * disabled.
 */
class CondensedExternallyEnabledStateController {

	/**
	 * A channel is in at most one of the two sets, because each add method removes it from the
	 * other set.
	 */
	private final Set<ControlChannel> externallyEnabledSet = new HashSet<ControlChannel>();

	private final Set<ControlChannel> externallyDisabledSet = new HashSet<ControlChannel>();

	private final DefaultPropertyManager<CondensedExternallyEnabledState> externallyEnabledStateManager = new DefaultPropertyManager<CondensedExternallyEnabledState>(
			CondensedExternallyEnabledStateController.class.getSimpleName());

	Listenable<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListenable() {
		return externallyEnabledStateManager.getListenable();
	}

	void addToEnabledControlChannels(ControlChannel controlChannel) {
		externallyEnabledSet.add(controlChannel);
		externallyDisabledSet.remove(controlChannel);

		updateExternallyEnabledState();
	}

	void addToDisabledControlChannels(ControlChannel controlChannel) {
		externallyEnabledSet.remove(controlChannel);
		externallyDisabledSet.add(controlChannel);

		updateExternallyEnabledState();
	}

	/**
	 * Channels whose toggle command reads anything other than ENABLED, null included, are skipped.
	 * The first MachineException ends the loop and propagates, so the remaining channels are not
	 * toggled.
	 */
	void enableAllDisabledControlChannels() throws MachineException {
		// Copy the disabled set, because executing a command may change the
		// original set.
		Set<ControlChannel> disabledControlChannels = new HashSet<ControlChannel>(
				externallyDisabledSet);

		for (ControlChannel disabledControlChannel : disabledControlChannels) {
			NoParameterCommand toggleControllerMode = disabledControlChannel
					.getCommands().getToggleControllerMode();
			if (EnabledSupported.ENABLED.equals(toggleControllerMode
					.getEnabledSupportedListenable()
					.readAdmitNullValue())) {
				toggleControllerMode.execute();
			}
		}
	}

	private void updateExternallyEnabledState() {
		// Example: enabled {} and disabled {A} gives ALL_EXTERNALLY_DISABLED; enabled {A} and
		// disabled {} gives ALL_EXTERNALLY_ENABLED; enabled {A} and disabled {B} gives AMBIGUOUS.
		if (externallyEnabledSet.isEmpty() && !externallyDisabledSet.isEmpty()) {
			externallyEnabledStateManager.getChangeable()
					.change(CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED);
		} else if (!externallyEnabledSet.isEmpty()
				&& externallyDisabledSet.isEmpty()) {
			externallyEnabledStateManager.getChangeable().change(
					CondensedExternallyEnabledState.ALL_EXTERNALLY_ENABLED);
		} else {
			// Both sets filled, or both empty.
			externallyEnabledStateManager.getChangeable().change(
					CondensedExternallyEnabledState.AMBIGUOUS);
		}
	}

}

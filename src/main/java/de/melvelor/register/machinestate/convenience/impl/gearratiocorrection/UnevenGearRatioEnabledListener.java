/*
 * Decides for one sensor's uneven gear ratio correction command whether it belongs in a collection
 * shared with other such listeners. It caches three inputs: the machine speed, the machine unit's
 * correction flag and the command's enabled state. Each input has its own listener, and every
 * change runs update again. Each update also sets a shared enabled state to ENABLED while the
 * collection holds any command at all. dispose unregisters the three listeners and withdraws the
 * command.
 */
package de.melvelor.register.machinestate.convenience.impl.gearratiocorrection;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedAvailable;

import java.util.Collection;

class UnevenGearRatioEnabledListener {
	private Speed speed;
	/**
	 * Null until the unit's flag has reported; null or false keeps the command out.
	 */
	private Boolean unevenGearRatioCorrectionEnabled;
	
	private final NoParameterCommand command;
	private EnabledSupported commandEnabledSupported;
	private final MachineUnit machineUnit;
	private final Collection<NoParameterCommand> commands;
	private final Changeable<EnabledSupported> multipleCommandEnabledSupported;
	private Listenable<Speed> speedListenable;

	/**
	 * Held in final fields so that dispose removes the same listener instances the constructor
	 * added.
	 */
	private final Listenable.Listener<Speed> speedListener = new Listenable.Listener<Speed>() {
		@Override
		public void changed(Speed newSpeed) {
			speed = newSpeed;
			update();
		}
	};
	
	private final Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported newEnabledSupported) {
			commandEnabledSupported = newEnabledSupported;
			update();
		}
	};
	
	private final Listenable.Listener<Boolean> unevenGearRatioCorrectionListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean newUnevenGearRatioCorrectionEnabled) {
			unevenGearRatioCorrectionEnabled = newUnevenGearRatioCorrectionEnabled;
			update();
		}
	};
	
	UnevenGearRatioEnabledListener(NoParameterCommand command,
								   MachineUnit machineUnit,
								   Collection<NoParameterCommand> commands,
								   Changeable<EnabledSupported> multipleCommandEnabledSupported,
								   Listenable<Speed> speedListenable) {
		this.command = command;
		this.machineUnit = machineUnit;
		this.commands = commands;
		this.multipleCommandEnabledSupported = multipleCommandEnabledSupported;
		this.speedListenable = speedListenable;
		
		this.speedListenable.addListener(speedListener);
		this.machineUnit.getUnevenGearRatioCorrectionListenable().addListener(unevenGearRatioCorrectionListener);
		this.command.getEnabledSupportedListenable().addListener(enabledSupportedListener);
	}
	
	private void update() {
		// Removing first means this listener holds its command at most once and drops it as soon
		// as any condition fails.
		commands.remove(command);
		// All must hold: the unit is not a printer, its correction flag is true, the command is
		// ENABLED and the speed is a SpeedAvailable.
		if (!machineUnit.isPrinter()
				&& unevenGearRatioCorrectionEnabled != null && unevenGearRatioCorrectionEnabled == Boolean.TRUE
				&& commandEnabledSupported != null && commandEnabledSupported.equals(EnabledSupported.ENABLED)
				&& speed != null && speed instanceof SpeedAvailable) {
			int speedValue = ((SpeedAvailable) speed).getSpeedValue();
			// A stopped machine keeps the command out: a speed value of 0 with every other
			// condition met leaves it removed.
			if (speedValue != 0) {
				commands.add(command);
			}
		}
		// Reflects the whole shared collection, not just this command: with two sensors, one
		// removed and one still added, the state stays ENABLED.
		multipleCommandEnabledSupported.change(commands.isEmpty() ? EnabledSupported.NOT_ENABLED
				: EnabledSupported.ENABLED);
	}
	
	/**
	 * Withdraws the command but leaves the shared enabled state as it was last set.
	 */
	void dispose() {
		speedListenable.removeListener(speedListener);
		command.getEnabledSupportedListenable().removeListener(enabledSupportedListener);
		machineUnit.getUnevenGearRatioCorrectionListenable().removeListener(unevenGearRatioCorrectionListener);
		commands.remove(command);
	}
}

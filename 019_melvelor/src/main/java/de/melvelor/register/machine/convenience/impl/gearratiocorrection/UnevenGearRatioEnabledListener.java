package de.melvelor.register.machine.convenience.impl.gearratiocorrection;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.global.speed.Speed;
import de.melvelor.register.machine.functioncontrol.global.speed.SpeedAvailable;

import java.util.Collection;

/**
 * Decides whether one sensor's uneven gear ratio correction command belongs in a shared command
 * list. Three listeners, registered in the constructor, record the latest speed, the command's
 * enabled state and the machine unit's correction switch. Each of them calls update to check
 * again. The command is admitted only when the switch is TRUE, the command is ENABLED and a
 * non-zero available speed is known. dispose must be called to detach the listeners and take the
 * command back out.
 */
class UnevenGearRatioEnabledListener {

    private Speed speed;
    /**
     * This value and the two below stay null until their first callback, and update treats null as
     * not admitted.
     */
    private Boolean unevenGearRatioCorrectionEnabled;
    private final NoParameterCommand command;
    private EnabledSupported commandEnabledSupported;
    private final MachineUnit machineUnit;
    private final Collection<NoParameterCommand> commands;
    private final Changeable<EnabledSupported> multipleCommandEnabledSupported;
    private Listenable<Speed> speedListenable;

    private final Listenable.Listener<Speed> speedListener = new Listenable.Listener<Speed>() {

        @Override
        public void changed(final Speed newSpeed) {
            UnevenGearRatioEnabledListener.this.speed = newSpeed;
            UnevenGearRatioEnabledListener.this.update();
        }
    };

    private final Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(final EnabledSupported newEnabledSupported) {
            UnevenGearRatioEnabledListener.this.commandEnabledSupported = newEnabledSupported;
            UnevenGearRatioEnabledListener.this.update();
        }
    };

    private final Listenable.Listener<Boolean> unevenGearRatioCorrectionListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(final Boolean newUnevenGearRatioCorrectionEnabled) {
            UnevenGearRatioEnabledListener.this.unevenGearRatioCorrectionEnabled = newUnevenGearRatioCorrectionEnabled;
            UnevenGearRatioEnabledListener.this.update();
        }
    };

    UnevenGearRatioEnabledListener(final NoParameterCommand command, final MachineUnit machineUnit,
            final Collection<NoParameterCommand> commands,
            final Changeable<EnabledSupported> multipleCommandEnabledSupported,
            final Listenable<Speed> speedListenable) {
        this.command = command;
        this.machineUnit = machineUnit;
        this.commands = commands;
        this.multipleCommandEnabledSupported = multipleCommandEnabledSupported;
        this.speedListenable = speedListenable;

        this.speedListenable.addListener(this.speedListener);
        this.machineUnit.getUnevenGearRatioCorrectionListenable().addListener(
                this.unevenGearRatioCorrectionListener);
        this.command.getEnabledSupportedListenable().addListener(this.enabledSupportedListener);
    }

    private void update() {
        // Removing first means that repeated updates with the condition true leave only one copy
        // of this command in the list.
        this.commands.remove(this.command);

        // Because every value starts as null, the command stays out until all three listeners have
        // fired. A speed that is not a SpeedAvailable also keeps it out.
        if ((this.unevenGearRatioCorrectionEnabled != null) && (this.unevenGearRatioCorrectionEnabled == Boolean.TRUE)
                && (this.commandEnabledSupported != null)
                && this.commandEnabledSupported.equals(EnabledSupported.ENABLED)
                && (this.speed != null) && (this.speed instanceof SpeedAvailable)) {
            // For example, with the switch TRUE, the command ENABLED and a speed value of 0, the
            // command is still left out of the list.
            int speedValue = ((SpeedAvailable) this.speed).getSpeedValue();
            // Getriebeverhältnis bei 0 min-1 nicht berechnen
            if (speedValue != 0) {
                this.commands.add(this.command);
            }
        }

        // The shared enabled state reflects the whole list, not just this command. It stays
        // ENABLED while any other listener's command is still in the list.
        this.multipleCommandEnabledSupported
                .change(commands.isEmpty() ? EnabledSupported.NOT_ENABLED : EnabledSupported.ENABLED);
    }

    void dispose() {
        speedListenable.removeListener(this.speedListener);
        this.command.getEnabledSupportedListenable().removeListener(this.enabledSupportedListener);
        this.machineUnit.getUnevenGearRatioCorrectionListenable().removeListener(
                this.unevenGearRatioCorrectionListener);
        // Removing the command here as well keeps a disposed listener's command from staying in
        // the shared list.
        this.commands.remove(this.command);
    }
}

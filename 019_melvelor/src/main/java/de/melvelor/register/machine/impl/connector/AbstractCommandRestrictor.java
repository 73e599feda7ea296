/*
 * Base for command wrappers that combine two inputs into their own enabled/supported state: the
 * dependency's EnabledSupported, delivered through changed, and the externally-disabled flag of
 * the register channel for this restrictor's direction. Each event stores its input and recomputes
 * the combined state, which is published through the inherited changeableEnabledSupported.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.machine.impl.PrintUnitToMotor;

abstract class AbstractCommandRestrictor extends AbstractCommand implements Listenable.Listener<EnabledSupported> {
    private final PrintUnitToMotor.Direction direction;
    private EnabledSupported dependedEnabledSupported;
    /**
     * Starts true, so before any channel event arrives the channel counts as externally disabled
     * and the dependency alone decides.
     */
    private boolean isRegisterChannelExternallyDisabled = true;
    private final Listenable.Listener<ChannelProcessData> lengthChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
        @Override
        public void changed(ChannelProcessData processData) {
            // Both channel listeners exist on every instance, but each reacts only when the
            // direction matches, so a LENGTH restrictor ignores side-channel data.
            if (PrintUnitToMotor.Direction.LENGTH.equals(direction)) {
                isRegisterChannelExternallyDisabled = processData.isExternallyDisabled();
                updateControlledEnabledSupported();
            }
        }
    };
    private final Listenable.Listener<ChannelProcessData> sideChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
        @Override
        public void changed(ChannelProcessData processData) {
            if (PrintUnitToMotor.Direction.SIDE.equals(direction)) {
                isRegisterChannelExternallyDisabled = processData.isExternallyDisabled();
                updateControlledEnabledSupported();
            }
        }
    };

    protected AbstractCommandRestrictor(PrintUnitToMotor.Direction direction) {
        this.direction = direction;
    }

    public Listenable.Listener<ChannelProcessData> getLengthChannelProcessDataListener() {
        return lengthChannelProcessDataListener;
    }

    public Listenable.Listener<ChannelProcessData> getSideChannelProcessDataListener() {
        return sideChannelProcessDataListener;
    }

    @Override
    public void changed(EnabledSupported enabledSupported) {
        dependedEnabledSupported = enabledSupported;
        updateControlledEnabledSupported();
    }

    private void updateControlledEnabledSupported() {
        // A null dependency, as before any changed call, counts as supported but not enabled.
        // Example: ENABLED with a channel that is not externally disabled gives NOT_ENABLED, and
        // NOT_SUPPORTED wins whatever the channel flag is.
        boolean supported = !EnabledSupported.NOT_SUPPORTED.equals(dependedEnabledSupported);
        // commands are only enabled while the register channel is externally disabled
        boolean enabled = EnabledSupported.ENABLED.equals(dependedEnabledSupported) && isRegisterChannelExternallyDisabled;
        changeableEnabledSupported.change(supported ? enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED : EnabledSupported.NOT_SUPPORTED);
    }
}

/*
 * Drives one stop button shared by presetting and referencing. Two EnabledSupported listeners each
 * set their own flag, and the button is enabled while either flag is true. A click stops
 * presetting with the last received presetting type collection when stop-presetting is enabled,
 * and otherwise stops referencing with the fixed length and side types, so presetting takes
 * precedence when both are enabled. A third listener only stores the presetting types and does not
 * touch the button.
 */
package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.presetting.MultiplePositioningCommand;
import de.melvelor.register.presetting.PositioningType;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

class ButtonControllerStop {

    private final AbstractButton button;
    /**
     * Both flags start false, and only the two EnabledSupported listeners change them.
     */
    private boolean isStopPresettingEnabled;
    private boolean isStopReferencingEnabled;

    /**
     * Fixed in the constructor with the length and side motor types; never replaced.
     */
    private final Collection<PositioningType> positioningTypesReferencing = new ArrayList<>();
    /**
     * Replaced as a whole by the presetting types listener; the click handler reads it when
     * stopping presetting.
     */
    private Collection<PositioningType> positioningTypesPresetting = new ArrayList<>();

    private Listener<Collection<PositioningType>> presettingPositioningTypesListener = new Listener<Collection<PositioningType>>() {

        @Override
        public void changed(final Collection<PositioningType> types) {
            // No button update here, because the type collection does not affect whether the
            // button is enabled.
            positioningTypesPresetting = types;
        }
    };

    ButtonControllerStop(final AbstractButton button, final MultiplePositioningCommand stopPresetting, final MultiplePositioningCommand stopReferencing) {
        positioningTypesReferencing.add(PositioningType.MOTOR_POSITIONING_LENGTH);
        positioningTypesReferencing.add(PositioningType.MOTOR_POSITIONING_SIDE);

        this.button = button;
        this.button.addActionListener(new HourGlassMachineController() {

            @Override
            protected void performMachineAction() throws MachineException {
                // Presetting is checked first; if neither flag is set, a click does nothing.
                if (isStopPresettingEnabled) {
                    stopPresetting.execute(positioningTypesPresetting);
                } else if (isStopReferencingEnabled) {
                    stopReferencing.execute(positioningTypesReferencing);
                }
            }
        });
    }

    private void updateButtonEnabled() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Example: stop-presetting DISABLED and stop-referencing ENABLED gives enabled;
                // both not ENABLED gives disabled.
                button.setEnabled(isStopPresettingEnabled || isStopReferencingEnabled);
            }
        });
    }

    private final Listener<EnabledSupported> stopPresettingEnabledSupportedListener = new Listener<EnabledSupported>() {

        @Override
        public void changed(final EnabledSupported enabledSupported) {
            // Null or any value other than ENABLED gives false, unlike the start-presetting
            // controller, where null counts as enabled.
            isStopPresettingEnabled = EnabledSupported.ENABLED.equals(enabledSupported);
            updateButtonEnabled();
        }
    };

    Listener<EnabledSupported> getStopPresettingEnabledSupportedListener() {
        return stopPresettingEnabledSupportedListener;
    }

    private final Listener<EnabledSupported> stopReferencingEnabledSupportedListener = new Listener<EnabledSupported>() {

        @Override
        public void changed(final EnabledSupported enabledSupported) {
            isStopReferencingEnabled = EnabledSupported.ENABLED.equals(enabledSupported);
            updateButtonEnabled();
        }
    };

    Listener<EnabledSupported> getStopReferencingEnabledSupportedListener() {
        return stopReferencingEnabledSupportedListener;
    }

    Listener<Collection<PositioningType>> getPositioningTypesListener() {
        return presettingPositioningTypesListener;
    }
}

/*
 * Binds two label buttons, one per track, to the two scope scaling commands of a Measurement.
 * parametrize must run first to hand over the buttons. reconnect then stores the measurement and
 * subscribes both tracks to their enabled/supported state. Unless track one reports itself
 * unsupported, it also enables both buttons, adds their click actions and subscribes to the
 * scaling values. A click asks the command to step to its next scaling value as an
 * HourGlassExecutor task, the new value comes back through a value listener to relabel the button,
 * and disconnect detaches everything from the stored measurement.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.scoperange;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScaling;
import de.melvelor.touch.EButtonWithLabel;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The view handler for scope scaling for register units with rgb support.
 * There is the capability of a regular two-track register units and a
 * register unit with single track support.
 * <p/>
 * This view handler disables the GUI components if there is no appropriate
 * scope scaling for the constellation.
 *
 */

public class ScopeScalingViewHandler {

    /**
     * Set by parametrize; reconnect and disableComponents use it without a null check, so
     * parametrize must come first.
     */
    private EButtonWithLabel scopeScalingTrackOneButton;

    /**
     * Track two counterpart of the track one button, under the same rule.
     */
    private EButtonWithLabel scopeScalingTrackTwoButton;

    /**
     * Set by reconnect; the click tasks fetch their command from it at click time, and disconnect
     * uses it to find what to unsubscribe from.
     */
    private Measurement measurement;

    // A value of -1 means the scope scaling is unknown.
    private void setValue(final EButtonWithLabel scopeScalingButton, final int value) {
        // The update is queued on the event dispatch thread, so this may be called from any
        // thread.
        SwingUtilities.invokeLater(() -> {
            // Example: 3 selects the button and labels it "3"; -1 deselects it and empties the
            // label.
            scopeScalingButton.setSelected(value != -1);
            scopeScalingButton.setLabelText((value == -1 ? "" : value + ""));
        });
    }

    /**
     * Supported drives visibility and enabled drives clickability, so an unsupported track is
     * hidden entirely; the button is changed in the calling thread.
     */
    private final Listenable.Listener<EnabledSupported> enabledSupportedTrackOneListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(final EnabledSupported enabledSupported) {
            scopeScalingTrackOneButton.setVisible(enabledSupported.isSupported());
            scopeScalingTrackOneButton.setEnabled(enabledSupported.isEnabled());
        }
    };

    /**
     * Forwards each new scaling value to setValue, where -1 stands for unknown.
     */
    private final Listenable.Listener<Integer> valueTrackOneListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(final Integer value) {
            setValue(scopeScalingTrackOneButton, value);
        }
    };

    /**
     * Events whose source is not a button are ignored; the command runs as a scheduled
     * HourGlassExecutor task, and a MachineException is reported in an error dialog.
     */
    private final ActionListener scopeScalingTrackOneActionListener = new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            if (!(actionEvent.getSource() instanceof AbstractButton)) {
                return;
            }

            HourGlassExecutor.scheduleTask(() -> {
                try {
                    // The command is looked up from the measurement at click time, so after a
                    // reconnect the click targets the new measurement.
                    measurement.getCommands().getScopeScalingTrackOne().setScopeScalingNextValue();
                } catch (MachineException e) {
                    DialogFactory.showExceptionMessageDialog("Error", "Can't set scope scaling.", e);
                }
            });
        }
    };

    /**
     * Same rule as track one: supported sets visibility, enabled sets clickability of the track
     * two button.
     */
    private final Listenable.Listener<EnabledSupported> enabledSupportedTrackTwoListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(final EnabledSupported enabledSupported) {
            scopeScalingTrackTwoButton.setVisible(enabledSupported.isSupported());
            scopeScalingTrackTwoButton.setEnabled(enabledSupported.isEnabled());
        }
    };

    private final Listenable.Listener<Integer> valueTrackTwoListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(final Integer value) {
            setValue(scopeScalingTrackTwoButton, value);
        }
    };

    /**
     * Same flow as the track one action, but steps the track two command.
     */
    private final ActionListener scopeScalingTrackTwoActionListener = new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            if (!(actionEvent.getSource() instanceof AbstractButton)) {
                return;
            }

            HourGlassExecutor.scheduleTask(() -> {
                try {
                    measurement.getCommands().getSetScopeScalingTrackTwo().setScopeScalingNextValue();
                } catch (MachineException e) {
                    DialogFactory.showExceptionMessageDialog("Error", "Can't set scope scaling.", e);
                }
            });
        }
    };

    /**
     * Only stores the buttons; no listener is attached until reconnect.
     */
    public void parametrize(final EButtonWithLabel scopeScalingTrackOneButton, final EButtonWithLabel scopeScalingTrackTwoButton) {
        this.scopeScalingTrackOneButton = scopeScalingTrackOneButton;
        this.scopeScalingTrackTwoButton = scopeScalingTrackTwoButton;
    }

    public void reconnect(final Measurement measurement) {
        this.measurement = measurement;

        // The enabled/supported listeners are attached before the support check, so both tracks
        // follow visibility and enabled state even when the check below returns early.
        final SetScopeScaling scopeScalingTrackOne = measurement.getCommands().getScopeScalingTrackOne();
        scopeScalingTrackOne.getEnabledSupportedListenable().addListener(enabledSupportedTrackOneListener);

        final SetScopeScaling scopeScalingTrackTwo = measurement.getCommands().getSetScopeScalingTrackTwo();
        scopeScalingTrackTwo.getEnabledSupportedListenable().addListener(enabledSupportedTrackTwoListener);

        // Only track one's state is read, and it decides for both tracks. A null value counts as
        // supported; isSupported false returns early, leaving both buttons without click actions
        // and value listeners.
        final EnabledSupported enabledSupported = measurement.getCommands().getScopeScalingTrackOne().getEnabledSupportedListenable().readAdmitNullValue();
        final boolean supported = enabledSupported == null || enabledSupported.isSupported();
        if (!supported) {
            return;
        }

        // Enabled explicitly here; a later enabled/supported event can still disable it.
        scopeScalingTrackOneButton.setEnabled(true);
        scopeScalingTrackOneButton.addActionListener(scopeScalingTrackOneActionListener);
        scopeScalingTrackOne.getScopeScalingValueListenable().addListener(valueTrackOneListener);

        scopeScalingTrackTwoButton.setEnabled(true);
        scopeScalingTrackTwoButton.addActionListener(scopeScalingTrackTwoActionListener);
        scopeScalingTrackTwo.getScopeScalingValueListenable().addListener(valueTrackTwoListener);
    }

    /**
     * Only the enabled flags change; listeners stay attached, so a later enabled/supported event
     * can enable the buttons again.
     */
    public void disableComponents() {
        scopeScalingTrackOneButton.setEnabled(false);
        scopeScalingTrackTwoButton.setEnabled(false);
    }

    public void disconnect() {
        // Nothing to detach before the first reconnect.
        if (measurement == null) {
            return;
        }

        // All listeners are removed here even if reconnect returned early and never added the
        // action and value listeners.
        scopeScalingTrackOneButton.removeActionListener(scopeScalingTrackOneActionListener);
        final SetScopeScaling scopeScalingTrackOne = measurement.getCommands().getScopeScalingTrackOne();
        scopeScalingTrackOne.getEnabledSupportedListenable().removeListener(enabledSupportedTrackOneListener);
        scopeScalingTrackOne.getScopeScalingValueListenable().removeListener(valueTrackOneListener);

        scopeScalingTrackTwoButton.removeActionListener(scopeScalingTrackTwoActionListener);
        final SetScopeScaling scopeScalingTrackTwo = measurement.getCommands().getSetScopeScalingTrackTwo();
        scopeScalingTrackTwo.getEnabledSupportedListenable().removeListener(enabledSupportedTrackTwoListener);
        scopeScalingTrackTwo.getScopeScalingValueListenable().removeListener(valueTrackTwoListener);
    }
}

/*
 * Mirrors the machine's brightness automatic state onto a toggle button: each change selects the
 * button when the new state is ACTIVE and deselects it for any other state. The update is queued
 * with SwingUtilities.invokeLater so the button is only changed on the Swing event dispatch
 * thread.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

public class ButtonByBrightnessAutomaticStateController implements Listenable.Listener<BrightnessAutomaticState> {
    private final AbstractButton button;

    public ButtonByBrightnessAutomaticStateController(final AbstractButton button) {
        this.button = button;
    }

    public void changed(final BrightnessAutomaticState brightnessAutomaticState) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.setSelected(brightnessAutomaticState.equals(BrightnessAutomaticState.ACTIVE));
            }
        });
    }
}

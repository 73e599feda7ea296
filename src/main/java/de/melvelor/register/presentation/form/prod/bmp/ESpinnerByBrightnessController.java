/*
 * Pushes each brightness value reported through the listenable into the spinner, queued with
 * SwingUtilities.invokeLater so the spinner is changed on the event dispatch thread whatever
 * thread calls changed.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.ESpinner;

import javax.swing.SwingUtilities;

public class ESpinnerByBrightnessController implements Listenable.Listener<Integer> {
    private ESpinner brightnessSpinner;

    public ESpinnerByBrightnessController(final ESpinner brightnessSpinner) {
        this.brightnessSpinner = brightnessSpinner;
    }

    public void changed(final Integer brightness) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                brightnessSpinner.setValue(brightness);
            }
        });
    }
}

/*
 * Pushes control tuning factor updates into a spinner but ignores them while the mouse is held
 * down on it. The same instance serves as the spinner's mouse listener, which sets and clears the
 * pressed flag, and it supplies the Integer listener that is registered on the factor source.
 * Updates that arrive while the mouse is pressed are dropped, not queued, so after release the
 * spinner shows the next value that is reported.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable.Listener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ControlTuningFactorValueController implements MouseListener {

    private static final Logger logger = Logger.getLogger(ControlTuningFactorValueController.class); 

    private final JSpinner spinner;

    //wenn die Maus gedrückt ist, darf sich der Spinner-Wert nicht ändern
    private boolean mousePressed;

    private final Listener<Integer> controlTuningFactorListener = new Listener<Integer>() {

        @Override
        public void changed(final Integer controlTuningFactor) {
            if (!mousePressed) {
                // The flag is checked on the notifying thread, and the spinner is then set on the
                // Swing event thread.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        logger.debug("controlTuningFactor changed to " + controlTuningFactor);
                        spinner.setValue(controlTuningFactor);
                    }
                });
            }
        }
    };

    public ControlTuningFactorValueController(JSpinner spinner) {
        this.spinner = spinner;
        mousePressed = false;
    }

    Listener<Integer> getControlTuningFactorListener() {
        return controlTuningFactorListener;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        mousePressed = true;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        mousePressed = false;
    }
}

package de.melvelor.register.presentation.form.prod.positions;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Used  to control a progressbar indeterminate property dependent on the motion commands property "processingMotionCommand"
 *
 * TODO: This could be defined in a generically way using a input property switching between indeterminate and the value property switching to the value (if set)
 */
public class ProgressBarByMotionController
    implements Listenable.Listener<Motion> {

    private JProgressBar progressBar;

    /**
     * Creates the controller
     * @param progressBar Progressbar controlled by the controller when the motion commands property "processingMotionCommand" is changed
     */
    public ProgressBarByMotionController(JProgressBar progressBar) {

        this.progressBar = progressBar;
    }

    /** {@inheritDoc} */
    @Override
    public void changed(final Motion property) {


        // Swing components are touched on the event thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                // Indeterminate exactly while a motion command is processed; the flag is read from
                // the passed Motion when the runnable runs.
                progressBar.setIndeterminate(property.isProcessingMotionCommand());
            }
        });
    }

}

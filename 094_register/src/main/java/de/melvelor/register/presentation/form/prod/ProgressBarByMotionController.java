package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.processor.api.motion.feedback.Motion;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * {@link Listener} of {@link Motion} and sets the indeterminate status of the
 * registered {@link JProgressBar}.
 *
 */
public class ProgressBarByMotionController implements Listener<Motion> {
    private JProgressBar progressBar;

    /**
     * Constructor
     * 
     * @param progressBar
     *            progressBar
     */
    public ProgressBarByMotionController(JProgressBar progressBar) {
        this.progressBar = progressBar;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changed(final Motion property) {
        // Swing components should only be changed on the event dispatch thread, so the update is
        // posted there. The motion state is read when the runnable runs.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                progressBar.setIndeterminate(property.isProcessingMotionCommand());
            }
        });
    }
}

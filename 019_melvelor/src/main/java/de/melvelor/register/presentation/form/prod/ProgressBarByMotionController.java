/*
 * Keeps a progress bar indeterminate while each motion update reports that a motion command is
 * being processed, and determinate otherwise, with the change made on the event dispatch thread.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Motion;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressBarByMotionController implements Listenable.Listener<Motion>
{
  private JProgressBar progressBar;

  public ProgressBarByMotionController(JProgressBar progressBar)
  {
    this.progressBar = progressBar;
  }

  public void changed(final Motion property)
  {
    SwingUtilities.invokeLater(new Runnable()
    {

      public void run()
      {
        progressBar.setIndeterminate( property.isProcessingMotionCommand() );

      }

    });
  }
}

/*
 * Toggles brightness automatic from a button. As a state listener it records the latest
 * BrightnessAutomaticState. As an ActionListener it schedules a task that sends the start command
 * when the recorded state is INACTIVE and the stop command otherwise. Both paths lock on the
 * controller instance, so the choice and the command use one consistent state.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.BrightnessAutomaticState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * contains methods to switch brightnessAutomatic
 * 
 */
public class BrightnessAutomaticCommandController implements ActionListener,
                Listenable.Listener<BrightnessAutomaticState>
{
  private static final Logger logger = Logger.getLogger(BrightnessAutomaticCommandController.class);

  private final NoParameterCommand brightnessAutomaticStart;

  private final NoParameterCommand brightnessAutomaticStop;

  /**
   * Null until the first changed call; null is not INACTIVE, so a click before any feedback sends
   * the stop command.
   */
  private BrightnessAutomaticState brightnessAutomaticState;

  public BrightnessAutomaticCommandController(NoParameterCommand brightnessAutomaticStart,
                  NoParameterCommand brightnessAutomaticStop)
  {
    this.brightnessAutomaticStart = brightnessAutomaticStart;
    this.brightnessAutomaticStop = brightnessAutomaticStop;

  }
  /**
   * this method is called when clicking on the BrightnessAutomaticButton
   * @param e ActionEvent
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The command runs inside a task scheduled through HourGlassExecutor rather than directly in
    // actionPerformed.
    HourGlassExecutor.scheduleTask(new Task()
    {
      public void exec()
      {
        try
        {
          // Holds the same lock as changed, so the state cannot change between the check and the
          // command; an update arriving meanwhile waits until the command returns.
          synchronized (BrightnessAutomaticCommandController.this)
          {
            // Calling equals on the constant keeps this check from failing when the state is still
            // null.
            if (BrightnessAutomaticState.INACTIVE.equals(brightnessAutomaticState))
            {
              brightnessAutomaticStart.execute();
            }
            else
            {
              brightnessAutomaticStop.execute();
            }
          }
        }
        catch (MachineException exception)
        {
          // A failure is only logged; the recorded state is left as it was.
          logger.error("Couldn't execute brightnessAutomatic[Start|Stop].", exception);
        }

      }
    });

  }

  /**
   * 
   * listener to be added to BrightnessAutomatic
   * @param newBrightnessAutomaticState new state of the BrightnessAutomatic
   */
  @Override
  public void changed(BrightnessAutomaticState newBrightnessAutomaticState)
  {
    synchronized (this)
    {
      brightnessAutomaticState = newBrightnessAutomaticState;
    }
  }
}

/*
 * Tracks the brightness spinner's value and sends it to a SetBrightness command. stateChanged
 * copies the spinner value into brightness only while the inherited mousePressed flag is set.
 * updateModel receives before and after values and, when they differ, schedules a task that sends
 * the last copied value.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetBrightness;
import de.melvelor.register.presentation.form.prod.AbstractSpinnerValueChange;
import de.melvelor.touch.ESpinner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * listens to changeEvent from the BrightnessSpinner and calls setBrightness() of SetBrightness
 * @see de.melvelor.register.machine.functioncontrol.measurement.commands.SetBrightness
 * @see MouseListener
 * 
 */
public class BrightnessSpinnerValueListener extends AbstractSpinnerValueChange implements ChangeListener
{
  private final SetBrightness setBrightness;

  /**
   * brightness value from spinner modell
   */
  private int brightness;

  /**
   * Fills the inherited spinner field, which stateChanged reads.
   */
  public BrightnessSpinnerValueListener(ESpinner spinner, SetBrightness setBrightness)
  {
    this.setBrightness = setBrightness;
    this.spinner = spinner;

  }

  /**
   * listener to be added to BrightnessSpinner
   * 
   * @param changeEvent
   *          ChangeEvent
   */
  @Override
  public void stateChanged(ChangeEvent changeEvent)
  {

    synchronized (this)
    {
      // Value changes made while mousePressed is false leave brightness untouched.
      if (mousePressed)
      {
        // The cast requires the spinner model to hold Integer values.
        brightness = ((Integer) spinner.getValue()).intValue();
        Flash.flashLogger.debug("Brightness changed to " + brightness);
      }
    }
  }

  /**
   * 
   * @param valueBefore
   *          DoubleValue
   * @param valueAfter
   *          DoubleValue
   */
  @Override
  protected void updateModel(double valueBefore, double valueAfter)
  {
    // Example: before 40.0 and after 40.0 sends nothing; before 40.0 and after 45.0 schedules the
    // command.
    if (valueBefore != valueAfter)
    {
      HourGlassExecutor.scheduleTask(new Task()
      {
        public void exec()
        {
          try
          {

            Flash.flashLogger.debug("Setting brightness to " + brightness);
            // Sends the field as read when the task runs, not valueAfter.
            setBrightness.setBrightness(brightness);
          }
          catch (MachineException exception)
          {
            // A failure is only logged through the shared Flash logger.
            Flash.flashLogger.error("Couldn't set brightness.", exception);
          }
        }
      });
    }
  }
}

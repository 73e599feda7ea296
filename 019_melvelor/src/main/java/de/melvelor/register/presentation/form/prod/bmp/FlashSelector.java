/*
 * Points one brightness spinner at one of two Flash objects at a time. select first detaches the
 * current flash from the spinner, the spinner's button children, the shared brightness automatic
 * listenable and the flash's own command and feedback listenables, then attaches the chosen flash
 * in the same places. dispose performs only the detaching step. The feedback listener and the
 * automatic-state listenable are shared by both flashes; only the Flash parts are swapped.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.touch.ESpinner;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

/**
 * 
 * The FlashSelector manages the Flashes that are currently controlled by the brightness spinner.
 * 
 * The logic for switching the listeners happen in this class.
 * 
 */
public class FlashSelector
{
  private final Logger logger = Logger.getLogger(FlashSelector.class);

  private final Flash flashOne;

  private final Flash flashTwo;

  /**
   * Null until the first select; removeListeners does nothing then. It is not cleared by dispose.
   */
  private Flash currentFlash;

  private final ESpinner brightnessSpinner;

  /**
   * Model with 0 as its only value, installed while listeners come off so the spinner no longer
   * shows the outgoing flash's model.
   */
  private final SpinnerNumberModel nullSpinnerNumberModel = new SpinnerNumberModel(0, 0, 0, 0);

  private final Listenable.Listener<Integer> brightnessFeedbackListener;

  private final Listenable<BrightnessAutomaticState> brightnessAutomaticStateListenable;

  public FlashSelector(ESpinner brightnessSpinner, Listenable.Listener<Integer> brightnessFeedbackListener,
                  Listenable<BrightnessAutomaticState> brightnessAutomaticStateListenable, Flash flashOne, Flash flashTwo)
  {
    this.brightnessSpinner = brightnessSpinner;
    this.brightnessFeedbackListener = brightnessFeedbackListener;
    this.brightnessAutomaticStateListenable = brightnessAutomaticStateListenable;
    this.flashOne = flashOne;
    this.flashTwo = flashTwo;
  }

  /**
   * The method must be called before setting a new model. It removes the listeners from the current model.
   */
  private void removeListeners()
  {
    logger.debug("removing listeners from " + currentFlash);
    if (currentFlash != null)
    {
      brightnessSpinner.setModel(nullSpinnerNumberModel);
      brightnessSpinner.removeChangeListener(currentFlash.getBrightnessChangeListener());
      // Mouse listeners sit on every AbstractButton child of the spinner, so the loop must match
      // the one in select to remove them all.
      for (int i = 0; i < brightnessSpinner.getComponentCount(); i++)
      {
        Component c = brightnessSpinner.getComponent(i);
        if (c instanceof AbstractButton)
        {
          c.removeMouseListener(currentFlash.getMouseListener());
        }

      }

      // Both listeners come from the outgoing flash's controller, matching what select added for
      // that flash.
      brightnessAutomaticStateListenable.removeListener(currentFlash.getSetBrightnessEnabledSupportedController()
                      .getBrightnessAutomaticStateListener());
      currentFlash.getSetBrightness().getEnabledSupportedListenable()
                      .removeListener(currentFlash.getSetBrightnessEnabledSupportedController()
                                      .getEnabledSupportedListener());
      // Stops the shared feedback listener from receiving the outgoing flash's brightness.
      currentFlash.getBrightnessListenable().removeListener(brightnessFeedbackListener);
    }

  }

  /**
   * Only 1 or 2 are accepted. Any other value throws after removeListeners has already run,
   * leaving currentFlash unchanged but detached and the spinner on the zero-only model. Selecting
   * the current flash again removes and re-adds the same listeners, so none are doubled.
   */
  public void select(int flash)
  {
    logger.debug("select");
    removeListeners();
    if (flash == 1)
    {
      currentFlash = flashOne;
    }
    else if (flash == 2)
    {
      currentFlash = flashTwo;
    }
    else
    {
      throw new IllegalArgumentException("Value " + flash + " for flash not allowed.");
    }
    brightnessSpinner.setModel(currentFlash.getSpinnerModel());
    brightnessSpinner.addChangeListener(currentFlash.getBrightnessChangeListener());
    // Same child scan as in removeListeners, so the listener reaches every AbstractButton child.
    for (int i = 0; i < brightnessSpinner.getComponentCount(); i++)
    {
      Component c = brightnessSpinner.getComponent(i);
      if (c instanceof AbstractButton)
      {
        c.addMouseListener(currentFlash.getMouseListener());

      }

    }

    brightnessAutomaticStateListenable.addListener(currentFlash.getSetBrightnessEnabledSupportedController()
                    .getBrightnessAutomaticStateListener());
    currentFlash.getSetBrightness().getEnabledSupportedListenable()
                    .addListener(currentFlash.getSetBrightnessEnabledSupportedController()
                                    .getEnabledSupportedListener());
    // From here the shared feedback listener receives the new flash's brightness.
    currentFlash.getBrightnessListenable().addListener(brightnessFeedbackListener);
  }

  /**
   * Detaches the current flash without choosing another one.
   */
  public void dispose()
  {
    logger.debug("dispose");
    removeListeners();
  }

}

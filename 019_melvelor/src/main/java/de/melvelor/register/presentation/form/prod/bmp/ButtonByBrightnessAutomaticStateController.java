package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.BrightnessAutomaticState;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The ButtonByBrightnessAutomaticStateController listens to BrightnessAutomaticStates and uses the state to change the
 * state of an AbstractButton. This means, that e.g. the brightness button becomes selected if the Brightness
 * Automatic is switched on. When BrightnessAutomatic is switched off, the button will deselect itself.
 * 
 */
public class ButtonByBrightnessAutomaticStateController implements Listenable.Listener<BrightnessAutomaticState>
{
  /**
   * The button that will be changed.
   */
  private final AbstractButton button;

  /**
   * Creates a new <code>ButtonByBrightnessAutomaticStateController</code> that can change the state of the provided
   * button.
   * 
   * @param button
   *          the button to be changed
   * 
   */
  public ButtonByBrightnessAutomaticStateController(AbstractButton button)
  {
    this.button = button;

  }

  /**
   * 
   * listener to be added to BrightnessAutomaticState
   * @param brightnessAutomaticState current BrightnessAutomaticState
   */
  @Override
  public void changed(final BrightnessAutomaticState brightnessAutomaticState)
  {
    // The callback may come from any thread. The button is changed on the Swing event dispatch
    // thread via invokeLater.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        // Only ACTIVE selects the button. Every other state deselects it.
        button.setSelected(brightnessAutomaticState.equals(BrightnessAutomaticState.ACTIVE));

      }
    });

  }
}

/*
 * Holds all parts that belong to one flash: its spinner model, its SetBrightness command, the
 * controller that sets the enabled state of the brightness control, its brightness feedback
 * listenable, and one listener object that acts as both change listener and mouse listener.
 * FlashSelector reads these through package-private getters when it moves the spinner and its
 * listeners from one flash to another. The class itself has no behavior; all references are fixed
 * at construction.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetBrightness;

import java.awt.event.MouseListener;

import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * A Flash contains the spinner model which is displayed on the spinner. A Flash also contains references to the
 * SetBrightness object of the Flash and the listeners belonging to it.
 * 
 */
public class Flash
{
  /**
   * Public, so BrightnessSpinnerValueListener logs through it too.
   */
  public static final Logger flashLogger = Logger.getLogger(Flash.class);

  private final BrightnessSpinnerValueListener brightnessSpinnerValueListener;

  private final SpinnerModel spinnerModel;

  private final Listenable<Integer> brightnessListenable;

  private final SetBrightness setBrightness;

  private final SetBrightnessEnabledSupportedController setBrightnessEnabledSupportedController;

  /**
   * Stores every argument as given, with no null checks.
   */
  public Flash(BrightnessSpinnerValueListener brightnessSpinnerValueListener, SpinnerModel spinnerModel,
                  SetBrightness setBrightness,
                  SetBrightnessEnabledSupportedController setBrightnessEnabledSupportedController,
                  Listenable<Integer> brightnessListenable)
  {
    this.brightnessSpinnerValueListener = brightnessSpinnerValueListener;
    this.spinnerModel = spinnerModel;
    this.setBrightness = setBrightness;
    this.setBrightnessEnabledSupportedController = setBrightnessEnabledSupportedController;
    this.brightnessListenable = brightnessListenable;
  }

  SpinnerModel getSpinnerModel()
  {
    return spinnerModel;
  }

  SetBrightness getSetBrightness()
  {
    return setBrightness;
  }

  SetBrightnessEnabledSupportedController getSetBrightnessEnabledSupportedController()
  {
    return setBrightnessEnabledSupportedController;
  }

  Listenable<Integer> getBrightnessListenable()
  {
    return brightnessListenable;
  }

  /**
   * Returns the same object as getMouseListener, so one instance is added and removed in two
   * roles.
   */
  ChangeListener getBrightnessChangeListener()
  {
    return brightnessSpinnerValueListener;
  }

  /**
   * Same object as getBrightnessChangeListener, seen as its MouseListener side.
   */
  MouseListener getMouseListener()
  {
    return brightnessSpinnerValueListener;
  }
}

package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesStructure.DeviationBoundsMM;

/** Base model for all deviation bounds commands. */
abstract class DeviationBoundsCommandCommon {

  /** Manages the deviation bounds value. */
  protected final DefaultPropertyManager<DeviationBoundsMM> deviationBoundsMmManager;
  
  /** Indicates whether this command is supported, or not. Commands may sometimes be not only disabled but never going to be able to run. */
  protected final DefaultPropertyManager<Boolean> supportedManager;
  
  /** Indicates whether this command is enable at the moment. */
  protected final DefaultPropertyManager<Boolean> enabledManager;

  /** Base implementation.
   *
   * @param deviationBoundsMmManager the input manager. */
  protected DeviationBoundsCommandCommon(final DefaultPropertyManager<DeviationBoundsMM> deviationBoundsMmManager) {
    this.deviationBoundsMmManager = deviationBoundsMmManager;
    supportedManager = new DefaultPropertyManager<>(DeviationBoundsCommandCommon.class.getSimpleName() + "-supported");
    // The supported flag is set to true here and never changed in this class, so these commands
    // always report themselves as supported.
    supportedManager.getChangeable().change(true);
    // The enabled flag gets no initial value here. Subclasses set it from their listeners once
    // startup has attached them.
    enabledManager = new DefaultPropertyManager<>(DeviationBoundsCommandCommon.class.getSimpleName() + "-enabled");
  }

  public Listenable<Boolean> getEnabledListenable() {
    return enabledManager.getListenable();
  }

  public Listenable<Boolean> getSupportedListenable() {
    return supportedManager.getListenable();
  }

  /** Output manager.
   *
   * @return Output listenable for the DeviationBounds value. */
  public Listenable<DeviationBoundsMM> getDeviationBoundsMMListenable() {
    return deviationBoundsMmManager.getListenable();
  }
  
  /**
   * This is a hook called before use. Subclasses override it and call super first.
   */
  void startup() {
    //To be implemented by derived class.
  }
  
  /**
   * Subclasses override this and call super last, after detaching their own listeners.
   */
  void shutdown() {
    //To be implemented by derived class.
  }
  
}

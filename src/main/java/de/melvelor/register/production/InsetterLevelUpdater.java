package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;

/**
 * Update Insetter levels
 */
class InsetterLevelUpdater {

  /**
   * Domain configuration values that receive the cached length and side levels in doUpdate.
   */
  private final DomainPrintUnitConfigurationRegisterControlInsetterLevel insetterLevelLength;
  private final DomainPrintUnitConfigurationRegisterControlInsetterLevel insetterLevelSide;
  /**
   * Stays null until the length listener reports a level; doUpdate skips null, so an unreported
   * direction leaves its domain value untouched.
   */
  private Integer insetterLevelValueLength = null;
  private Integer insetterLevelValueSide = null;
  /**
   * Guards both cached levels; listener threads write them and doUpdate reads them under this same
   * lock.
   */
  private final Object monitor;

  InsetterLevelUpdater( DomainPrintUnitConfigurationRegisterControlInsetterLevel insetterLevelLength , DomainPrintUnitConfigurationRegisterControlInsetterLevel insetterLevelSide ) {
    this.insetterLevelLength = insetterLevelLength;
    this.insetterLevelSide = insetterLevelSide;
    this.monitor = new Object();
  }

  /**
   * Get the listener for the insetter level (length direction).
   *
   * @return Callback for the insetter level (length direction).
   */
  public Listenable.Listener<Integer> getLengthChannelInsetterLevelListener() {
    return lengthChannelinsetterLevelListener;
  }

  /**
   * Get the listener for the insetter level (side direction).
   *
   * @return Callback for the insetter level (side direction).
   */
  public Listenable.Listener<Integer> getSideChannelInsetterLevelListener() {
    return sideChannelinsetterLevelListener;
  }

  /**
   * Listener for the insetter level in lengthchannel
   */
  private final Listenable.Listener<Integer> lengthChannelinsetterLevelListener = new Listenable.Listener<Integer>() {


    @Override
    public void changed( Integer insetterLevel ) {
      synchronized ( monitor ) {
        // A null report clears the cache, after which doUpdate stops writing the length level.
        insetterLevelValueLength = insetterLevel;
      }
    }

  };

  /**
   * Listener for the insetter level in sidechannel
   */
  private final Listenable.Listener<Integer> sideChannelinsetterLevelListener = new Listenable.Listener<Integer>() {


    @Override
    public void changed( Integer insetterLevel ) {
      synchronized ( monitor ) {
        insetterLevelValueSide = insetterLevel;
      }
    }

  };

  /**
   * Writes the latest reported levels into the domain configuration. Cached values are kept, so
   * each call writes the same level again until a listener reports a new one.
   */
  void doUpdate() {
    synchronized ( monitor ) {
      if ( this.insetterLevelValueLength != null ) {
        this.insetterLevelLength.setValue( this.insetterLevelValueLength );
      }
      if ( this.insetterLevelValueSide != null ) {
        this.insetterLevelSide.setValue( this.insetterLevelValueSide );
      }
    }
  }
}

package de.melvelor.register.presentation.bean.dotmarkfield;

/**
  Imposes restrictions on how to set the scale factor for a panel.
*/
public interface ScaleFactorSetter
{
  /**
    Sets the scale factor used to paint the panel.
  */
  public void scale( double p );
}

/*
 * Chooses the live-image view that fits a sensor variant.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;

public class LiveImageViewFactory
{
  /**
   * A null variant gives an invisible view. BMP gives a bitmap view, and RGB gives an RGB view
   * linked both ways with its connector. Any other variant throws IllegalArgumentException. The
   * caller's type parameter is used only for the RGB view.
   */
  static <T> LiveImageView create(Variant sensorVariant, ILayoutDatabase layoutDatabase)
  {
    if ( sensorVariant == null )
    {
      return new InvisibleLiveImageView();
    }
    switch (sensorVariant.getLiveImageVariant())
    {
      case BMP:
        return new BmpView( layoutDatabase );
      case RGB:
        RgbView<T> rgbView = new RgbView<T>( layoutDatabase );
        RgbConnectorImpl<T> rgbConnectorImpl = new RgbConnectorImpl<T>( rgbView );
        rgbView.setLiveImageViewConnector( rgbConnectorImpl );
        return rgbView;
      default:
        throw new IllegalArgumentException( "Value " + sensorVariant.getLiveImageVariant()
                                            + " for liveImageVariant unknown." );
    }
  }
}

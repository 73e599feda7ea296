/*
 * Chooses a LiveImageView implementation from a sensor variant. A null variant gives an
 * InvisibleLiveImageView, BMP gives a BmpView, and RGB gives an RgbView wired to an
 * RgbConnectorImpl. Any other live image variant throws IllegalArgumentException.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;

public class LiveImageViewFactory {

    /**
     * T is picked by the caller and is used only by the RGB view and connector.
     */
    static <T> LiveImageView create(Variant sensorVariant, ILayoutDatabase layoutDatabase,
            ChangeScopeModeModel changeScopeModeModel) {
        if (sensorVariant == null) {
            return new InvisibleLiveImageView();
        }

        switch (sensorVariant.getLiveImageVariant()) {
            case BMP:
                return new BmpView(layoutDatabase);

            case RGB:
                RgbView<T> rgbView = new RgbView<T>(layoutDatabase, changeScopeModeModel);
                // The connector is built around the view and then set back on it, so each
                // references the other before the view is returned.
                final RgbConnectorImpl<T> rgbConnectorImpl = new RgbConnectorImpl<T>(rgbView);
                rgbView.setLiveImageViewConnector(rgbConnectorImpl);
                return rgbView;

            default:
                // Reached for any enum value without a case above.
                throw new IllegalArgumentException("Value " + sensorVariant.getLiveImageVariant()
                        + " for liveImageVariant unknown.");
        }
    }
}

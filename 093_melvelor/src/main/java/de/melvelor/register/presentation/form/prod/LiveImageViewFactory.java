/*
 * Picks the live-image view that matches a sensor variant's live-image type. With no variant it
 * builds the empty view; BMP and RGB each get their own view class, and only the RGB view receives
 * the change-scope-mode model.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
import de.melvelor.touch.EPanel;

public class LiveImageViewFactory {
    static <T> LiveImageView create(Variant sensorVariant, ILayoutDatabase resourceDatabase, ChangeScopeModeModel changeScopeModeModel, EPanel topDisplayButtonPanel) {
        // A missing sensor variant is not an error here; it yields the view that shows nothing.
        if(null == sensorVariant) {
            return new InvisibleLiveImageView(topDisplayButtonPanel);
        }
        switch (sensorVariant.getLiveImageVariant()) {
            case BMP:
                return new BmpView(resourceDatabase, topDisplayButtonPanel);
            case RGB:
                return new RgbView(resourceDatabase, changeScopeModeModel, topDisplayButtonPanel);
            // Any live-image variant other than BMP or RGB is rejected with an
            // IllegalArgumentException naming the value.
            default:
                throw new IllegalArgumentException("Value " + sensorVariant.getLiveImageVariant() + " for liveImageVariant unknown.");
        }
    }
}

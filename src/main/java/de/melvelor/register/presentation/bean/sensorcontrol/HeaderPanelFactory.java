/*
 * Creates HeaderPanel views backed by HeaderPanelImpl from an image database and a tooltip
 * builder, so callers depend only on the interface.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.register.presentation.bean.registercontrol.ImageDatabase;

public class HeaderPanelFactory {

    public static HeaderPanel createHeaderPanel(
            ImageDatabase imageDatabase,
            SensorControlTooltipBuilder sensorControlTooltipBuilder
    )
    {
        return new HeaderPanelImpl(imageDatabase, sensorControlTooltipBuilder);
    }
}

/*
 * Chooses the live image view for a sensor variant: a null variant gives an
 * InvisibleLiveImageView, BMP gives a BmpView, and RGB gives an RgbView that also uses the
 * scope-mode model.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.machine.component.sensor.api.Variant;
import de.melvelor.touch.EPanel;
import de.melvelor.register.presentation.form.prod.BmpView;

public class LiveImageViewFactory
{

	public static <T> LiveImageView create(final Variant sensorVariant, final ILayoutDatabase layoutDatabase,
			final ChangeScopeModeModel changeScopeModeModel, final EPanel topDisplayButtonPanel)
	{
		if (sensorVariant == null)
		{
			return new InvisibleLiveImageView(topDisplayButtonPanel);
		}
		switch (sensorVariant.getLiveImageVariant())
		{
			case BMP:
			{
				return new BmpView(layoutDatabase, topDisplayButtonPanel);
			}
			case RGB:
			{
				return new RgbView(layoutDatabase, changeScopeModeModel, topDisplayButtonPanel);
			}
			default:
			{
				// Any other live image variant is rejected with an IllegalArgumentException that
				// names the value.
				throw new IllegalArgumentException("Value " + sensorVariant.getLiveImageVariant()
						+ " for liveImageVariant unknown.");
			}
		}
	}

}

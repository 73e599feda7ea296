/*
 * Builds the trend view configuration. Each call creates a fresh set of named property managers
 * holding default colors and fonts. Only their read-side listenables go to a resource
 * configuration, which is then wrapped together with the print-unit counts and the display
 * strategy. The managers stay local to createResourceConfiguration, so this code hands out values
 * to observe rather than the means to change them. Three defaults are copied from earlier ones,
 * which fixes the order in which the managers must be set up.
 */
package de.melvelor.register.presentation.model.impl.trend.configuration;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.paint.shapes.FontResource;
import de.melvelor.register.presentation.model.impl.trend.displaystrategies.DisplayablePrintUnitsStrategy;
import de.melvelor.touch.MelvelorColor;

import java.awt.Color;
import java.awt.Font;

/**
 * Holds no state; every call builds its own objects.
 */
public class TrendViewConfigurationFactory
{
	/**
	 * Fills fourteen managers with defaults and returns a resource configuration over their
	 * listenables; the result shares nothing with earlier calls.
	 */
	private static TrendViewResourceConfigurationImpl createResourceConfiguration()
	{
		// Alpha value (transparency) of the distance event colors
		int distanceEventAlpha = 128;

		DefaultPropertyManager<Color> backgroundColorManager = new DefaultPropertyManager<Color>(
				"TrendView-backgroundColor");
		backgroundColorManager.getChangeable()
				.change(MelvelorColor.getComponentBackground());
		DefaultPropertyManager<Color> diagramAxisColorManager = new DefaultPropertyManager<Color>(
				"TrendView-diagramAxisColor");
		diagramAxisColorManager.getChangeable()
				.change(new Color(20, 20, 20));
		DefaultPropertyManager<Color> diagramCoordinateColorManager = new DefaultPropertyManager<Color>(
				"TrendView-diagramCoordinateColor");
		// Reads the axis color once, so the coordinate color starts as the same 20,20,20 grey, but
		// no listener links the two properties. This line must stay after the axis default is set,
		// or it would read the axis manager before it holds that value.
		diagramCoordinateColorManager.getChangeable()
				.change(diagramAxisColorManager.getListenable()
						.readAdmitNullValue());
		DefaultPropertyManager<Color> diagramGridColorManager = new DefaultPropertyManager<Color>(
				"TrendView-diagramGrid");
		diagramGridColorManager.getChangeable()
				.change(new Color(188, 188, 188));
		DefaultPropertyManager<FontResource> diagramCoordinateFontResourceManager = new DefaultPropertyManager<FontResource>(
				"TrendView-diagramCoordinateFontResource");
		diagramCoordinateFontResourceManager.getChangeable()
				.change(new FontResource(Font.PLAIN, 9.0F));
		DefaultPropertyManager<FontResource> diagramTemporalCoordinateFontResourceManager = new DefaultPropertyManager<FontResource>(
				"TrendView-diagramTemporalCoordinateFontResource");
		diagramTemporalCoordinateFontResourceManager.getChangeable()
				.change(new FontResource(Font.PLAIN, 11.0F));
		DefaultPropertyManager<FontResource> displayIdFontResourceManager = new DefaultPropertyManager<FontResource>(
				"TrendView-displayIdFontResource");
		displayIdFontResourceManager.getChangeable()
				.change(new FontResource(Font.BOLD, 12.0F));

		DefaultPropertyManager<Color> channelBaselineColorManager = new DefaultPropertyManager<Color>(
				"TrendView-channelBaselineColor");
		// Copies the grid color 188,188,188 once as the baseline default, so it must follow the
		// grid setup; later grid changes are not carried over by this code.
		channelBaselineColorManager.getChangeable()
				.change(diagramGridColorManager.getListenable()
						.readAdmitNullValue());
		DefaultPropertyManager<Color> spliceColorManager = new DefaultPropertyManager<Color>(
				"TrendView-spliceColor");
		spliceColorManager.getChangeable()
				.change(new Color(188, 22, 22));
		DefaultPropertyManager<Color> automaticColorManager = new DefaultPropertyManager<Color>(
				"TrendView-automaticColor");
		automaticColorManager.getChangeable()
				.change(new Color(135, 146, 157, distanceEventAlpha));
		DefaultPropertyManager<Color> maculationColorManager = new DefaultPropertyManager<Color>(
				"TrendView-maculationColor");
		maculationColorManager.getChangeable()
				.change(new Color(245, 218, 215, distanceEventAlpha));

		DefaultPropertyManager<Color> speedColorManager = new DefaultPropertyManager<Color>("TrendView-speedColor");
		speedColorManager.getChangeable()
				.change(new Color(148, 0, 211));
		DefaultPropertyManager<Color> accelerationStartColorManager = new DefaultPropertyManager<Color>(
				"TrendView-accelerationStartColor");
		// Acceleration start begins as the speed color 148,0,211 through a one-time read, so the
		// speed manager must be filled first.
		accelerationStartColorManager.getChangeable()
				.change(speedColorManager.getListenable()
						.readAdmitNullValue());
		DefaultPropertyManager<Color> accelerationColorManager = new DefaultPropertyManager<Color>(
				"TrendView-accelerationColor");
		accelerationColorManager.getChangeable()
				.change(new Color(230, 230, 250, distanceEventAlpha));

		// The constructor takes fourteen listenables, eleven of them Color, in a fixed positional
		// order. Swapping two Color arguments still compiles but silently exchanges those
		// properties, so keep this list aligned with the constructor's parameter order.
		TrendViewResourceConfigurationImpl resourceConfiguration = new TrendViewResourceConfigurationImpl(
				backgroundColorManager.getListenable(), diagramAxisColorManager.getListenable(),
				diagramCoordinateColorManager.getListenable(), diagramGridColorManager.getListenable(),
				diagramCoordinateFontResourceManager.getListenable(),
				diagramTemporalCoordinateFontResourceManager.getListenable(),
				displayIdFontResourceManager.getListenable(), channelBaselineColorManager.getListenable(),
				spliceColorManager.getListenable(), automaticColorManager.getListenable(),
				maculationColorManager.getListenable(), speedColorManager.getListenable(),
				accelerationStartColorManager.getListenable(), accelerationColorManager.getListenable());

		return resourceConfiguration;
	}

	/**
	 * Each call gets a new resource configuration, so views built from separate calls do not share
	 * color or font properties; the counts and strategy are passed through unchecked.
	 */
	public static TrendViewConfigurationImpl createTrendViewConfiguration(int amountOfConfiguredPrintUnits,
			int amountOfVisiblePrintUnits, DisplayablePrintUnitsStrategy displayablePrintUnitsStrategy)
	{
		TrendViewConfigurationImpl trendViewConfigration = new TrendViewConfigurationImpl(amountOfConfiguredPrintUnits,
				amountOfVisiblePrintUnits, displayablePrintUnitsStrategy, createResourceConfiguration());
		return trendViewConfigration;
	}
}

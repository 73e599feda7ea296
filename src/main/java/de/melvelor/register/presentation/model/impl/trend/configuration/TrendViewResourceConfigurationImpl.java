/*
 * Groups the fourteen color and font properties of a trend view, each held as a read-only
 * Listenable so drawing code can read the current value and register for changes. The object is
 * only a carrier: it keeps the references it was given in final fields, and each getter returns
 * the very instance passed in. Listeners registered through it therefore observe the underlying
 * property managers directly. It creates no values, copies nothing and checks nothing.
 */
package de.melvelor.register.presentation.model.impl.trend.configuration;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.paint.shapes.FontResource;
import de.melvelor.register.presentation.model.api.trend.TrendViewResourceConfiguration;

import java.awt.Color;

/**
 * No field can be reassigned after construction, yet the listenables themselves may still report
 * changed values.
 */
class TrendViewResourceConfigurationImpl implements TrendViewResourceConfiguration
{
	/**
	 * Eleven Color and three FontResource listenables. Blank lines separate the general diagram
	 * resources, the channel baseline, the three distance-event colors and the speed-related
	 * colors.
	 */
	private final Listenable<Color> backgroundColorListenable;
	private final Listenable<Color> diagramAxisColorListenable;
	private final Listenable<Color> diagramCoordinateColorListenable;
	private final Listenable<Color> diagramGridColorListenable;
	private final Listenable<FontResource> diagramCoordinateFontResourceListenable;
	private final Listenable<FontResource> diagramTemporalCoordinateFontResourceListenable;
	private final Listenable<FontResource> displayIdFontResourceListenable;

	private final Listenable<Color> channelBaselineColorListenable;

	private final Listenable<Color> spliceColorListenable;
	private final Listenable<Color> automaticColorListenable;
	private final Listenable<Color> maculationColorListenable;

	private final Listenable<Color> speedColorListenable;
	private final Listenable<Color> accelerationStartColorListenable;
	private final Listenable<Color> accelerationColorListenable;

	/**
	 * Parameters are positional and mostly share one type, so callers must pass them in exactly
	 * this order. Automatic comes before maculation here even though the fields below are assigned
	 * the other way round; that is harmless because assignment is by name. No argument is checked
	 * for null, so a null passed here surfaces only when a getter's result is used.
	 */
	TrendViewResourceConfigurationImpl(Listenable<Color> backgroundColorListenable,
			Listenable<Color> diagramAxisColorListenable, Listenable<Color> diagramCoordinateColorListenable,
			Listenable<Color> diagramGridColorListenable,
			Listenable<FontResource> diagramCoordinateFontResourceListenable,
			Listenable<FontResource> diagramTemporalCoordinateFontResourceListenable,
			Listenable<FontResource> displayIdFontResourceListenable,
			Listenable<Color> channelBaselineColorListenable, Listenable<Color> spliceColorListenable,
			Listenable<Color> automaticColorListenable, Listenable<Color> maculationColorListenable,
			Listenable<Color> speedColorListenable, Listenable<Color> accelerationStartColorListenable,
			Listenable<Color> accelerationColorListenable)
	{
		this.backgroundColorListenable = backgroundColorListenable;
		this.diagramAxisColorListenable = diagramAxisColorListenable;
		this.diagramCoordinateColorListenable = diagramCoordinateColorListenable;
		this.diagramGridColorListenable = diagramGridColorListenable;
		this.diagramCoordinateFontResourceListenable = diagramCoordinateFontResourceListenable;
		this.diagramTemporalCoordinateFontResourceListenable = diagramTemporalCoordinateFontResourceListenable;
		this.displayIdFontResourceListenable = displayIdFontResourceListenable;
		this.channelBaselineColorListenable = channelBaselineColorListenable;
		this.spliceColorListenable = spliceColorListenable;
		this.maculationColorListenable = maculationColorListenable;
		this.automaticColorListenable = automaticColorListenable;
		this.speedColorListenable = speedColorListenable;
		this.accelerationStartColorListenable = accelerationStartColorListenable;
		this.accelerationColorListenable = accelerationColorListenable;
	}

	@Override
	public Listenable<Color> getBackgroundColorListenable()
	{
		return backgroundColorListenable;
	}

	@Override
	public Listenable<Color> getDiagramAxisColorListenable()
	{
		return diagramAxisColorListenable;
	}

	@Override
	public Listenable<Color> getDiagramCoordinateColorListenable()
	{
		return diagramCoordinateColorListenable;
	}

	@Override
	public Listenable<Color> getDiagramGridColorListenable()
	{
		return diagramGridColorListenable;
	}

	@Override
	public Listenable<FontResource> getDiagramCoordinateFontResourceListenable()
	{
		return diagramCoordinateFontResourceListenable;
	}

	@Override
	public Listenable<FontResource> getDiagramTemporalCoordinateFontResourceListenable()
	{
		return diagramTemporalCoordinateFontResourceListenable;
	}

	@Override
	public Listenable<FontResource> getDisplayIdFontResourceListenable()
	{
		return displayIdFontResourceListenable;
	}

	/**
	 * Returns the same instance passed in; in the factory it starts with the grid color value but
	 * is a separate property.
	 */
	@Override
	public Listenable<Color> getChannelBaselineColorListenable()
	{
		return channelBaselineColorListenable;
	}

	@Override
	public Listenable<Color> getSpliceColorListenable()
	{
		return spliceColorListenable;
	}

	@Override
	public Listenable<Color> getAutomaticColorListenable()
	{
		return automaticColorListenable;
	}

	@Override
	public Listenable<Color> getMaculationColorListenable()
	{
		return maculationColorListenable;
	}

	@Override
	public Listenable<Color> getSpeedColorListenable()
	{
		return speedColorListenable;
	}

	/**
	 * In the factory this property starts with the speed color value but changes independently of
	 * it.
	 */
	@Override
	public Listenable<Color> getAccelerationStartColorListenable()
	{
		return accelerationStartColorListenable;
	}

	@Override
	public Listenable<Color> getAccelerationColorListenable()
	{
		return accelerationColorListenable;
	}
}

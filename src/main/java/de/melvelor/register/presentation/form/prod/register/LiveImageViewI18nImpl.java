/*
 * Supplies the spinner texts that LiveImageView asks for from fixed fields; the constructor sets
 * all four and each getter returns one as given.
 */
package de.melvelor.register.presentation.form.prod.register;

/**
 * Holds the four spinner texts given at construction. They cannot change afterwards, so a language
 * switch needs a new instance.
 */
public class LiveImageViewI18nImpl implements LiveImageView.LiveImageViewI18n
{
	private final String positionSpinnerLabel;
	private final String positionSpinnerTooltip;
	private final String positionPerImpressionSpinnerLabel;
	private final String positionPerImpressionSpinnerTooltip;

	/**
	 * Arguments are all Strings, so a swapped label and tooltip still compiles; keep the order:
	 * position label, position tooltip, per-impression label, per-impression tooltip. Nulls are
	 * not checked and come back from the getters.
	 */
	public LiveImageViewI18nImpl(final String positionSpinnerLabel, final String positionSpinnerTooltip,
			final String positionPerImpressionSpinnerLabel, final String positionPerImpressionSpinnerTooltip)
	{
		super();
		this.positionSpinnerLabel = positionSpinnerLabel;
		this.positionSpinnerTooltip = positionSpinnerTooltip;
		this.positionPerImpressionSpinnerLabel = positionPerImpressionSpinnerLabel;
		this.positionPerImpressionSpinnerTooltip = positionPerImpressionSpinnerTooltip;
	}

	@Override
	public String getPositionSpinnerLabel()
	{
		return positionSpinnerLabel;
	}

	@Override
	public String getPositionSpinnerTooltip()
	{
		return positionSpinnerTooltip;
	}

	@Override
	public String getPositionPerImpressionSpinnerLabel()
	{
		return positionPerImpressionSpinnerLabel;
	}

	@Override
	public String getPositionPerImpressionSpinnerTooltip()
	{
		return positionPerImpressionSpinnerTooltip;
	}

}

/*
 * Holds four localized strings for the live image view; the constructor sets them once and the
 * getters return them unchanged, with no translation done here.
 */
package de.melvelor.register.presentation.form.prod;

class LiveImageViewI18nImpl implements LiveImageView.LiveImageViewI18n {

    private final String positionSpinnerLabel;
    private final String positionSpinnerTooltip;
    private final String positionPerImpressionSpinnerLabel;
    private final String positionPerImpressionSpinnerTooltip;

    /**
     * Argument order is position label, position tooltip, per-impression label, per-impression
     * tooltip; swapping two still compiles but shows the wrong text. Nulls are stored as given.
     */
    LiveImageViewI18nImpl(String positionSpinnerLabel, String positionSpinnerTooltip,
            String positionPerImpressionSpinnerLabel, String positionPerImpressionSpinnerTooltip) {
        this.positionSpinnerLabel = positionSpinnerLabel;
        this.positionSpinnerTooltip = positionSpinnerTooltip;
        this.positionPerImpressionSpinnerLabel = positionPerImpressionSpinnerLabel;
        this.positionPerImpressionSpinnerTooltip = positionPerImpressionSpinnerTooltip;
    }

    @Override
    public String getPositionSpinnerLabel() {
        return positionSpinnerLabel;
    }

    @Override
    public String getPositionSpinnerTooltip() {
        return positionSpinnerTooltip;
    }

    @Override
    public String getPositionPerImpressionSpinnerLabel() {
        return positionPerImpressionSpinnerLabel;
    }

    @Override
    public String getPositionPerImpressionSpinnerTooltip() {
        return positionPerImpressionSpinnerTooltip;
    }

}

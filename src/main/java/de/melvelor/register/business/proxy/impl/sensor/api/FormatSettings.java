/*
 * Immutable format values handed to Parametrize: the format size in Y and the impressions per
 * format and per revolution. All three are ints stored as given.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public class FormatSettings {
    private final int formatSizeYMicrometer;
    /**
     * Neither count is checked, so zero or negative values pass through unchanged.
     */
    private final int impressionsPerFormat;
    private final int impressionsPerRevolution;

    public FormatSettings(int formatSizeYMicrometer, int impressionsPerFormat,
                          int impressionsPerRevolution) {
        this.formatSizeYMicrometer = formatSizeYMicrometer;
        this.impressionsPerFormat = impressionsPerFormat;
        this.impressionsPerRevolution = impressionsPerRevolution;
    }

    public int getFormatSizeYMicrometer() {
        return formatSizeYMicrometer;
    }

    public int getImpressionsPerFormat() {
        return impressionsPerFormat;
    }

    public int getImpressionsPerRevolution() {
        return impressionsPerRevolution;
    }
}

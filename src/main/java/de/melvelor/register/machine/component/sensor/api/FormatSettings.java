/*
 * Holds the print format as three ints fixed at construction: the format length in Y in
 * micrometres, impressions per format and impressions per revolution. No relation between the two
 * counts is checked, so zero or negative values pass through unchanged.
 */
package de.melvelor.register.machine.component.sensor.api;

public class FormatSettings {
	private final int formatSizeYMicrometer;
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

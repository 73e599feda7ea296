/*
 * Translates between ChannelOrientation constants and their localized display texts for a
 * selection view. The four texts are looked up once when the class is initialized, so getViewModel
 * and both convert methods share the same strings. Because convert(String) maps back by exact
 * equality, it accepts only texts produced by this class under the same locale.
 */
package de.melvelor.register.presentation.form.service.controller;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.register.domain.config.ChannelOrientation;

class ChannelOrientationViewConverter {
	private static I18N i18n = I18N.getInstance();

	private static String plusLengthPlusSide = i18n.getString("melvelor.register.service.extended.parameters.channel.orientation.pluslengthplusside");
	private static String minusLengthPlusSide = i18n.getString("melvelor.register.service.extended.parameters.channel.orientation.minuslengthplusside");
	private static String plusLengthMinusSide = i18n.getString("melvelor.register.service.extended.parameters.channel.orientation.pluslengthminusside");
	private static String minusLengthMinusSide = i18n.getString("melvelor.register.service.extended.parameters.channel.orientation.minuslengthminusside");

	static String[] getViewModel() {
		// The array is sized to the enum's constant count but filled at indices 0 to 3, in the
		// same order as the convert cases.
		String[] orientations = new String[ChannelOrientation.values().length];
		orientations[0] = plusLengthPlusSide;
		orientations[1] = minusLengthPlusSide;
		orientations[2] = plusLengthMinusSide;
		orientations[3] = minusLengthMinusSide;
		return orientations;
	}

	static String convert(ChannelOrientation orientation) {
		String result;
		switch (orientation) {
			case PLUS_LENGTH_PLUS_SIDE:
				result = plusLengthPlusSide;
				break;
			case MINUS_LENGTH_PLUS_SIDE:
				result = minusLengthPlusSide;
				break;
			case PLUS_LENGTH_MINUS_SIDE:
				result = plusLengthMinusSide;
				break;
			case MINUS_LENGTH_MINUS_SIDE:
				result = minusLengthMinusSide;
				break;
			default:
				// No handled constant reaches this branch. A null orientation throws
				// NullPointerException at the switch instead.
				throw new IllegalArgumentException(orientation + " unknown.");
		}
		return result;
	}

	static ChannelOrientation convert(String orientation) {
		ChannelOrientation result;
		// Compares with orientation.equals, so null input throws NullPointerException. Any
		// unmatched text, such as one from another locale, throws IllegalArgumentException.
		if (orientation.equals(plusLengthPlusSide)) {
			result = ChannelOrientation.PLUS_LENGTH_PLUS_SIDE;
		} else if (orientation.equals(minusLengthPlusSide)) {
			result = ChannelOrientation.MINUS_LENGTH_PLUS_SIDE;
		} else if (orientation.equals(plusLengthMinusSide)) {
			result = ChannelOrientation.PLUS_LENGTH_MINUS_SIDE;
		} else if (orientation.equals(minusLengthMinusSide)) {
			result = ChannelOrientation.MINUS_LENGTH_MINUS_SIDE;
		} else {
			throw new IllegalArgumentException(orientation + " unknown.");
		}
		return result;
	}

}

/*
 * Translates between ChannelOrientation constants and their localized display labels for a form's
 * choice list. Four labels are read from the I18N bundle once, when the class initializes.
 * getViewModel supplies them as the selectable options, convert(ChannelOrientation) picks the
 * label to show, and convert(String) maps a chosen label back to its constant. A round trip
 * returns the starting constant as long as the four translations differ.
 */
package de.melvelor.register.presentation.form.service.controller;

import de.melvelor.register.domain.config.ChannelOrientation;
import de.melvelor.commons.i18n.I18N;

class ChannelOrientationViewConverter {

    /**
     * Static initializers run once per class load, so every call shares these four label strings,
     * and both conversion directions compare against the same texts.
     */
    private static I18N i18n = I18N.getInstance();
    private static String plusLengthPlusSide = i18n.getString("melvelor.register.service.extended.parameters.channel.orientation.pluslengthplusside");
    private static String minusLengthPlusSide = i18n.getString("melvelor.register.service.extended.parameters.channel.orientation.minuslengthplusside");
    private static String plusLengthMinusSide = i18n.getString("melvelor.register.service.extended.parameters.channel.orientation.pluslengthminusside");
    private static String minusLengthMinusSide = i18n.getString("melvelor.register.service.extended.parameters.channel.orientation.minuslengthminusside");

    static String[] getViewModel() {
        // The array length follows the enum's constant count, while slots 0 to 3 are filled by
        // hand in the same order that the switch and the if-chain below use.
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

            // Only a constant not listed above lands here; a null argument makes the switch throw
            // NullPointerException before any case is reached.
            default:
                throw new IllegalArgumentException(orientation + " unknown.");
        }
        return result;
    }

    static ChannelOrientation convert(String orientation) {
        ChannelOrientation result;

        // Matching is exact and case-sensitive; a null argument throws NullPointerException here,
        // and if two translations were identical the earlier branch would always win.
        if (orientation.equals(plusLengthPlusSide)) {
            result = ChannelOrientation.PLUS_LENGTH_PLUS_SIDE;
        }
        else if (orientation.equals(minusLengthPlusSide)) {
            result = ChannelOrientation.MINUS_LENGTH_PLUS_SIDE;
        }
        else if (orientation.equals(plusLengthMinusSide)) {
            result = ChannelOrientation.PLUS_LENGTH_MINUS_SIDE;
        }
        else if (orientation.equals(minusLengthMinusSide)) {
            result = ChannelOrientation.MINUS_LENGTH_MINUS_SIDE;
        }
        else {
            throw new IllegalArgumentException(orientation + " unknown.");
        }
        return result;
    }
}

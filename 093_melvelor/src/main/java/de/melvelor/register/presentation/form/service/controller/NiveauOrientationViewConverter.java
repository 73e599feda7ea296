/*
 * Maps NiveauOrientation constants to localized display labels and back for a form choice list. It
 * uses two strings read from the I18N bundle once, when the class initializes, and getViewModel
 * offers those same strings as the options.
 */
package de.melvelor.register.presentation.form.service.controller;

import de.melvelor.register.domain.config.NiveauOrientation;
import de.melvelor.commons.i18n.I18N;

class NiveauOrientationViewConverter {

    private static I18N i18n = I18N.getInstance();
    private static String plus = i18n.getString("melvelor.register.service.extended.parameters.niveau.orientation.plus");
    private static String minus = i18n.getString("melvelor.register.service.extended.parameters.niveau.orientation.minus");

    static String[] getViewModel() {
        // Sized by the enum's constant count, with the plus label first and minus second, the same
        // order both converters test.
        String[] orientations = new String[NiveauOrientation.values().length];
        orientations[0] = plus;
        orientations[1] = minus;
        return orientations;
    }

    static String convert(NiveauOrientation orientation) {
        String result;
        switch (orientation) {
            case PLUS:
                result = plus;
                break;

            case MINUS:
                result = minus;
                break;

            // Only a constant other than PLUS or MINUS lands here; a null argument makes the
            // switch throw NullPointerException instead.
            default:
                throw new IllegalArgumentException(orientation + " unknown.");
        }
        return result;
    }

    static NiveauOrientation convert(String orientation) {
        NiveauOrientation result;

        // The comparison is exact text: the exact plus label yields PLUS, while a differently
        // cased or padded copy falls through to IllegalArgumentException.
        if (orientation.equals(plus)) {
            result = NiveauOrientation.PLUS;
        }
        else if (orientation.equals(minus)) {
            result = NiveauOrientation.MINUS;
        }
        else {
            throw new IllegalArgumentException(orientation + " unknown.");
        }
        return result;
    }
}

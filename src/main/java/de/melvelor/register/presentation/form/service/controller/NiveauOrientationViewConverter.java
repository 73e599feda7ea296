/*
 * Converts NiveauOrientation values to localized texts and back, and gives the list of those texts
 * for a view; the two texts are fetched from I18N once, when the class is initialized, and shared
 * by all three methods.
 */
package de.melvelor.register.presentation.form.service.controller;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.register.domain.config.NiveauOrientation;

class NiveauOrientationViewConverter {
    private static I18N i18n = I18N.getInstance();
    private static String plus  = i18n.getString("melvelor.register.service.extended.parameters.niveau.orientation.plus");
    private static String minus = i18n.getString("melvelor.register.service.extended.parameters.niveau.orientation.minus");

    static String[] getViewModel() {
        String[] orientations = new String[NiveauOrientation.values().length];
        // Index 0 holds the plus text and index 1 the minus text, so a selected entry can be
        // passed back to convert(String).
        orientations[0] = plus;
        orientations[1] = minus;
        return orientations;
    }

    static String convert(NiveauOrientation orientation) {
        final String result;
        switch (orientation) {
        case PLUS:
            result = plus;
            break;

        case MINUS:
            result = minus;
            break;
            
        default:
            // Any other constant is rejected, and a null argument makes the switch itself throw a
            // NullPointerException.
            throw new IllegalArgumentException(orientation + " unknown.");
        }

        return result;
    }

    static NiveauOrientation convert(String orientation) {
        final NiveauOrientation result;
        // The text must equal one of the localized strings exactly; any other text throws
        // IllegalArgumentException, and null fails on the equals call.
        if (orientation.equals(plus)) {
            result = NiveauOrientation.PLUS;
        } else if (orientation.equals(minus)) {
            result = NiveauOrientation.MINUS;
        } else {
            throw new IllegalArgumentException(orientation + " unknown.");
        }
        return result;
    }
}

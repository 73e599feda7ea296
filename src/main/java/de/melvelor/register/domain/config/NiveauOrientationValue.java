/*
 * Holds a NiveauOrientation and maps it to int codes through NiveauOrientationConverter: PLUS is 0
 * and MINUS is 1. An unknown code throws IllegalArgumentException before the field changes.
 */
package de.melvelor.register.domain.config;

/**
 * Internally stores the state of the Nivel orientation. (Plus or minus).
 */
public class NiveauOrientationValue {
    private NiveauOrientation orientation;

    NiveauOrientationValue(NiveauOrientation orientation) {
        this.orientation = orientation;
    }

    void setOrientation(int value) {
        this.orientation = NiveauOrientationConverter.convert(value);
    }

    int getValue() {
        return NiveauOrientationConverter.convert(this.orientation);
    }

    public NiveauOrientation getOrientation() {
        return this.orientation;
    }

    public void setOrientation(NiveauOrientation orientation) {
        this.orientation = orientation;
    }
}

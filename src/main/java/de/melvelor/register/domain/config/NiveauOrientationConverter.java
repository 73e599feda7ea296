package de.melvelor.register.domain.config;

/**
 * API to convert the Nivel orientation to/from int values.
 */
class NiveauOrientationConverter {
    /**
     * Convert the Information stored in @orientation into a supported int value.
     */
    static int convert(NiveauOrientation orientation) {
        int result;
        // A null orientation throws NullPointerException from the switch, not the
        // IllegalArgumentException below.
        switch (orientation) {
            case PLUS:
                result = 0;
                break;
            case MINUS:
                result = 1;
                break;
            // Reached only if a constant is added to NiveauOrientation without a case here.
            default:
                throw new IllegalArgumentException(orientation + " unknown.");
        }
        return result;
    }

    /**
     * Convert the Information stored in @orientation into a NiveauOrientation enum.
     */
    static NiveauOrientation convert(int orientation) {
        NiveauOrientation result;
        // Only 0 and 1 are valid; any other int throws IllegalArgumentException.
        switch (orientation) {
            case 0:
                result = NiveauOrientation.PLUS;
                break;
            case 1:
                result = NiveauOrientation.MINUS;
                break;
            default:
                throw new IllegalArgumentException(orientation + " unknown.");
        }
        return result;
    }

}

/*
 * Translates between ChannelOrientation constants and their integer codes 0 to 3 in both
 * directions, with the same pairing in each switch so that converting a value there and back
 * returns it unchanged.
 */
package de.melvelor.register.domain.config;

class ChannelOrientationConverter {

    /**
     * An unmatched constant throws IllegalArgumentException; a null orientation fails even earlier
     * with NullPointerException when the switch reads it.
     */
    static int convert(ChannelOrientation orientation) {
        final int result;
        switch (orientation) {
        case PLUS_LENGTH_PLUS_SIDE:
            result = 0;
            break;
        case MINUS_LENGTH_PLUS_SIDE:
            result = 1;
            break;
        case PLUS_LENGTH_MINUS_SIDE:
            result = 2;
            break;
        case MINUS_LENGTH_MINUS_SIDE:
            result = 3;
            break;
        default:
            throw new IllegalArgumentException(orientation + " unknown.");
        }
        return result;
    }

    /**
     * Any code outside 0 to 3, for example 4 or -1, throws IllegalArgumentException naming the
     * value.
     */
    static ChannelOrientation convert(int orientation) {
        final ChannelOrientation result;
        switch (orientation) {
        case 0:
            result = ChannelOrientation.PLUS_LENGTH_PLUS_SIDE;
            break;
        case 1:
            result = ChannelOrientation.MINUS_LENGTH_PLUS_SIDE;
            break;
        case 2:
            result = ChannelOrientation.PLUS_LENGTH_MINUS_SIDE;
            break;
        case 3:
            result = ChannelOrientation.MINUS_LENGTH_MINUS_SIDE;
            break;
        default:
            throw new IllegalArgumentException(orientation + " unknown.");
        }
        return result;
    }

}

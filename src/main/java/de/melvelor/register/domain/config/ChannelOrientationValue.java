/*
 * Holds one mutable channel orientation. Package code sets and reads it as an integer code through
 * ChannelOrientationConverter, while public callers use the enum and the two inversion tests.
 */
package de.melvelor.register.domain.config;

/**
 * Wrapper for the channel orientation, which can convert to and from the
 * integer value range to its own known format.
 */
public class ChannelOrientationValue {
    private ChannelOrientation orientation;

    ChannelOrientationValue(ChannelOrientation anOrientation) {
        this.orientation = anOrientation;
    }

    /**
     * The code is converted before the field is assigned, so an out-of-range value such as 7
     * throws and leaves the current orientation unchanged.
     */
    void setOrientation(int anOrientation) {
        this.orientation = ChannelOrientationConverter.convert(anOrientation);
    }

    int getValue() {
        return ChannelOrientationConverter.convert(this.orientation);
    }

    /**
     * @return The channel orientation.
     */
    public ChannelOrientation getOrientation() {
        return this.orientation;
    }

    public void setOrientation(ChannelOrientation anOrientation) {
        this.orientation = anOrientation;
    }

    /**
     * True only for the two MINUS_LENGTH constants; if the orientation was set to null, this call
     * throws NullPointerException.
     */
    public boolean isLengthOrientationInverted() {
        return this.orientation.equals(
                ChannelOrientation.MINUS_LENGTH_MINUS_SIDE)
               || this.orientation
                       .equals(ChannelOrientation.MINUS_LENGTH_PLUS_SIDE);
    }

    public boolean isSideOrientationInverted() {
        return this.orientation.equals(
                ChannelOrientation.MINUS_LENGTH_MINUS_SIDE)
               || this.orientation
                       .equals(ChannelOrientation.PLUS_LENGTH_MINUS_SIDE);
    }

}

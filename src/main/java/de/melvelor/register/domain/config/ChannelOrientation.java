package de.melvelor.register.domain.config;

/**
 * The constant order matches the codes 0 to 3 in ChannelOrientationConverter, so keep both in
 * step.
 */
public enum ChannelOrientation {
    /**
     * Length orientation: +
     * Side orientation: +
     */
    PLUS_LENGTH_PLUS_SIDE,

    /**
     * Length orientation: -
     * Side orientation  : +
     */
    MINUS_LENGTH_PLUS_SIDE,

    /**
     * Length orientation: +
     * Side orientation  : -
     */
    PLUS_LENGTH_MINUS_SIDE,

    /**
     * Length orientation: -
     * Side orientation  : -
     */
    MINUS_LENGTH_MINUS_SIDE
}

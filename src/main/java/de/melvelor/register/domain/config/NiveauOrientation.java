package de.melvelor.register.domain.config;

/**
 * Orientation for the Leveling configuration.
 */
public enum NiveauOrientation {
    /**
     * NiveauOrientationConverter stores PLUS as 0 and MINUS as 1.
     */
    PLUS, MINUS
}

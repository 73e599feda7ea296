/*
 * Immutable value holding how one component panel presents itself: which deviation values and
 * arrow keys appear inverted for length, side and niveau, and the display resolution.
 * ComponentPanelConfigurator builds it from the service control parameters.
 * PanelTransferObjectHandler builds an all-false HUNDREDTH instance when it unconfigures.
 * PanelWriter copies every field into a PanelTransferObject for the PLC.
 */
package de.melvelor.register.driver.component.panel.api;

/**
 * This class defines the configuration data of a component panel.
 *
 */

public final class ComponentPanelConfigurationData {
    
    /**
     * PanelWriter sends TENTH as 4, HUNDREDTH as 2 and THOUSANDTH as 1; the configurator maps
     * service values 1, 0 and 2 to these constants.
     */
    public enum DisplayResolutionUnit {TENTH, HUNDREDTH, THOUSANDTH }
    
    private final boolean showLengthDeviationInvers;
    private final boolean showSideDeviationInvers;
    /**
     * The configurator sets this true only when the service niveau display value equals 1.
     */
    private final boolean showNiveauValueInvers;
    private final boolean showLengthArrowkeyInvers;
    private final boolean showSideArrowkeyInvers;
    /**
     * The configurator sets this true only when the niveau display orientation is MINUS.
     */
    private final boolean showNiveauArrowkeyInvers;
    private final DisplayResolutionUnit displayResolutionUnit;
    
    /**
     * No argument is checked here; the resolution unit must not be null, because PanelWriter
     * compares it with equals.
     */
    public ComponentPanelConfigurationData(
            final boolean showLengthDeviationInvers,
            final boolean showSideDeviationInvers,
            final boolean showNiveauValueInvers,
            final boolean showLengthArrowkeyInvers,
            final boolean showSideArrowkeyInvers,
            final boolean showNiveauArrowkeyInvers,
            final DisplayResolutionUnit displayResolutionUnit) {
        this.showLengthDeviationInvers = showLengthDeviationInvers;
        this.showSideDeviationInvers = showSideDeviationInvers;
        this.showNiveauValueInvers = showNiveauValueInvers;
        this.showLengthArrowkeyInvers = showLengthArrowkeyInvers;
        this.showSideArrowkeyInvers = showSideArrowkeyInvers;
        this.showNiveauArrowkeyInvers = showNiveauArrowkeyInvers;
        this.displayResolutionUnit = displayResolutionUnit;
    }

    public boolean isShowLengthDeviationInvers() {
        return showLengthDeviationInvers;
    }

    public boolean isShowSideDeviationInvers() {
        return showSideDeviationInvers;
    }

    public boolean isShowNiveauValueInvers() {
        return showNiveauValueInvers;
    }

    public boolean isShowLengthArrowkeyInvers() {
        return showLengthArrowkeyInvers;
    }

    public boolean isShowSideArrowkeyInvers() {
        return showSideArrowkeyInvers;
    }

    public boolean isShowNiveauArrowkeyInvers() {
        return showNiveauArrowkeyInvers;
    }

    public DisplayResolutionUnit getDisplayResolutionUnit() {
        return displayResolutionUnit;
    }

}

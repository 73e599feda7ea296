package de.melvelor.register.domain.config;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Facade to provide access to Register's ExtendedControl configuration and settings. It can be used to load
 * and store the parameters and it allows the customer to configure some aspects of the register GUI.
 */
public interface IServiceExtendedControlFacade {

    /**
     * @return number of print units this configuration is valid for.
     */
    int getNumberOfPrintUnits();

    /**
     * Returns the control service parameters of the given print unit.
     * @return the parameters
     */
    ControlServiceParameter getControlServiceParameters(int printUnitIndex);

    /**
     * Sets the value to be written to the given printUnit at the next write call
     */
    void setControlServiceParameters(int printUnitIndex, ControlServiceParameter serviceParameter);

    /**
     * Store all current Register parameters.
     * @throws MelvelorBusinessException if the parameters could not be written
     */
    void storeAllExtendedParameters() throws MelvelorBusinessException;

    /**
     * @return Listenable that will notify when the current parameters have been saved using {@link
     *         #storeAllExtendedParameters()}
     */
    Listenable<Void> getSavedListenable();

    /**
     * Disposes parameter parser.
     */
    void dispose();
}

package de.melvelor.register.driver.component.panel.api;

import de.melvelor.connectivity.api.access.ConnectivityException;

/**
 * A component panel of a machine unit.
 *
 */
public interface ComponentPanel {
    
    /**
     * Returns the index of this component panel.
     * 
     * @return
     */
    int getIndex();
    
    /**
     * Sets the parameter of this panel.
     * 
     * @param componentPanelParameter
     * @throws ConnectivityException 
     */
    void parametrize(ComponentPanelParameterizationData componentPanelParameter) throws ConnectivityException;
    
    /**
     * Unsets the parameter of this panel.
     * 
     * @param componentPanelParameter
     * @throws ConnectivityException 
     */
    void unparametrize(ComponentPanelParameterizationData componentPanelParameter) throws ConnectivityException;

}

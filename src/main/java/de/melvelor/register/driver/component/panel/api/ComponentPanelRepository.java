package de.melvelor.register.driver.component.panel.api;

import java.util.SortedSet;

/**
 * Repository of all component panels of the machine.
 * 
 */
public interface ComponentPanelRepository {

    /**
     * Returns all component panels as a sorted set in ascending order
     * based on the index.
     * 
     * @return
     */
    SortedSet<? extends ComponentPanel> getComponentPanels();
    
}

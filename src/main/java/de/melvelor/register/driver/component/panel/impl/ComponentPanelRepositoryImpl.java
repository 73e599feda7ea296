package de.melvelor.register.driver.component.panel.impl;

import de.melvelor.register.driver.component.panel.api.ComponentPanel;
import de.melvelor.register.driver.component.panel.api.ComponentPanelRepository;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Repository that contains all component panels of the machine.
 * <br>
 * All registered component panels are sorted based on the index in an
 * ascending order.
 * 
 */
class ComponentPanelRepositoryImpl implements ComponentPanelRepository {
    /**
     * Ordered by panel index. Two panels with the same index compare equal, so a second add with
     * an existing index is ignored.
     */
    private final SortedSet<ComponentPanelImpl> componentPanelSet;
    private final Comparator<ComponentPanel> componentPanelComparator = new Comparator<ComponentPanel>() {
        @Override
        public int compare(ComponentPanel o1, ComponentPanel o2) {
            return o1.getIndex() - o2.getIndex();
        }
    };

    /**
     * Creates a new repository.
     */
    ComponentPanelRepositoryImpl() {
        this.componentPanelSet = new TreeSet<>(componentPanelComparator);
    }

    @Override
    public SortedSet<? extends ComponentPanel> getComponentPanels() {
        // Returns the live set rather than a copy. Callers see later additions and the clear on
        // shutdown.
        return componentPanelSet;
    }

    /**
     * Adds a new component panel.
     * 
     * @param componentPanel 
     */
    void addComponentPanel(ComponentPanelImpl componentPanel) {
        componentPanelSet.add(componentPanel);
    }
    
    /**
     * Start all component panels.
     */
    void start() {
        // Runs in ascending index order.
        for (ComponentPanelImpl componentPanel: componentPanelSet) {
            componentPanel.start();
        }
    }
    
    /**
     * Shutdown all component panels and remove them from the repository.
     */
    void shutdown() {
        for (ComponentPanelImpl componentPanel: componentPanelSet) {
            componentPanel.shutdown();
        }
        // Cleared after all panels are shut down, so the repository is empty and can be refilled
        // by another start().
        componentPanelSet.clear();
    }
    
}

/*
 * Holds the external job control settings passed in through setParameter and hands them out
 * through the HmiExternalJobControl getters.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.register.externaljobcontrol.traversebar.Traversebars;

class HmiExternalJobControlImpl implements HmiExternalJobControl {
    private boolean supportsExternalJobControl;
    private ProcessCommandConfigure processCommandConfigure;
    private Traversebars traversebars;

    /**
     * Until this is called, the getters return null and false.
     */
    void setParameter(boolean supportsExternalJobControl, ProcessCommandConfigure processCommandConfigure,
                      Traversebars traversebars) {
        this.supportsExternalJobControl = supportsExternalJobControl;
        this.processCommandConfigure = processCommandConfigure;
        this.traversebars = traversebars;
    }

    public ProcessCommandConfigure getProcessCommandConfigure() {
        return processCommandConfigure;
    }

    public Traversebars getTraversebars() {
        return traversebars;
    }

    /**
     * Reports the flag exactly as given to setParameter; it does not look at the other two fields.
     */
    public boolean supportsExternalJobControl() {
        return supportsExternalJobControl;
    }
}

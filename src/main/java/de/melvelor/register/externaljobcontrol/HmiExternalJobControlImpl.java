/*
 * Holds the values that the plug-in's start passes in and hands them to the HMI through the
 * HmiExternalJobControl getters. Until setParameter runs, both flags are false and both references
 * are null.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.register.externaljobcontrol.traversebar.Traversebars;

/**
 * Für die Kommunikation mit der HMI verantworte Hüllklasse.
 *
 */
class HmiExternalJobControlImpl implements HmiExternalJobControl {

    private boolean supportsExternalJobControl;
    private boolean supportsTraversebars;
    private ProcessCommandConfigure processCommandConfigure;
    private Traversebars traversebars;

    /**
     * @param newSupportsExternalJobControl ist externe Steuerung freigeschaltet
     * @param newSupportsTraversebars       sind die Traversebars mit frei geschaltet
     * @param newProcessCommandConfigure
     * @param newTraversebars
     */
    void setParameter(boolean newSupportsExternalJobControl, boolean newSupportsTraversebars, ProcessCommandConfigure newProcessCommandConfigure, Traversebars newTraversebars) {
        supportsExternalJobControl = newSupportsExternalJobControl;
        supportsTraversebars = newSupportsTraversebars;
        processCommandConfigure = newProcessCommandConfigure;
        traversebars = newTraversebars;
    }

    @Override
    public ProcessCommandConfigure getProcessCommandConfigure() {
        return processCommandConfigure;
    }

    @Override
    public Traversebars getTraversebars() {
        return traversebars;
    }

    @Override
    public boolean supportsExternalJobControl() {
        return supportsExternalJobControl;
    }

    @Override
    public boolean supportsTraversebars() {
        // Traversebars count as supported only when external job control is supported too; for
        // example, an enabled traversebar flag with external job control off yields false.
        return supportsExternalJobControl && supportsTraversebars;
    }

}

package de.melvelor.register.externaljobcontrol;

import de.melvelor.register.externaljobcontrol.traversebar.Traversebars;

/**
 * Interfacebeschreibung wie auf die externe Auftragssteuerung zugriffen wird.
 */
public interface HmiExternalJobControl {

    /**
     * Ist externe Steuerung freigeschaltet.
     *
     * @return
     */
    boolean supportsExternalJobControl();

    /**
     * Ist die externe Auftragssteuerung mit der Traversebar freigeschaltet.
     *
     * @return
     */
    boolean supportsTraversebars();

    /**
     * ProcessCommandConfigure welche die Befehle freigibt.
     *
     * @return
     */
    ProcessCommandConfigure getProcessCommandConfigure();

    /**
     * Traversebars des Systems.
     *
     * @return
     */
    Traversebars getTraversebars();
}

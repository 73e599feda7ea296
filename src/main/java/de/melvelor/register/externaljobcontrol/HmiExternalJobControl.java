package de.melvelor.register.externaljobcontrol;

import de.melvelor.register.externaljobcontrol.traversebar.Traversebars;

/**
 * Konfigurationsdaten fuer die Kommunikation mit Hmi.
 */
public interface HmiExternalJobControl {
    /**
     * Der Betrieb der Maschine ueber ein EJC wird unterstuetzt.
     */
    boolean supportsExternalJobControl();

    /**
     * Die Traversenbefehle sind ueber die EJC freigeschaltet.
     */
    boolean supportsTraversebars();

    /**
     * Die Prozessbefehle die von der Maschine aus zur Verfuegung stehen.
     */
    ProcessCommandConfigure getProcessCommandConfigure();

    /**
     * Traversenbefehle.
     */
    Traversebars getTraversebars();

}

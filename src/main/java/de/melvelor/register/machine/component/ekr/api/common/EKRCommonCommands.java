package de.melvelor.register.machine.component.ekr.api.common;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Beschreibung für die Kommandos von EKR.
 *
 */
public interface EKRCommonCommands {

    /**
     * @return Command für Automatikmodus.
     */
    NoParameterCommand getAutomaticCommand();

    /**
     * @return Command für Manuellen Modus.
     */
    NoParameterCommand getManualCommand();

    /**
     * @return Command für Servomittenmodus.
     */
    NoParameterCommand getServoCenterCommand();

    /**
     * @return Command für Eingang 1 aktivieren.
     */
    NoParameterCommand getEdgeOneActiveCommand();

    /**
     * @return Command für Eingang 2 aktivieren.
     */
    NoParameterCommand getEdgeTwoActiveCommand();

    /**
     * @return Command für Eingang 3 aktivieren.
     */
    NoParameterCommand getEdgeThreeActiveCommand();

    /**
     * @return Command für mittlere Regelung aktivieren.
     */
    NoParameterCommand getMidwayControllingCommand();
}

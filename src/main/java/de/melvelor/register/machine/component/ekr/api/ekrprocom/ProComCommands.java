package de.melvelor.register.machine.component.ekr.api.ekrprocom;

import de.melvelor.register.machine.component.ekr.api.common.EKRCommonCommands;

/**
 * Beschreibung für die Kommandos von EKR Procom.
 *
 */
public interface ProComCommands extends EKRCommonCommands {
}

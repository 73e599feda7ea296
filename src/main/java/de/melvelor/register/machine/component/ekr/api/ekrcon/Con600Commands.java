package de.melvelor.register.machine.component.ekr.api.ekrcon;

import de.melvelor.register.machine.component.ekr.api.common.EKRCommonCommands;

/**
 * Beschreibung für die Kommandos von EKR.
 *
 */
public interface Con600Commands extends EKRCommonCommands {
}

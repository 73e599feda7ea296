package de.melvelor.register.machine.component.ekr.api.ekrprocom;

import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback;

/**
 * Beschreibung für die Rückmeldungen von EKR PROCOM.
 *
 */
public interface ProComFeedback extends EKRCommonFeedback<Integer> {
}

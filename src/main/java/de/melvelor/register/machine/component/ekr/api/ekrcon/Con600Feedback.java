package de.melvelor.register.machine.component.ekr.api.ekrcon;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.ConfigurationAdapter;

/**
 * Beschreibung für die Rückmeldungen von Con600.
 *
 */
public interface Con600Feedback extends EKRCommonFeedback<Double> {

    /**
     * @return Eingestellte (Unter-)Teilung des EKR ist nicht gültig?
     */
    Listenable<Boolean> getDilSwitchNotSetListenable();

    /**
     * @return Fehler in der EKR-Firmware?
     */
    Listenable<Boolean> getFirmwareErrorListenable();

    /**
     * @return Ist der Feldbus gesperrt?
     */
    Listenable<Boolean> getFielbusLockedListenable();

    /**
     * @return Eingestellte (Unter-)Teilung des EKR.
     */
    Listenable<ConfigurationAdapter.EkrSubdivision> getSubdivisionListenable();
}

package de.melvelor.register.machine.component.ekr.api.common;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Gemeinsame Beschreibung für alle EKRs.
 *
 * @param <T> Typ der Regelgröße, welche die EKR dem Register vorgibt.
 */
public interface CommonEKR<T extends Number> {

    /**
     * @return Index der EKR.
     */
    public int getIndex();

    /**
     * @return Freigabe der EKR.
     */
    public Listenable<Boolean> getEnabledListenable();

    /**
     * @return CANopen-Adresse der EKR.
     */
    public int getCANopenAddress();

    /**
     * @return Abbild der Kommandos der EKR.
     */
    public EKRCommonCommands getCommands();

    /**
     * @return Abbild der Rückmeldungen der EKR.
     */
    public EKRCommonFeedback<T> getFeedback();
}

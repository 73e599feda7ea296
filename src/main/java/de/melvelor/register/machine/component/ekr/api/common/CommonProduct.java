package de.melvelor.register.machine.component.ekr.api.common;

/**
 * Gemeinsame Beschreibung für alle Produkte.
 *
 * @param <T> Typ der Regelgröße, welche die EKR dem Register vorgibt.
 */
public interface CommonProduct<T extends Number> {

    /**
     * Läuft das Produkt innerhalb der Maschine oder muss es emuliert werden?
     *
     * @return Läuft das Produkt innerhalb der Maschine?
     */
    public boolean isSupported();

    /**
     * @return Repository aller EKRs des Produkts.
     */
    public CommonRepository<T> getRepository();
}

package de.melvelor.register.business;

/**
 * Fassade zum Bearbeiten von Einstellungen der Einheiten Fuss, Meter, Zoll, ...
 */
public interface IUnitsFacade {

    /**
     * @return Liste den vorhandenen Einheiten beispielsweise "meter", "feet" und "inch_cm"
     */
    String[] getUnitKeys() throws MelvelorBusinessException;

    /**
     * @return Einheit für das gegebene Element. Wenn das Element nicht vorhanden ist dann wird die entsprechende
     *         Fehlermeldung erzeugt,<br>
     *         "inch_cm" liefert "true" wenn hier die alternative Darstellung der Zoll (Inch -> bedeutet "" neben der
     *         Zahl) verwendet werden soll.
     */
    String getUnit(String key) throws MelvelorBusinessException;

    /**
     * Einheit für das gegebene Element auf den gegebenen Wert setzen. Wenn die Parameter keinen korrekten belegten
     * dann wird die entsprechende<br>
     * Fehlermeldung erzeugt
     */
    void setUnit(String key, String einheit) throws MelvelorBusinessException;

    /**
     * Speichert die Einstellungen der Einheiten.
     */
    void store() throws MelvelorBusinessException;
}

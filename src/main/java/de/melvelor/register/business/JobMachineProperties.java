package de.melvelor.register.business;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Machine-level settings of the job being edited, with changes reported to
 * IMachineChangedListener. IsGoodValidator clears the good flag for the machine keys in its list,
 * such as machine.makulaturdatenautomatik, machine.rollenwechselautomatik,
 * machine.insetter_format_selection and machine.creaser_format. Note that the insetter target is
 * set in mm as an int but read back as a unit value object. The creaser target must stay between
 * -150 mm and 150 mm, with positive values to the right of the centre.
 */
public interface JobMachineProperties extends IBusinessContainerFacade {

    /**
     * Fügt einen Listener hinzu, der über Änderungen von Maschinenaten informiert wird.
     * 
     * @param machinePropertiesListener
     */
    public void addListener(IMachineChangedListener machinePropertiesListener);

    /**
     * Entfernt einen Listener.
     * 
     * @param machinePropertiesListener
     */
    public void removeListener(IMachineChangedListener machinePropertiesListener);

    /**
     * Liest den Wert Makuladaten-Automatiks.
     * 
     * @return true => makulaturdatenautomatik an ; false => aus
     */
    public boolean isMakulaturdatenAutomatik();

    /**
     * Setzt das Attribut Makuladaten-Automatiks
     * 
     * @param aktiviert true => makulaturdatenautomatik an ; false => aus
     */
    public void setMakulaturdatenAutomatik(boolean aktiviert);

    /**
     * Liest den Wert Makulaturberuhigung.
     * 
     * @return true => makulaturberuhigung an ; false => aus
     */
    public boolean isMakulaturberuhigung();

    /**
     * Setzt das Attribut Makulaturberuhigung
     * 
     * @param aktiviert true => makulaturberuhigung an ; false => aus
     */
    public void setMakulaturberuhigung(boolean aktiviert);

    /**
     * Liest den Wert Rollenwechselautomatik.
     * 
     * @return true => Rollenwechselautomatik an ; false => aus
     */
    public boolean isRollenwechselAutomatik();

    /**
     * Setzt das Attribut Rollenwechselautomatik
     * 
     * @param aktiviert true => Rollenwechselautomatik an ; false => aus
     */
    public void setRollenwechselAutomatik(boolean aktiviert);

    /**
     * Liest den Wert Beschleunigungsautomatik.
     * 
     * @return true => Beschleunigungsautomatik an ; false => aus
     */
    public boolean isBeschleunigungsAutomatik();

    /**
     * Setzt das Attribut Beschleunigungsautomatik
     * 
     * @param aktiviert true => Beschleunigungsautomatik an ; false => aus
     */
    public void setBeschleunigungsAutomatik(boolean aktiviert);

    /**
     * Liefert die Bahn.
     * 
     * @return Bahn
     */
    public Web getWeb();

    /**
     * Die Minimaldrehzahl
     */
    int getMinimumSpeed();

    /**
     * In Stand Rolle ? Makulatur !
     *
     * @return wahr wenn Fehler generiert werden soll wenn "keine Daten gefunden"
     */
    boolean isControlWasteDetectedWhenNoData();

    /**
     * Zum Setzen des Einstellers. <br>
     * Der Getter für die aktuelle Einsteller-Position (Wert) findet sich im Objekt
     * {@linkplain de.melvelor.register.model.elements.machine.InsetterLevel}
     * <p>
     * {@linkplain #getInsetterFormatSelection()} definiert den gesetzten Soll-Wert. Der
     * {@linkplain de.melvelor.register.model.elements.machine.InsetterLevel} bestimmt im Verlauf der Zeit dann die
     * aktuelle Position.
     */
    IDoubleUnitValueObject getInsetterFormatSelection();

    /**
     * Setzt den aktuellen Wert der 'Einsteller Format'.
     * <p>
     * Die Maßeinheit wird tiefer (im Shared-Core-Component) geregelt. Für den hier uebergebenen Parameter wird davon
     * ausgegangen, dass dieser Wert in mm ist.
     */
    void setInsetterFormatSelection(int millimeter);

    /**
     * Werte des Makulaturpunktes
     *
     * @return Strategie Stand-Makulatur Ermittlung
     */
    ThresholdOutOfRange getThresholdOutOfRange();

    /**
     * Keine Daten Verhalten im Format
     * @return Anzahl
     */
    int getNoDataThresholdFormats();

    /**
     * Außerhalb-Toleranz Verhalten im Format
     * @return Anzahl
     */
    int getOutOfRangeThresholdFormats();

    /**
     * Zum Setzen des Sollwert Falzer (EPB).
     * <p/>
     * Setzen des Soll-Wertes ohne Reversierung!
     * <p/>
     * Die Erweiterung des Sollwert-Intervalls von +/- 100mm, auf +/- 150mm erfordert eine Änderung innerhalb der
     * Software des Maschinensteuergerätes. Eine Veränderung dieses Wertes findet zeitlich nicht statt (siehe Konstanten
     * STELLUNG_MAKULATUR_IST & STELLUNG_NUTZMODUS_IST).<br>
     * <p/>
     * Werte: =0; >0 || <0; positiv = rechts, negativ = links; vom Mittelpunkt. (Mittelpunkt = Nullpunkt) ->
     * Sollposition >= -150 mm, <= 150 mm
     *
     * @param wertInMm
     */
    void setCreaserFormatMicrometer(int wertInMm);

    /**
     * Format Zeiter
     *
     * @return Sollwert in mm, EPB
     */
    int getCreaserFormatMicrometer();
}

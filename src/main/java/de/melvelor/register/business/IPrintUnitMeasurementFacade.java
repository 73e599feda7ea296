package de.melvelor.register.business;

/**
 * Fassade für ein Druckeinheit-Messungs-Objekt. Ein Druckeinheit-Messungs beinhaltet Attribute und Eigenschaften, die
 * für das korrekte Ausmessen der Druckeinheit notwendig sind.
 * <p/>
 * Ein Druckeinheit-Messungs-Zuweisungs-Objekt sollte nur über das Druckeinheit-Objekt
 * (DruckeinheitFassade.getPrintUnitMeasurementFacade()) gewonen und nicht manuell erzeugt werden!
 * 
 */
public interface IPrintUnitMeasurementFacade {

    /**
     * Wir die Bahnfolge via Automatik (durch den Inspector-IDb-Client) gesetzt?
     * 
     * @return Automatik?
     */
    public boolean isAutomaticGateTracking();

    /**
     * @return Messfenster-Breite (in mm) oder -1 (wenn keine Messfenster-Breite vermessen wurde).
     */
    public double getGateWidthMm();

    /**
     * @return Abstand (in mm) zwischen dem Nullpunkt des Sensors und der ersten Messmarke oder -1 (wenn kein Wert
     *         vermessen wurde).
     */
    public double getDistanceZeroPositionToFirstMarkMm();

    /**
     * @return Flash-Blitze automatisch?
     */
    public boolean isAutomaticFlash();

    /**
     * @return ausgwählte Flash
     */
    public int getSelectedFlash();

    /**
     * @return Helligkeit Flash 1
     */
    public int getBrightnessFlashOne();

    /**
     * @return Helligkeit Flash 2
     */
    public int getBrightnessFlashTwo();

    /**
     * @return IMeasuredPartialMarkField Id
     */
    public int getMeasuredPartialMarkFieldId();

    /**
     * @param measuredPartialMarkFieldId
     *            IMeasuredPartialMarkField Id
     */
    public void setMeasuredPartialMarkFieldId(int measuredPartialMarkFieldId);

    /**
     * @return MeasuringMarkIndex
     */
    public int getMeasuringMarkIndex();

    /**
     * @param measuringMarkIndex
     */
    public void setMeasuringMarkIndex(int measuringMarkIndex);

    /**
     * @return ReferenceMarkFixIndex
     */
    public int getReferenceMarkFixIndex();

    /**
     * @param referenceMarkFixIndex
     */
    public void setReferenceMarkFixIndex(int referenceMarkFixIndex);

    /**
     * @return ReferenceMarkSequentialIndex
     */
    public int getReferenceMarkSequentialIndex();

    /**
     * @param referenceMarkSequentialIndex
     */
    public void setReferenceMarkSequentialIndex(int referenceMarkSequentialIndex);

    /**
     * @param bahnFolgeViaAutomatik
     *            Bahnfolge via Automatik?
     */
    public void setAutomaticGateTracking(boolean bahnFolgeViaAutomatik);

    /**
     * @param messfensterBreite
     *            Messfenster-Breite in mm
     */
    public void setGateWidthMm(int messfensterBreite);

    /**
     * @param distanceZeroPositionToFirstMarkMm
     *            Distanz Zeroposition zur 1. Messmarke
     */
    public void setDistanceZeroPositionToFirstMarkMm(int distanceZeroPositionToFirstMarkMm);

    /**
     * @param automaticMarkSeekMode korrespondiert mit dem Property Automatic-Radio-Button
     */
    public void setAutomaticFlash(boolean automaticMarkSeekMode);

    /**
     * @param selectedFlash korrespondiert mit dem Property Flash
     */
    public void setSelectedFlash(int selectedFlash);

    /**
     * @param brightnessFlashOne korrespondiert mit dem Property Brightness-Flash-One
     */
    public void setBrightnessFlashOne(int brightnessFlashOne);

    /**
     * @param brightnessFlashTwo korrespondiert mit dem Property Brightness-Flash-Two
     */
    public void setBrightnessFlashTwo(int brightnessFlashTwo);

}

package de.melvelor.register.job.jobmachineunits;

/**
 * The getters for gate width and zero-position distance return double millimetres, but the setters
 * take int. Fractional values cannot be written back through this interface: a getter may report
 * 2.5, yet only 2 or 3 can be set. The selected flash uses the codes 0, 1 and 2 as documented on
 * getSelectedFlash. Without automatic flash, the brightness of flash one is always used, so
 * setBrightnessFlashTwo then has no effect on measurement. The partial mark field id, the
 * measuring mark index and both reference mark indices are plain ints with no range check in this
 * interface.
 */
public interface IPrintUnitMeasurementFacade {

    /**
     * Liefert, ob die Messbereiche automatisch den Marken folgen (AMR Feature)
     *
     * @return true wenn automatisch, false wenn mit Festwert
     */
    public boolean isAutomaticGateTracking();

    /**
     * Liefert die Länge der Messbereiche (für Mess-Algorithmus)
     *
     * @return die Messbereichlänge in mm
     */
    public double getGateWidthMm();

    /**
     * Liefert die Distanz vom Nullpunkt zur ersten Marke
     *
     * @return die Distanz in mm
     */
    public double getDistanceZeroPositionToFirstMarkMm();

    /**
     * Liefert, ob die Blitze oder FlashModi automatisch eingestellt werden sollen.
     *
     * @return true wenn automatisch ansonsten false
     */
    public boolean isAutomaticFlash();

    /**
     * Liefert den LED-Flash mit dem gemessen wird (Auswahl Blitze).
     * Wenn Automatic Flash nicht aktiv, wird außerdem immer die Helligkeit von Flash Nr.1 verwendet
     *
     * @return 0 = nur Blitz 1, 1 = nur Blitz 2, 2 = Blitz 1 und 2 (Alternate)
     */
    public int getSelectedFlash();

    /**
     * Liefert den Helligkeitswert für LED-Flash 1.
     *
     * @return Helligkeitswert für Flash1
     */
    public int getBrightnessFlashOne();

    /**
     * Liefert den Helligkeitswert für LED-Flash 2.
     *
     * @return Helligkeitswert für Flash2
     */
    public int getBrightnessFlashTwo();

    /**
     * Liefert den PartialMarkfield Identifier der gerade gemessen wird.
     *
     * @return
     */
    public int getMeasuredPartialMarkFieldId();

    /**
     * Setzt die momentan vermessenen Anschnitte.
     *
     * @param markfieldId
     */
    public void setMeasuredPartialMarkFieldId(int markfieldId);

    /**
     * Liefert die Markenindex die zum Messen vorgesehen sind.
     *
     * @return
     */
    public int getMeasuringMarkIndex();

    /**
     *
     * @param measuringMarkIndex
     */
    public void setMeasuringMarkIndex(int measuringMarkIndex);

    /**
     * Liefert den Referenzmarkenindex der zum Messen vorgesehen sind, als Referenz für absolute Messungen.
     *
     * @return
     */
    public int getReferenceMarkFixIndex();

    /**
     * Setzt die zu messende Referenzmarke als Index.
     *
     * @param referenceMarkFixIndex
     */
    public void setReferenceMarkFixIndex(int referenceMarkFixIndex);

    /**
     * Liefert den Referenzmarkenindex der zum Messen vorgesehen sind, als Referenz für Sequentielle Messungen.
     *
     * @return
     */
    public int getReferenceMarkSequentialIndex();

    /**
     * Setzt die zu messende Referenzmarke als Index.
     *
     * @param referenceMarkSequentialIndex
     */
    public void setReferenceMarkSequentialIndex(int referenceMarkSequentialIndex);

    /**
     * Setzt AutomaticGateTracking
     *
     * @param automaticGateTracking
     */
    public void setAutomaticGateTracking(boolean automaticGateTracking);

    /**
     * Setzt Gate Width Mm
     *
     * @param gateWidthMm
     */
    public void setGateWidthMm(int gateWidthMm);

    /**
     * Setzt Distance Zero Position To First Mark Mm
     *
     * @param distanceZeroPositionToFirstMarkMm
     */
    public void setDistanceZeroPositionToFirstMarkMm(int distanceZeroPositionToFirstMarkMm);

    /**
     * Setzt AutomaticFlash
     *
     * @param automaticFlash
     */
    public void setAutomaticFlash(boolean automaticFlash);

    /**
     * Setzt SelectedFlash
     *
     * @param selectedFlash
     */
    public void setSelectedFlash(int selectedFlash);

    /**
     * Setzt BrightnessFlashOne
     *
     * @param brightnessFlashOne
     */
    public void setBrightnessFlashOne(int brightnessFlashOne);

    /**
     * Setzt BrightnessFlashTwo
     *
     * @param brightnessFlashTwo
     */
    public void setBrightnessFlashTwo(int brightnessFlashTwo);
}

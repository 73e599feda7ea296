package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.GravurePIVItems;

/**
 * Gravure PIV controller values. FB const, FB gain, dead band, hysteresis and D portion come only
 * as Length and LengthExtended, with no Side variant. Four PIV-specific values are added: dead
 * periode, switching periode, deadband and switching level. PIV deadband is a separate value from
 * the dead band Length values. For those four, the setters carry a Side suffix that their getters
 * lack, so getPIVDeadPeriodeValueListenable pairs with setPIVDeadPeriodeValueSide. Getters return
 * Listenable<TristateInteger> so disagreement between the selected units can be shown. Setters
 * take a plain int and cannot express a mixed or null value.
 */
public interface GravurePIVControllerParameterModel extends CommonControllerParameterModel {

    /**
     * Returns Items instance for Gravure PIV algorithms.
     * @return Items instance for Gravure PIV algorithms.
     */
    GravurePIVItems getItems();

    /**
     * Returns listenable for Gravure PIV FB const value length.
     * @return listenable for Gravure PIV FB const value length
     */
    Listenable<TristateInteger> getFbConstValueLengthListenable();

    /**
     * Returns listenable for Gravure PIV FB const value length extended.
     * @return listenable for Gravure PIV FB const value length extended
     */
    Listenable<TristateInteger> getFbConstValueLengthExtendedListenable();

    /**
     * Returns listenable for Gravure PIV dead periode value.
     * @return listenable for Gravure PIV dead periode value
     */
    Listenable<TristateInteger> getPIVDeadPeriodeValueListenable();

    /**
     * Returns listenable for Gravure PIV FB gain value length.
     * @return listenable for Gravure PIV FB gain value length
     */
    Listenable<TristateInteger> getFbGainValueLengthListenable();

    /**
     * Returns listenable for Gravure PIV FB gain value length extended.
     * @return listenable for Gravure PIV FB gain value length extended
     */
    Listenable<TristateInteger> getFbGainValueLengthExtendedListenable();

    /**
     * Returns listenable for Gravure PIV switching periode value.
     * @return listenable for Gravure PIV switching periode value
     */
    Listenable<TristateInteger> getPIVSwitchingPeriodeValueListenable();

    /**
     * Returns listenable for Gravure PIV dead band value length.
     * @return listenable for Gravure PIV dead band value length
     */
    Listenable<TristateInteger> getDeadBandValueLengthListenable();

    /**
     * Returns listenable for Gravure PIV dead band value length extended.
     * @return listenable for Gravure PIV dead band value length extended
     */
    Listenable<TristateInteger> getDeadBandValueLengthExtendedListenable();

    /**
     * Returns listenable for Gravure PIV deadband value.
     * @return listenable for Gravure PIV deadband value
     */
    Listenable<TristateInteger> getPIVDeadbandValueListenable();

    /**
     * Returns listenable for Gravure PIV hysteresis value length.
     * @return listenable for Gravure PIV hysteresis value length
     */
    Listenable<TristateInteger> getHysteresisValueLengthListenable();

    /**
     * Returns listenable for Gravure PIV hysteresis value length extended.
     * @return listenable for Gravure PIV hysteresis value length extended
     */
    Listenable<TristateInteger> getHysteresisValueLengthExtendedListenable();

    /**
     * Returns listenable for Gravure PIV switching level value.
     * @return listenable for Gravure PIV switching level value
     */
    Listenable<TristateInteger> getPIVSwitchingLevelValueListenable();

    /**
     * Returns listenable for Gravure PIV D portion value length.
     * @return listenable for Gravure PIV D portion value length
     */
    Listenable<TristateInteger> getDPortionValueLengthListenable();

    /**
     * Returns listenable for Gravure PIV D portion value length extended.
     * @return listenable for Gravure PIV D portion value length extended
     */
    Listenable<TristateInteger> getDPortionValueLengthExtendedListenable();


    /**
     * Sets new Gravure PIV FB const value length.
     * @param value new value
     */
    void setFbConstValueLength(int value);

    /**
     * Sets new Gravure PIV FB const value length extended.
     * @param value new value
     */
    void setFbConstValueLengthExtended(int value);

    /**
     * Sets new Gravure PIV dead periode value side.
     * @param value new value
     */
    void setPIVDeadPeriodeValueSide(int value);

    /**
     * Sets new Gravure PIV FB gain value length.
     * @param value new value
     */
    void setFbGainValueLength(int value);

    /**
     * Sets new Gravure PIV FB gain value length extended.
     * @param value new value
     */
    void setFbGainValueLengthExtended(int value);

    /**
     * Sets new Gravure PIV switching Periode value side.
     * @param value new value
     */
    void setPIVSwitchingPeriodeValueSide(int value);

    /**
     * Sets new Gravure PIV dead band value length.
     * @param value new value
     */
    void setDeadBandValueLength(int value);

    /**
     * Sets new Gravure PIV dead band value length extended.
     * @param value new value
     */
    void setDeadBandValueLengthExtended(int value);

    /**
     * Sets new Gravure PIV deadband value side.
     * @param value new value
     */
    void setPIVDeadbandValueSide(int value);

    /**
     * Sets new Gravure PIV hysteresis value length.
     * @param value new value
     */
    void setHysteresisValueLength(int value);

    /**
     * Sets new Gravure PIV hysteresis value length extended.
     * @param value new value
     */
    void setHysteresisValueLengthExtended(int value);

    /**
     * Sets new Gravure PIV switching level value side.
     * @param value new value
     */
    void setPIVSwitchingLevelValueSide(int value);

    /**
     * Sets new Gravure PIV D portion value length.
     * @param value new value
     */
    void setDPortionValueLength(int value);

    /**
     * Sets new Gravure PIV D portion value length extended.
     * @param value new value
     */
    void setDPortionValueLengthExtended(int value);
}

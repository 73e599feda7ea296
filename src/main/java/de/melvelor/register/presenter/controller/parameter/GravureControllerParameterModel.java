package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.GravureItems;

/**
 * Gravure controller values for the selected units and current material. The implementation in
 * this package is built with the selected-units listenable and the material-changed listenable
 * from ControllerParameterPresenterImpl. FB const, FB gain, dead band, hysteresis and D portion
 * each come as Length, LengthExtended and Side, fifteen values in all. Each has a getter named
 * get<Name>Listenable and a setter named set<Name>. Getters return Listenable<TristateInteger>,
 * not an int, so a view can show one number when the selected units agree and a mixed state when
 * they differ, as ItemHandler builds it. Setters take a primitive int, so neither null nor the
 * mixed state can be written back; ItemHandler's setValue writes one value to every selected item.
 */
public interface GravureControllerParameterModel extends CommonControllerParameterModel {

    /**
     * Returns Items instance for Gravure algorithms.
     * @return Items instance for Gravure algorithms.
     */
    GravureItems getItems();

    /**
     * Returns listenable for Gravure FB const value length.
     * @return listenable for Gravure FB const value length
     */
    Listenable<TristateInteger> getFbConstValueLengthListenable();

    /**
     * Returns listenable for Gravure FB const value length extended.
     * @return listenable for Gravure FB const value length extended
     */
    Listenable<TristateInteger> getFbConstValueLengthExtendedListenable();

    /**
     * Returns listenable for Gravure FB const value side.
     * @return listenable for Gravure FB const value side
     */
    Listenable<TristateInteger> getFbConstValueSideListenable();

    /**
     * Returns listenable for Gravure FB gain value length.
     * @return listenable for Gravure FB gain value length
     */
    Listenable<TristateInteger> getFbGainValueLengthListenable();

    /**
     * Returns listenable for Gravure FB gain value length extended.
     * @return listenable for Gravure FB gain value length extended
     */
    Listenable<TristateInteger> getFbGainValueLengthExtendedListenable();

    /**
     * Returns listenable for Gravure FB gain value side.
     * @return listenable for Gravure FB gain value side
     */
    Listenable<TristateInteger> getFbGainValueSideListenable();

    /**
     * Returns listenable for Gravure dead band value length.
     * @return listenable for Gravure dead band value length
     */
    Listenable<TristateInteger> getDeadBandValueLengthListenable();

    /**
     * Returns listenable for Gravure dead band value length extended.
     * @return listenable for Gravure dead band value length extended
     */
    Listenable<TristateInteger> getDeadBandValueLengthExtendedListenable();

    /**
     * Returns listenable for Gravure dead band value side.
     * @return listenable for Gravure dead band value side
     */
    Listenable<TristateInteger> getDeadBandValueSideListenable();

    /**
     * Returns listenable for Gravure hysteresis value length.
     * @return listenable for Gravure hysteresis value length
     */
    Listenable<TristateInteger> getHysteresisValueLengthListenable();

    /**
     * Returns listenable for Gravure hysteresis value length extended.
     * @return listenable for Gravure hysteresis value length extended
     */
    Listenable<TristateInteger> getHysteresisValueLengthExtendedListenable();

    /**
     * Returns listenable for Gravure hysteresis value side.
     * @return listenable for Gravure hysteresis value side
     */
    Listenable<TristateInteger> getHysteresisValueSideListenable();

    /**
     * Returns listenable for Gravure D portion value length.
     * @return listenable for Gravure D portion value length
     */
    Listenable<TristateInteger> getDPortionValueLengthListenable();

    /**
     * Returns listenable for Gravure D portion value length extended.
     * @return listenable for Gravure D portion value length extended
     */
    Listenable<TristateInteger> getDPortionValueLengthExtendedListenable();

    /**
     * Returns listenable for Gravure D portion value side.
     * @return listenable for Gravure D portion value side
     */
    Listenable<TristateInteger> getDPortionValueSideListenable();


    /**
     * Sets new Gravure FB const value length.
     * @param value new value
     */
    void setFbConstValueLength(int value);

    /**
     * Sets new Gravure FB const value length extended.
     * @param value new value
     */
    void setFbConstValueLengthExtended(int value);

    /**
     * Sets new Gravure FB const value side.
     * @param value new value
     */
    void setFbConstValueSide(int value);

    /**
     * Sets new Gravure FB gain value length.
     * @param value new value
     */
    void setFbGainValueLength(int value);

    /**
     * Sets new Gravure FB gain value length extended.
     * @param value new value
     */
    void setFbGainValueLengthExtended(int value);

    /**
     * Sets new Gravure FB gain value side.
     * @param value new value
     */
    void setFbGainValueSide(int value);

    /**
     * Sets new Gravure dead band value length.
     * @param value new value
     */
    void setDeadBandValueLength(int value);

    /**
     * Sets new Gravure dead band value length extended.
     * @param value new value
     */
    void setDeadBandValueLengthExtended(int value);

    /**
     * Sets new Gravure dead band value side.
     * @param value new value
     */
    void setDeadBandValueSide(int value);

    /**
     * Sets new Gravure hysteresis value length.
     * @param value new value
     */
    void setHysteresisValueLength(int value);

    /**
     * Sets new Gravure hysteresis value length extended.
     * @param value new value
     */
    void setHysteresisValueLengthExtended(int value);

    /**
     * Sets new Gravure hysteresis value side.
     * @param value new value
     */
    void setHysteresisValueSide(int value);

    /**
     * Sets new Gravure D portion value length.
     * @param value new value
     */
    void setDPortionValueLength(int value);

    /**
     * Sets new Gravure D portion value length extended.
     * @param value new value
     */
    void setDPortionValueLengthExtended(int value);

    /**
     * Sets new Gravure D portion value side.
     * @param value new value
     */
    void setDPortionValueSide(int value);
}

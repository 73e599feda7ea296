package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.InsetterSpecialItems;

public interface InsetterSpecialControllerParameterModel extends CommonControllerParameterModel {

    /**
     * Returns Items instance for Insetter special algorithms.
     * @return Items instance for Insetter special algorithms.
     */
    InsetterSpecialItems getItems();

    /**
     * Returns listenable for Insetter special FB const value side.
     * @return listenable for Insetter special FB const value side
     */
    Listenable<TristateInteger> getFbConstValueSideListenable();

    /**
     * Returns listenable for Insetter special FB gain value side.
     * @return listenable for Insetter special FB gain value side
     */
    Listenable<TristateInteger> getFbGainValueSideListenable();

    /**
     * Returns listenable for Insetter special dead band value side.
     * @return listenable for Insetter special dead band value side
     */
    Listenable<TristateInteger> getDeadBandValueSideListenable();

    /**
     * Returns listenable for Insetter special hysteresis value side.
     * @return listenable for Insetter special hysteresis value side
     */
    Listenable<TristateInteger> getHysteresisValueSideListenable();

    /**
     * Returns listenable for Insetter special D portion value side.
     * @return listenable for Insetter special D portion value side
     */
    Listenable<TristateInteger> getDPortionValueSideListenable();

    /**
     * Returns listenable for Insetter special I portion value side.
     * @return listenable for Insetter special I portion value side
     */
    Listenable<TristateInteger> getIPortionValueSideListenable();

    /**
     * Returns listenable for Insetter special level influence value.
     * @return listenable for Insetter special level influence value
     */
    Listenable<TristateInteger> getLevelInfluenceValueListenable();

    /**
     * Returns listenable for Insetter special man com slow forward value.
     * @return listenable for Insetter special man com slow forward value
     */
    Listenable<TristateInteger> getManComSlowForwardValueListenable();

    /**
     * Returns listenable for Insetter special man com slow backward value.
     * @return listenable for Insetter special man com slow backward value
     */
    Listenable<TristateInteger> getManComSlowBackwardValueListenable();

    /**
     * Returns listenable for Insetter special man com fast forward value.
     * @return listenable for Insetter special man com fast forward value
     */
    Listenable<TristateInteger> getManComFastForwardValueListenable();

    /**
     * Returns listenable for Insetter special man com fast backward value.
     * @return listenable for Insetter special man com fast backward value
     */
    Listenable<TristateInteger> getManComFastBackwardValueListenable();

    /**
     * Returns listenable for Insetter special D portion of Insetter value.
     * @return listenable for Insetter special D portion of Insetter value
     */
    Listenable<TristateInteger> getInsetterDPortionValueListenable();

    /**
     * Returns listenable for Insetter special D deadband of Insetter value.
     * @return listenable for Insetter special D deadband of Insetter value
     */
    Listenable<TristateInteger> getInsetterDDeadbandValueListenable();

    /**
     * Returns listenable for Insetter special D limit of Insetter value.
     * @return listenable for Insetter special D limit of Insetter value
     */
    Listenable<TristateInteger> getInsetterDLimitValueListenable();

    /**
     * Returns listenable for Insetter special P portion of Insetter value.
     * @return listenable for Insetter special P portion of Insetter value
     */
    Listenable<TristateInteger> getInsetterPPortionValueListenable();

    /**
     * Returns listenable for Insetter special P deadband of Insetter value.
     * @return listenable for Insetter special P deadband of Insetter value
     */
    Listenable<TristateInteger> getInsetterPDeadbandValueListenable();

    /**
     * Returns listenable for Insetter special P limit of Insetter value.
     * @return listenable for Insetter special P limit of Insetter value
     */
    Listenable<TristateInteger> getInsetterPLimitValueListenable();

    /**
     * Returns listenable for Insetter special I portion of Niveau value.
     * @return listenable for Insetter special I portion of Niveau value
     */
    Listenable<TristateInteger> getNiveauIPortionValueListenable();

    /**
     * Returns listenable for Insetter special P portion of Niveau value.
     * @return listenable for Insetter special P portion of Niveau value
     */
    Listenable<TristateInteger> getNiveauPPortionValueListenable();

    /**
     * Returns listenable for Insetter special Tacho offset value.
     * @return listenable for Insetter special Tacho offset value
     */
    Listenable<TristateInteger> getTachoOffsetValueListenable();

    /**
     * Returns listenable for Insetter special format 1 value.
     * @return listenable for Insetter special format 1 value
     */
    Listenable<TristateInteger> getInsetterFormat1ValueListenable();

    /**
     * Returns listenable for Insetter special format 2 value.
     * @return listenable for Insetter special format 2 value
     */
    Listenable<TristateInteger> getInsetterFormat2ValueListenable();

    /**
     * Returns listenable for Insetter special format 3 value.
     * @return listenable for Insetter special format 3 value
     */
    Listenable<TristateInteger> getInsetterFormat3ValueListenable();

    /**
     * Returns listenable for Insetter special format 4 value.
     * @return listenable for Insetter special format 4 value
     */
    Listenable<TristateInteger> getInsetterFormat4ValueListenable();

    /**
     * Returns listenable for Insetter special format 5 value.
     * @return listenable for Insetter special format 5 value
     */
    Listenable<TristateInteger> getInsetterFormat5ValueListenable();

    /**
     * Returns listenable for Insetter special format 6 value.
     * @return listenable for Insetter special format 6 value
     */
    Listenable<TristateInteger> getInsetterFormat6ValueListenable();

    /**
     * Returns listenable for Insetter special format 7 value.
     * @return listenable for Insetter special format 7 value
     */
    Listenable<TristateInteger> getInsetterFormat7ValueListenable();

    /**
     * Returns listenable for Insetter special format 8 value.
     * @return listenable for Insetter special format 8 value
     */
    Listenable<TristateInteger> getInsetterFormat8ValueListenable();

    /**
     * Returns listenable for Insetter special format 9 value.
     * @return listenable for Insetter special format 9 value
     */
    Listenable<TristateInteger> getInsetterFormat9ValueListenable();

    /**
     * Returns listenable for Insetter special format 10 value.
     * @return listenable for Insetter special format 10 value
     */
    Listenable<TristateInteger> getInsetterFormat10ValueListenable();

    /**
     * Returns listenable for Insetter special format 11 value.
     * @return listenable for Insetter special format 11 value
     */
    Listenable<TristateInteger> getInsetterFormat11ValueListenable();

    /**
     * Returns listenable for Insetter special format 12 value.
     * @return listenable for Insetter special format 12 value
     */
    Listenable<TristateInteger> getInsetterFormat12ValueListenable();

    /**
     * Returns listenable for Insetter special format 13 value.
     * @return listenable for Insetter special format 13 value
     */
    Listenable<TristateInteger> getInsetterFormat13ValueListenable();

    /**
     * Returns listenable for Insetter special format 14 value.
     * @return listenable for Insetter special format 14 value
     */
    Listenable<TristateInteger> getInsetterFormat14ValueListenable();

    /**
     * Returns listenable for Insetter special format 15 value.
     * @return listenable for Insetter special format 15 value
     */
    Listenable<TristateInteger> getInsetterFormat15ValueListenable();

    /**
     * Returns listenable for Insetter special format 16 value.
     * @return listenable for Insetter special format 16 value
     */
    Listenable<TristateInteger> getInsetterFormat16ValueListenable();


    /**
     * Sets new Insetter special FB const value side.
     * @param value new value
     */
    void setFbConstValueSide(int value);

    /**
     * Sets new Insetter special FB gain value side.
     * @param value new value
     */
    void setFbGainValueSide(int value);

    /**
     * Sets new Insetter special dead band value side.
     * @param value new value
     */
    void setDeadBandValueSide(int value);

    /**
     * Sets new Insetter special hysteresis value side.
     * @param value new value
     */
    void setHysteresisValueSide(int value);

    /**
     * Sets new Insetter special D portion value side.
     * @param value new value
     */
    void setDPortionValueSide(int value);

    /**
     * Sets new Insetter special I portion value side.
     * @param value new value
     */
    void setIPortionValueSide(int value);

    /**
     * Sets new Insetter special level influence value.
     * @param value new value
     */
    void setLevelInfluenceValue(int value);

    /**
     * Sets new Insetter special man com slow forward value.
     * @param value new value
     */
    void setManComSlowForwardValue(int value);

    /**
     * Sets new Insetter special man com slow backward value.
     * @param value new value
     */
    void setManComSlowBackwardValue(int value);

    /**
     * Sets new Insetter special man com fast forward value.
     * @param value new value
     */
    void setManComFastForwardValue(int value);

    /**
     * Sets new Insetter special man com fast backward value.
     * @param value new value
     */
    void setManComFastBackwardValue(int value);

    /**
     * Sets new Insetter special D portion of Insetter value.
     * @param value new value
     */
    void setInsetterDPortionValue(int value);

    /**
     * Sets new Insetter special D deadband of Insetter value.
     * @param value new value
     */
    void setInsetterDDeadbandValue(int value);

    /**
     * Sets new Insetter special D limit of Insetter value.
     * @param value new value
     */
    void setInsetterDLimitValue(int value);

    /**
     * Sets new Insetter special P portion of Insetter value.
     * @param value new value
     */
    void setInsetterPPortionValue(int value);

    /**
     * Sets new Insetter special P deadband of Insetter value.
     * @param value new value
     */
    void setInsetterPDeadbandValue(int value);

    /**
     * Sets new Insetter special P limit of Insetter value.
     * @param value new value
     */
    void setInsetterPLimitValue(int value);

    /**
     * Sets new Insetter special I portion of Niveau value.
     * @param value new value
     */
    void setNiveauIPortionValue(int value);

    /**
     * Sets new Insetter special P portion of Niveau value.
     * @param value new value
     */
    void setNiveauPPortionValue(int value);

    /**
     * Sets new Insetter special Tacho offset value.
     * @param value new value
     */
    void setTachoOffsetValue(int value);

    /**
     * Sets new Insetter special format 1 value.
     * @param value new value
     */
    void setInsetterFormat1Value(int value);

    /**
     * Sets new Insetter special format 2 value.
     * @param value new value
     */
    void setInsetterFormat2Value(int value);

    /**
     * Sets new Insetter special format 3 value.
     * @param value new value
     */
    void setInsetterFormat3Value(int value);

    /**
     * Sets new Insetter special format 4 value.
     * @param value new value
     */
    void setInsetterFormat4Value(int value);

    /**
     * Sets new Insetter special format 5 value.
     * @param value new value
     */
    void setInsetterFormat5Value(int value);

    /**
     * Sets new Insetter special format 6 value.
     * @param value new value
     */
    void setInsetterFormat6Value(int value);

    /**
     * Sets new Insetter special format 7 value.
     * @param value new value
     */
    void setInsetterFormat7Value(int value);

    /**
     * Sets new Insetter special format 8 value.
     * @param value new value
     */
    void setInsetterFormat8Value(int value);

    /**
     * Sets new Insetter special format 9 value.
     * @param value new value
     */
    void setInsetterFormat9Value(int value);

    /**
     * Sets new Insetter special format 10 value.
     * @param value new value
     */
    void setInsetterFormat10Value(int value);

    /**
     * Sets new Insetter special format 11 value.
     * @param value new value
     */
    void setInsetterFormat11Value(int value);

    /**
     * Sets new Insetter special format 12 value.
     * @param value new value
     */
    void setInsetterFormat12Value(int value);

    /**
     * Sets new Insetter special format 13 value.
     * @param value new value
     */
    void setInsetterFormat13Value(int value);

    /**
     * Sets new Insetter special format 14 value.
     * @param value new value
     */
    void setInsetterFormat14Value(int value);

    /**
     * Sets new Insetter special format 15 value.
     * @param value new value
     */
    void setInsetterFormat15Value(int value);

    /**
     * Sets new Insetter special format 16 value.
     * @param value new value
     */
    void setInsetterFormat16Value(int value);
}

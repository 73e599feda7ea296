package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.InsetterStandardItems;

public interface InsetterStandardControllerParameterModel extends CommonControllerParameterModel {

    /**
     * Returns Items instance for Insetter standard algorithms.
     * @return Items instance for Insetter standard algorithms.
     */
    InsetterStandardItems getItems();

    /**
     * Returns listenable for Insetter standard FB const value length.
     * @return listenable for Insetter standard FB const value length
     */
    Listenable<TristateInteger> getFbConstValueLengthListenable();

    /**
     * Returns listenable for Insetter standard FB const value length extended.
     * @return listenable for Insetter standard FB const value length extended
     */
    Listenable<TristateInteger> getFbConstValueLengthExtendedListenable();

    /**
     * Returns listenable for Insetter standard FB const value side.
     * @return listenable for Insetter standard FB const value side
     */
    Listenable<TristateInteger> getFbConstValueSideListenable();

    /**
     * Returns listenable for Insetter standard FB gain value length.
     * @return listenable for Insetter standard FB gain value length
     */
    Listenable<TristateInteger> getFbGainValueLengthListenable();

    /**
     * Returns listenable for Insetter standard FB gain value length extended.
     * @return listenable for Insetter standard FB gain value length extended
     */
    Listenable<TristateInteger> getFbGainValueLengthExtendedListenable();

    /**
     * Returns listenable for Insetter standard FB gain value side.
     * @return listenable for Insetter standard FB gain value side
     */
    Listenable<TristateInteger> getFbGainValueSideListenable();

    /**
     * Returns listenable for Insetter standard dead band value length.
     * @return listenable for Insetter standard dead band value length
     */
    Listenable<TristateInteger> getDeadBandValueLengthListenable();

    /**
     * Returns listenable for Insetter standard dead band value length extended.
     * @return listenable for Insetter standard dead band value length extended
     */
    Listenable<TristateInteger> getDeadBandValueLengthExtendedListenable();

    /**
     * Returns listenable for Insetter standard dead band value side.
     * @return listenable for Insetter standard dead band value side
     */
    Listenable<TristateInteger> getDeadBandValueSideListenable();

    /**
     * Returns listenable for Insetter standard hysteresis value length.
     * @return listenable for Insetter standard hysteresis value length
     */
    Listenable<TristateInteger> getHysteresisValueLengthListenable();

    /**
     * Returns listenable for Insetter standard hysteresis value length extended.
     * @return listenable for Insetter standard hysteresis value length extended
     */
    Listenable<TristateInteger> getHysteresisValueLengthExtendedListenable();

    /**
     * Returns listenable for Insetter standard hysteresis value side.
     * @return listenable for Insetter standard hysteresis value side
     */
    Listenable<TristateInteger> getHysteresisValueSideListenable();

    /**
     * Returns listenable for Insetter standard D portion value length.
     * @return listenable for Insetter standard D portion value length
     */
    Listenable<TristateInteger> getDPortionValueLengthListenable();

    /**
     * Returns listenable for Insetter standard D portion value length extended.
     * @return listenable for Insetter standard D portion value length extended
     */
    Listenable<TristateInteger> getDPortionValueLengthExtendedListenable();

    /**
     * Returns listenable for Insetter standard D portion value side.
     * @return listenable for Insetter standard D portion value side
     */
    Listenable<TristateInteger> getDPortionValueSideListenable();

    /**
     * Returns listenable for Insetter standard level influence value.
     * @return listenable for Insetter standard level influence value
     */
    Listenable<TristateInteger> getLevelInfluenceValueListenable();

    /**
     * Returns listenable for Insetter standard P influence value.
     * @return listenable for Insetter standard P influence value
     */
    Listenable<TristateInteger> getPInfluenceValueListenable();

    /**
     * Returns listenable for Insetter standard Motor com influence length value.
     * @return listenable for Insetter standard Motor com influence length value
     */
    Listenable<TristateInteger> getMotorComInfluenceLengthValueListenable();

    /**
     * Returns listenable for Insetter standard Motor com influence length extended value.
     * @return listenable for Insetter standard Motor com influence length extended value
     */
    Listenable<TristateInteger> getMotorComInfluenceLengthExtendedValueListenable();

    /**
     * Returns listenable for Insetter standard man com slow forward value.
     * @return listenable for Insetter standard man com slow forward value
     */
    Listenable<TristateInteger> getManComSlowForwardValueListenable();

    /**
     * Returns listenable for Insetter standard man com slow backward value.
     * @return listenable for Insetter standard man com slow backward value
     */
    Listenable<TristateInteger> getManComSlowBackwardValueListenable();

    /**
     * Returns listenable for Insetter standard man com fast forward value.
     * @return listenable for Insetter standard man com fast forward value
     */
    Listenable<TristateInteger> getManComFastForwardValueListenable();

    /**
     * Returns listenable for Insetter standard man com fast backward value.
     * @return listenable for Insetter standard man com fast backward value
     */
    Listenable<TristateInteger> getManComFastBackwardValueListenable();

    /**
     * Returns listenable for Insetter standard dead band P value.
     * @return listenable for Insetter standard dead band P value
     */
    Listenable<TristateInteger> getDeadBandPValueListenable();

    /**
     * Returns listenable for Insetter standard scale P level length value.
     * @return listenable for Insetter standard scale P level length value
     */
    Listenable<TristateInteger> getScalePLevelLengthValueListenable();

    /**
     * Returns listenable for Insetter standard scale P level length extended value.
     * @return listenable for Insetter standard scale P level length extended value
     */
    Listenable<TristateInteger> getScalePLevelLengthExtendedValueListenable();

    /**
     * Returns listenable for Insetter standard limit P level value.
     * @return listenable for Insetter standard limit P level value
     */
    Listenable<TristateInteger> getLimitPLevelValueListenable();

    /**
     * Returns listenable for Insetter standard measurement gate len value.
     * @return listenable for Insetter standard measurement gate len value
     */
    Listenable<TristateInteger> getMeasurementGateLenValueListenable();

    /**
     * Returns listenable for Insetter standard time constant P lowpass value.
     * @return listenable for Insetter standard time constant P lowpass value
     */
    Listenable<TristateInteger> getTimeConstantPLowpassValueListenable();

    /**
     * Returns listenable for Insetter standard time constant N lowpass value.
     * @return listenable for Insetter standard time constant N lowpass value
     */
    Listenable<TristateInteger> getTimeConstantNLowpassValueListenable();

    /**
     * Returns listenable for Insetter standard Tacho offset value.
     * @return listenable for Insetter standard Tacho offset value
     */
    Listenable<TristateInteger> getTachoOffsetValueListenable();

    /**
     * Returns listenable for Insetter standard format 1 value.
     * @return listenable for Insetter standard format 1 value
     */
    Listenable<TristateInteger> getInsetterFormat1ValueListenable();

    /**
     * Returns listenable for Insetter standard format 2 value.
     * @return listenable for Insetter standard format 2 value
     */
    Listenable<TristateInteger> getInsetterFormat2ValueListenable();

    /**
     * Returns listenable for Insetter standard format 3 value.
     * @return listenable for Insetter standard format 3 value
     */
    Listenable<TristateInteger> getInsetterFormat3ValueListenable();

    /**
     * Returns listenable for Insetter standard format 4 value.
     * @return listenable for Insetter standard format 4 value
     */
    Listenable<TristateInteger> getInsetterFormat4ValueListenable();

    /**
     * Returns listenable for Insetter standard format 5 value.
     * @return listenable for Insetter standard format 5 value
     */
    Listenable<TristateInteger> getInsetterFormat5ValueListenable();

    /**
     * Returns listenable for Insetter standard format 6 value.
     * @return listenable for Insetter standard format 6 value
     */
    Listenable<TristateInteger> getInsetterFormat6ValueListenable();

    /**
     * Returns listenable for Insetter standard format 7 value.
     * @return listenable for Insetter standard format 7 value
     */
    Listenable<TristateInteger> getInsetterFormat7ValueListenable();

    /**
     * Returns listenable for Insetter standard format 8 value.
     * @return listenable for Insetter standard format 8 value
     */
    Listenable<TristateInteger> getInsetterFormat8ValueListenable();

    /**
     * Returns listenable for Insetter standard format 9 value.
     * @return listenable for Insetter standard format 9 value
     */
    Listenable<TristateInteger> getInsetterFormat9ValueListenable();

    /**
     * Returns listenable for Insetter standard format 10 value.
     * @return listenable for Insetter standard format 10 value
     */
    Listenable<TristateInteger> getInsetterFormat10ValueListenable();

    /**
     * Returns listenable for Insetter standard format 11 value.
     * @return listenable for Insetter standard format 11 value
     */
    Listenable<TristateInteger> getInsetterFormat11ValueListenable();

    /**
     * Returns listenable for Insetter standard format 12 value.
     * @return listenable for Insetter standard format 12 value
     */
    Listenable<TristateInteger> getInsetterFormat12ValueListenable();

    /**
     * Returns listenable for Insetter standard format 13 value.
     * @return listenable for Insetter standard format 13 value
     */
    Listenable<TristateInteger> getInsetterFormat13ValueListenable();

    /**
     * Returns listenable for Insetter standard format 14 value.
     * @return listenable for Insetter standard format 14 value
     */
    Listenable<TristateInteger> getInsetterFormat14ValueListenable();

    /**
     * Returns listenable for Insetter standard format 15 value.
     * @return listenable for Insetter standard format 15 value
     */
    Listenable<TristateInteger> getInsetterFormat15ValueListenable();

    /**
     * Returns listenable for Insetter standard format 16 value.
     * @return listenable for Insetter standard format 16 value
     */
    Listenable<TristateInteger> getInsetterFormat16ValueListenable();


    /**
     * Sets new Insetter standard FB const value length.
     * @param value new value
     */
    void setFbConstValueLength(int value);

    /**
     * Sets new Insetter standard FB const value length extended.
     * @param value new value
     */
    void setFbConstValueLengthExtended(int value);

    /**
     * Sets new Insetter standard FB const value side.
     * @param value new value
     */
    void setFbConstValueSide(int value);

    /**
     * Sets new Insetter standard FB gain value length.
     * @param value new value
     */
    void setFbGainValueLength(int value);

    /**
     * Sets new Insetter standard FB gain value length extended.
     * @param value new value
     */
    void setFbGainValueLengthExtended(int value);

    /**
     * Sets new Insetter standard FB gain value side.
     * @param value new value
     */
    void setFbGainValueSide(int value);

    /**
     * Sets new Insetter standard dead band value length.
     * @param value new value
     */
    void setDeadBandValueLength(int value);

    /**
     * Sets new Insetter standard dead band value length extended.
     * @param value new value
     */
    void setDeadBandValueLengthExtended(int value);

    /**
     * Sets new Insetter standard dead band value side.
     * @param value new value
     */
    void setDeadBandValueSide(int value);

    /**
     * Sets new Insetter standard hysteresis value length.
     * @param value new value
     */
    void setHysteresisValueLength(int value);

    /**
     * Sets new Insetter standard hysteresis value length extended.
     * @param value new value
     */
    void setHysteresisValueLengthExtended(int value);

    /**
     * Sets new Insetter standard hysteresis value side.
     * @param value new value
     */
    void setHysteresisValueSide(int value);

    /**
     * Sets new Insetter standard D portion value length.
     * @param value new value
     */
    void setDPortionValueLength(int value);

    /**
     * Sets new Insetter standard D portion value length extended.
     * @param value new value
     */
    void setDPortionValueLengthExtended(int value);

    /**
     * Sets new Insetter standard D portion value side.
     * @param value new value
     */
    void setDPortionValueSide(int value);

    /**
     * Sets new Insetter standard level influence value.
     * @param value new value
     */
    void setLevelInfluenceValue(int value);

    /**
     * Sets new Insetter standard P influence value.
     * @param value new value
     */
    void setPInfluenceValue(int value);

    /**
     * Sets new Insetter standard Motor com influence length value.
     * @param value new value
     */
    void setMotorComInfluenceLengthValue(int value);

    /**
     * Sets new Insetter standard Motor com influence length extended value.
     * @param value new value
     */
    void setMotorComInfluenceLengthExtendedValue(int value);

    /**
     * Sets new Insetter standard man com slow forward value.
     * @param value new value
     */
    void setManComSlowForwardValue(int value);

    /**
     * Sets new Insetter standard man com slow backward value.
     * @param value new value
     */
    void setManComSlowBackwardValue(int value);

    /**
     * Sets new Insetter standard man com fast forward value.
     * @param value new value
     */
    void setManComFastForwardValue(int value);

    /**
     * Sets new Insetter standard man com fast backward value.
     * @param value new value
     */
    void setManComFastBackwardValue(int value);

    /**
     * Sets new Insetter standard dead band P value.
     * @param value new value
     */
    void setDeadBandPValue(int value);

    /**
     * Sets new Insetter standard scale P level length value.
     * @param value new value
     */
    void setScalePLevelLengthValue(int value);

    /**
     * Sets new Insetter standard scale P level length extended value.
     * @param value new value
     */
    void setScalePLevelLengthExtendedValue(int value);

    /**
     * Sets new Insetter standard limit P level value.
     * @param value new value
     */
    void setLimitPLevelValue(int value);

    /**
     * Sets new Insetter standard measurement gate len value.
     * @param value new value
     */
    void setMeasurementGateLenValue(int value);

    /**
     * Sets new Insetter standard time constant P lowpass value.
     * @param value new value
     */
    void setTimeConstantPLowpassValue(int value);

    /**
     * Sets new Insetter standard time constant N lowpass value.
     * @param value new value
     */
    void setTimeConstantNLowpassValue(int value);

    /**
     * Sets new Insetter standard Tacho offset value.
     * @param value new value
     */
    void setTachoOffsetValue(int value);

    /**
     * Sets new Insetter standard format 1 value.
     * @param value new value
     */
    void setInsetterFormat1Value(int value);

    /**
     * Sets new Insetter standard format 2 value.
     * @param value new value
     */
    void setInsetterFormat2Value(int value);

    /**
     * Sets new Insetter standard format 3 value.
     * @param value new value
     */
    void setInsetterFormat3Value(int value);

    /**
     * Sets new Insetter standard format 4 value.
     * @param value new value
     */
    void setInsetterFormat4Value(int value);

    /**
     * Sets new Insetter standard format 5 value.
     * @param value new value
     */
    void setInsetterFormat5Value(int value);

    /**
     * Sets new Insetter standard format 6 value.
     * @param value new value
     */
    void setInsetterFormat6Value(int value);

    /**
     * Sets new Insetter standard format 7 value.
     * @param value new value
     */
    void setInsetterFormat7Value(int value);

    /**
     * Sets new Insetter standard format 8 value.
     * @param value new value
     */
    void setInsetterFormat8Value(int value);

    /**
     * Sets new Insetter standard format 9 value.
     * @param value new value
     */
    void setInsetterFormat9Value(int value);

    /**
     * Sets new Insetter standard format 10 value.
     * @param value new value
     */
    void setInsetterFormat10Value(int value);

    /**
     * Sets new Insetter standard format 11 value.
     * @param value new value
     */
    void setInsetterFormat11Value(int value);

    /**
     * Sets new Insetter standard format 12 value.
     * @param value new value
     */
    void setInsetterFormat12Value(int value);

    /**
     * Sets new Insetter standard format 13 value.
     * @param value new value
     */
    void setInsetterFormat13Value(int value);

    /**
     * Sets new Insetter standard format 14 value.
     * @param value new value
     */
    void setInsetterFormat14Value(int value);

    /**
     * Sets new Insetter standard format 15 value.
     * @param value new value
     */
    void setInsetterFormat15Value(int value);

    /**
     * Sets new Insetter standard format 16 value.
     * @param value new value
     */
    void setInsetterFormat16Value(int value);
}

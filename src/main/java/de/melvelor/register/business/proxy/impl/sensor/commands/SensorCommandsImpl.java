/*
 * Holds the full set of command objects for one sensor and hands them out through the
 * SensorCommands getters. The constructor stores each injected command in its field. Except for
 * setGateDefinitions and setCamIlluninationsImpl, it also appends each one to modeCommandList, so
 * the list and the getters share the same instances. parametrize is the one place here that pushes
 * configuration down: it passes the format range and measuring method to the commands that need
 * them and sets each command's enabled flag. Commands built on AbstractModeCommand, such as
 * SetBrightnessImpl and SetDistanceImpl, report ENABLED only once that flag and their own mode
 * flag are both true.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorCommands;
import de.melvelor.register.business.proxy.impl.sensor.api.SetCamIlluminations;
import de.melvelor.register.business.proxy.impl.sensor.api.SetGateDefinitions;
import de.melvelor.register.business.proxy.impl.sensor.api.StartCalibrate;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;
import de.melvelor.register.machine.processor.api.measurement.commands.RequestLiveImage;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.commands.SetBrightness;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;
import de.melvelor.register.machine.processor.api.measurement.commands.SetMarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

import java.util.ArrayList;
import java.util.List;

public class SensorCommandsImpl implements SensorCommands {

    /**
     * Holds the mode-driven commands in the order the constructor adds them, which is not the
     * parameter order. Entries are not checked, so a null argument would be stored as a null
     * element.
     */
    private final List<AbstractModeCommand> modeCommandList = new ArrayList<>();

    private final SetMarkCenterGateImpl setMarkCenterGate;

    private final ParametrizeAmrImpl parametrizeAmr;

    private final ExecuteAmeImpl executeAme;

    private final CancelAmeImpl cancelAme;

    private final RequestLiveImageImpl requestLiveImage;

    private final SetDistanceImpl setDistance;

    private final SetGateSizeYImpl setGateSizeY;

    private final SetZeroPositionImpl setZeroPosition;

    private final SetGateDefinitionsImpl setGateDefinitions;

    private final CenterGateImpl centerGate;

    private final AutomaticGateTrackingStartImpl automaticGateTrackingStart;

    private final AutomaticGateTrackingStopImpl automaticGateTrackingStop;

    private final ZeroToPosXSaveCurrentToRetain saveCurrentToRetain;

    private final ZeroToPosXSetSavedToRef setSavedToRef;

    private final ScaleLiveImageImpl scaleLiveImage;

    private final SetFlashImpl setFlash;
    
    private final BrightnessAutomaticStartImpl brightnessAutomaticStart;

    private final BrightnessAutomaticStopImpl brightnessAutomaticStop;
    
    /**
     * This field and setBrightnessFlashTwo have the same declared type. Which flash each one
     * drives depends only on the subclass the caller passes in, so swapping the two constructor
     * arguments swaps the flashes.
     */
    private final SetBrightnessImpl setBrightnessFlashOne;
    
    private final SetBrightnessImpl setBrightnessFlashTwo;

    /**
     * This composite command sets the flash and both brightness values in one transaction. It is
     * not an AbstractModeCommand, so it cannot join modeCommandList.
     */
    private final SetCamIlluminationsImpl setCamIlluninationsImpl;
    
    private final StartCalibrateImpl startCalibrate;
    
    private final CancelCalibrateImpl cancelCalibrate;
    
    private final ParametrizeImpl parametrize;
    
    private final StartMeasuringImpl startMeasuring;
    
    private final UnevenGearRatioCorrectionImpl unevenGearRatioCorrection;
    
    private final ResetCylinderCylinderReferenceImpl resetCylinderCylinderReferenceImpl;
    
    private final GotoIdleImpl gotoIdle;
    
    private final UnparametrizeImpl unparametrizeImpl;

    /**
     * Package-private, so instances are built inside this package. Each argument is kept as given,
     * including startAme, which becomes executeAme. No argument is checked for null or for being
     * the same object as another parameter.
     */
    SensorCommandsImpl(final SetMarkCenterGateImpl setMarkCenterGate, final RequestLiveImageImpl requestLiveImage, final ParametrizeAmrImpl parametrizeAmr,
            final ExecuteAmeImpl startAme, final CancelAmeImpl cancelAme, final SetDistanceImpl setDistance,
            final SetGateSizeYImpl setGateSizeY, final SetGateDefinitionsImpl setGateDefinitions, final CenterGateImpl centerGate,
            final AutomaticGateTrackingStartImpl automaticGateTrackingStart,
            final AutomaticGateTrackingStopImpl automaticGateTrackingStop, final SetZeroPositionImpl setZeroPosition,
            final ZeroToPosXSaveCurrentToRetain saveCurrentToRetain, final ZeroToPosXSetSavedToRef setSavedToRef,
            final ScaleLiveImageImpl scaleLiveImage, final SetFlashImpl setFlash, final BrightnessAutomaticStartImpl brightnessAutomaticStart, final BrightnessAutomaticStopImpl brightnessAutomaticStop, final SetBrightnessImpl setBrightnessFlashOne, final SetBrightnessImpl setBrightnessFlashTwo, final SetCamIlluminationsImpl setCamIlluninationsImpl,
            final StartCalibrateImpl startCalibrate, final CancelCalibrateImpl cancelCalibrate, final ParametrizeImpl parametrize,
            final StartMeasuringImpl startMeasuring, final UnevenGearRatioCorrectionImpl unevenGearRatioCorrection,
            final ResetCylinderCylinderReferenceImpl resetCylinderCylinderReferenceImpl, final GotoIdleImpl gotoIdle, final UnparametrizeImpl unparametrizeImpl) {
        super();
        
        this.setMarkCenterGate = setMarkCenterGate;
        // Each add uses the field just set, so an element of modeCommandList is the same object a
        // getter returns, and code that walks the list reaches the very commands callers use.
        modeCommandList.add(this.setMarkCenterGate);
        
        this.requestLiveImage = requestLiveImage;
        modeCommandList.add(requestLiveImage);
        
        this.setDistance = setDistance;
        modeCommandList.add(this.setDistance);
        
        this.setGateSizeY = setGateSizeY;
        modeCommandList.add(this.setGateSizeY);
        
        this.setGateDefinitions = setGateDefinitions;
        // this.setGateDefinitions is not part of the modeCommandList!
        
        this.centerGate = centerGate;
        modeCommandList.add(this.centerGate);
        
        this.automaticGateTrackingStart = automaticGateTrackingStart;
        modeCommandList.add(this.automaticGateTrackingStart);
        
        this.automaticGateTrackingStop = automaticGateTrackingStop;
        modeCommandList.add(this.automaticGateTrackingStop);
        
        this.parametrizeAmr = parametrizeAmr;
        modeCommandList.add(this.parametrizeAmr);

        this.executeAme = startAme;
        modeCommandList.add(this.executeAme);
        
        this.cancelAme = cancelAme;
        modeCommandList.add(this.cancelAme);
        
        this.setZeroPosition = setZeroPosition;
        modeCommandList.add(this.setZeroPosition);
        
        this.saveCurrentToRetain = saveCurrentToRetain;
        modeCommandList.add(this.saveCurrentToRetain);
        
        this.setSavedToRef = setSavedToRef;
        modeCommandList.add(this.setSavedToRef);
        
        this.scaleLiveImage = scaleLiveImage;
        modeCommandList.add(this.scaleLiveImage);
        
        this.setFlash = setFlash;
        modeCommandList.add(this.setFlash);
        
        this.brightnessAutomaticStart = brightnessAutomaticStart;
        modeCommandList.add(this.brightnessAutomaticStart);
        
        this.brightnessAutomaticStop = brightnessAutomaticStop;
        modeCommandList.add(this.brightnessAutomaticStop);
        
        this.setBrightnessFlashOne = setBrightnessFlashOne;
        modeCommandList.add(this.setBrightnessFlashOne);
        
        this.setBrightnessFlashTwo = setBrightnessFlashTwo;
        modeCommandList.add(this.setBrightnessFlashTwo);
        
        this.setCamIlluninationsImpl = setCamIlluninationsImpl;
        // this.setCamIlluninationsImpl = not part of the modeCommandList!
        
        this.startCalibrate = startCalibrate;
        modeCommandList.add(this.startCalibrate);
        
        this.cancelCalibrate = cancelCalibrate;
        modeCommandList.add(this.cancelCalibrate);
        
        this.parametrize = parametrize;
        modeCommandList.add(this.parametrize);
        
        this.startMeasuring = startMeasuring;
        modeCommandList.add(this.startMeasuring);
        
        this.unevenGearRatioCorrection = unevenGearRatioCorrection;
        modeCommandList.add(this.unevenGearRatioCorrection);
        
        this.resetCylinderCylinderReferenceImpl = resetCylinderCylinderReferenceImpl;
        modeCommandList.add(this.resetCylinderCylinderReferenceImpl);
        
        this.gotoIdle = gotoIdle;
        modeCommandList.add(this.gotoIdle);

        this.unparametrizeImpl = unparametrizeImpl;
        modeCommandList.add(this.unparametrizeImpl);
    }

    /**
     * Returns the internal ArrayList itself, not a copy, so a caller that adds or removes elements
     * changes what this object holds.
     */
    public List<AbstractModeCommand> getModeCommandList() {
        return modeCommandList;
    }

    @Override
    public SetMarkCenterGate getSetMarkCenterGate() {
        return setMarkCenterGate;
    }

    @Override
    public RequestLiveImage getRequestLiveImage() {
        return requestLiveImage;
    }

    @Override
    public SetGateSizeY getSetGateSizeY() {
        return setGateSizeY;
    }

    @Override
    public NoParameterCommand getUnevenGearRatioCorrection() {
        return unevenGearRatioCorrection;
    }

    @Override
    public SetDistanceZeroPositionToFirstMark getSetDistanceZeroPositionToFirstMark() {
        return setDistance;
    }

    @Override
    public SetGateDefinitions getSetGateDefinitions() {
        return setGateDefinitions;
    }

    /**
     * Returns the same object as getSetGateDefinitions, typed as the concrete class so package
     * code can reach members beyond the SetGateDefinitions interface.
     */
    public SetGateDefinitionsImpl getSetGateDefinitionsImpl() {
        return setGateDefinitions;
    }

    @Override
    public ParametrizeAmr getParametrizeAmr() {
        return parametrizeAmr;
    }

    @Override
    public NoParameterCommandWithResult<AmeStateTransition> getExecuteAme() {
        return executeAme;
    }

    @Override
    public NoParameterCommandWithResult<Void> getCancelAme() {
        return cancelAme;
    }

    /**
     * Goes through getCenterGateImpl, so both getters always yield the same centerGate instance.
     */
    @Override
    public NoParameterCommand getCenterGate() {
        return getCenterGateImpl();
    }

    public CenterGateImpl getCenterGateImpl() {
        return centerGate;
    }

    @Override
    public NoParameterCommandWithResult<Void> getSetZeroPosition() {
        return setZeroPosition;
    }

    @Override
    public NoParameterCommand getZeroToPosXSaveCurrentToRetain() {
        return saveCurrentToRetain;
    }

    @Override
    public NoParameterCommand getZeroToPosXSetSavedToRef() {
        return setSavedToRef;
    }

    @Override
    public ScaleLiveImage getScaleLiveImage() {
        return scaleLiveImage;
    }

    @Override
    public SetFlash getSetFlash() {
        return setFlash;
    }
    
    @Override
    public NoParameterCommand getBrightnessAutomaticStart() {
        return brightnessAutomaticStart;
    }
    
    @Override
    public NoParameterCommand getBrightnessAutomaticStop() {
        return brightnessAutomaticStop;
    }
    
    @Override
    public SetBrightness getSetBrightnessFlashOne() {
        return setBrightnessFlashOne;
    }
    
    @Override
    public SetBrightness getSetBrightnessFlashTwo() {
        return setBrightnessFlashTwo;
    }
    
    @Override
    public SetCamIlluminations getSetCamIlluminations() {
        return setCamIlluninationsImpl;
    }

    /**
     * Returns the same instance as getSetCamIlluminations, typed as SetCamIlluminationsImpl.
     */
    public SetCamIlluminationsImpl getSetCamIlluminationsImpl() {
        return setCamIlluninationsImpl;
    }

    @Override
    public NoParameterCommand getAutomaticGateTrackingStart() {
        return automaticGateTrackingStart;
    }

    @Override
    public NoParameterCommand getAutomaticGateTrackingStop() {
        return automaticGateTrackingStop;
    }

    @Override
    public StartCalibrate getStartCalibrate() {
        return startCalibrate;
    }
    
    @Override
    public NoParameterCommand getCancelCalibrate() {
        return cancelCalibrate;
    }
    
    @Override
    public ParametrizeImpl getParametrize() {
        return parametrize;
    }
    
    @Override
    public NoParameterCommand getStartMeasuring() {
        return startMeasuring;
    }
    
    @Override
    public NoParameterCommand getGotoIdle() {
        return gotoIdle;
    }
    
    @Override
    public NoParameterCommand getUnparametrize() {
        return unparametrizeImpl;
    }
    
    @Override
    public NoParameterCommand getResetCylinderCylinderReference() {
        return resetCylinderCylinderReferenceImpl;
    }

    /**
     * Applies one configuration to the commands in a fixed order. isEnabled is the common switch,
     * but two groups follow other inputs. The zero-to-posX pair uses only
     * areZeroToPosXCommandsSupported. Gate tracking start and stop need isEnabled plus tracking
     * ON, so isEnabled=true with tracking OFF leaves both disabled. requestLiveImage gets the
     * range and measuring method but no flag. Fields not named in this body, such as the
     * calibrate, measuring and brightness-automatic commands, keep whatever state they already
     * have.
     */
    public void parametrize(final boolean isEnabled, final DoubleRange formatRangeMm, final AutomaticGateTracking automaticGateTracking,
            final boolean areZeroToPosXCommandsSupported, final SensorMeasuringMethod measuringMethod) {
        requestLiveImage.parametrize(formatRangeMm, measuringMethod);
        
        // These two ignore isEnabled: when areZeroToPosXCommandsSupported is true they receive
        // true even if isEnabled is false.
        saveCurrentToRetain.setEnabled(areZeroToPosXCommandsSupported);
        setSavedToRef.setEnabled(areZeroToPosXCommandsSupported);
        
        // Calling equals on the constant means a null automaticGateTracking yields false rather
        // than a NullPointerException, which disables both tracking commands.
        automaticGateTrackingStart.setEnabled(isEnabled && AutomaticGateTracking.ON.equals(automaticGateTracking));
        automaticGateTrackingStop.setEnabled(isEnabled && AutomaticGateTracking.ON.equals(automaticGateTracking));
        
        // setDistance also receives the format range, which it republishes through its getRangeMm
        // property; unevenGearRatioCorrection below gets the same range.
        setDistance.parametrize(isEnabled, formatRangeMm);
        setGateSizeY.parametrize(isEnabled);
        executeAme.setEnabled(isEnabled);
        cancelAme.setEnabled(isEnabled);
        centerGate.setEnabled(isEnabled);
        setMarkCenterGate.parametrize(isEnabled);
        setZeroPosition.setEnabled(isEnabled);
        setFlash.parametrize(isEnabled);

        unevenGearRatioCorrection.parametrize(isEnabled, formatRangeMm);
        resetCylinderCylinderReferenceImpl.setEnabled(isEnabled);
        // For both brightness commands this sets only the enabled half. Each stays NOT_ENABLED
        // until its updateMode also reports the target mode.
        setBrightnessFlashOne.parametrize(isEnabled);
        setBrightnessFlashTwo.parametrize(isEnabled);
    }

}

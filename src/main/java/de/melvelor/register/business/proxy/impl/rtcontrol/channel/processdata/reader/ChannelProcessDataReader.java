/*
 * Decodes one channel's raw process data and status into the ChannelProcessData view, turning
 * controller codes into enums by comparing them with constants read from the controller. Every
 * getter reads the two transfer objects at call time and caches nothing, so results follow
 * whatever the transfer objects hold at that moment. Status queries delegate to
 * ControllerStateImpl and, through GateStatusReader, to GateStatusImpl. The measurand selection
 * code drives both getSetValue and which reference mark gate is reported.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.reader;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.ArrowKeysModeConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.MeasurandSelectionConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.ChannelDataTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.ChannelProcessStatusTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.CommandStatusTransferObject;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.machine.functioncontrol.register.feedback.ControllerState;
import de.melvelor.register.machine.functioncontrol.register.feedback.GateStatus;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandAvailable;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandNotAvailable;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandState;

import org.apache.log4j.Logger;

public class ChannelProcessDataReader implements ChannelProcessData {

    private static final Logger log = Logger.getLogger(ChannelProcessDataReader.class);

    /**
     * Kept only to be reported by getChannelIndex; no decoding here depends on it.
     */
    private final int channelIndex;

    private final MeasurandSelectionConstants measurandSelectionConstants;
    private final ArrowKeysModeConstants arrowKeysModeConstants;

    private final ChannelDataTransferObject dataTransferObject;
    private final ChannelProcessStatusTransferObject statusTransferObject;

    public ChannelProcessDataReader(int channelIndex,
            ChannelDataTransferObject dataTransferObject,
            ChannelProcessStatusTransferObject statusTransferObject,
            MeasurandSelectionConstants constants,
            ArrowKeysModeConstants arrowKeysModeConstants) {
        this.channelIndex = channelIndex;
        this.measurandSelectionConstants = constants;
        this.arrowKeysModeConstants = arrowKeysModeConstants;
        this.dataTransferObject = dataTransferObject;
        this.statusTransferObject = statusTransferObject;
    }

    public int getChannelIndex() {
        return this.channelIndex;
    }

    public CommandStatusTransferObject getCommandsStatus() {
        return this.statusTransferObject.getCommandsStatus();
    }

    /**
     * Picks the set value for the active selection. A raw selection equal to the fix constant
     * gives getSetValueFix, and one equal to the sequential constant gives getSetValueSeq.
     * getMeasurandSelection throws for any other raw value before the switch is reached.
     */
    public int getSetValue() {
        switch (getMeasurandSelection()) {
            case FIX:
                return this.dataTransferObject.getSetValueFix();
            case SEQUENTIAL:
                return this.dataTransferObject.getSetValueSeq();
        }

        // Reached only if the enum yields a value other than FIX or SEQUENTIAL. The method then
        // logs fatally and throws IllegalStateException instead of returning a value.
        String msg = "getMeasurandSelection() returns illegal value " + getMeasurandSelection();
        log.fatal(msg);
        throw new IllegalStateException(msg);
    }

    public int getSetValueFix() {
        return this.dataTransferObject.getSetValueFix();
    }

    public int getSetValueSequential() {
        return this.dataTransferObject.getSetValueSeq();
    }

    public int getInsetterLevelValue() {
        return this.dataTransferObject.getInsetterLevel();
    }

    /**
     * Sequential is compared first, so if the two constants were equal the result would be
     * SEQUENTIAL. Raw values matching the automatically or by-reference-channel constants are not
     * accepted here and throw IllegalStateException; getMeasurandSelectionMode is the decoder that
     * accepts them.
     */
    public MeasurandSelection getMeasurandSelection() {
        if (this.dataTransferObject.getMeasurandSelection() == this.measurandSelectionConstants
                .getSequential()) {
            return MeasurandSelection.SEQUENTIAL;
        } else if (this.dataTransferObject.getMeasurandSelection() == this.measurandSelectionConstants
                .getFix()) {
            return MeasurandSelection.FIX;
        } else {
            String msg = "unexpected value for ChannelProcessDataImpl.measurandSelection: "
                    + this.dataTransferObject.getMeasurandSelection();
            log.fatal(msg);
            throw new IllegalStateException(msg);
        }
    }

    /**
     * The noData flag is checked once, when the state object is created, but each method of the
     * returned object reads the transfer objects again when called. A kept instance therefore
     * keeps its available or not-available kind while its values track later data.
     */
    public MeasurandState getMeasurandState() {
        if (this.statusTransferObject.getNoData()) {
            return new MeasurandNotAvailable() {

                public GateStatus getMeasuringMarkGateStatus() {
                    return new GateStatusReader(statusTransferObject.getGateStatus())
                            .getMeasuringMarkStatus();
                }

                // Chooses the fixed or sequential reference mark gate by the selection current at
                // call time. It can therefore throw IllegalStateException just as
                // getMeasurandSelection does.
                public GateStatus getReferenceMarkGateStatus() {
                    switch (getMeasurandSelection()) {
                        case FIX:
                            return new GateStatusReader(statusTransferObject.getGateStatus())
                                    .getFixReferenceMarkStatus();
                        case SEQUENTIAL:
                            return new GateStatusReader(statusTransferObject.getGateStatus())
                                    .getSeqReferenceMarkStatus();
                        default:
                            return null;
                    }
                }

                @Override
                public boolean isCylinderCylinderMeasurementActive() {
                    return dataTransferObject.getMeasurandCylcylActive();
                }
            };
        } else {
            return new MeasurandAvailable() {

                @Override
                public boolean isCylinderCylinderMeasurementActive() {
                    return dataTransferObject.getMeasurandCylcylActive();
                }

                // These values come from the damped process data.
                public int getControlError() {
                    return dataTransferObject.getProcessDataDamped().getControlError();
                }

                public int getDistance() {
                    return dataTransferObject.getProcessDataDamped().getDistance();
                }

                public int getMeasuringMarkDeviation() {
                    return dataTransferObject.getProcessDataDamped().getMeasuringMarkDeviation();
                }
            };
        }
    }

    /**
     * Uses the same decoding as getControllerState().isProcessingStateAnyOf. It is true only when
     * control is disabled and the disabled cause carries the external-disabled flag.
     */
    public boolean isExternallyDisabled() {
        return this.getControllerState().isProcessingStateAnyOf(ControllerState.ProcessingState.EXTERNALLY_DISABLED);
    }

    /**
     * Tries motor, then set value, then insetter level, and the first constant equal to the raw
     * mode wins. An unmatched code returns null, which callers have to handle.
     */
    public ArrowKeysMode getArrowKeysMode() {
        if (this.statusTransferObject.getCommandsStatus().getArrowKeysMode() == this.arrowKeysModeConstants
                .getMotorCmdMode()) {
            return ArrowKeysMode.MOTOR;
        }

        if (this.statusTransferObject.getCommandsStatus().getArrowKeysMode() == this.arrowKeysModeConstants
                .getSetValueCmdMode()) {
            return ArrowKeysMode.SET_VALUE;
        }

        if (this.statusTransferObject.getCommandsStatus().getArrowKeysMode() == this.arrowKeysModeConstants
                .getInsetterLevelCmdMode()) {
            return ArrowKeysMode.INSETTER_LEVEL;
        }

        return null;
    }

    /**
     * Returns a new wrapper on each call; the wrapper reads the status transfer object when
     * queried, not when created.
     */
    public ControllerState getControllerState() {
        return new ControllerStateImpl(this.statusTransferObject);
    }

    /**
     * Unlike getMeasurandSelection this never throws. Fix and sequential map directly,
     * by-reference-channel and automatically both collapse into AUTOMATICALLY, and any other code
     * gives UNKNOWN. It reads the commands status, not the data transfer object.
     */
    public MeasurandSelectionMode getMeasurandSelectionMode() {

        int measurandSelectionMode = this.statusTransferObject
                .getCommandsStatus()
                .getMeasurandSelectionMode();

        if (measurandSelectionMode == this.measurandSelectionConstants.getFix()) {
            return MeasurandSelectionMode.FIX;
        } else if (measurandSelectionMode == this.measurandSelectionConstants
                .getSequential()) {
            return MeasurandSelectionMode.SEQUENTIAL;
        } else if ((measurandSelectionMode == this.measurandSelectionConstants
                .getByReferenceChannel())
                || (measurandSelectionMode == this.measurandSelectionConstants
                .getAutomatically())) {
            return MeasurandSelectionMode.AUTOMATICALLY;
        }
        return MeasurandSelectionMode.UNKNOWN;
    }
}

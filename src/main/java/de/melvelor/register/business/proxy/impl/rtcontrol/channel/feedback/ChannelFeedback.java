/*
 * Groups the eight feedback handlers of one channel so they are switched on and off together, and
 * exposes their listenables. The manager supplies handlers that are already bound to this channel
 * and to the read service. parametrize starts every handler when the channel is active, and
 * unparametrize releases them only if the last parametrize completed. Each getter delegates
 * straight to its handler.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.arrowkeysmode.ArrowKeysModeHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.controllerstate.ControllerStateHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.cylcyl.CylinderCylinderActiveHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.insetterlevel.InsetterLevelHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand.ChannelMeasurand;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand.MeasurandHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurandstate.MeasurandStateHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setrefposxdone.SetReferencePositionXDoneHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setvalue.ChannelSetValuesHandler;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;

public class ChannelFeedback {

    /**
     * Channel number from the manager, used here only by getChannelIndex; each handler receives
     * its own copy of the number when it is built.
     */
    private final int channelIndex;

    /** Read Service */
    private final ReadService readService;

    private final ControllerStateHandler controllerStateHandler;
    private final CylinderCylinderActiveHandler cylinderCylinderActiveHandler;
    private final MeasurandHandler measurandHandler;
    private final InsetterLevelHandler insetterLevelHandler;
    private final ChannelSetValuesHandler channelSetValuesHandler;
    private final MeasurandStateHandler measurandStateHandler;
    private final ArrowKeysModeHandler arrowKeysModeHandler;
    private final SetReferencePositionXDoneHandler setReferencePositionXDoneHandler;

    /**
     * True only after the last parametrize reached every handler without an exception. It is
     * cleared at the start of each parametrize and at the end of unparametrize, and it decides
     * whether unparametrize does anything.
     */
    private boolean currentActive;

    /**
     * Package-private, so instances are made within this package, such as by the manager. The
     * handlers are later dereferenced without null checks, while a null readService turns
     * parametrization off.
     */
    ChannelFeedback(
            int channelIndex
            , ReadService readService
            , ControllerStateHandler controllerStateHandler
            , CylinderCylinderActiveHandler cylinderCylinderActiveHandler
            , MeasurandHandler measurandHandler
            , InsetterLevelHandler insetterLevelHandler
            , ChannelSetValuesHandler channelSetValuesHandler
            , MeasurandStateHandler measurandStateHandler
            , ArrowKeysModeHandler arrowKeysModeHandler
            , SetReferencePositionXDoneHandler setReferencePositionXDoneHandler) {

        this.channelIndex = channelIndex;
        this.readService = readService;

        this.controllerStateHandler = controllerStateHandler;
        this.cylinderCylinderActiveHandler = cylinderCylinderActiveHandler;
        this.measurandHandler = measurandHandler;
        this.insetterLevelHandler = insetterLevelHandler;
        this.channelSetValuesHandler = channelSetValuesHandler;
        this.measurandStateHandler = measurandStateHandler;
        this.arrowKeysModeHandler = arrowKeysModeHandler;
        this.setReferencePositionXDoneHandler = setReferencePositionXDoneHandler;

    }

    /**
     * With active false or a null readService no handler is called and the channel ends up
     * inactive. Because the flag is cleared first, an exception from any handler leaves
     * currentActive false, so a later unparametrize skips every handler, even those already
     * parametrized here. Example: parametrize(true) followed by parametrize(false) leaves
     * currentActive false without any handler being unparametrized.
     */
    void parametrize(boolean active) throws ConnectivityException {
        currentActive = false;
        if (active && readService != null) {

            controllerStateHandler.parametrize(active);
            cylinderCylinderActiveHandler.parametrize(active);
            measurandHandler.parametrize(active);
            insetterLevelHandler.parametrize(active);
            // Both handlers get listenables from measurandHandler, which was parametrized earlier
            // in this call. The getters are read here, so these handlers see whatever objects
            // measurandHandler holds at this moment.
            channelSetValuesHandler.parametrize(active, measurandHandler.getMeasurandListenable());
            measurandStateHandler.parametrize(active, measurandHandler.getChannelMeasurandListenable());
            arrowKeysModeHandler.parametrize(active);
            setReferencePositionXDoneHandler.parametrize(active);

            currentActive = true;
        }
    }

    /**
     * Releases the handlers in the order they were parametrized, and only when currentActive is
     * set, so a second call, or a call before parametrize, has no effect. If a handler throws, the
     * rest are skipped and currentActive stays true, so a retry starts again from the first
     * handler.
     */
    void unparametrize() throws ConnectivityException {
        if (currentActive) {

            controllerStateHandler.unparametrize();
            cylinderCylinderActiveHandler.unparametrize();
            measurandHandler.unparametrize();
            insetterLevelHandler.unparametrize();
            channelSetValuesHandler.unparametrize();
            measurandStateHandler.unparametrize();
            arrowKeysModeHandler.unparametrize();
            setReferencePositionXDoneHandler.unparametrize();

            currentActive = false;
        }
    }

    public Listenable<ControllerState> getControllerStateListenable() {
        return controllerStateHandler.getControllerStateListenable();
    }

    public Listenable<Boolean> getCylinderCylinderActiveListenable() {
        return cylinderCylinderActiveHandler.getCylinderCylinderActiveListenable();
    }

    public Listenable<ChannelMeasurand> getChannelMeasurandListenable() {
        return measurandHandler.getChannelMeasurandListenable();
    }

    public Listenable<Measurand> getMeasurandListenable() {
        return measurandHandler.getMeasurandListenable();
    }

    public Listenable<Integer> getInsetterLevelListenable() {
        return insetterLevelHandler.getInsetterLevelListenable();
    }

    public Listenable<ChannelSetValues> getChannelSetValuesListenable() {
        return channelSetValuesHandler.getChannelSetValueListenable();
    }

    public Listenable<MeasurandState> getMeasurandStateListenable() {
        return measurandStateHandler.getMeasurandStateListenable();
    }

    public Listenable<ArrowKeysMode> getArrowKeysModeListenable() {
        return arrowKeysModeHandler.getArrowKeysModeListenable();
    }

    public Listenable<Boolean> getSetReferencePositionXDoneListenable() {
        return setReferencePositionXDoneHandler.getSetReferencePositionXDoneListenable();
    }

    /**
     * Returns the channel number, which is also this instance's key in the manager's map.
     */
    int getChannelIndex() {
        return channelIndex;
    }
}

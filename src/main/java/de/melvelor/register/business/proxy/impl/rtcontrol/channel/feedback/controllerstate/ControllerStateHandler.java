/*
 * Connects a ControllerStateAdapter to the read service for one channel. parametrize registers the
 * adapter's handler for control-status transfer objects on the channel-indexed control variable,
 * and unparametrize unregisters it and resets the adapter. The currentActive flag makes sure
 * unparametrize acts only after a successful registration.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.controllerstate;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.ChannelControlStatusTransferObject;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

import org.apache.log4j.Logger;

public class ControllerStateHandler {

    private static final Logger logger = Logger.getLogger(ControllerStateHandler.class);
    private final int channelIndex;
    private final ReadService readService;
    private final ControllerStateAdapter controllerStateAdapter;
    /**
     * Set true only once register has returned in the most recent parametrize call.
     */
    private boolean currentActive;


    public ControllerStateHandler(int channelIndex, ReadService readService, ControllerStateAdapter controllerStateAdapter) {
        this.channelIndex = channelIndex;
        this.readService = readService;
        this.controllerStateAdapter = controllerStateAdapter;
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    public void parametrize(boolean active) throws ConnectivityException {
        // currentActive is cleared before registering and set afterwards, so an inactive call, a
        // missing read service or a failing register leaves the handler inactive.
        currentActive = false;
        if (active && readService != null) {
            logger.debug(this + " parametrizing");
            readService.register(ChannelControlStatusTransferObject.class, controllerStateAdapter.getChangedHandlerControllerState(),
                    getTransferObjectVarName(), new int[]{channelIndex});
            currentActive = true;
        }
    }

    public void unparametrize() throws ConnectivityException {
        if (currentActive) {
            logger.debug(this + " unparametrizing");
            // The same class, handler instance, variable name and index as in register are passed
            // here, so the registration made in parametrize is the one that is removed.
            readService.unregister(ChannelControlStatusTransferObject.class, controllerStateAdapter.getChangedHandlerControllerState(),
                    getTransferObjectVarName(), new int[]{channelIndex});
            // The reset comes after unregister, so the published state goes back to its initial
            // value once no more pushes arrive.
            controllerStateAdapter.reset();
        }
    }

    public Listenable<ControllerState> getControllerStateListenable() {
        return controllerStateAdapter.getControllerStateListenable();
    }

    int getChannelIndex() {
        return channelIndex;
    }

    /**
     * The variable name is kept in one place so that register and unregister cannot drift apart.
     */
    String getTransferObjectVarName() {
        return ".OUT_CHANNEL_CONTROL";
    }

    @Override
    public String toString() {
        return ControllerStateAdapter.class.getSimpleName() + "[" + channelIndex + "]";
    }
}

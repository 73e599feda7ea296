/*
 * Connects an ArrowKeysModeAdapter to the read service for one channel. parametrize registers the
 * adapter's handler on the channel-indexed arrow-keys variable, and unparametrize unregisters it
 * and resets the adapter. The currentActive flag records whether a registration is in place, so
 * that unparametrize only undoes what parametrize did.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.arrowkeysmode;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;

/**
 * De-/Initialize connectivity dependencies of the ArrowKeysMode
 */
public class ArrowKeysModeHandler {

    private final int channelIndex;
    private final ReadService readService;
    private final ArrowKeysModeAdapter arrowKeysModeAdapter;
    /**
     * True only after a registration has succeeded in the last parametrize call.
     */
    private boolean currentActive;

    public ArrowKeysModeHandler(int channelIndex, ReadService readService, ArrowKeysModeAdapter arrowKeysModeAdapter) {
        this.channelIndex = channelIndex;
        this.readService = readService;
        this.arrowKeysModeAdapter = arrowKeysModeAdapter;
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    public void parametrize(boolean active) throws ConnectivityException {
        currentActive = false;
        if (active && readService != null) {
            readService.register(ReadableInt.class, arrowKeysModeAdapter.getChangedHandlerArrowKeysMode(),
                    getTransferObjectVarName(), new int[]{channelIndex});
            currentActive = true;
        }
    }

    public void unparametrize() throws ConnectivityException {
        if (currentActive) {
            readService.unregister(ReadableInt.class, arrowKeysModeAdapter.getChangedHandlerArrowKeysMode(),
                    getTransferObjectVarName(), new int[]{channelIndex});
            // The reset follows the unregister, so the mode returns to its initial state only
            // after updates for this channel have stopped.
            arrowKeysModeAdapter.reset();
        }
    }

    public Listenable<ArrowKeysMode> getArrowKeysModeListenable() {
        return arrowKeysModeAdapter.getArrowKeysModeListenable();
    }

    int getChannelIndex() {
        return channelIndex;
    }

    /**
     * Both register and unregister use this name together with the channel index, so both calls
     * address the same variable.
     */
    String getTransferObjectVarName() {
        return ".OUT_CHANNEL_ARROW_KEYS_MODE";
    }
}

/*
 * Maps the raw arrow-keys mode integer pushed for one channel to an ArrowKeysMode, using codes
 * supplied by ArrowKeysModeConstants, and publishes it through a property manager named after the
 * channel. ArrowKeysModeHandler registers the handler from getChangedHandlerArrowKeysMode with the
 * read service and calls reset after unregistering it. Listeners subscribe through
 * getArrowKeysModeListenable.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.arrowkeysmode;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.ArrowKeysModeConstants;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;

import org.apache.log4j.Logger;

/**
 * De-serialize/Adaption of ArrowKeysMode
 */
public class ArrowKeysModeAdapter {

    private static final Logger logger = Logger.getLogger(ArrowKeysModeAdapter.class);
    private final int channelIndex;
    private final ArrowKeysModeConstants arrowKeysModeConstants;
    private final DefaultPropertyManager<ArrowKeysMode> modePropertyManager;

    /**
     * Kept in a final field so that registering and unregistering use the same handler instance.
     */
    private final ChangedHandler<ReadableInt> changedHandlerArrowKeysMode = new ChangedHandler<ReadableInt>() {
        public void changed(ReadableInt mode) {
            update(mode.getValue());
        }

    };

    public ArrowKeysModeAdapter(int channelIndex, ArrowKeysModeConstants arrowKeysModeConstants) {
        this.channelIndex = channelIndex;
        this.arrowKeysModeConstants = arrowKeysModeConstants;
        this.modePropertyManager = new DefaultPropertyManager<ArrowKeysMode>(ArrowKeysModeAdapter.class.getSimpleName() + "[" + channelIndex + "]");
    }

    /**
     * Checks the value against the motor, set-value and insetter-level codes in that order, and
     * the first match wins. If two codes had the same value, the earlier mode would always be
     * reported.
     */
    private void update(Short arrowKeysModeValue) {
        final ArrowKeysMode arrowKeysMode;
        if (arrowKeysModeValue == arrowKeysModeConstants.getMotorCmdMode()) {
            arrowKeysMode = ArrowKeysMode.MOTOR;
        }
        else if (arrowKeysModeValue == arrowKeysModeConstants.getSetValueCmdMode()) {
            arrowKeysMode = ArrowKeysMode.SET_VALUE;
        }
        else if (arrowKeysModeValue == arrowKeysModeConstants.getInsetterLevelCmdMode()) {
            arrowKeysMode = ArrowKeysMode.INSETTER_LEVEL;
        }
        else {
            // unmapped
            arrowKeysMode = null;
        }
        // Unmapped values publish nothing, so listeners keep the last mapped mode instead of
        // receiving null.
        if (arrowKeysMode == null) return;
        logger.debug(this + " update to:" + arrowKeysMode);
        modePropertyManager.getChangeable().change(arrowKeysMode);
    }

    public ChangedHandler<ReadableInt> getChangedHandlerArrowKeysMode() {
        return changedHandlerArrowKeysMode;
    }

    public Listenable<ArrowKeysMode> getArrowKeysModeListenable() {
        return modePropertyManager.getListenable();
    }

    /**
     * Returns the published mode to its initial state; it is called by
     * ArrowKeysModeHandler.unparametrize after unregistering.
     */
    public void reset() {
        logger.debug(this + " reset");
        modePropertyManager.getChangeable().initialize();
    }

    @Override
    public String toString() {
        return ArrowKeysModeAdapter.class.getSimpleName() + "[" + channelIndex + "]";
    }
}

/*
 * Builds an in-memory index over the persisted controller parameters so that each parameter set
 * can be fetched by material, event flag and channel. The constructor first collects the persisted
 * types by name. It then wraps each persisted set in a ParameterSetImpl that shares that type map,
 * and stores it in one flat array. Persisted keys are one-based, while getParameterSet takes
 * zero-based indices.
 */
package de.melvelor.register.controlparams.database.impl;

import de.melvelor.register.controlparams.database.ParameterSet;
import de.melvelor.register.controlparams.database.RCParameters;
import de.melvelor.register.controlparams.persistence.ControllerParams;
import de.melvelor.register.controlparams.persistence.ParamSet;
import de.melvelor.register.controlparams.persistence.Type;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ControllerParamsImpl implements RCParameters {

    private static final Logger log = Logger.getLogger(ControllerParamsImpl.class);

    private final ControllerParams controllerParams;

    private final ParameterSet[] paramSetArray;

    private final Map<String, Type> typeMap = new HashMap<>();

    private static final int NUM_TYPES = 6;
    private static final int NUM_EVENTS = 2;
    private static final int NUM_CHANNELS = 40;

    public ControllerParamsImpl(ControllerParams controllerParams) {
        this.controllerParams = controllerParams;

        for (Type type : controllerParams.getParamTypes().getTypes()) {
            typeMap.put(type.getName(), type);
        }

        // Six materials times two event states times forty channels gives 480 slots. Slots whose
        // keys are absent from the persisted data stay null.
        paramSetArray = new ParameterSet[NUM_TYPES * NUM_EVENTS * NUM_CHANNELS];

        for (ParamSet paramSet : controllerParams.getParamSets()) {
            Keys keys = new Keys(paramSet.getKeys());

            // Keys are stored one-based, so type 1 and channel 1 map to index 0. A key out of
            // range throws here and aborts the whole construction.
            checkKeys(keys.getType() - 1, keys.getChannel() - 1);

            int index = getParameterSetIndex(keys.getType() - 1, keys.isEvent(), keys.getChannel() - 1);
            // When a key repeats, the first set wins and each later one is only logged.
            if (paramSetArray[index] != null) {
                log.error("param set - key already used, ignore parameter set: " + keys);
            } else {
                paramSetArray[index] = new ParameterSetImpl(paramSet, typeMap);
            }
        }
    }

    public ControllerParams getControllerParams() {
        return controllerParams;
    }

    /**
     * Returns null when no persisted set had these keys, and throws for out-of-range indices.
     */
    @Override public ParameterSet getParameterSet(int material, boolean isEvent, int channel) {
        return paramSetArray[getParameterSetIndex(material, isEvent, channel)];
    }

    /**
     * Material varies fastest, then event, then channel. For example, material 2, event true and
     * channel 3 give 2 + 6*1 + 12*3 = 44.
     */
    private int getParameterSetIndex(int material, boolean isEvent, int channel) {
        checkKeys(material, channel);
        return material
                + NUM_TYPES * (isEvent ? 1 : 0)
                + NUM_TYPES * NUM_EVENTS * channel;
    }

    private void checkKeys(int material, int channel) {
        if (!(material >= 0 && material < NUM_TYPES)) {
            throw new ArrayIndexOutOfBoundsException("type==" + material + " is out of range: NUM_TYPES=" + NUM_TYPES);
        }
        if (!(channel >= 0 && channel < NUM_CHANNELS)) {
            throw new ArrayIndexOutOfBoundsException("channel==" + channel + " is out of range: NUM_CHANNELS=" + NUM_CHANNELS);
        }
    }
}

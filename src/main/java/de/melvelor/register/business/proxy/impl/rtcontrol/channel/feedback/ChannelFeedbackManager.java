/*
 * Creates and owns one ChannelFeedback per channel, numbered from 1, and routes parametrize and
 * unparametrize calls to them. The constructor builds a fresh adapter and handler for every
 * feedback type and channel. All of them share the one read service and the constant objects
 * passed in. Callers then parametrize selected channels, unparametrize all channels at once, and
 * look up a channel's feedback to reach its listenables.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.arrowkeysmode.ArrowKeysModeAdapter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.arrowkeysmode.ArrowKeysModeHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.ArrowKeysModeConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.MeasurandSelectionConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.controllerstate.ControllerStateAdapter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.controllerstate.ControllerStateHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.cylcyl.CylinderCylinderActiveAdapter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.cylcyl.CylinderCylinderActiveHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.insetterlevel.InsetterLevelAdapter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.insetterlevel.InsetterLevelHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand.MeasurandAdapter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand.MeasurandHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurandstate.MeasurandStateAdapter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurandstate.MeasurandStateHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setrefposxdone.SetReferencePositionXDoneAdapter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setrefposxdone.SetReferencePositionXDoneHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setvalue.ChannelSetValuesAdapter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setvalue.ChannelSetValuesHandler;

import java.util.HashMap;
import java.util.Map;

public class ChannelFeedbackManager {

    /**
     * Keys run from 1 to the channel count given to the constructor. The map is filled once there
     * and not changed afterward by this class.
     */
    private final Map<Integer, ChannelFeedback> channelFeedbackMap = new HashMap<>();

    /**
     * With channels zero or negative the loop never runs and the map stays empty. Example:
     * channels = 3 creates keys 1, 2 and 3, each with its own eight handlers and adapters.
     * readService is passed on unchecked; if it is null, every ChannelFeedback later ignores
     * parametrize.
     */
    public ChannelFeedbackManager(
            int channels
            , ReadService readService
            , MeasurandSelectionConstants measurandSelectionConstants
            , CommandConstants commandConstants
            , ArrowKeysModeConstants arrowKeysModeConstants
    ) {
        for (int channel = 1; channel <= channels; ++channel) {

            ControllerStateHandler controllerStateHandler = new ControllerStateHandler(channel, readService, new ControllerStateAdapter(channel));
            CylinderCylinderActiveHandler cylinderCylinderActiveHandler = new CylinderCylinderActiveHandler(channel, readService, new CylinderCylinderActiveAdapter(channel));
            MeasurandHandler measurandHandler = new MeasurandHandler(channel, readService, new MeasurandAdapter(channel, measurandSelectionConstants));
            InsetterLevelHandler insetterLevelHandler = new InsetterLevelHandler(channel, readService, new InsetterLevelAdapter(channel));
            ChannelSetValuesHandler channelSetValuesHandler = new ChannelSetValuesHandler(channel, readService, new ChannelSetValuesAdapter(channel, commandConstants));
            MeasurandStateHandler measurandStateHandler = new MeasurandStateHandler(channel, readService, new MeasurandStateAdapter(channel));
            ArrowKeysModeHandler arrowKeysModeHandler = new ArrowKeysModeHandler(channel, readService, new ArrowKeysModeAdapter(channel, arrowKeysModeConstants));
            SetReferencePositionXDoneHandler setReferencePositionXDoneHandler = new SetReferencePositionXDoneHandler(channel, readService, new SetReferencePositionXDoneAdapter(channel));

            channelFeedbackMap.put(
                    channel
                    , new ChannelFeedback(channel, readService, controllerStateHandler, cylinderCylinderActiveHandler
                            , measurandHandler, insetterLevelHandler, channelSetValuesHandler, measurandStateHandler
                            , arrowKeysModeHandler, setReferencePositionXDoneHandler)
            );
        }
    }

    /**
     * Only channels named in the parameter map are touched; the others keep their current state.
     * Each key must be a channel created by the constructor, because an unknown key such as 0
     * makes get return null and the call then throws NullPointerException. If one channel throws
     * ConnectivityException, the parameter map's iteration order decides which channels were
     * already parametrized.
     */
    public void parametrize(ChannelFeedbackParameters channelFeedbackParameters) throws ConnectivityException {
        for (Map.Entry<Integer, ChannelFeedbackParameter> entry : channelFeedbackParameters.getChannelFeedbackParameterMap().entrySet()) {
            ChannelFeedback channelFeedback = channelFeedbackMap.get(entry.getKey());
            channelFeedback.parametrize(entry.getValue().isActive());
        }
    }

    /**
     * Calls unparametrize on every channel; inactive channels skip their handlers, so this works
     * whichever channels were parametrized. An exception stops the loop and leaves the later
     * channels untouched.
     */
    public void unparametrize() throws ConnectivityException {
        for (ChannelFeedback channelFeedback : channelFeedbackMap.values()) {
            channelFeedback.unparametrize();
        }
    }

    /**
     * Returns null for an index outside 1 to the channel count.
     */
    public ChannelFeedback getChannelFeedback(int channelIndex) {
        return channelFeedbackMap.get(channelIndex);
    }

    /**
     * Returns the internal map itself rather than a copy, so a caller's changes alter what
     * parametrize and getChannelFeedback see.
     */
    public Map<Integer, ChannelFeedback> getChannelFeedbackMap() {
        return channelFeedbackMap;
    }
}

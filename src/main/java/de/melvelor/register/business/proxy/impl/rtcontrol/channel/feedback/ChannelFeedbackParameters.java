/*
 * Wraps a map from channel number to ChannelFeedbackParameter. The map is stored and returned as
 * given, without copying, and its keys must match channels that ChannelFeedbackManager created.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback;

import java.util.Map;

public final class ChannelFeedbackParameters {

    private final Map<Integer, ChannelFeedbackParameter> channelFeedbackParameterMap;

    public ChannelFeedbackParameters(Map<Integer, ChannelFeedbackParameter> channelFeedbackParameterMap) {
        this.channelFeedbackParameterMap = channelFeedbackParameterMap;
    }

    public Map<Integer, ChannelFeedbackParameter> getChannelFeedbackParameterMap() {
        return channelFeedbackParameterMap;
    }
}

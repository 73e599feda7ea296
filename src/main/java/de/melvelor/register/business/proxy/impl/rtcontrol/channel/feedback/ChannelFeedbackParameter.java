/*
 * Holds the single active flag that ChannelFeedbackManager passes to one channel's parametrize
 * call.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback;

public final class ChannelFeedbackParameter {

    private final boolean active;

    public ChannelFeedbackParameter(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}

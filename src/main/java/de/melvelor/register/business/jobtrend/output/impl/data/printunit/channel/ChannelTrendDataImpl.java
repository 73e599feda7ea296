/*
 * Holds the trend state of one channel: its hash, an active flag that can be switched freely, and
 * an enabled flag that can be turned on but never back off.
 */
package de.melvelor.register.business.jobtrend.output.impl.data.printunit.channel;

import de.melvelor.register.machine.hash.ChannelHash;

public class ChannelTrendDataImpl implements ChannelTrendDataSetter {
    private final ChannelHash channelHash;
    private boolean           active;
    private boolean           enabled;

    public ChannelTrendDataImpl(final ChannelHash channelHash, final boolean active,
                                final boolean enabled) {
        super();
        this.channelHash = channelHash;
        this.setActive(active);
        // Any initial value is accepted here, because the enabled field starts as false and only a
        // change from true to false is refused.
        this.setEnabled(enabled);
    }

    @Override
    public ChannelHash getChannelHash() {
        return this.channelHash;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Changes from false to either value, and from true to true, are accepted; only a change
        // from true to false throws IllegalArgumentException.
        if ( this.enabled && !enabled ) {
            throw new IllegalArgumentException("Changing enabled to false is not allowed.");
        }

        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String toString() {
        final StringBuilder bf = new StringBuilder();
        bf.append(ChannelTrendDataImpl.class.getSimpleName()).append('[').append(this.channelHash).append(']');
        return bf.toString();
    }

}

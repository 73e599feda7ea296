/*
 * Holds one channel of one print unit with its active and enabled flags. All fields are final and
 * are set once in the constructor. The builder in this package creates these objects, and the
 * flags it passes already include the print unit's own active state.
 */
package de.melvelor.register.presentation.model.impl.trend.jobconfiguration;

import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewChannelConfiguration;

class TrendViewChannelConfigurationImpl implements TrendViewChannelConfiguration {

    private final PrintUnitHash printUnitHash;
    private final ChannelHash channelHash;
    private final boolean active;
    private final boolean enabled;

    public TrendViewChannelConfigurationImpl(PrintUnitHash printUnitHash, ChannelHash channelHash, boolean active, boolean enabled) {
        this.printUnitHash = printUnitHash;
        this.channelHash = channelHash;
        this.active = active;
        this.enabled = enabled;
    }

    @Override
    public PrintUnitHash getPrintUnitHash() {
        return printUnitHash;
    }

    @Override
    public ChannelHash getChannelHash() {
        return channelHash;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Compares channel hashes only, so two channels with equal channel hashes compare as 0 even
     * when they belong to different print units.
     */
    @Override
    public int compareTo(TrendViewChannelConfiguration other) {
        return this.channelHash.compareTo(other.getChannelHash());
    }

}

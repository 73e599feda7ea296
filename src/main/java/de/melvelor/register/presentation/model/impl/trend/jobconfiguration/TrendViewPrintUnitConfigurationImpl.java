/*
 * Holds one print unit's view settings: its hash, active state, display name, colour, and its
 * length and side channel entries. The builder in this package creates it, and all fields are
 * final. The channel fields use the concrete channel class, while the getters expose only the
 * interface. getChannelData picks one of the two stored channel entries by channel identification.
 */
package de.melvelor.register.presentation.model.impl.trend.jobconfiguration;

import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewChannelConfiguration;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;

import java.awt.Color;

class TrendViewPrintUnitConfigurationImpl implements TrendViewPrintUnitConfiguration {

    private final PrintUnitHash printUnitHash;
    private final boolean active;
    private final String displayId;
    private final Color printUnitColor;
    /**
     * Both channel entries already carry this unit's active state in their own flags, because the
     * builder ANDs it in before construction.
     */
    private final TrendViewChannelConfigurationImpl lengthChannelConfiguration;
    private final TrendViewChannelConfigurationImpl sideChannelConfiguration;

    TrendViewPrintUnitConfigurationImpl(
            PrintUnitHash printUnitHash,
            boolean active,
            String displayId,
            Color printUnitColor,
            TrendViewChannelConfigurationImpl lengthChannelConfiguration,
            TrendViewChannelConfigurationImpl sideChannelConfiguration) {
        super();
        this.printUnitHash = printUnitHash;
        this.active = active;
        this.displayId = displayId;
        this.printUnitColor = printUnitColor;
        this.lengthChannelConfiguration = lengthChannelConfiguration;
        this.sideChannelConfiguration = sideChannelConfiguration;
    }

    @Override
    public PrintUnitHash getPrintUnitHash() {
        return printUnitHash;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String getDisplayId() {
        return displayId;
    }

    @Override
    public Color getColor() {
        return printUnitColor;
    }

    @Override
    public TrendViewChannelConfiguration getLengthChannelData() {
        return lengthChannelConfiguration;
    }

    @Override
    public TrendViewChannelConfiguration getSideChannelData() {
        return sideChannelConfiguration;
    }

    /**
     * Only LENGTH selects the length channel, and every other identification returns the side
     * channel. A null argument throws a NullPointerException, because equals is called on it.
     */
    @Override
    public TrendViewChannelConfiguration getChannelData(ChannelHash.ChannelIdentification channelIdentification) {
        return channelIdentification.equals(ChannelHash.ChannelIdentification.LENGTH) ? lengthChannelConfiguration : sideChannelConfiguration;
    }

}

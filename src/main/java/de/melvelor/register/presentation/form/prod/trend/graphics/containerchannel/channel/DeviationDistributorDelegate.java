/*
 * Supplies the graph distributor with each trend entry's deviation value for the given channel,
 * read from the entry's channel data.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.TargetValueDelegate;

public class DeviationDistributorDelegate implements TargetValueDelegate {
    @Override
    public long getValue(ChannelHash channelHash, MachineTrendDataEntry trendData) {
        return trendData.getChannelEntry().getDeviationMY(channelHash);
    }
}

/*
 * Extends the read-only print unit trend view with a color setter and with access to the length
 * and side channels as writable channel records.
 */
package de.melvelor.register.business.jobtrend.output.impl.data.printunit;

import de.melvelor.register.business.jobtrend.output.api.data.printunit.PrintUnitTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.printunit.channel.ChannelTrendDataSetter;

import java.awt.Color;

public interface PrintUnitTrendDataSetter extends PrintUnitTrendData {

    public abstract void setColor(final Color color);

    public abstract ChannelTrendDataSetter getLengthChannelData();

    public abstract ChannelTrendDataSetter getSideChannelData();

}

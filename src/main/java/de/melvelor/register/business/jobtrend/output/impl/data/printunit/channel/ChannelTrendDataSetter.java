/*
 * Adds setters for the active and enabled flags to the read-only channel trend view.
 */
package de.melvelor.register.business.jobtrend.output.impl.data.printunit.channel;

import de.melvelor.register.business.jobtrend.output.api.data.printunit.channel.ChannelTrendData;

public interface ChannelTrendDataSetter extends ChannelTrendData {

    public void setActive(final boolean active);

    public void setEnabled(final boolean enabled);

}

/*
 * Contract for configuring a component from per-channel parameters, failing with a checked
 * exception.
 */
package de.melvelor.register.driver.printedwebstate.api;

import java.util.Collection;

public interface PrintedWebState {

	void parametrize(Collection<ChannelParameter> channelParameters) throws PrintedWebStateException;
}

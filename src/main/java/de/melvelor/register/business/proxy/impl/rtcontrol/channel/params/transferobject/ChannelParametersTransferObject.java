/*
 * Top-level per-channel parameter block, with an active flag and a command index set directly. It
 * also holds nested sub-blocks, returned by getters, that ChannelParametersWriter fills in place.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject;

public interface ChannelParametersTransferObject {

	public void setActive(boolean active);

	public void setAlternativeCommandIndex(short alternativeCommandIndex);

	public MeasurandSelectionTransferObject getMeasurandSelection();

	public WebLengthsTransferObject getWebLengths();

	public PreparatorParametersTransferObject getPreparatorParameters();

}

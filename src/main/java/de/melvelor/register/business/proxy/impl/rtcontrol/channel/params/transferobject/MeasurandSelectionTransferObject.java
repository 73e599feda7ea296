/*
 * Wrapper whose only content is the automatic measurand-selection sub-block.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject;

public interface MeasurandSelectionTransferObject {

	public MeasurandSelectionAutomaticallyTransferObject getAutomatically();

}

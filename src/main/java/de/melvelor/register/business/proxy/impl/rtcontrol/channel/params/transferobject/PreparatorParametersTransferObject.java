/*
 * Channel preparator settings: a normal and an event low-pass time constant, a reference-mark flag
 * and a nested event-definitions block. PreparatorParametersWriter fills all of them.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject;

import de.melvelor.register.machine.events.params.transferobjects.EventDefinitionsTransferObject;

public interface PreparatorParametersTransferObject {

	public void setLowpassTimeConstant(short lowpassTimeConstant);

	public void setLowpassTimeConstantEvent(short lowpassTimeConstantEvent);

	public void setUseDeviationReferenceMarkOnSetValueToDistance(boolean useDeviationReferenceMark);

	public EventDefinitionsTransferObject getEventDefinitions();
}

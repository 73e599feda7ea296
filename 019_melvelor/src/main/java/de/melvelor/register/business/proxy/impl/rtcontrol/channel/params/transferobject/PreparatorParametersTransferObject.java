package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject;

import de.melvelor.register.business.proxy.impl.events.params.transferobjects.EventDefinitionsTransferObject;

/**
 * Receives the regular and event low-pass time constants and the reference-mark flag;
 * PreparatorParametersWriter fills these.
 */
public interface PreparatorParametersTransferObject {//TODO why are these attributes in PreparatorParameters? Most of them seem to belong into MeasurandSelection
	void setLowpassTimeConstant(short lowpassTimeConstant);
	void setLowpassTimeConstantEvent(short lowpassTimeConstantEvent);
	void setUseDeviationReferenceMarkOnSetValueToDistance(boolean useDeviationReferenceMarkOnSetValueToDistance);
	EventDefinitionsTransferObject getEventDefinitions();
}

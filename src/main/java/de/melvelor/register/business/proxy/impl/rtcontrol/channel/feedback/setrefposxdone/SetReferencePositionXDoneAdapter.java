/*
 * Exposes a per-channel boolean property that mirrors the set-reference-position-X-done flag of
 * incoming adapter sensor status objects. The changed handler reads the flag from each status
 * object and pushes it into the property. Listeners observe it through the listenable, and reset()
 * re-initializes it.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setrefposxdone;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.AdapterSensorStatusTransferObject;

import org.apache.log4j.Logger;

public class SetReferencePositionXDoneAdapter {
	
	private static final Logger logger = Logger.getLogger(SetReferencePositionXDoneAdapter.class);
	
	private final String stringRepresentation;
    private final DefaultPropertyManager<Boolean> setReferencePositionXDoneProperty;
    
    private final ChangedHandler<AdapterSensorStatusTransferObject> changedHandlerAdapterSensorStatus = new ChangedHandler<AdapterSensorStatusTransferObject>() {
		@Override
		public void changed(AdapterSensorStatusTransferObject adapterSensorStatusTransferObject) {
			// The flag is read from every status object that arrives, and each one is passed to
			// change(), not just the ones where the flag differs.
			final boolean setReferencePositionXDone = adapterSensorStatusTransferObject.getSetReferencePositionXDone();
			logger.debug(SetReferencePositionXDoneAdapter.this + " change to " + setReferencePositionXDone);
			setReferencePositionXDoneProperty.getChangeable().change(setReferencePositionXDone);
		}
	};
    
    public SetReferencePositionXDoneAdapter(final int adapterChannelIndex) {
    	// The string representation includes the channel index and is built once, because it is
    	// used in every log line.
    	this.stringRepresentation = SetReferencePositionXDoneAdapter.class.getSimpleName() + "[" + adapterChannelIndex + "]";
    	// Unlike toString(), the property name is the bare class name without the channel index.
    	this.setReferencePositionXDoneProperty = new DefaultPropertyManager<Boolean>(SetReferencePositionXDoneAdapter.class.getSimpleName(), true);
    }
    
    public Listenable<Boolean> getSetReferencePositionXDoneListenable() {
    	return this.setReferencePositionXDoneProperty.getListenable();
    }

    public ChangedHandler<AdapterSensorStatusTransferObject> getAdapterSensorStatusChangedHandler() {
        return changedHandlerAdapterSensorStatus;
    }

    /**
     * Re-initializes the property. The next status object that arrives sets the flag again.
     */
    public void reset() {
        logger.debug(this + " reset");
    	setReferencePositionXDoneProperty.getChangeable().initialize();
    }
    
    @Override
    public String toString() {
        return stringRepresentation;
    }

}

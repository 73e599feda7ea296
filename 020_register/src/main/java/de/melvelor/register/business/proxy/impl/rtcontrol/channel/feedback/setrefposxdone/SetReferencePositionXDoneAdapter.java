/*
 * Bridges one channel's adapter sensor status feed into a Boolean property. The handler from
 * getAdapterSensorStatusChangedHandler is registered with a read service elsewhere. Each status
 * update it receives copies the set-reference-position-X-done flag into the property, which
 * listeners observe through getSetReferencePositionXDoneListenable. reset returns that property to
 * its initial state through its initialize call.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setrefposxdone;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.AdapterSensorStatusTransferObject;

import org.apache.log4j.Logger;

public class SetReferencePositionXDoneAdapter {

	private static final Logger logger = Logger.getLogger( SetReferencePositionXDoneAdapter.class );

	private final String stringRepresentation;
	private final DefaultPropertyManager<Boolean> setReferencePositionXDoneProperty;
	private final ChangedHandler<AdapterSensorStatusTransferObject> changedHandlerAdapterSensorStatus = new ChangedHandler<AdapterSensorStatusTransferObject>() {

		@Override
		public void changed( AdapterSensorStatusTransferObject adapterSensorStatusTransferObject ) {
			// Each status update forwards only this flag; the transfer object's other fields are
			// ignored here.
			boolean setReferencePositionXDone = adapterSensorStatusTransferObject.getSetReferencePositionXDone();
			logger.debug( SetReferencePositionXDoneAdapter.this + " change to " + setReferencePositionXDone );
			setReferencePositionXDoneProperty.getChangeable().change( setReferencePositionXDone );
		}

	};

	public SetReferencePositionXDoneAdapter( int adapterChannelIndex ) {
		// Built once so that toString, used in every debug line, names the channel; for example,
		// index 3 gives SetReferencePositionXDoneAdapter[3].
		this.stringRepresentation = SetReferencePositionXDoneAdapter.class.getSimpleName() + "[" + adapterChannelIndex + "]";
		this.setReferencePositionXDoneProperty = new DefaultPropertyManager<Boolean>( SetReferencePositionXDoneAdapter.class.getSimpleName(), true );
	}

	public Listenable<Boolean> getSetReferencePositionXDoneListenable() {
		return setReferencePositionXDoneProperty.getListenable();
	}

	public ChangedHandler<AdapterSensorStatusTransferObject> getAdapterSensorStatusChangedHandler() {
		return changedHandlerAdapterSensorStatus;
	}

	public void reset() {
		logger.debug( this + " reset" );
		setReferencePositionXDoneProperty.getChangeable().initialize();
	}

	@Override
	public String toString() {
		return stringRepresentation;
	}

}

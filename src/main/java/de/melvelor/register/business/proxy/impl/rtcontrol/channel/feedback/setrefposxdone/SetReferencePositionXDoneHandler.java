/*
 * Connects a SetReferencePositionXDoneAdapter to a read service for one channel. parametrize
 * registers the adapter's status handler for the .ADAPTER_SENSOR_STATUS variable at this channel
 * index. unparametrize removes that registration and resets the adapter. The listenable getter
 * passes the adapter's property straight through.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setrefposxdone;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.AdapterSensorStatusTransferObject;

public class SetReferencePositionXDoneHandler {

	private final int channelIndex;
	private final ReadService readService;
	private final SetReferencePositionXDoneAdapter setReferencePositionXDoneAdapter;

	/**
	 * True only after a registration succeeded, so unparametrize unregisters just what was
	 * registered.
	 */
	private boolean currentActive;

	public SetReferencePositionXDoneHandler( int channelIndex, ReadService readService, SetReferencePositionXDoneAdapter setReferencePositionXDoneAdapter ) {
		this.channelIndex = channelIndex;
		this.readService = readService;
		this.setReferencePositionXDoneAdapter = setReferencePositionXDoneAdapter;
	}

	public void parametrize( boolean active ) throws ConnectivityException {
		// Cleared first, so a call with active false, a null read service, or a register call that
		// throws leaves the handler marked inactive.
		currentActive = false;
		if ( active ) {
			if ( readService != null ) {
				readService.register( AdapterSensorStatusTransferObject.class, setReferencePositionXDoneAdapter.getAdapterSensorStatusChangedHandler(), getTransferObjectVarName(), new int[] { channelIndex } );
				currentActive = true;
			}
		}
	}

	public void unparametrize() throws ConnectivityException {
		if ( currentActive ) {
			// Unregisters with the same class, handler, variable name and index that register
			// used, so the service can match the subscription.
			readService.unregister( AdapterSensorStatusTransferObject.class, setReferencePositionXDoneAdapter.getAdapterSensorStatusChangedHandler(), getTransferObjectVarName(), new int[] { channelIndex } );
			setReferencePositionXDoneAdapter.reset();
		}
	}

	public Listenable<Boolean> getSetReferencePositionXDoneListenable() {
		return setReferencePositionXDoneAdapter.getSetReferencePositionXDoneListenable();
	}

	/* package private */int getChannelIndex() {
		return channelIndex;
	}

	/* package private */String getTransferObjectVarName() {
		return ".ADAPTER_SENSOR_STATUS";
	}

}

/*
 * Wires a ChannelSetValuesAdapter to its two sources for one channel. parametrize registers the
 * adapter's handler with the read service for .OUT_CHANNEL_SET_VALUE at this channel index and
 * adds the adapter's measurand listener to the given listenable. unparametrize removes both,
 * resets the adapter and clears the active flag. Callers read the combined result through
 * getChannelSetValueListenable.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setvalue;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.ChannelSetValueTransferObject;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

import org.apache.log4j.Logger;

public class ChannelSetValuesHandler {

	private static final Logger logger = Logger.getLogger( ChannelSetValuesHandler.class );

	private final int channelIndex;
	private final ReadService readService;
	private final ChannelSetValuesAdapter channelSetValuesAdapter;

	/**
	 * Kept so that unparametrize removes the listener from the same listenable it was added to.
	 */
	private Listenable<Measurand> measurandListenable;

	private boolean currentActive;

	public ChannelSetValuesHandler( int channelIndex, ReadService readService, ChannelSetValuesAdapter channelSetValuesAdapter ) {
		this.channelIndex = channelIndex;
		this.readService = readService;
		this.channelSetValuesAdapter = channelSetValuesAdapter;
	}

	public void parametrize( boolean active, Listenable<Measurand> newMeasurandListenable ) throws ConnectivityException {
		// Cleared first so that an inactive call or a null read service leaves nothing to undo; if
		// register throws, the flag also stays false.
		currentActive = false;
		if ( active ) {
			if ( readService != null ) {
				logger.debug( this + " parametrizing" );
				readService.register( ChannelSetValueTransferObject.class, channelSetValuesAdapter.getChangedHandlerChannelSetValue(), getTransferObjectVarName(), new int[] { channelIndex } );
				measurandListenable = newMeasurandListenable;
				// newMeasurandListenable must be non-null when active is true and a read service
				// exists, because it is dereferenced here.
				measurandListenable.addListener( channelSetValuesAdapter.getMeasurandListener() );
				currentActive = true;
			}
		}
	}

	public void unparametrize() throws ConnectivityException {
		if ( currentActive ) {
			logger.debug( this + " unparametrizing" );
			measurandListenable.removeListener( channelSetValuesAdapter.getMeasurandListener() );
			readService.unregister( ChannelSetValueTransferObject.class, channelSetValuesAdapter.getChangedHandlerChannelSetValue(), getTransferObjectVarName(), new int[] { channelIndex } );
			channelSetValuesAdapter.reset();
			currentActive = false;
		}
	}

	public Listenable<ChannelSetValues> getChannelSetValueListenable() {
		return channelSetValuesAdapter.getChannelSetValueListenable();
	}

	/* package private */int getChannelIndex() {
		return channelIndex;
	}

	/* package private */String getTransferObjectVarName() {
		return ".OUT_CHANNEL_SET_VALUE";
	}

	@Override
	public String toString() {
		return ChannelSetValuesAdapter.class.getSimpleName() + "[" + channelIndex + "]";
	}

}

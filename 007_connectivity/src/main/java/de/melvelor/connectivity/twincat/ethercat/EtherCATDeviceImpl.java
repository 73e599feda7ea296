/*
 * Derives a connected or not-connected EtherCAT state from two separate inputs: box-state adapter
 * connection events, received by an anonymous listener that start registers, and system states
 * that may carry an ADS client. Either kind of event stores its input under the object lock and
 * then re-evaluates both inputs in changeConnectedState. The result is published through a
 * property manager that callers observe via getConnectionStateListenable. The adapter and SDO
 * description set in start are handed into each Connected state, so start must run before adapter
 * events matter and before shutdown. The net id is parsed once, in the constructor.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.ethercat.NotConnected;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.impl.system.states.AdsClientHolder;
import de.melvelor.connectivity.twincat.ads.AdsClient;
import de.melvelor.connectivity.twincat.canopen.sdo.SDODescription;
import de.melvelor.connectivity.twincat.ethercatadapter.EtherCATBoxStatesAdapter;
import de.melvelor.connectivity.twincat.ethercatadapter.EtherCATBoxStatesAdapter.AdapterConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import org.apache.log4j.Logger;

public class EtherCATDeviceImpl implements EtherCATDevice , Listenable.Listener<SystemState>
{
	private static final Logger log = Logger.getLogger( EtherCATDeviceImpl.class );
	/**
	 * ADS port used in createConnectedState to open the device connection to the EtherCAT net id.
	 */
	private static final int ADSMASTER_PORT = 65535;

	private final String etherCatNetId;
	private AmsNetId netId;
	private EtherCATBoxStatesAdapter etherCATBoxStatesAdapter;
	private SDODescription sdoDiscription;
	private AdsClientHolder adsClientHolder;
	private AdapterConnectionState etherCATBoxStatesAdapterConnectionState;
	private DefaultPropertyManager<ConnectionState> etherCATConnectionState =
			new DefaultPropertyManager<ConnectionState>( EtherCATDeviceImpl.class.getSimpleName() );

	public EtherCATDeviceImpl( final String etherCatNetId )
	{
		this.etherCatNetId = etherCatNetId;

		try
		{
			AmsAddr amsAddr = new AmsAddr();
			amsAddr.setNetIdString( etherCatNetId );
			// The six net-id parts parsed by AmsAddr are each narrowed to short to build the
			// AmsNetId.
			netId = new AmsNetId((short)amsAddr.getNetIdPart0(), (short)amsAddr.getNetIdPart1(), (short)amsAddr.getNetIdPart2(),
					(short)amsAddr.getNetIdPart3(), (short)amsAddr.getNetIdPart4(), (short)amsAddr.getNetIdPart5());
		}
		catch( Throwable exception )
		{
			// Any Throwable from parsing, including errors from the native ADS library, is printed
			// and not rethrown.
			exception.printStackTrace();
			// Fall back to an all-zero net id if the given one cannot be parsed.
			final short part = 0;
			netId = new AmsNetId( part, part, part, part, part, part );
	    }
	}

	/**
	 * Stores the adapter and SDO description that createConnectedState later passes into every
	 * Connected state.
	 */
	public void start( EtherCATBoxStatesAdapter newEtherCATBoxStatesAdapter , SDODescription newSDODiscription )
	{
		etherCATBoxStatesAdapter = newEtherCATBoxStatesAdapter;
		sdoDiscription = newSDODiscription;

		etherCATBoxStatesAdapter.getAdapterConnectionStateListenable().addListener( adapterConnectionStateListener );
	}

	public void shutdown()
	{
		// Detaches the listener registered in start, so adapter events stop driving updates; the
		// last published state is left unchanged.
		etherCATBoxStatesAdapter.getAdapterConnectionStateListenable().removeListener( adapterConnectionStateListener );
	}

	@Override
	public AmsNetId getNetId()
	{
		return netId;
	}

	@Override
	public Listenable<ConnectionState> getConnectionStateListenable()
	{
		return etherCATConnectionState.getListenable();
	}

	/**
	 * Anonymous listener, only listening to AdapterConnectionState instances.
	 */
	private Listener<AdapterConnectionState> adapterConnectionStateListener = new Listener<AdapterConnectionState>() {
		@Override
		public void changed( AdapterConnectionState state )
		{
			if( log.isDebugEnabled() )
			{
				log.debug( "Got new AdapterConnectionState: " + state );
			}

			// The new state is stored before re-evaluation so that changeConnectedState reads it.
			setAdapterConnectionState( state );
			changeConnectedState();
		}
	};

	/**
	 * Listens to SystemState instances: an AdsClientHolder is kept, any other state clears the held ADS client.
	 */
	@Override
	public void changed( SystemState state )
	{
		if( state instanceof AdsClientHolder )
		{
			setAdsClientHolder( (AdsClientHolder)state );
			if( log.isDebugEnabled() )
			{
				log.debug( "Got ADS client: " + getAdsClientHolder().getAdsClient() );
			}
		}
		else
		{
			// Any other state, including null (instanceof is false for null), drops the client,
			// which forces NotConnected.
			setAdsClientHolder( null );
			log.debug( "Got no ADS client." );
		}
		changeConnectedState();
	}

	private synchronized void setAdapterConnectionState( AdapterConnectionState state )
	{
		etherCATBoxStatesAdapterConnectionState = state;
	}

	private synchronized AdapterConnectionState getAdapterConnectionState()
	{
		return etherCATBoxStatesAdapterConnectionState;
	}

	private synchronized void setAdsClientHolder( AdsClientHolder state )
	{
		adsClientHolder = state;
	}

	private synchronized AdsClientHolder getAdsClientHolder()
	{
		return adsClientHolder;
	}

	/**
	 * Synchronized so that evaluations from both listener paths never interleave. For example,
	 * CONNECTED with no holder publishes NotConnected, and a holder arriving later then publishes
	 * Connected.
	 */
	private synchronized void changeConnectedState()
	{
		if( AdapterConnectionState.CONNECTED.equals( getAdapterConnectionState() ) && getAdsClientHolder() != null )
		{
			log.debug( "Changing EtherCATState to Connected" );
			etherCATConnectionState.getChangeable().change( createConnectedState( getAdsClientHolder().getAdsClient() ) );
		}
		else
		{
			log.debug( "Changing EtherCATState to NotConnected" );
			// A new anonymous NotConnected instance is published on every evaluation.
			etherCATConnectionState.getChangeable().change( new NotConnected() {} );
		}
	}

	private ConnectedImpl createConnectedState( AdsClient adsClient )
	{
		// Each Connected publication requests a new ADS device connection from the current client.
		return new ConnectedImpl( adsClient , adsClient.getAdsDeviceConnection( etherCatNetId, ADSMASTER_PORT ) , etherCatNetId , etherCATBoxStatesAdapter, sdoDiscription);
	}
}

/*
 * Holds the machine's external input and output signal objects and links them to the PLC
 * connection. The plugin calls configure first. It builds one input object for each input
 * configuration, keyed by index, and sets up the convenience inputs, key colour, web break, AMR
 * result and format counter parts and the extern-out facade. unconfigure takes these down again
 * and empties the map. As a connection-state listener, changed gives the PLC read service to the
 * inputs and web-break status and the write service to the output parts on connect, and detaches
 * them on any other state.
 */
package de.melvelor.register.business.proxy.impl.externsignals;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.amrresult.AmrResultManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.convenience.ExternInConvenience;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOut;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOutConfigurator;
import de.melvelor.register.business.proxy.impl.externsignals.formatcountersensor.FormatCounterSensorSignalImpl;
import de.melvelor.register.business.proxy.impl.externsignals.globalamr.GlobalAmrStateSignal;
import de.melvelor.register.business.proxy.impl.externsignals.in.ExternInImpl;
import de.melvelor.register.business.proxy.impl.externsignals.in.convenience.ExternInConvenienceImpl;
import de.melvelor.register.business.proxy.impl.externsignals.out.ExternOutImplFactory;
import de.melvelor.register.business.proxy.impl.externsignals.out.keycolour.KeyColourManager;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.impl.WebBreakStatusImpl;
import de.melvelor.register.machine.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machine.statecontrol.Machine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ExternSignalsImpl implements ExternalSignals, Listenable.Listener<PlcConnectionState>
{
	private final static Logger logger = Logger.getLogger(ExternSignalsImpl.class);

	/**
	 * Keyed by the index of each input configuration. configure fills it and unconfigure clears
	 * it. Because HashMap.put is used, a duplicate index replaces the earlier entry.
	 */
	private final Map<Integer, ExternInImpl> externInMap;

	private final ExternInConvenienceImpl externInConvenience;
	private final GlobalAmrStateSignal globalAmrStateSignalOut;
	private final FormatCounterSensorSignalImpl formatCounterSensorSignalOut;
	private final AmrResultManager amrResultManager;
	private final KeyColourManager keyColourManager;
	private final WebBreakStatusImpl webBreakStatus;

	/**
	 * Assigned only by configure, so it is null until the first configure. unconfigure leaves it
	 * unchanged.
	 */
	private ExternOut externOut;
	
	/**
	 * Stored by configure and then passed to the AMR result manager at the end of configure.
	 */
	private Machine machine;

	/**
	 * Package-private, so only the plugin creates it. The parts are made once and kept across
	 * configure and unconfigure cycles, which is why they are final.
	 */
	ExternSignalsImpl()
	{
		this.externInMap = new HashMap<>();
		this.externInConvenience = new ExternInConvenienceImpl();
		this.globalAmrStateSignalOut = new GlobalAmrStateSignal();
		this.formatCounterSensorSignalOut = new FormatCounterSensorSignalImpl();
		this.amrResultManager = new AmrResultManager();
		this.keyColourManager = new KeyColourManager();
		this.webBreakStatus = new WebBreakStatusImpl();
	}

	public ExternIn getExternIn(int index)
	{
		// Returns null for an index that is not configured. The plugin numbers inputs from 1, so
		// index 0 is never present.
		return externInMap.get(index);
	}

	public Collection<ExternIn> getAllExternIns()
	{
		// Copies the values into a new list, so callers cannot change the map through the result.
		return new ArrayList<ExternIn>(externInMap.values());
	}

	public ExternInConvenience getExternInConvenience()
	{
		return externInConvenience;
	}

	public ExternOut getExternOut()
	{
		return externOut;
	}

	public GlobalAmrStateSignal getGlobalAmrExternSignalOut()
	{
		return globalAmrStateSignalOut;
	}

	public FormatCounterSensorSignalImpl getFormatCounterSensorSignalOut()
	{
		return formatCounterSensorSignalOut;
	}

	public void changed(PlcConnectionState connectionState)
	{
		try
		{
			// Every state other than PlcConnected counts as a lost connection and runs the detach
			// branch.
			if (connectionState instanceof PlcConnected)
			{
				PlcConnected connected = (PlcConnected) connectionState;
				
				// Only inputs that are already configured get connected. The plugin adds this
				// listener only after configure, so the map is filled by the first notification.
				for (ExternInImpl externInImpl : externInMap.values())
				{
					externInImpl.connect(connected.getReadService());
				}
				
				externInConvenience.connect(connected.getReadService());
				globalAmrStateSignalOut.setWriteService(connected.getWriteService());
				formatCounterSensorSignalOut.setWriteService(connected.getWriteService());
				amrResultManager.connect(connected.getWriteService());
				keyColourManager.connect(connected.getWriteService());
				webBreakStatus.connect(connected.getReadService());
			}
			else
			{
				// Detaches the parts roughly in the reverse of the connect order.
				webBreakStatus.disconnect();
				keyColourManager.disconnect();
				amrResultManager.disconnect();
				globalAmrStateSignalOut.setWriteService(null);
				formatCounterSensorSignalOut.setWriteService(null);
				// Here a null read service passed to connect is what detaches the convenience
				// inputs.
				externInConvenience.connect(null);
				
				for (ExternInImpl externInImpl : externInMap.values())
				{
					// The inputs keep their configuration and drop only their link to the read
					// service.
					externInImpl.invalidateConnection();
				}
			}
		}
		catch (ConnectivityException exception)
		{
			// Exceptions are logged and not rethrown. If one part throws, the parts after it in
			// the sequence are not connected or detached in this call.
			logger.error("Caught exception", exception);
		}
		catch (ExternalSignalsException exception)
		{
			logger.error("Caught exception", exception);
		}
	}

	/**
	 * The plugin calls this during shutdown, after it has removed this object as a listener.
	 */
	void unconfigure()
	{
		webBreakStatus.unconfigure();
		keyColourManager.unconfigure();
		amrResultManager.unconfigure();
		formatCounterSensorSignalOut.unconfigure();
		globalAmrStateSignalOut.setConfiguration(null);
		externInConvenience.unconfigure();
		// The map is cleared so the next configure starts empty. Without this, indexes from an old
		// configuration that are missing from the new one would stay in the map.
		externInMap.clear();
	}

	/**
	 * Adds to the existing map and does not replace it, so a reconfiguration must come after
	 * unconfigure. The four booleans are passed unchanged to the convenience inputs.
	 */
	void configure(ExternalOutputSignalConfiguration outputConfiguration,
			Collection<ExternalInputSignalConfiguration> inputConfigurations,
			Machine newMachine,
			MachineConvenienceCommands machineConvenienceCommands,
			ExternOutConfigurator externOutConfigurator,
			boolean setAmeKindEnabled,
			boolean startSeqAmrEnabled,
			boolean startSeqAutoEnabled,
			boolean startSeqAutoFixColourEnabled)
	{
		this.machine = newMachine; 
		
		for (ExternalInputSignalConfiguration configuration : inputConfigurations)
		{
			ExternInImpl externInImpl = new ExternInImpl(configuration);
			
			externInMap.put(configuration.getIndex(), externInImpl);
		}
		
		externInConvenience.configure(machineConvenienceCommands,
			setAmeKindEnabled,
			startSeqAmrEnabled,
			startSeqAutoEnabled,
			startSeqAutoFixColourEnabled);
		keyColourManager.configure(outputConfiguration);
		webBreakStatus.configure();
		globalAmrStateSignalOut.setConfiguration(outputConfiguration);
		formatCounterSensorSignalOut.configure(outputConfiguration.isMachineInterfaceEnabled());
		// Built after the key colour manager, format counter and web-break parts are configured,
		// so it receives their configured signals.
		externOut = ExternOutImplFactory.createExternOut(externOutConfigurator,
			keyColourManager.getKeyColourSignal(),
			formatCounterSensorSignalOut, webBreakStatus);
		// Uses the machine stored at the start of this method.
		amrResultManager.configure(machine, outputConfiguration);
	}
}

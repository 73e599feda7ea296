/*
 * Owns every extern signal object and hands PLC read and write services to them. configure stores
 * the machine and processor, builds one ExternInImpl per print unit and configures the outputs.
 * changed then connects or withdraws the services on each connection state event, and unconfigure
 * clears the signals again. Because changed reads the machine, configure has to run before the
 * first connection event.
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
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ExternSignalsImpl implements ExternalSignals, Listenable.Listener<PlcConnectionState>{

	private static final Logger logger = Logger.getLogger(ExternSignalsImpl.class);
	
	/**
	 * Keyed by the 1-based print unit index; the map is empty until configure runs and is emptied
	 * again by unconfigure.
	 */
	private final Map<Integer, ExternInImpl> externInMap= new HashMap<Integer, ExternInImpl>();
	private final ExternInConvenienceImpl externInConvenience= new ExternInConvenienceImpl();
	private final GlobalAmrStateSignal globalAmrStateSignalOut= new GlobalAmrStateSignal();
	private final FormatCounterSensorSignalImpl formatCounterSensorSignalOut = new FormatCounterSensorSignalImpl();
	private final AmrResultManager amrResultManager= new AmrResultManager();
	private final KeyColourManager keyColourManager= new KeyColourManager();
	private final WebBreakStatusImpl webBreakStatus= new WebBreakStatusImpl();
	private ExternOut externOut;
	private Machine machine;
	private MachineStateProcessor machineStateProcessor;
	
	/**
	 * Package-private constructor, so instances are created within this package, as the plugin
	 * does.
	 */
	ExternSignalsImpl() {
	}

	@Override
	public ExternIn getExternIn(int index) {
		// Returns null for an index with no input, such as 0, a number above the print unit count,
		// or any index before configure.
		return externInMap.get(Integer.valueOf(index));
	}

	@Override
	public Collection<ExternIn> getAllExternIns() {
		// Returns a copy, so callers cannot modify the map and do not see later changes to it.
		return new ArrayList<ExternIn>(externInMap.values());
	}

	@Override
	public ExternInConvenience getExternInConvenience() {
		return externInConvenience;
	}
	
	/**
	 * Stays null until configure has run.
	 */
	public ExternOut getExternOut() {
		return externOut;
	}	

	public GlobalAmrStateSignal getGlobalAmrExternSignalOut() {
		return globalAmrStateSignalOut;
	}
	
	public FormatCounterSensorSignalImpl getFormatCounterSensorSignalOut() {
		return formatCounterSensorSignalOut;
	}

	@Override
	public void changed(final PlcConnectionState connectionState) {
		try {
			// Any state other than PlcConnected is handled as a disconnect.
			if (connectionState instanceof PlcConnected) {
				final PlcConnected connected = (PlcConnected) connectionState;
				for (ExternInImpl externInImpl : externInMap.values()) {
					externInImpl.connect(connected.getReadService());
				}
				externInConvenience.connect(connected.getReadService());
				globalAmrStateSignalOut.setWriteService(connected.getWriteService());
				formatCounterSensorSignalOut.setWriteService(connected.getWriteService());
				amrResultManager.connect(connected.getWriteService());
				// Depends on the machine that configure stored; the key colour and web break
				// outputs are sized by the maximum machine units listenable.
				keyColourManager.connect(connected.getWriteService(), machine.getMachineUnitRepository().getMaximumMachineUnitsListenable());
				webBreakStatus.connect(connected.getReadService(), machine.getMachineUnitRepository().getMaximumMachineUnitsListenable());
			} else {
				// Disconnects in roughly the reverse of the connect order; inputs are invalidated
				// instead of being handed a null service.
				webBreakStatus.disconnect();
				keyColourManager.disconnect();
				amrResultManager.disconnect();
				globalAmrStateSignalOut.setWriteService(null);
				formatCounterSensorSignalOut.setWriteService(null);
				externInConvenience.connect(null);
				for (ExternInImpl externInImpl : externInMap.values()) {
					externInImpl.invalidateConnection();
				}
			}
		} catch (ConnectivityException exception) {
			// Exceptions are logged and not rethrown, so any component after the failing step is
			// not updated for this event.
			logger.error("Caught exception", exception);
		} catch (ExternalSignalsException exception) {
			logger.error("Caught exception", exception);
		}
	}

	void unconfigure() {
		webBreakStatus.unconfigure();
		keyColourManager.unconfigure();
		amrResultManager.unconfigure();
		formatCounterSensorSignalOut.unconfigure();
		globalAmrStateSignalOut.setConfiguration(false);
		externInConvenience.unconfigure();
		externInMap.clear();
	}

	void configure(final boolean globalAmrExternSupported,
			final boolean machineInterfaceEnabled,
			final boolean keyColourEnabled,
			final Collection<ExternalInputSignalConfiguration> inputConfigurations,
			Machine newMachine,
			final MachineStateProcessor newMachineStateProcessor,
			final MachineConvenienceCommands machineConvenienceCommands,
			final ExternOutConfigurator externOutConfigurator,
			final boolean setAmeKindEnabled,
			final boolean startSeqAmrEnabled,		
			final boolean startSeqAutoEnabled,
			final boolean startSeqAutoFixColourEnabled) {
		machine = newMachine;
		machineStateProcessor = newMachineStateProcessor;
		for (ExternalInputSignalConfiguration configuration : inputConfigurations) {
			final ExternInImpl externInImpl= new ExternInImpl(configuration);
			// A duplicate index replaces the earlier entry.
			externInMap.put(Integer.valueOf(configuration.getIndex()), externInImpl);
		}
		externInConvenience.configure(machineConvenienceCommands,setAmeKindEnabled, startSeqAmrEnabled, startSeqAutoEnabled, startSeqAutoFixColourEnabled);
		keyColourManager.configure(keyColourEnabled);
		webBreakStatus.configure(machine.getMachineUnitRepository().getMaximumMachineUnitsListenable());
		globalAmrStateSignalOut.setConfiguration(globalAmrExternSupported);
		formatCounterSensorSignalOut.configure(machineInterfaceEnabled);
		// The combined output is built after the key colour, format counter and web break parts
		// are configured, and it wraps those same instances.
		externOut = ExternOutImplFactory.createExternOut(externOutConfigurator, keyColourManager.getKeyColourSignal(), formatCounterSensorSignalOut, webBreakStatus);
		// Receives the processor that was stored at the start of this method.
		amrResultManager.configure(machineStateProcessor, machineInterfaceEnabled);
	}

}

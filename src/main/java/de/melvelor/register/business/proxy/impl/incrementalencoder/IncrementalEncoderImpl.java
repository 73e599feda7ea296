package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoderException;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation of the {@link IncrementalEncoder} interface.
 */
class IncrementalEncoderImpl implements IncrementalEncoder {

	private static final Logger logger = Logger.getLogger(IncrementalEncoderImpl.class);

	private final DefaultPropertyManager<Boolean> enabledPropertyManager = new DefaultPropertyManager<Boolean>(
			IncrementalEncoderImpl.class.getSimpleName());

	/**
	 * Last terminal configuration a thread was started for, keyed by encoder ID. The entry is
	 * stored as soon as the thread starts, whether or not that thread later succeeds. A later call
	 * with an equal configuration then starts nothing for that ID.
	 */
	private final Map<Integer, IncrementalEncoderTerminalConfiguration> lastConfigurationMap =
			new HashMap<Integer, IncrementalEncoderTerminalConfiguration>();

	/** Map of the reverse printing states. Maps from machine unit indices to {@link Boolean booleans}. */
	private final Map<Integer, Boolean> reversePrintingStateMap = new HashMap<Integer, Boolean>();

	private ReadService readService;

	private WriteService writeService;

	private BoxCommunicationConstants boxCommunicationConstants;

	/**
	 * Starts one thread per encoder whose effective configuration changed, blocks until all of
	 * them finish, then throws if any failed. An empty collection returns without starting
	 * anything.
	 */
	public void parametrize(Collection<IncrementalEncoderConfiguration> allIncEncConfigurations)
			throws IncrementalEncoderException {

		IncrementalEncoderParametrizerState parametrizerState = new IncrementalEncoderParametrizerState();
		// One instance is shared by every thread started below. It captures the services and
		// constants held at this moment.
		SingleIncrementalEncoderParametrizer parametrizer =
				new SingleIncrementalEncoderParametrizer(boxCommunicationConstants, readService, writeService);
		for (IncrementalEncoderConfiguration configuration : allIncEncConfigurations) {
			IncrementalEncoderTerminalConfiguration currentTerminalConfiguration = createTerminalConfiguration(configuration);
			IncrementalEncoderTerminalConfiguration lastTerminalConfiguration = lastConfigurationMap.get(configuration.getID());
			if (!currentTerminalConfiguration.equals(lastTerminalConfiguration)) {
				logger.debug("Configuration of incremental encoder terminal " + configuration.getID() + ": "
						+ currentTerminalConfiguration + ". Different from last time (or it's the first time); "
						+ "start a configuration thread.");
				// The counter is raised before the thread starts. Otherwise a fast thread could
				// decrement it first, and the wait below could see zero too early.
				parametrizerState.incrementThreadCounter();
				IncrementalEncoderParametrizer parametrizerThread = new IncrementalEncoderParametrizer(configuration.getID(),
						configuration.getEtherCatBoxId(), currentTerminalConfiguration, parametrizerState, parametrizer);
				parametrizerThread.start();
				lastConfigurationMap.put(configuration.getID(), currentTerminalConfiguration);
			} else {
				logger.debug("Configuration of incremental encoder terminal " + configuration.getID() + ": "
						+ currentTerminalConfiguration + ". Same as last time, do nothing.");
			}
		}
		// Waits on the shared state's monitor and re-checks the counter after every wake-up, so it
		// leaves only when no started thread is still running.
		synchronized (parametrizerState) {
			while (parametrizerState.getThreadCounter() > 0) {
				try {
					parametrizerState.wait();
				} catch (InterruptedException exception) {
					throw new IncrementalEncoderException(exception);
				}
			}
		}
		// Failures are reported together in one exception, only after every thread has finished.
		if (parametrizerState.getExceptions().size() > 0) {
			StringBuffer errMsg = new StringBuffer("SDO parametrizing failed:\n");
			for (Integer encoderIndex : parametrizerState.getExceptions().keySet()) {
				lastConfigurationMap.remove(encoderIndex);
				IncrementalEncoderException exception = parametrizerState.getExceptions().get(encoderIndex);
				errMsg.append("encoder index ").append(encoderIndex).append(": ").append(exception.getMessage());
			}
			logger.error(errMsg);
			throw new IncrementalEncoderException(errMsg.toString(), null);
		}
	}

	/**
	 * Create a terminal configuration reflecting a {@link IncrementalEncoderConfiguration configuration} and the currently known
	 * configuration parameters.
	 * Specifically to reflect the reverse printing logic.
	 * @param configuration The incremental encoder terminal configuration.
	 * @return The effective terminal configuration given the signals passing the terminal.
	 */
	private IncrementalEncoderTerminalConfiguration createTerminalConfiguration(IncrementalEncoderConfiguration configuration) {
		StringBuffer logMsg = new StringBuffer("createTerminalConfiguration(configuration=" + configuration.getID() + "): ");
		boolean isInverted;
		if (configuration.getSource() instanceof IncrementalEncoderConfiguration.Single) {
			IncrementalEncoderConfiguration.Single single = (IncrementalEncoderConfiguration.Single) configuration.getSource();
			if (single.isCountingDirectionInvertedByReversePrintingSignal()) {
				final Boolean currentReversePrintingState = reversePrintingStateMap.get(single.getMeasuredUnitIndex());
				// A missing state (null) counts as not reversed.
				isInverted = Boolean.TRUE.equals(currentReversePrintingState);
				logMsg.append("Single, inverted by reverse printing signal. Current state of signal is " + currentReversePrintingState + ".");
			} else {
				isInverted = false;
				logMsg.append("Single, but not inverted by reverse printing signal.");
			}
		} else {
			isInverted = false;
			logMsg.append("Not a single.");
		}
		logMsg.append(" Resulting in isInverted=" + isInverted);
		logger.debug(logMsg.toString());
		// XOR with the reverse state: counter-clockwise true with isInverted true gives false, and
		// false with true gives true.
		return new IncrementalEncoderTerminalConfiguration(configuration.isCountingDirectionCounterClockwise() ^ isInverted, 
				configuration.isProxiEdgeLevel(), configuration.isFiltered());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Listenable<Boolean> getListenableEnabled() {
		return enabledPropertyManager.getListenable();
	}

	/**
	 * Set the {@link #readService read service}.
	 * @param readService The read service.
	 */
	void setReadService(ReadService readService) {
		this.readService = readService;
		updateEnabledState();
	}

	/**
	 * Set the {@link #boxCommunicationConstants box communication constants}.
	 * @param boxCommunicationConstants The box communication constants.
	 */
	void setBoxCommunicationConstants(BoxCommunicationConstants boxCommunicationConstants) {
		this.boxCommunicationConstants = boxCommunicationConstants;
		updateEnabledState();
	}

	/**
	 * Set the {@link #writeService write service}.
	 * @param writeService The write service.
	 */
	void setWriteService(WriteService writeService) {
		this.writeService = writeService;
		updateEnabledState();
	}

	/**
	 * Set the current state of the printing direction signals.
	 * @param printUnitIndex The index of the print unit the signal state belongs to.
	 * @param isReversePrinting The new signal state.
	 */
	void setReversePrintingState(int printUnitIndex, Boolean isReversePrinting) {
		// The stored state is used only by the next parametrize call. Storing it does not trigger
		// parametrizing by itself.
		reversePrintingStateMap.put(printUnitIndex, isReversePrinting);
	}

	/**
	 * Update the {@link Listenable enabled state}.
	 */
	private void updateEnabledState() {
		// Enabled only while all three dependencies are non-null. Setting any of them to null
		// disables it again.
		enabledPropertyManager.getChangeable().change(
				readService != null && writeService != null && boxCommunicationConstants != null);
	}

}

package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoderException;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;
import de.melvelor.register.domain.config.BoxId;

import org.apache.log4j.Logger;

/**
 * This class executes parametrizing the {@link IncrementalEncoder incremental encoder}.
 */
class IncrementalEncoderParametrizer extends Thread {

	private static final Logger logger = Logger.getLogger(IncrementalEncoderParametrizer.class);

	private final SingleIncrementalEncoderParametrizer parametrizer;

	/** The shared parametrizer state for recording all exceptions thrown by this class. */
	private final IncrementalEncoderParametrizerState parametrizerState;
	private final IncrementalEncoderTerminalConfiguration terminalConfiguration;
	private final int id;
	private final BoxId slaveAddress;

	/**
	 * Constructor.
	 * @param id The ID of the incremental encoder.
	 * @param slaveAddress The slave address of the incremental encoder terminal.
	 * @param terminalConfiguration The terminal configuration.
	 * @param parametrizerState The shared parametrizer state.
	 * @param parametrizer The parametrizer for one terminal.
	 */
	IncrementalEncoderParametrizer(int id, BoxId slaveAddress, IncrementalEncoderTerminalConfiguration terminalConfiguration,
			IncrementalEncoderParametrizerState parametrizerState, SingleIncrementalEncoderParametrizer parametrizer) {
		// The encoder ID in the thread name tells the threads apart in logs.
		super("IncrementalEncoderParametrizer-" + id);
		this.id = id;
		this.slaveAddress = slaveAddress;
		this.terminalConfiguration = terminalConfiguration;
		this.parametrizerState = parametrizerState;
		this.parametrizer = parametrizer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		try {
			parametrizer.parametrize(id, slaveAddress, terminalConfiguration);
		} catch (ConnectivityException exception) {
			logger.error("Caught exception when parametrizing incremental encoder " + id, exception);
			parametrizerState.putException(id, new IncrementalEncoderException(exception));
		} catch (BoxCommunicationException exception) {
			logger.error("Caught exception when parametrizing incremental encoder " + id, exception);
			parametrizerState.putException(id, new IncrementalEncoderException(exception));
		} catch (Throwable exception) {
			logger.error("Caught throwable when parametrizing incremental encoder " + id, exception);
			parametrizerState.putException(id, new IncrementalEncoderException(exception));
		} finally {
			parametrizerState.decrementThreadCounter();
		}
	}
}

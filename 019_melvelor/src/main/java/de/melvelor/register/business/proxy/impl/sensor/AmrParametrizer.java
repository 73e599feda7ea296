/*
 * Writes the AMR settings for one sensor into its parameter transfer object, taking either the
 * print-area or the zero-position AMR from the partial-mark-field facade. setParameter must run
 * first to supply the facade and transfer object and to clear the last written kind. parametrize
 * then writes only when the requested kind differs from the last one. A flag guarded by a monitor
 * lets one parametrize run at a time while other callers wait.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.partialmarkfield.IAmr;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.params.writer.AmrWriter;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ParametrizeAmr;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class AmrParametrizer
{
	private static final Logger logger = Logger.getLogger(AmrParametrizer.class);
	private final String stringRepresentation;
	private IPartialMarkFieldFacade partialMarkFieldFacade;
	private SensorParameterTransferObject transferObject;
	/**
	 * Kind last written; null after setParameter, so the next parametrize always writes.
	 */
	private ParametrizeAmr.AmrKind lastAmrKind;
	private final Object monitor;
	/**
	 * The monitor is held only for the check-and-set, so the write runs outside synchronized and
	 * this flag is what keeps it exclusive.
	 */
	private final AtomicBoolean locked;

	public enum AmrKindResult {
		NOTHING_CHANGED,
		PRINT_AREA_RESULT,
		ZERO_POSITION_RESULT
	}

	AmrParametrizer(int sensorIndex)
	{
		this.stringRepresentation = "[" + AmrParametrizer.class.getSimpleName() + " " + sensorIndex + "]";
		this.monitor = new Object();
		this.locked = new AtomicBoolean(false);
	}

	public void setParameter(IPartialMarkFieldFacade partialMarkFieldFacade, SensorParameterTransferObject transferObject)
	{
		this.partialMarkFieldFacade = partialMarkFieldFacade;
		this.transferObject = transferObject;
		this.lastAmrKind = null;
	}

	public AmrKindResult parametrize(ParametrizeAmr.AmrKind amrKind)
		throws SensorException
	{
		logger.debug(this + " new amr parametrization to " + amrKind);

		synchronized (monitor)
		{
			while (locked.get())
			{
				logger.debug(this + " start waiting while locked");

				try
				{
					// Waiting releases the monitor, and the while loop rechecks the flag after
					// every wake-up.
					monitor.wait();
					logger.debug(this + " end waiting");
				}
				catch (InterruptedException interruptedException)
				{
					SensorException exception = new SensorException(ParametrizeAmr.AmrKind.class.getSimpleName() + ": unexpected interrupted exception.", interruptedException);

					logger.error(exception);

					throw exception;
				}
			}

			locked.set(true);
		}

		try
		{
			AmrKindResult amrKindResult = AmrKindResult.NOTHING_CHANGED;

			// Example: PRINT_AREA followed by PRINT_AREA returns NOTHING_CHANGED on the second
			// call and leaves the transfer object untouched.
			if (lastAmrKind == null || !lastAmrKind.equals(amrKind))
			{
				IAmr amr;

				switch (amrKind)
				{
					case PRINT_AREA:
						amr = partialMarkFieldFacade.getAmr();
						amrKindResult = AmrKindResult.PRINT_AREA_RESULT;
					break;
					case ZERO_POSITION:
						amr = partialMarkFieldFacade.getAmrSeparatePrintunit();
						amrKindResult = AmrKindResult.ZERO_POSITION_RESULT;
					break;
					default:
					{
						String message = ParametrizeAmr.AmrKind.class.getSimpleName() + ": " + amrKind + " unknown.";

						logger.error(message);

						throw new SensorException(message);
					}
				}

				AmrWriter.writeTransferObject(amr, transferObject.getAmr());

				// Recorded only after the write returns, so a write that throws is attempted again
				// on the next call.
				lastAmrKind = amrKind;
			}

			logger.debug(this + " execution result is " + amrKindResult);

			return amrKindResult;
		}
		finally
		{
			// Cleared in finally so an exception still frees the waiting callers, which notifyAll
			// then wakes.
			locked.set(false);

			synchronized (monitor)
			{
				monitor.notifyAll();
			}
		}
	}

	@Override
	public String toString()
	{
		return stringRepresentation;
	}
}

/*
 * Combines the measurands of one control unit's length and side channels into a single listenable
 * property, where the last writer wins. Each listener logs the value and its channel name at debug
 * level, then passes it to the property manager. Connect attaches both listeners. Disconnect
 * detaches them and calls initialize on the changeable, so the merged property is reset instead of
 * holding the last measurand.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

import org.apache.log4j.Logger;

final class MeasurandMerger
{

	private static final Logger logger = Logger.getLogger(MeasurandMerger.class);

	private final int controlUnitIndex;
	private final Listenable<Measurand> lengthChannelMeasurandListenable;
	private final Listenable<Measurand> sideChannelMeasurandListenable;

	private final DefaultPropertyManager<Measurand> measurandPropertyManager;

	private final Listener<Measurand> lengthChannelMeasurandListener = new Listener<Measurand>()
	{

		@Override
		public void changed(Measurand measurand)
		{
			// Checked first so that the string is not built when debug logging is off.
			if (logger.isDebugEnabled())
			{
				// Logs through toString, for example "MeasurandMerger[1] length" followed by the
				// measurand.
				logger.debug(MeasurandMerger.this + " length " + measurand);
			}
			actualize(measurand);
		}
	};

	private final Listener<Measurand> sideChannelMeasurandListener = new Listener<Measurand>()
	{

		@Override
		public void changed(Measurand measurand)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug(MeasurandMerger.this + " side " + measurand);
			}

			actualize(measurand);
		}
	};

	MeasurandMerger(int controlUnitIndex, Listenable<Measurand> lengthChannelMeasurandListenable,
			Listenable<Measurand> sideChannelMeasurandListenable)
	{

		this.controlUnitIndex = controlUnitIndex;
		this.lengthChannelMeasurandListenable = lengthChannelMeasurandListenable;
		this.sideChannelMeasurandListenable = sideChannelMeasurandListenable;

		measurandPropertyManager = new DefaultPropertyManager<Measurand>(MeasurandMerger.class.getSimpleName(), true);
	}

	private void actualize(Measurand measurand)
	{
		measurandPropertyManager.getChangeable().change(measurand);
	}

	int getControlUnitIndex()
	{
		return controlUnitIndex;
	}

	void connect()
	{
		lengthChannelMeasurandListenable.addListener(lengthChannelMeasurandListener);
		sideChannelMeasurandListenable.addListener(sideChannelMeasurandListener);
	}

	void disconnect()
	{
		lengthChannelMeasurandListenable.removeListener(lengthChannelMeasurandListener);
		sideChannelMeasurandListenable.removeListener(sideChannelMeasurandListener);
		// Runs after both listeners are removed, so channel changes can no longer overwrite the
		// reset value.
		measurandPropertyManager.getChangeable().initialize();
	}

	Listenable<Measurand> getMeasurandListenable()
	{
		return measurandPropertyManager.getListenable();
	}

	@Override
	public String toString()
	{
		return MeasurandMerger.class.getSimpleName() + "[" + controlUnitIndex + "]";
	}
}

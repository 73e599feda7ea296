/*
 * Derives speed axis bounds from a maximum speed. setParameter supplies the max-speed source and
 * the output manager, and startup subscribes. Every reported maximum is turned into a record
 * running from zero to that value, with four evenly spaced ticks. shutdown removes the
 * subscription.
 */
package de.melvelor.register.presentation.model.impl.trend.coordinates;

import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBounds;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.coordinates.Coordinates;

import java.util.ArrayList;
import java.util.List;

public class SpeedCoordinatesImpl implements Coordinates<SpeedUnitID>
{
	private final SpeedUnitID speedUnitID;

	private Listenable<Integer> maxSpeedListenable;
	private DefaultPropertyManager<CoordinateBoundsRecord<SpeedUnitID>> speedCoordinateBoundsRecordManager;
	/**
	 * Expects a non-null value, since it is unboxed into performMaxSpeedChanged's int parameter.
	 */
	private final Listener<Integer> maxSpeedListener = new Listener<Integer>()
	{
		@Override
		public void changed(Integer maxSpeed)
		{
			performMaxSpeedChanged(maxSpeed);
		}
	};

	public SpeedCoordinatesImpl(SpeedUnitID speedUnitID)
	{
		this.speedUnitID = speedUnitID;
	}

	public void setParameter(Listenable<Integer> maxSpeedManager,
			DefaultPropertyManager<CoordinateBoundsRecord<SpeedUnitID>> speedCoordinateBoundsRecordManager)
	{
		this.maxSpeedListenable = maxSpeedManager;
		this.speedCoordinateBoundsRecordManager = speedCoordinateBoundsRecordManager;
	}

	@Override
	public SpeedUnitID getValueUnit()
	{
		return speedUnitID;
	}

	@Override
	public Listenable<CoordinateBoundsRecord<SpeedUnitID>> getCoordinateBoundsRecordListenable()
	{
		return speedCoordinateBoundsRecordManager.getListenable();
	}

	private void performMaxSpeedChanged(int maxSpeedMMPerSec)
	{
		// Each third is cast to long before doubling, so the second tick is truncated first. A
		// maximum of 1001 gives 333.67 → 333, then 666 rather than 667. A maximum of 0 yields four
		// zero ticks and bounds 0..0.
		double intervallMMPerSec = (double) maxSpeedMMPerSec / 3.0;
		List<Long> extractedValues = new ArrayList<Long>();
		extractedValues.add(0L);
		extractedValues.add((long) intervallMMPerSec);
		extractedValues.add((long) intervallMMPerSec * 2);
		extractedValues.add((long) maxSpeedMMPerSec);

		speedCoordinateBoundsRecordManager.getChangeable()
				.change(new CoordinateBoundsRecord<SpeedUnitID>(speedUnitID,
						new CoordinateBounds(0L, maxSpeedMMPerSec), extractedValues));
	}

	public void startup()
	{
		// setParameter must have run first, or maxSpeedListenable is null.
		maxSpeedListenable.addListener(maxSpeedListener);
	}

	public void shutdown()
	{
		maxSpeedListenable.removeListener(maxSpeedListener);
	}
}

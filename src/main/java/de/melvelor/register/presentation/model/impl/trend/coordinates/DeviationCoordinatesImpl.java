/*
 * Publishes the vertical bounds and tick values for a deviation axis, chosen from a fixed table by
 * the current unit system and the selected deviation range. After setParameter supplies the
 * collaborators, startup subscribes to both inputs. Each listener stores the newest value and
 * calls actualize, which does nothing until both are known and then writes the matching record to
 * the shared record manager. shutdown undoes the subscriptions.
 */
package de.melvelor.register.presentation.model.impl.trend.coordinates;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.coordinates.Coordinates;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesStructure.DeviationBoundsMM;

public class DeviationCoordinatesImpl implements Coordinates<LengthUnitID>
{
	private final LengthUnitID lengthUnitID;

	private IUnitManager unitManager;
	private DeviationCoordinatesStructure deviationCoordinatesStructure;
	private DefaultPropertyManager<DeviationBoundsMM> deviationBoundsMmManager;
	private DefaultPropertyManager<CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateBoundsRecordManager;

	private UnitSystem unitSystem;
	private final Listener<UnitSystem> unitSystemListener = new Listener<UnitSystem>()
	{
		@Override
		public void changed(UnitSystem newUnitSystem)
		{
			unitSystem = newUnitSystem;
			actualize();
		}
	};

	private DeviationBoundsMM deviationBoundsMM;
	private final Listener<DeviationBoundsMM> deviationBoundsListener = new Listener<DeviationBoundsMM>()
	{
		@Override
		public void changed(DeviationBoundsMM newDeviationBoundsMM)
		{
			deviationBoundsMM = newDeviationBoundsMM;
			actualize();
		}
	};

	public DeviationCoordinatesImpl(LengthUnitID lengthUnitID)
	{
		this.lengthUnitID = lengthUnitID;
	}

	/**
	 * Any unit system other than METRIC uses the inch-based table. Both tables hold all five
	 * DeviationBoundsMM values, so a lookup with a non-null key finds a record. For example, a
	 * non-metric system with TWO publishes bounds -2032 to 2032 µm with ticks -2032, 0, 2032. If
	 * either input later becomes null, the last published record is left in place.
	 */
	private void actualize()
	{
		if (unitSystem == null || deviationBoundsMM == null)
		{
			return;
		}

		final CoordinateBoundsRecord<LengthUnitID> record;
		if (unitSystem.equals(UnitSystem.METRIC))
		{
			record = deviationCoordinatesStructure.getDeviationCoordinateBoundsRecordMap()
					.get(deviationBoundsMM);
		}
		else
		{
			record = deviationCoordinatesStructure.getDeviationCoordinateBoundsRecordI18nMap()
					.get(deviationBoundsMM);
		}
		deviationCoordinateBoundsRecordManager.getChangeable()
				.change(record);
	}

	/**
	 * Must run before startup and before getCoordinateBoundsRecordListenable, both of which
	 * dereference these fields; only the references are stored.
	 */
	public void setParameter(IUnitManager unitManager, DeviationCoordinatesStructure deviationCoordinatesStructure,
			DefaultPropertyManager<DeviationBoundsMM> deviationBoundsMmManager,
			DefaultPropertyManager<CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateBoundsRecordManager)
	{
		this.unitManager = unitManager;
		this.deviationCoordinatesStructure = deviationCoordinatesStructure;
		this.deviationBoundsMmManager = deviationBoundsMmManager;
		this.deviationCoordinateBoundsRecordManager = deviationCoordinateBoundsRecordManager;
	}

	@Override
	public LengthUnitID getValueUnit()
	{
		return lengthUnitID;
	}

	@Override
	public Listenable<CoordinateBoundsRecord<LengthUnitID>> getCoordinateBoundsRecordListenable()
	{
		return deviationCoordinateBoundsRecordManager.getListenable();
	}

	/**
	 * Whether a listener fires at registration depends on the listenable; no record is published
	 * until both inputs have delivered a value.
	 */
	public void startup()
	{
		unitManager.getUnitSystemChangedListenable()
				.addListener(unitSystemListener);

		deviationBoundsMmManager.getListenable()
				.addListener(deviationBoundsListener);
	}

	public void shutdown()
	{
		deviationBoundsMmManager.getListenable()
				.removeListener(deviationBoundsListener);

		unitManager.getUnitSystemChangedListenable()
				.removeListener(unitSystemListener);
	}
}

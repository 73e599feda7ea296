/*
 * Keeps a fixed supported flag, computes an enabled flag and sets the visible print-units property
 * for the trend view. Two listeners, added in startup() and removed in shutdown(), cache the
 * latest trend data and the data-available flag. Each new trend data chooses FIRST or LAST from an
 * active print unit's index and then recomputes enabled. A new data-available value only
 * recomputes enabled.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.printunit.PrintUnitTrendData;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand;

/**
 * This implementation alters the visible print units depending on three
 * parameters:
 * 
 * <ul>
 * <li>The count of configured print units</li>
 * <li>The active print units of the current trend data</li>
 * <li>The availability of trend data</li>
 * </ul>
 * 
 * TODO: This implementation is biased by the count of print units that can be
 * displayed.
 */
public class VisiblePrintUnitsCommandImpl implements VisiblePrintUnitsCommand {

	/**
	 * Used only once, in the constructor, to fix the supported flag.
	 */
	private final int amountOfConfiguredPrintUnits;
	private final Listenable<JobTrendData> jobTrendDataListenable;
	private final DefaultPropertyManager<VisiblePrintUnits> visiblePrintUnitsManager;
	private final Listenable<Boolean> dataAvailableListenable;

	private final DefaultPropertyManager<Boolean> supportedManager;
	private final DefaultPropertyManager<Boolean> enabledManager;

	private JobTrendData jobTrendData;
	private final Listenable.Listener<JobTrendData> jobTrendDataListener = new Listenable.Listener<JobTrendData>() {

		@Override
		public void changed(JobTrendData newJobTrendData) {
			jobTrendData = newJobTrendData;
			actualize();
			actualizeEnabled();
		}
	};

	/**
	 * Stays false until the first notification, so enabled cannot become true before then.
	 */
	private boolean dataAvailable;
	private final Listenable.Listener<Boolean> dataAvailableListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean newDataAvailable) {
			dataAvailable = newDataAvailable;
			actualizeEnabled();
		}
	};

	public VisiblePrintUnitsCommandImpl(int amountOfConfiguredPrintUnits,
			Listenable<JobTrendData> jobTrendDataListenable, DefaultPropertyManager<VisiblePrintUnits> visiblePrintUnitsManager,
			Listenable<Boolean> dataAvailableListenable) {
		this.amountOfConfiguredPrintUnits = amountOfConfiguredPrintUnits;
		this.jobTrendDataListenable = jobTrendDataListenable;
		this.visiblePrintUnitsManager = visiblePrintUnitsManager;
		this.dataAvailableListenable = dataAvailableListenable;
		this.supportedManager = new DefaultPropertyManager<Boolean>(VisiblePrintUnitsCommandImpl.class.getSimpleName() + "-supportedManager");
		// This must run before actualizeEnabled(), which reads supported back through
		// readAdmitNullValue().
		actualizeSupported();
		// The enabled manager is created just before actualizeEnabled() writes to it. Because
		// jobTrendData is still null at that point, enabled starts as false.
		this.enabledManager = new DefaultPropertyManager<Boolean>(VisiblePrintUnitsCommandImpl.class.getSimpleName() + "-enabledManager");
		actualizeEnabled();
	}

	private void actualizeSupported() {
		supportedManager.getChangeable().change(amountOfConfiguredPrintUnits > 10);
	}

	private void actualize() {
		// Missing or empty data leaves the current visible setting unchanged.
		if (jobTrendData == null || jobTrendData.getPrintUnitDataMap().isEmpty()) {
			return;
		}
		int firstActivePrintUnitIndex = -1;
		// The loop takes the first active unit in the map's iteration order, which need not be the
		// lowest index. For example, index 3 gives FIRST and index 12 gives LAST.
		for (PrintUnitTrendData printUnitTrendData : jobTrendData.getPrintUnitDataMap().values()) {
			if (printUnitTrendData.getActiveListenable().readAdmitNullValue()) {
				firstActivePrintUnitIndex = printUnitTrendData.getPrintUnitHash().getIndex();
				break;
			}
		}
		// If no unit is active, the index stays -1 and nothing is set.
		if (firstActivePrintUnitIndex > -1) {
			setVisiblePrintUnits(firstActivePrintUnitIndex < 10 ? VisiblePrintUnits.FIRST : VisiblePrintUnits.LAST);
		}
	}

	private void actualizeEnabled() {
		if (jobTrendData == null || jobTrendData.getPrintUnitDataMap().isEmpty()) {
			enabledManager.getChangeable().change(false);
			return;
		}
		int firstActivePrintUnitIndex = -1;
		// If no unit is active, first stays -1 and last stays 0, so the check below fails and
		// enabled becomes false.
		int lastActivePrintUnitIndex = 0;
		for (PrintUnitTrendData printUnitTrendData : jobTrendData.getPrintUnitDataMap().values()) {
			if (printUnitTrendData.getActiveListenable().readAdmitNullValue()) {
				int index = printUnitTrendData.getPrintUnitHash().getIndex();
				if (firstActivePrintUnitIndex == -1) {
					firstActivePrintUnitIndex = index;
				}
				if (index > lastActivePrintUnitIndex) {
					lastActivePrintUnitIndex = index;
				}
			}
		}
		// Example: with data available and active units 2 and 14, first is 2 and last is 14, so
		// enabled is true. With only units 11 to 15 active, first is 11, so enabled is false.
		boolean enabled = dataAvailable && firstActivePrintUnitIndex < 10 && lastActivePrintUnitIndex >= 10;
		boolean supported = supportedManager.getListenable().readAdmitNullValue();
		// Enabled can never be true unless the command is also supported.
		enabledManager.getChangeable().change(supported && enabled);
	}

	@Override
	public Listenable<Boolean> getEnabledListenable() {
		return enabledManager.getListenable();
	}

	@Override
	public Listenable<Boolean> getSupportedListenable() {
		return supportedManager.getListenable();
	}

	@Override
	public void setVisiblePrintUnits(VisiblePrintUnits visiblePrintUnits) {
		// Writes the value straight through without checking enabled or supported; actualize()
		// uses this same path.
		visiblePrintUnitsManager.getChangeable().change(visiblePrintUnits);
	}

	@Override
	public Listenable<VisiblePrintUnits> getVisiblePrintUnitsListenable() {
		return visiblePrintUnitsManager.getListenable();
	}

	/**
	 * Until this runs, neither cached field is ever updated.
	 */
	void startup() {
		jobTrendDataListenable.addListener(jobTrendDataListener);
		dataAvailableListenable.addListener(dataAvailableListener);
	}

	void shutdown() {
		dataAvailableListenable.removeListener(dataAvailableListener);
		jobTrendDataListenable.removeListener(jobTrendDataListener);
	}

}

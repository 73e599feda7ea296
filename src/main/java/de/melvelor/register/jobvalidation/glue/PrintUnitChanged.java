/*
 * Raises the shared context-changed flag when any of six settings changes on a print unit that was
 * active at glue time: participation, camera mounted rotation, measuring method, automatic gate
 * tracking, and register control activation on the length and side channels. Every listener only
 * calls invokeContextChanged, so all of them are silent while the glue is disabled. Unlike the
 * measurement and printed-marks glues, this one never re-subscribes, so the unit set stays fixed
 * from glue until unglue. printUnitFacadeList records that set so unglue removes exactly what glue
 * added.
 */
package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.ArrayList;
import java.util.List;

class PrintUnitChanged extends AbstractBusinessGlue {

	/**
	 * Holds the units subscribed by the last glue; unglue walks it, and only glue clears it.
	 */
	private List<IPrintUnitFacade> printUnitFacadeList = new ArrayList<IPrintUnitFacade>();

	private IJobContext jobContext;

	/**
	 * Removed or added {@link IPrintUnitFacade}
	 */
	private Listenable.Listener<Boolean> printUnitParticipationListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean participate) {
			invokeContextChanged();
		}
	};

	private final Listenable.Listener<MountedRotation> mountedRotationChangedListener = new Listenable.Listener<MountedRotation>() {

		@Override
		public void changed(MountedRotation rotation) {
			invokeContextChanged();
		}
	};

	private Listenable.Listener<MeasuringMethod> measuringMethodChangedListener = new Listenable.Listener<MeasuringMethod>() {

		@Override
		public void changed(MeasuringMethod measuringMethod) {
			invokeContextChanged();
		}
	};

	private final Listenable.Listener<Boolean> automaticGateTrackingChangedListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean isAutomaticGateTracking) {
			invokeContextChanged();
		}

	};

	/**
	 * One instance serves both the length and the side register control items of each unit, so
	 * each unit registers it twice.
	 */
	private final Listenable.Listener<Boolean> registerControlActivationListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean isActive) {
			invokeContextChanged();
		}
	};

	PrintUnitChanged(DefaultPropertyManager<Boolean> contextChangedProperty) {
		super(contextChangedProperty);
	}

	@Override
	void glue(IJobContext newJobContext) {
		this.jobContext = newJobContext;

		// Cleared before refilling so a repeated glue does not leave stale units that unglue would
		// visit.
		this.printUnitFacadeList.clear();

		// Takes ACTIVE units, not CONTROLLED as the mark glues do; for example, three active units
		// give eighteen registrations, six each.
		for (IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().addListener(printUnitParticipationListener, false);
			printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCameraMountedSettingsEntity().getMountedRotationItem().getValueListenable()
					.addListener(mountedRotationChangedListener, false);
			printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().addListener(measuringMethodChangedListener,
					false);
			printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getAutomaticGateTrackingItem().getValueListenable()
					.addListener(automaticGateTrackingChangedListener, false);
			printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable()
					.addListener(registerControlActivationListener, false);
			printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable()
					.addListener(registerControlActivationListener, false);

			printUnitFacadeList.add(printUnitFacade);
		}
	}

	@Override
	void unglue() {
		/*
		 * Remove all glued listeners which listens on every PrintUnit.
		 */
		for (IPrintUnitFacade printUnitFacade : printUnitFacadeList) {
			// Each removal mirrors one registration in glue; both sides must change together, or a
			// listener stays attached after unglue.
			printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().removeListener(printUnitParticipationListener);
			printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCameraMountedSettingsEntity().getMountedRotationItem().getValueListenable()
					.removeListener(mountedRotationChangedListener);
			printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().removeListener(measuringMethodChangedListener);
			printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getAutomaticGateTrackingItem().getValueListenable()
					.removeListener(automaticGateTrackingChangedListener);
			printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable()
					.removeListener(registerControlActivationListener);
			printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable()
					.removeListener(registerControlActivationListener);

		}

		// Set only after the loop, which reaches the listenables through the stored facades rather
		// than through jobContext.
		jobContext = null;
	}

}

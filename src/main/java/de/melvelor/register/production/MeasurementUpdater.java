/*
 * Collects the latest gate, flash and brightness values from five listeners into fields guarded by
 * one monitor, and copies them into the print-unit measurement when doUpdate is called. Listener
 * callbacks and doUpdate may run on different threads, and the shared monitor keeps each
 * callback's write and the whole copy from interleaving. A null field means no value has arrived
 * yet and is skipped. Values are never cleared, so every doUpdate writes the last known values
 * again.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;

public class MeasurementUpdater {

	/**
	 * The measurement from the Printunit.
	 */
	private final DomainPrintUnitMeasurement measurement;
	/**
	 * Guards every cached value below; each listener and doUpdate lock it.
	 */
	private final Object monitor;

	/**
	 * Instantiates a new measurement updater.
	 *
	 * @param measurement the measurement
	 */
	public MeasurementUpdater(DomainPrintUnitMeasurement measurement) {
		this.measurement = measurement;
		this.monitor = new Object();
	}

	Listenable.Listener<GateInfo> getGateInfoListener() {
		return gateInfoListener;
	}

	Listenable.Listener<Integer> getSelectedFlashListener() {
		return selectedFlashListener;
	}

	Listenable.Listener<BrightnessAutomaticState> getBrightnessAutomaticListener() {
		return brightnessAutomaticListener;
	}

	Listenable.Listener<Integer> getBrightnessFlashOneListener() {
		return brightnessFlashOneListener;
	}

	Listenable.Listener<Integer> getBrightnessFlashTwoListener() {
		return brightnessFlashTwoListener;
	}

	/**
	 * distance from zero position to first mark
	 */
	private Double distanceZeroPositionToFirstMarkMm;

	/**
	 * gate width
	 */
	private Double gateWidthMm;

	/**
	 * Listener for the gate info
	 */
	private final Listenable.Listener<GateInfo> gateInfoListener = new Listenable.Listener<GateInfo>() {

		@Override
		public void changed(GateInfo gateInfo) {
			synchronized (MeasurementUpdater.this.monitor) {
				// Both gate values come from one callback under the lock, so doUpdate never pairs
				// a distance with a width from a different update; a null gateInfo throws
				// NullPointerException here.
				MeasurementUpdater.this.distanceZeroPositionToFirstMarkMm = gateInfo.getDistanceZeroPosToFirstMarkMm();
				MeasurementUpdater.this.gateWidthMm = gateInfo.getGateSizeYMm();
			}
		}
	};

	/**
	 * selected flash (1 or 2)
	 */
	private Integer selectedFlash;

	/**
	 * Listener for the selection (1 or 2)
	 */
	private final Listenable.Listener<Integer> selectedFlashListener = new Listenable.Listener<Integer>() {

		@Override
		public void changed(Integer newSelectedFlash) {
			synchronized (MeasurementUpdater.this.monitor) {
				MeasurementUpdater.this.selectedFlash = newSelectedFlash;
			}
		}
	};

	/**
	 * brightness automatic
	 */
	private Boolean brightnessAutomatic;

	/**
	 * Listener for configuration change of brightness automatic
	 */
	private final Listenable.Listener<BrightnessAutomaticState> brightnessAutomaticListener = new Listenable.Listener<BrightnessAutomaticState>() {

		@Override
		public void changed(BrightnessAutomaticState newBrightnessAutomatic) {
			synchronized (MeasurementUpdater.this.monitor) {
				// Reduced to a Boolean: ACTIVE gives true and any other state false; a null state
				// throws NullPointerException from equals.
				MeasurementUpdater.this.brightnessAutomatic = newBrightnessAutomatic
						.equals(BrightnessAutomaticState.ACTIVE);
			}
		}
	};

	/**
	 * brightness flash 1
	 */
	private Integer brightnessFlashOne;

	/**
	 * Listener for configuration change
	 */
	private final Listenable.Listener<Integer> brightnessFlashOneListener = new Listenable.Listener<Integer>() {

		@Override
		public void changed(Integer brightness) {
			synchronized (MeasurementUpdater.this.monitor) {
				MeasurementUpdater.this.brightnessFlashOne = brightness;
			}
		}
	};

	/**
	 * brightness flash 2
	 */
	private Integer brightnessFlashTwo;

	/**
	 * Listener for configuration change
	 */
	private final Listenable.Listener<Integer> brightnessFlashTwoListener = new Listenable.Listener<Integer>() {

		@Override
		public void changed(Integer brightness) {
			synchronized (MeasurementUpdater.this.monitor) {
				MeasurementUpdater.this.brightnessFlashTwo = brightness;
			}
		}
	};

	/**
	 * Conduct the update.
	 */
	void doUpdate() {
		// Holding the monitor for the whole copy stops a callback from changing a value midway, so
		// all values written come from the same moment.
		synchronized (this.monitor) {
			// distance from zero position to first mark
			if (this.distanceZeroPositionToFirstMarkMm != null) {
				// Each setter runs only for values some listener has delivered; before any gate
				// info arrives, for example, both gate setters are skipped while flash values
				// already received are still written.
				this.measurement.setDistanceZeroPositionToFirstMarkMm(this.distanceZeroPositionToFirstMarkMm);
			}

			// gate info
			if (this.gateWidthMm != null) {
				this.measurement.setGateWidthMm(this.gateWidthMm);
			}

			// selected flash
			if (this.selectedFlash != null) {
				this.measurement.setSelectedFlash(this.selectedFlash);
			}

			// brightness automatic
			if (this.brightnessAutomatic != null) {
				// Writes the Boolean derived in the brightness automatic listener, not the state
				// enum.
				this.measurement.setAutomaticFlash(this.brightnessAutomatic);
			}

			// brightness flash 1
			if (this.brightnessFlashOne != null) {
				this.measurement.setBrightnessFlashOne(this.brightnessFlashOne);
			}
			
			// brightness flash 2
			if (this.brightnessFlashTwo != null) {
				this.measurement.setBrightnessFlashTwo(this.brightnessFlashTwo);
			}
		}
	}
}

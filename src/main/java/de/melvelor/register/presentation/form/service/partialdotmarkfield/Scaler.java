/*
 * Holds the current scale, pushes it to the ScaleFactorSetter and announces it to scale listeners,
 * both on construction and on every zoom step.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.bean.dotmarkfield.ScaleFactorSetter;

/**
 * A class controlling the scale of a {@link Plane}.
 * 
 * 
 */
class Scaler {

	private final ScaleFactorSetter scaleFactorSetter;

	private double scale;

	private final DefaultPropertyManager<Double> scalePropertyManager;

	Scaler(ScaleFactorSetter scaleFactorSetter, double iniScale) {
		this.scaleFactorSetter = scaleFactorSetter;
		this.scale = iniScale;
		scalePropertyManager = new DefaultPropertyManager<Double>(Scaler.class
				.getSimpleName());
		setAndInformListeners();
	}

	private void setAndInformListeners() {
		this.scaleFactorSetter.scale(scale);
		scalePropertyManager.getChangeable().change(scale);
	}

	/**
	 * Each step moves the scale by 0.25: zooming out raises it, so 1.0 becomes 1.25, and zooming
	 * in lowers it to 0.75.
	 */
	void zoomOut() {
		scale = scale + 0.25d;
		setAndInformListeners();
	}

	void zoomIn() {
		scale = scale - 0.25d;
		setAndInformListeners();
	}

	Listenable<Double> getScaleListenable() {
		return scalePropertyManager.getListenable();
	}
}

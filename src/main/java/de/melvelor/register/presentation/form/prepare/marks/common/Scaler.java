/*
 * Keeps a scale value, pushes each change first to the ScaleFactorSetter and then to a Double
 * property for listeners, and steps by 0.25 per zoom call.
 */
package de.melvelor.register.presentation.form.prepare.marks.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.bean.dotmarkfield.ScaleFactorSetter;

/**
 * Holds the current scale factor and delegates it to the {@link ScaleFactorSetter}.
 */
public class Scaler {
	private final ScaleFactorSetter scaleFactorSetter;
	private final DefaultPropertyManager<Double> scalePropertyManager;
	private double scale;

	public Scaler(ScaleFactorSetter scaleFactorSetter, double scale) {
		this.scaleFactorSetter = scaleFactorSetter;
		this.scale = scale;
		this.scalePropertyManager = new DefaultPropertyManager<Double>(Scaler.class.getName());
		// The setter and property receive the starting scale at construction, not only on the
		// first zoom.
		setAndInformListeners();
	}
	
	private void setAndInformListeners() {
		scaleFactorSetter.scale(this.scale);
		this.scalePropertyManager.getChangeable().change(this.scale);
	}
	
	/**
	 * zoomOut raises the scale, for example 1.0 becomes 1.25; zoomIn lowers it by the same step,
	 * and neither method limits the range.
	 */
	public void zoomOut() {
		this.scale += 0.25;
		setAndInformListeners();
	}
	
	public void zoomIn() {
		this.scale -= 0.25;
		setAndInformListeners();
	}
	
	public Listenable<Double> getScaleListenable() {
		return scalePropertyManager.getListenable();
	}
}

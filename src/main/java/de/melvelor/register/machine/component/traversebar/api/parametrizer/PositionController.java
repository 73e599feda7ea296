/*
 * Immutable settings for the traversebar position control loop: dead band, feedback constant and
 * gain, hysteresis and a no-sensor-data limit. ParametrizerImpl passes the latest instance to two
 * builders, one for the control parameters and one for the sensor-to-traverse adapter parameters.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * Position loop settings. All five ints take part in equals and hashCode.
 */
public class PositionController implements TraversebarParameter {
	/**
	 * Dead band and hysteresis are in micrometres, so 1500 means 1.5 mm.
	 */
	private final int deadBandMicrometer;
	/**
	 * feedbackConst and feedbackGain have no unit in their names and are stored as given.
	 */
	private final int feedbackConst;
	private final int feedbackGain;
	private final int hysteresisMicrometer;
	/**
	 * Counted in formats, not in time.
	 */
	private final int noSensorDataThresholdFormats;

	/**
	 * Five int arguments in the order dead band, constant, gain, hysteresis, threshold. Swapping
	 * two of them compiles unnoticed.
	 */
	public PositionController(int deadBandMicrometer, int feedbackConst, int feedbackGain, int hysteresisMicrometer,
			int noSensorDataThresholdFormats) {
		this.deadBandMicrometer = deadBandMicrometer;
		this.feedbackConst = feedbackConst;
		this.feedbackGain = feedbackGain;
		this.hysteresisMicrometer = hysteresisMicrometer;
		this.noSensorDataThresholdFormats = noSensorDataThresholdFormats;
	}

	public int getDeadBandMicrometer() {
		return deadBandMicrometer;
	}

	public int getFeedbackConst() {
		return feedbackConst;
	}

	public int getFeedbackGain() {
		return feedbackGain;
	}

	public int getHysteresisMicrometer() {
		return hysteresisMicrometer;
	}

	public int getNoSensorDataThresholdFormats() {
		return noSensorDataThresholdFormats;
	}

	@Override
	public String toString() {
		return "[PositionController(deadBandMicrometer=" + deadBandMicrometer + ", feedbackConst=" + feedbackConst
				+ ", feedbackGain=" + feedbackGain + ", hysteresisMicrometer=" + hysteresisMicrometer
				+ ", noSensorDataThresholdFormats=" + noSensorDataThresholdFormats + ")]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + deadBandMicrometer;
		result = prime * result + feedbackConst;
		result = prime * result + feedbackGain;
		result = prime * result + hysteresisMicrometer;
		result = prime * result + noSensorDataThresholdFormats;
		// With 1500, 1, 2, 100 and 10 the hash steps through 1531, 47462, 1471324 and 45611144,
		// ending at 1413945474. Larger values wrap around in int arithmetic.
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PositionController other = (PositionController) obj;
		// Compares the fields in the same order as hashCode, and the first difference returns
		// false.
		if (deadBandMicrometer != other.deadBandMicrometer)
			return false;
		if (feedbackConst != other.feedbackConst)
			return false;
		if (feedbackGain != other.feedbackGain)
			return false;
		if (hysteresisMicrometer != other.hysteresisMicrometer)
			return false;
		if (noSensorDataThresholdFormats != other.noSensorDataThresholdFormats)
			return false;
		return true;
	}
}

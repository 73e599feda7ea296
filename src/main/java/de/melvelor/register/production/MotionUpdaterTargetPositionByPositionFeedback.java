package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;

/**
 * Updates the Position Data of the configuration, when using a feedback only
 * device. It is simply stored without extensive calculation.
 */
class MotionUpdaterTargetPositionByPositionFeedback implements
		Listenable.Listener<Double> {

	private final DomainJobConfigurationMotion motion;

	private Double targetPositionMm;

	MotionUpdaterTargetPositionByPositionFeedback(
			DomainJobConfigurationMotion motion) {
		this.motion = motion;
	}

	@Override
	public synchronized void changed(Double position) {
		// Keeps only the latest feedback position. The job is not changed until doUpdate.
		this.targetPositionMm = position;
	}

	synchronized void doUpdate() {
		// Before the first feedback arrives, the job keeps its own target position.
		if (targetPositionMm != null)
			motion.setTargetPositionMm(targetPositionMm);
	}
}

/*
 * Read-only view of one EKR's state as listenables: an error flag, a threshold flag, the current
 * mode, four activity flags and four integer positions. EKRMode adds UNKNOWN to the three modes
 * the commands select.
 */
package de.melvelor.register.machine.component.ekr.api;

import de.melvelor.loosecoupling.property.Listenable;

public interface Feedback {

	enum EKRMode {
		UNKNOWN, MANUAL, AUTOMATIC, SERVO_CENTER;
	}

	Listenable<Boolean> getErrorListenable();

	Listenable<Boolean> getPositionThresholdExeededListenable();

	Listenable<EKRMode> getModeListenable();

	Listenable<Boolean> getEdgeOneActiveListenable();

	Listenable<Boolean> getEdgeTwoActiveListenable();

	Listenable<Boolean> getEdgeThreeActiveListenable();

	Listenable<Boolean> getMidwayActiveListenable();

	Listenable<Integer> getEdgeOnePositionListenable();

	Listenable<Integer> getEdgeTwoPositionListenable();

	Listenable<Integer> getEdgeThreePositionListenable();

	Listenable<Integer> getMotorPositionListenable();
}

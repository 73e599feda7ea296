/*
 * Exposes one unit's live status as listenable values: an error flag, the operating mode, whether
 * each of two edges is active, both edge positions and the motor position.
 */
package de.melvelor.register.machine.component.ekr.api;

import de.melvelor.loosecoupling.property.Listenable;

public interface EKRFeedback {
	
	public static enum EKRMode {
		UNKNOWN, MANUAL, AUTOMATIC, SC
	}

	public Listenable<Boolean> getErrorListenable();
	
	public Listenable<EKRMode> getModeListenable();
	
	public Listenable<Boolean> getEdgeOneActiveListenable();
	public Listenable<Boolean> getEdgeTwoActiveListenable();
	
	public Listenable<Integer> getEdgeOnePositionListenable();
	public Listenable<Integer> getEdgeTwoPositionListenable();
	
	public Listenable<Integer> getMotorPositionListenable();
}

/*
 * Bundles the seven connectivity adapters of one unit and serves two kinds of caller. The
 * package-private getters give each adapter to the manager, which attaches and detaches that
 * adapter's status listener. The public EKRFeedback methods return each adapter's own listenable.
 * Data thus flows from the reader's status listenable into an adapter and out through the
 * listenable returned here, and this class keeps no state beyond the adapter references.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.EKRFeedback;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackEdgeOneActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackEdgeOnePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackEdgeTwoActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackEdgeTwoPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackModeAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackMotorPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRFeedbackNodeStateAdapter;

class EKRFeedbackImpl implements EKRFeedback {

	/**
	 * Its listenable doubles as the error listenable below.
	 */
	private final EKRFeedbackNodeStateAdapter nodeStateAdapter;
	private final EKRFeedbackModeAdapter modeAdapter;
	private final EKRFeedbackEdgeOneActiveAdapter edgeOneActiveAdapter;
	private final EKRFeedbackEdgeTwoActiveAdapter edgeTwoActiveAdapter;
	private final EKRFeedbackEdgeOnePositionAdapter edgeOnePositionAdapter;
	private final EKRFeedbackEdgeTwoPositionAdapter edgeTwoPositionAdapter;
	private final EKRFeedbackMotorPositionAdapter motorPositionAdapter;

	/**
	 * The constructor is public, but the class is package-private, so only code in this package
	 * can call it. The fields are assigned in a different order than the parameters, which has no
	 * effect.
	 */
	public EKRFeedbackImpl(final EKRFeedbackNodeStateAdapter nodeStateAdapter, final EKRFeedbackModeAdapter modeAdapter,
                           final EKRFeedbackEdgeOneActiveAdapter edgeOneActiveAdapter, final EKRFeedbackEdgeTwoActiveAdapter edgeTwoActiveAdapter,
                           final EKRFeedbackEdgeOnePositionAdapter edgeOnePositionAdapter, final EKRFeedbackEdgeTwoPositionAdapter edgeTwoPositionAdapter,
                           final EKRFeedbackMotorPositionAdapter motorPositionAdapter) {
		this.nodeStateAdapter = nodeStateAdapter;
		this.edgeOneActiveAdapter = edgeOneActiveAdapter;
		this.edgeTwoActiveAdapter = edgeTwoActiveAdapter;
		this.modeAdapter = modeAdapter;
		this.edgeOnePositionAdapter = edgeOnePositionAdapter;
		this.edgeTwoPositionAdapter = edgeTwoPositionAdapter;
		this.motorPositionAdapter = motorPositionAdapter;
	}
	
	/**
	 * The manager uses this getter to reach the adapter's status listener on start and shutdown;
	 * the six getters below follow the same pattern.
	 */
	EKRFeedbackNodeStateAdapter getNodeStateAdapter() {
		return nodeStateAdapter;
	}

	EKRFeedbackModeAdapter getModeAdapter() {
		return modeAdapter;
	}

	EKRFeedbackEdgeOneActiveAdapter getEdgeOneActiveAdapter() {
		return edgeOneActiveAdapter;
	}

	EKRFeedbackEdgeTwoActiveAdapter getEdgeTwoActiveAdapter() {
		return edgeTwoActiveAdapter;
	}

	EKRFeedbackEdgeOnePositionAdapter getEdgeOnePositionAdapter() {
		return edgeOnePositionAdapter;
	}

	EKRFeedbackEdgeTwoPositionAdapter getEdgeTwoPositionAdapter() {
		return edgeTwoPositionAdapter;
	}

	EKRFeedbackMotorPositionAdapter getMotorPositionAdapter() {
		return motorPositionAdapter;
	}

	/**
	 * The error flag is the node state adapter's nodestate listenable, not a separate source.
	 */
	@Override
	public Listenable<Boolean> getErrorListenable() {
		return nodeStateAdapter.getNodestateListenable();
	}

	/**
	 * Each remaining method forwards to the matching adapter, so listeners attached here see the
	 * values that adapter publishes.
	 */
	@Override
	public Listenable<EKRMode> getModeListenable() {
		return modeAdapter.getModeListenable();
	}

	@Override
	public Listenable<Boolean> getEdgeOneActiveListenable() {
		return edgeOneActiveAdapter.getEdgeOneActiveListenable();
	}

	@Override
	public Listenable<Boolean> getEdgeTwoActiveListenable() {
		return edgeTwoActiveAdapter.getEdgeTwoActiveListenable();
	}

	@Override
	public Listenable<Integer> getEdgeOnePositionListenable() {
		return edgeOnePositionAdapter.getEdgeOnePositionListenable();
	}

	@Override
	public Listenable<Integer> getEdgeTwoPositionListenable() {
		return edgeTwoPositionAdapter.getEdgeTwoPositionListenable();
	}

	@Override
	public Listenable<Integer> getMotorPositionListenable() {
		return motorPositionAdapter.getMotorPositionListenable();
	}
}

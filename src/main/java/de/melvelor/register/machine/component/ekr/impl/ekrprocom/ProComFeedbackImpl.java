/*
 * Holds the status adapters of one EKR unit and presents their values as the listenables required
 * by ProComFeedback. The public overrides delegate directly to each adapter's listenable, so
 * readers see whatever the adapter last derived from status. The package-private getters return
 * the adapters themselves. ProComManager uses them to attach each adapter's status listener to the
 * connectivity and to detach it again. The factory creates this object with the same adapter
 * instances it passes to the commands.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComFeedback;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeOneActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeThreeActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeThreePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeTwoActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.MidwayActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.ModeAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.MotorPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.NodeStateAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.PositionThresholdExeededAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity.ProComStatusValueObject;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.feedback.EdgeOnePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.feedback.EdgeTwoPositionAdapter;

/**
 * Every adapter is typed on ProComStatusValueObject, which is the status type these adapters
 * consume from the connectivity.
 */
class ProComFeedbackImpl implements ProComFeedback {
	private final NodeStateAdapter<ProComStatusValueObject> nodeStateAdapter;
	private final PositionThresholdExeededAdapter<ProComStatusValueObject> positionThresholdExeededAdapter;
	private final ModeAdapter<ProComStatusValueObject> modeAdapter;
	private final EdgeOneActiveAdapter<ProComStatusValueObject> edgeOneActiveAdapter;
	private final EdgeTwoActiveAdapter<ProComStatusValueObject> edgeTwoActiveAdapter;
	private final EdgeThreeActiveAdapter<ProComStatusValueObject> edgeThreeActiveAdapter;
	private final MidwayActiveAdapter<ProComStatusValueObject> midwayActiveAdapter;
	private final EdgeOnePositionAdapter<ProComStatusValueObject> edgeOnePositionAdapter;
	private final EdgeTwoPositionAdapter<ProComStatusValueObject> edgeTwoPositionAdapter;
	private final EdgeThreePositionAdapter<ProComStatusValueObject> edgeThreePositionAdapter;
	private final MotorPositionAdapter<ProComStatusValueObject> motorPositionAdapter;

	/**
	 * The assignments do not follow the parameter order. Each one still stores its matching
	 * argument, so adding a field needs its own explicit line here.
	 */
	public ProComFeedbackImpl(NodeStateAdapter<ProComStatusValueObject> nodeStateAdapter,
			PositionThresholdExeededAdapter<ProComStatusValueObject> positionThresholdExeededAdapter,
			ModeAdapter<ProComStatusValueObject> modeAdapter,
			EdgeOneActiveAdapter<ProComStatusValueObject> edgeOneActiveAdapter, 
			EdgeTwoActiveAdapter<ProComStatusValueObject> edgeTwoActiveAdapter, 
			EdgeThreeActiveAdapter<ProComStatusValueObject> edgeThreeActiveAdapter,
			MidwayActiveAdapter<ProComStatusValueObject> midwayActiveAdapter,
			EdgeOnePositionAdapter<ProComStatusValueObject> edgeOnePositionAdapter, 
			EdgeTwoPositionAdapter<ProComStatusValueObject> edgeTwoPositionAdapter, 
			EdgeThreePositionAdapter<ProComStatusValueObject> edgeThreePositionAdapter,
			MotorPositionAdapter<ProComStatusValueObject> motorPositionAdapter) {
		this.nodeStateAdapter = nodeStateAdapter;
		this.positionThresholdExeededAdapter = positionThresholdExeededAdapter;
		this.edgeOneActiveAdapter = edgeOneActiveAdapter;
		this.edgeTwoActiveAdapter = edgeTwoActiveAdapter;
		this.edgeThreeActiveAdapter = edgeThreeActiveAdapter;
		this.edgeThreePositionAdapter = edgeThreePositionAdapter;
		this.midwayActiveAdapter = midwayActiveAdapter;
		this.modeAdapter = modeAdapter;
		this.edgeOnePositionAdapter = edgeOnePositionAdapter;
		this.edgeTwoPositionAdapter = edgeTwoPositionAdapter;
		this.motorPositionAdapter = motorPositionAdapter;
	}

	/**
	 * These getters stay package-private because callers outside the package need only the
	 * listenables, not the adapters.
	 */
	NodeStateAdapter<ProComStatusValueObject> getNodeStateAdapter() { return nodeStateAdapter; }
	PositionThresholdExeededAdapter<ProComStatusValueObject> getPositionThresholdExeededAdapter() { return positionThresholdExeededAdapter; }
	ModeAdapter<ProComStatusValueObject> getModeAdapter() { return modeAdapter; }
	EdgeOneActiveAdapter<ProComStatusValueObject> getEdgeOneActiveAdapter() { return edgeOneActiveAdapter; }
	EdgeTwoActiveAdapter<ProComStatusValueObject> getEdgeTwoActiveAdapter() { return edgeTwoActiveAdapter; }
	EdgeThreeActiveAdapter<ProComStatusValueObject> getEdgeThreeActiveAdapter() { return edgeThreeActiveAdapter; }
	MidwayActiveAdapter<ProComStatusValueObject> getMidwayActiveAdapter() { return midwayActiveAdapter; }
	EdgeOnePositionAdapter<ProComStatusValueObject> getEdgeOnePositionAdapter() { return edgeOnePositionAdapter; }
	EdgeTwoPositionAdapter<ProComStatusValueObject> getEdgeTwoPositionAdapter() { return edgeTwoPositionAdapter; }
	EdgeThreePositionAdapter<ProComStatusValueObject> getEdgeThreePositionAdapter() { return edgeThreePositionAdapter; }
	MotorPositionAdapter<ProComStatusValueObject> getMotorPositionAdapter() { return motorPositionAdapter; }
	
	/**
	 * Errors are reported through the node state adapter. The error flag is therefore whatever
	 * Boolean that adapter derives from the status.
	 */
	@Override
	public Listenable<Boolean> getErrorListenable() { return nodeStateAdapter.getNodeStateListenable(); }
	/**
	 * This flag comes from the adapter that evaluates the position threshold in each status
	 * update.
	 */
	@Override	
	public Listenable<Boolean> getPositionThresholdExeededListenable() { return positionThresholdExeededAdapter.getPositionThresholdExeededListenable(); }
	/**
	 * The same mode listenable is also handed to the automatic, manual and servo-center commands
	 * by the factory.
	 */
	@Override
	public Listenable<EKRCommonFeedback.EKRMode> getModeListenable() { return modeAdapter.getModeListenable(); }
	/**
	 * The edge-one, edge-two, edge-three and midway active flags are shared with the matching
	 * commands, which read them as inputs.
	 */
	@Override	
	public Listenable<Boolean> getEdgeOneActiveListenable() { return edgeOneActiveAdapter.getEdgeOneActiveListenable(); }
	@Override
	public Listenable<Boolean> getEdgeTwoActiveListenable() { return edgeTwoActiveAdapter.getEdgeTwoActiveListenable(); }
	@Override
	public Listenable<Boolean> getEdgeThreeActiveListenable() { return edgeThreeActiveAdapter.getEdgeThreeActiveListenable(); }
	@Override
	public Listenable<Boolean> getMidwayActiveListenable() { return midwayActiveAdapter.getMidwayActiveListenable(); }
	/**
	 * Edge-one and edge-two positions come from ProCom-specific adapters. Edge-three and motor
	 * positions come from the common adapters.
	 */
	@Override
	public Listenable<Integer> getEdgeOnePositionListenable() { return edgeOnePositionAdapter.getEdgeOnePositionListenable(); }
	@Override
	public Listenable<Integer> getEdgeTwoPositionListenable() { return edgeTwoPositionAdapter.getEdgeTwoPositionListenable(); }
	@Override
	public Listenable<Integer> getEdgeThreePositionListenable() { return edgeThreePositionAdapter.getEdgeThreePositionListenable(); }
	/**
	 * All four position listenables carry Integer values taken from the status.
	 */
	@Override
	public Listenable<Integer> getMotorPositionListenable() { return motorPositionAdapter.getMotorPositionListenable(); }
}

/*
 * Publishes an EKR unit's feedback as listenable values by handing each Feedback getter off to one
 * adapter supplied at construction. The object keeps no state beyond its eleven final adapter
 * references. There is no call order to respect, and each listenable is whatever its adapter
 * returns at the moment of the call. Package-private accessors give code in this package the
 * adapters themselves, while the public overrides give out only their listenables.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.Feedback;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeOneActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeOnePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeThreeActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeThreePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeTwoActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EdgeTwoPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.MidwayActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.ModeAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.MotorPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.NodeStateAdapter;
import de.melvelor.register.machine.component.ekr.impl.connectivity.PositionThresholdExeededAdapter;

class FeedbackImpl
	implements Feedback
{	
	/**
	 * Each adapter below stays fixed for the lifetime of this object and is the only source for
	 * the matching public listenable, so swapping one means building a new FeedbackImpl.
	 */
	private final NodeStateAdapter nodeStateAdapter;
	
	private final PositionThresholdExeededAdapter positionThresholdExeededAdapter;
	
	private final ModeAdapter modeAdapter;
	
	private final EdgeOneActiveAdapter edgeOneActiveAdapter;
	
	private final EdgeTwoActiveAdapter edgeTwoActiveAdapter;
	
	private final EdgeThreeActiveAdapter edgeThreeActiveAdapter;
	
	private final MidwayActiveAdapter midwayActiveAdapter;
	
	private final EdgeOnePositionAdapter edgeOnePositionAdapter;
	
	private final EdgeTwoPositionAdapter edgeTwoPositionAdapter;
	
	private final EdgeThreePositionAdapter edgeThreePositionAdapter;
	
	private final MotorPositionAdapter motorPositionAdapter;

	
	
	/**
	 * Every parameter is stored in its field, but the assignments run in a different order from
	 * the parameters, so when adding an adapter check that both the parameter and its assignment
	 * exist. Nothing is checked for null here, so a null adapter only shows up as a
	 * NullPointerException once its delegating getter is called.
	 */
	public FeedbackImpl(final NodeStateAdapter nodeStateAdapter,
			            final PositionThresholdExeededAdapter positionThresholdExeededAdapter,
			            final ModeAdapter modeAdapter,
			            final EdgeOneActiveAdapter edgeOneActiveAdapter,
			            final EdgeTwoActiveAdapter edgeTwoActiveAdapter,
			            final EdgeThreeActiveAdapter edgeThreeActiveAdapter,
			            final MidwayActiveAdapter midwayActiveAdapter,
			            final EdgeOnePositionAdapter edgeOnePositionAdapter,
			            final EdgeTwoPositionAdapter edgeTwoPositionAdapter,
			            final EdgeThreePositionAdapter edgeThreePositionAdapter,
			            final MotorPositionAdapter motorPositionAdapter)
	{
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
	 * These package-private accessors return the very adapter instances passed to the constructor,
	 * so code in this package can reach an adapter directly rather than only its listenable.
	 */
	NodeStateAdapter getNodeStateAdapter()
	{
		return this.nodeStateAdapter;
	}
	
	PositionThresholdExeededAdapter getPositionThresholdExeededAdapter()
	{
		return this.positionThresholdExeededAdapter;
	}
	
	ModeAdapter getModeAdapter()
	{
		return this.modeAdapter;
	}
	
	EdgeOneActiveAdapter getEdgeOneActiveAdapter()
	{
		return this.edgeOneActiveAdapter;
	}
	
	EdgeTwoActiveAdapter getEdgeTwoActiveAdapter()
	{
		return this.edgeTwoActiveAdapter;
	}
	
	EdgeThreeActiveAdapter getEdgeThreeActiveAdapter()
	{
		return this.edgeThreeActiveAdapter;
	}
	
	MidwayActiveAdapter getMidwayActiveAdapter()
	{
		return this.midwayActiveAdapter;
	}
	
	EdgeOnePositionAdapter getEdgeOnePositionAdapter()
	{
		return this.edgeOnePositionAdapter;
	}
	
	EdgeTwoPositionAdapter getEdgeTwoPositionAdapter()
	{
		return this.edgeTwoPositionAdapter;
	}
	
	EdgeThreePositionAdapter getEdgeThreePositionAdapter()
	{
		return this.edgeThreePositionAdapter;
	}
	
	MotorPositionAdapter getMotorPositionAdapter()
	{
		return this.motorPositionAdapter;
	}
	
	
	
	/**
	 * The error flag comes from the node state adapter rather than a dedicated error adapter, so
	 * whatever that adapter publishes is exactly what callers see as the error state.
	 */
	@Override
	public Listenable<Boolean> getErrorListenable()
	{
		return this.nodeStateAdapter.getNodeStateListenable();
	}
	
	@Override
	public Listenable<Boolean> getPositionThresholdExeededListenable()
	{
		return this.positionThresholdExeededAdapter.getPositionThresholdExeededListenable();
	}
	
	/**
	 * Mode values are Feedback.EKRMode constants, which the automatic and manual commands compare
	 * against to decide whether they are enabled.
	 */
	@Override
	public Listenable<EKRMode> getModeListenable()
	{
		return this.modeAdapter.getModeListenable();
	}
	
	/**
	 * The three edge flags and the midway flag are each passed straight through from their own
	 * adapter, with no combining or cross-checking between them in this class.
	 */
	@Override
	public Listenable<Boolean> getEdgeOneActiveListenable()
	{
		return this.edgeOneActiveAdapter.getEdgeOneActiveListenable();
	}
	
	@Override
	public Listenable<Boolean> getEdgeTwoActiveListenable()
	{
		return this.edgeTwoActiveAdapter.getEdgeTwoActiveListenable();
	}
	
	@Override
	public Listenable<Boolean> getEdgeThreeActiveListenable()
	{
		return this.edgeThreeActiveAdapter.getEdgeThreeActiveListenable();
	}
	
	@Override
	public Listenable<Boolean> getMidwayActiveListenable()
	{
		return this.midwayActiveAdapter.getMidwayActiveListenable();
	}
	
	/**
	 * Positions pass through as Integer listenables from their adapters, with no scaling or range
	 * check applied here.
	 */
	@Override
	public Listenable<Integer> getEdgeOnePositionListenable()
	{
		return this.edgeOnePositionAdapter.getEdgeOnePositionListenable();
	}
	
	@Override
	public Listenable<Integer> getEdgeTwoPositionListenable()
	{
		return this.edgeTwoPositionAdapter.getEdgeTwoPositionListenable();
	}
	
	@Override
	public Listenable<Integer> getEdgeThreePositionListenable()
	{
		return this.edgeThreePositionAdapter.getEdgeThreePositionListenable();
	}
	
	@Override
	public Listenable<Integer> getMotorPositionListenable()
	{
		return this.motorPositionAdapter.getMotorPositionListenable();
	}
	
}

/*
 * Starts and stops one EKR unit and connects its connectivity status stream to the feedback
 * adapters. start does nothing for a disabled unit. Otherwise it starts the connectivity, then
 * registers each adapter's status listener. shutdown always disposes the unit first. For an
 * enabled unit it then removes the listeners in reverse order before shutting the connectivity
 * down.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom;

import de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity.ProComConnectivity;

class ProComManager {
	private final ProComEKRImpl ekr;
	
	ProComManager(ProComEKRImpl ekr) {
		this.ekr = ekr;
	}
	
	/**
	 * The enabled check makes start a no-op for disabled units, so their connectivity is never
	 * started and no listeners are registered.
	 */
	void start() {
		if (!ekr.getEnabledListenable().readAdmitNullValue().booleanValue()) return;
		ProComConnectivity ekrConnectivity = ekr.getEKRConnectivity();
		ProComFeedbackImpl ekrFeedback = ekr.getFeedbackImpl();

		// The connectivity is started before the listeners are attached, so status published
		// during startup is not delivered to the adapters.
		ekrConnectivity.start();
		
		// Each adapter contributes its own listener to the same status listenable, so one status
		// update fans out to all eleven adapters.
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getNodeStateAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getPositionThresholdExeededAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getModeAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getEdgeOneActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getEdgeTwoActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getEdgeThreeActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getMidwayActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getEdgeOnePositionAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getEdgeTwoPositionAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getEdgeThreePositionAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getMotorPositionAdapter().getStatusListener());
	}
	

	void shutdown() {
		// Dispose runs before the enabled check, so it happens for disabled units too.
		ekr.dispose();
		if (!ekr.getEnabledListenable().readAdmitNullValue().booleanValue()) return;
		ProComConnectivity ekrConnectivity = ekr.getEKRConnectivity();
		ProComFeedbackImpl ekrFeedback = ekr.getFeedbackImpl();

		// Listeners are removed in the reverse of their registration order, and the connectivity
		// is shut down only after all of them are detached.
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getMotorPositionAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeThreePositionAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeTwoPositionAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeOnePositionAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getMidwayActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeThreeActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeTwoActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeOneActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getModeAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getPositionThresholdExeededAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getNodeStateAdapter().getStatusListener());

		ekrConnectivity.shutdown();
	}
	
}

/*
 * Controls the runtime lifecycle of one EKR. start does nothing for an EKR that is not enabled.
 * Otherwise it starts the EKR's connectivity and subscribes the eleven feedback adapters to its
 * status listenable, which is how device status reaches the Feedback listenables. shutdown
 * disposes the commands in every case, then, for enabled EKRs only, unsubscribes the adapters in
 * reverse order and stops the connectivity last.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRConnectivity;

class EKRManager {

	private final EKRImpl ekr;

	EKRManager(EKRImpl ekr) {
		this.ekr = ekr;
	}

	void start() {
		// The enabled value comes from the supported flag fixed when the EKRImpl was built, so an
		// unsupported EKR keeps its connectivity stopped and its feedback receives no status.
		if (!ekr.getEnabledListenable().readAdmitNullValue()) {
			return;
		}

		final EKRConnectivity ekrConnectivity = ekr.getEKRConnectivity();
		final FeedbackImpl ekrFeedback = ekr.getFeedbackImpl();

		ekrConnectivity.start();

		// shutdown removes each listener by calling getStatusListener again, so removal matches
		// only if these calls return the same objects each time.
		ekrConnectivity.getStatusListenable().addListener(ekrFeedback.getNodeStateAdapter().getStatusListener());

		ekrConnectivity.getStatusListenable()
				.addListener(ekrFeedback.getPositionThresholdExeededAdapter().getStatusListener());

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
		// Disposed before the enabled check, so commands are released even for EKRs whose
		// connectivity never started.
		ekr.dispose();

		if (!ekr.getEnabledListenable().readAdmitNullValue()) {
			return;
		}

		final EKRConnectivity ekrConnectivity = ekr.getEKRConnectivity();
		final FeedbackImpl ekrFeedback = ekr.getFeedbackImpl();

		// Listeners are removed in the reverse of the order start added them, and the connectivity
		// is shut down only after all eleven are removed.
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getMotorPositionAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeThreePositionAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeTwoPositionAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeOnePositionAdapter().getStatusListener());

		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getMidwayActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable()
				.removeListener(ekrFeedback.getEdgeThreeActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeTwoActiveAdapter().getStatusListener());
		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getEdgeOneActiveAdapter().getStatusListener());

		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getModeAdapter().getStatusListener());

		ekrConnectivity.getStatusListenable()
				.removeListener(ekrFeedback.getPositionThresholdExeededAdapter().getStatusListener());

		ekrConnectivity.getStatusListenable().removeListener(ekrFeedback.getNodeStateAdapter().getStatusListener());

		ekrConnectivity.shutdown();
	}
}

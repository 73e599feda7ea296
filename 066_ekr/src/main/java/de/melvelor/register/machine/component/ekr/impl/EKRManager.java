/*
 * Starts and stops one unit's communication. When the unit is enabled, start launches its reader
 * and subscribes each of the seven feedback adapters to the reader's status listenable, and
 * shutdown undoes this. Both methods read the same enabled flag, which is fixed at construction,
 * so a disabled unit is skipped on both sides and start and shutdown stay paired.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRReader;

class EKRManager {
	
	private final EKRImpl ekr;

	EKRManager(final EKRImpl ekr) {
		this.ekr = ekr;
	}
	
	void start() {
		boolean enabled = ekr.getEnabledListenable().readAdmitNullValue();
		if (enabled == false) {
			return;
		}
		
		EKRReader ekrReader = ekr.getEKRReader();
		EKRFeedbackImpl ekrFeedback = ekr.getFeedback();
		
		ekrReader.start();
		// Every adapter listens to the same status source, so a new feedback adapter needs a
		// matching line here and in shutdown.
		ekrReader.getEKR60StatusListenable().addListener(ekrFeedback.getNodeStateAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().addListener(ekrFeedback.getModeAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().addListener(ekrFeedback.getEdgeOneActiveAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().addListener(ekrFeedback.getEdgeTwoActiveAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().addListener(ekrFeedback.getEdgeOnePositionAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().addListener(ekrFeedback.getEdgeTwoPositionAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().addListener(ekrFeedback.getMotorPositionAdapter().getEKR60StatusListener());
	}
	
	void shutdown() {
		boolean enabled = ekr.getEnabledListenable().readAdmitNullValue();
		if (enabled == false) {
			return;
		}

		EKRReader ekrReader = ekr.getEKRReader();
		EKRFeedbackImpl ekrFeedback = ekr.getFeedback();

		// Listeners are removed in the reverse order of start, and the reader is shut down only
		// after all of them are detached.
		ekrReader.getEKR60StatusListenable().removeListener(ekrFeedback.getMotorPositionAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().removeListener(ekrFeedback.getEdgeTwoPositionAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().removeListener(ekrFeedback.getEdgeOnePositionAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().removeListener(ekrFeedback.getEdgeTwoActiveAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().removeListener(ekrFeedback.getEdgeOneActiveAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().removeListener(ekrFeedback.getModeAdapter().getEKR60StatusListener());
		ekrReader.getEKR60StatusListenable().removeListener(ekrFeedback.getNodeStateAdapter().getEKR60StatusListener());
		ekrReader.shutdown();
	}
}

/*
 * Ties one Con600 unit's connectivity to its feedback adapters and a sensors adapter. start
 * launches the connectivity, then attaches the configuration adapter's listener to configuration
 * updates and twelve status listeners to status updates. shutdown disposes the unit, detaches the
 * same listeners in reverse order and stops the connectivity. Both calls skip the wiring when the
 * unit's enabled value reads false, and Con600RepositoryImpl invokes them for every unit it holds.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon;

import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600Connectivity;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.SensorsAdapter;

class Con600Manager {
    private final Con600EKRImpl ekr;
    /**
     * Listens to status updates alongside the feedback adapters; it is not part of the feedback
     * object, so it is passed in separately.
     */
    private final SensorsAdapter sensorsAdapter;

    Con600Manager(final Con600EKRImpl newEkr, final SensorsAdapter newSensorsAdapter) {
        ekr = newEkr;
        sensorsAdapter = newSensorsAdapter;
    }

    void start() {
        // The enabled flag is read before anything else, so a disabled unit never has its
        // connectivity started or any listener attached.
        if (!ekr.getEnabledListenable().readAdmitNullValue()) {
            return; //do nothing if ekr is not enabled
        }
        //Start the connectivity and register it's listeners
        final Con600Connectivity ekrConnectivity = ekr.getEKRConnectivity();
        final Con600FeedbackImpl ekrFeedback = ekr.getFeedbackImpl();
        // The connectivity is started first and the listeners are added afterwards. Removal in
        // shutdown passes the objects returned by these same getters, so each getter must keep
        // returning the listener that was registered here, or it would stay attached.
        ekrConnectivity.start();
        ekrConnectivity.getConfigurationListenable().addListener(ekrFeedback.getConfigurationAdapter().getConfigurationListener());
        ekrConnectivity.getStatusListenable().addListener(sensorsAdapter.getStatusListener());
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
        // dispose runs before the enabled check, so even a disabled unit is disposed.
        ekr.dispose();
        if (!ekr.getEnabledListenable().readAdmitNullValue()) {
            return; //do nothing if ekr is not enabled
        }
        //Unregister the listeners and shut down the connectivity
        final Con600Connectivity ekrConnectivity = ekr.getEKRConnectivity();
        final Con600FeedbackImpl ekrFeedback = ekr.getFeedbackImpl();
        // Removal mirrors start in reverse: motor position first, then the sensors adapter and the
        // configuration listener last. The connectivity is shut down only after every listener is
        // detached.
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
        ekrConnectivity.getStatusListenable().removeListener(sensorsAdapter.getStatusListener());
        ekrConnectivity.getConfigurationListenable().removeListener(ekrFeedback.getConfigurationAdapter().getConfigurationListener());
        ekrConnectivity.shutdown();
    }
}

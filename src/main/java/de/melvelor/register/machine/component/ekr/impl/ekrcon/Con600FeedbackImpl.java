/*
 * Exposes the live feedback of one Con600 unit as a set of listenable values, each obtained by
 * delegating to one adapter object that the constructor receives fully built. Con600Manager uses
 * the package-private getters to reach those adapters and hook them to the unit's connectivity:
 * the configuration adapter listens to configuration updates, and every other adapter listens to
 * status updates. Consumers only see the public interface methods, which hand out each adapter's
 * Listenable as returned. The class holds no state of its own beyond the twelve adapter
 * references, which never change after construction.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Feedback;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeOneActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeThreeActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeThreePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeTwoActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.MidwayActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.ModeAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.MotorPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.NodeStateAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.PositionThresholdExeededAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600StatusValueObject;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.ConfigurationAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.EdgeOnePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.EdgeTwoPositionAdapter;

class Con600FeedbackImpl implements Con600Feedback {
    /**
     * Only adapter fed from the configuration channel rather than the status channel; it backs the
     * dil switch, firmware error, fieldbus locked and subdivision listenables.
     */
    private final ConfigurationAdapter configurationAdapter;
    private final NodeStateAdapter<Con600StatusValueObject> nodeStateAdapter;
    private final PositionThresholdExeededAdapter<Con600StatusValueObject> positionThresholdExeededAdapter;
    private final ModeAdapter<Con600StatusValueObject> modeAdapter;

    /**
     * These adapters are typed on Con600StatusValueObject, and each exposes a status listener that
     * Con600Manager attaches to the connectivity's status listenable.
     */
    private final EdgeOneActiveAdapter<Con600StatusValueObject> edgeOneActiveAdapter;
    private final EdgeTwoActiveAdapter<Con600StatusValueObject> edgeTwoActiveAdapter;
    private final EdgeThreeActiveAdapter<Con600StatusValueObject> edgeThreeActiveAdapter;
    private final MidwayActiveAdapter<Con600StatusValueObject> midwayActiveAdapter;
    private final EdgeOnePositionAdapter<Con600StatusValueObject> edgeOnePositionAdapter;
    private final EdgeTwoPositionAdapter<Con600StatusValueObject> edgeTwoPositionAdapter;
    private final EdgeThreePositionAdapter<Con600StatusValueObject> edgeThreePositionAdapter;
    private final MotorPositionAdapter<Con600StatusValueObject> motorPositionAdapter;

    /**
     * Stores the adapters as given; the assignments run in a different order than the parameters,
     * which is harmless since each field is written exactly once. No argument is checked, so a
     * null adapter only shows up later, as a NullPointerException when Con600Manager or a consumer
     * calls through it.
     */
    public Con600FeedbackImpl(final ConfigurationAdapter newConfigurationAdapter,
                              final NodeStateAdapter<Con600StatusValueObject> newNodeStateAdapter,
                              final PositionThresholdExeededAdapter<Con600StatusValueObject> newPositionThresholdExeededAdapter,
                              final ModeAdapter<Con600StatusValueObject> newModeAdapter,
                              final EdgeOneActiveAdapter<Con600StatusValueObject> newEdgeOneActiveAdapter,
                              final EdgeTwoActiveAdapter<Con600StatusValueObject> newEdgeTwoActiveAdapter,
                              final EdgeThreeActiveAdapter<Con600StatusValueObject> newEdgeThreeActiveAdapter,
                              final MidwayActiveAdapter<Con600StatusValueObject> newMidwayActiveAdapter,
                              final EdgeOnePositionAdapter<Con600StatusValueObject> newEdgeOnePositionAdapter,
                              final EdgeTwoPositionAdapter<Con600StatusValueObject> newEdgeTwoPositionAdapter,
                              final EdgeThreePositionAdapter<Con600StatusValueObject> newEdgeThreePositionAdapter,
                              final MotorPositionAdapter<Con600StatusValueObject> newMotorPositionAdapter) {
        configurationAdapter = newConfigurationAdapter;
        nodeStateAdapter = newNodeStateAdapter;
        positionThresholdExeededAdapter = newPositionThresholdExeededAdapter;
        edgeOneActiveAdapter = newEdgeOneActiveAdapter;
        edgeTwoActiveAdapter = newEdgeTwoActiveAdapter;
        edgeThreeActiveAdapter = newEdgeThreeActiveAdapter;
        edgeThreePositionAdapter = newEdgeThreePositionAdapter;
        midwayActiveAdapter = newMidwayActiveAdapter;
        modeAdapter = newModeAdapter;
        edgeOnePositionAdapter = newEdgeOnePositionAdapter;
        edgeTwoPositionAdapter = newEdgeTwoPositionAdapter;
        motorPositionAdapter = newMotorPositionAdapter;
    }

    /**
     * The package-private getters exist for Con600Manager, which needs the adapter objects
     * themselves, not just their listenables, to register and later remove the same status and
     * configuration listeners.
     */
    ConfigurationAdapter getConfigurationAdapter() {
        return configurationAdapter;
    }

    NodeStateAdapter<Con600StatusValueObject> getNodeStateAdapter() {
        return nodeStateAdapter;
    }

    PositionThresholdExeededAdapter<Con600StatusValueObject> getPositionThresholdExeededAdapter() {
        return positionThresholdExeededAdapter;
    }

    ModeAdapter<Con600StatusValueObject> getModeAdapter() {
        return modeAdapter;
    }

    EdgeOneActiveAdapter<Con600StatusValueObject> getEdgeOneActiveAdapter() {
        return edgeOneActiveAdapter;
    }

    EdgeTwoActiveAdapter<Con600StatusValueObject> getEdgeTwoActiveAdapter() {
        return edgeTwoActiveAdapter;
    }

    EdgeThreeActiveAdapter<Con600StatusValueObject> getEdgeThreeActiveAdapter() {
        return edgeThreeActiveAdapter;
    }

    MidwayActiveAdapter<Con600StatusValueObject> getMidwayActiveAdapter() {
        return midwayActiveAdapter;
    }

    EdgeOnePositionAdapter<Con600StatusValueObject> getEdgeOnePositionAdapter() {
        return edgeOnePositionAdapter;
    }

    EdgeTwoPositionAdapter<Con600StatusValueObject> getEdgeTwoPositionAdapter() {
        return edgeTwoPositionAdapter;
    }

    EdgeThreePositionAdapter<Con600StatusValueObject> getEdgeThreePositionAdapter() {
        return edgeThreePositionAdapter;
    }

    MotorPositionAdapter<Con600StatusValueObject> getMotorPositionAdapter() {
        return motorPositionAdapter;
    }

    /**
     * The four listenables starting here all delegate to the one configuration adapter, so they
     * depend on the configuration listener registered in Con600Manager.start, not on status
     * updates.
     */
    @Override
    public Listenable<Boolean> getDilSwitchNotSetListenable() {
        return configurationAdapter.getDillSwitchNotSetListenable();
    }

    @Override
    public Listenable<Boolean> getFirmwareErrorListenable() {
        return configurationAdapter.getFirmwareErrorListenable();
    }

    @Override
    public Listenable<Boolean> getFielbusLockedListenable() {
        return configurationAdapter.getFieldbusLockedListenable();
    }

    @Override
    public Listenable<ConfigurationAdapter.EkrSubdivision> getSubdivisionListenable() {
        return configurationAdapter.getSubdivisionListenable();
    }

    /**
     * The interface's error flag is served by the node state adapter's listenable, so any change
     * in what counts as an error belongs in that adapter, not here.
     */
    @Override
    public Listenable<Boolean> getErrorListenable() {
        return nodeStateAdapter.getNodeStateListenable();
    }

    @Override
    public Listenable<Boolean> getPositionThresholdExeededListenable() {
        return positionThresholdExeededAdapter.getPositionThresholdExeededListenable();
    }

    /**
     * Mode uses the EKRMode type declared in EKRCommonFeedback rather than a Con600-specific type.
     */
    @Override
    public Listenable<EKRCommonFeedback.EKRMode> getModeListenable() {
        return modeAdapter.getModeListenable();
    }

    /**
     * Each active flag comes from its own adapter, one per edge plus the midway position, so the
     * four flags can be listened to independently.
     */
    @Override
    public Listenable<Boolean> getEdgeOneActiveListenable() {
        return edgeOneActiveAdapter.getEdgeOneActiveListenable();
    }

    @Override
    public Listenable<Boolean> getEdgeTwoActiveListenable() {
        return edgeTwoActiveAdapter.getEdgeTwoActiveListenable();
    }

    @Override
    public Listenable<Boolean> getEdgeThreeActiveListenable() {
        return edgeThreeActiveAdapter.getEdgeThreeActiveListenable();
    }

    @Override
    public Listenable<Boolean> getMidwayActiveListenable() {
        return midwayActiveAdapter.getMidwayActiveListenable();
    }

    /**
     * Edge one and two positions are Double values produced by the Con600-specific adapters from
     * the ekrcon feedback package, while edge three uses a common adapter.
     */
    @Override
    public Listenable<Double> getEdgeOnePositionListenable() {
        return edgeOnePositionAdapter.getEdgeOnePositionListenable();
    }

    @Override
    public Listenable<Double> getEdgeTwoPositionListenable() {
        return edgeTwoPositionAdapter.getEdgeTwoPositionListenable();
    }

    /**
     * Edge three and motor positions are Integer values, unlike the Double positions of edges one
     * and two, so consumers must not treat all positions as one type.
     */
    @Override
    public Listenable<Integer> getEdgeThreePositionListenable() {
        return edgeThreePositionAdapter.getEdgeThreePositionListenable();
    }

    @Override
    public Listenable<Integer> getMotorPositionListenable() {
        return motorPositionAdapter.getMotorPositionListenable();
    }
}

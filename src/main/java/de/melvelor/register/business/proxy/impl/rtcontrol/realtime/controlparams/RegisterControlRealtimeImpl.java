/*
 * Builds and holds one realtime control unit per print unit in response to events. Each
 * parametrize event builds a chart recorder filter object plus a length channel and a side
 * channel. Each channel is made of gravure, standard insetter and special insetter objects that
 * share that channel's transfer objects. The unit is started and stored by print unit. An
 * unparametrize event shuts every stored unit down and empties the map. setParameter must run
 * before the first parametrize event, because the listener reads the fields it sets.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * RegisterControl implementation
 */
class RegisterControlRealtimeImpl implements RegisterControlRuntime {

    /**
     * Null until setParameter runs; the parametrize listener dereferences it for both special
     * insetters.
     */
    private IConfigurationFacade configurationFacade;
    private Listenable<PlcConnectionState> plcConnectionStateListenable;
    /**
     * Filled only by the parametrize listener and emptied only by the unparametrize listener.
     */
    private final Map<IPrintUnitFacade, ControlUnitRealtimeImpl> controlRealtimers;
    private final Listenable<ControlRealtimeParameter> controllerRealtimeParameterListenable;
    private final Listenable<Void> controllerRealtimeUnparametrizer;
    private final Listenable.Listener<ControlRealtimeParameter> parametrizerListener = new Listenable.Listener<ControlRealtimeParameter>() {
        @Override
        public void changed(ControlRealtimeParameter parametrizeProperties) {

            ChartRecorderFilterRealtimeImpl chartRecorderFilterRealtimeImpl = new ChartRecorderFilterRealtimeImpl(
                    plcConnectionStateListenable,
                    parametrizeProperties.getChartRecorderFilterValues(),
                    parametrizeProperties.getChartRecorderFilterTransferObject());

            // The gravure, standard and special insetter of the length channel all receive the
            // same length register transfer object, so a write through one also sends fields set
            // through the others.
            GravureRealtimeImpl lengthGravureRealtime = new GravureRealtimeImpl(
                    plcConnectionStateListenable,
                    parametrizeProperties.getLengthRegisterTransferObject());
            InsetterStandardRealtimeImpl lengthInsetterStandardRealtime = new InsetterStandardRealtimeImpl(
                    plcConnectionStateListenable,
                    parametrizeProperties.getLengthRegisterTransferObject(),
                    parametrizeProperties.getLengthMotorMergerTransferObject());
            InsetterSpecialRealtimeImpl lengthInsetterSpecialRealtime = new InsetterSpecialRealtimeImpl(
                    plcConnectionStateListenable,
                    parametrizeProperties.getLengthRegisterTransferObject(),
                    parametrizeProperties.getLengthMotorMergerTransferObject(),
                    configurationFacade.getPrintUnitConfiguration(parametrizeProperties.getPrintUnit().getIndex()));
            ChannelRealtimeImpl lengthChannelRealtime = new ChannelRealtimeImpl(
                    lengthGravureRealtime,
                    lengthInsetterStandardRealtime,
                    lengthInsetterSpecialRealtime);

            GravureRealtimeImpl sideGravureRealtime = new GravureRealtimeImpl(
                    plcConnectionStateListenable,
                    parametrizeProperties.getSideRegisterTransferObject());
            InsetterStandardRealtimeImpl sideInsetterStandardRealtime = new InsetterStandardRealtimeImpl(
                    plcConnectionStateListenable,
                    parametrizeProperties.getSideRegisterTransferObject(),
                    parametrizeProperties.getSideMotorMergerTransferObject());
            InsetterSpecialRealtimeImpl sideInsetterSpecialRealtime = new InsetterSpecialRealtimeImpl(
                    plcConnectionStateListenable,
                    parametrizeProperties.getSideRegisterTransferObject(),
                    parametrizeProperties.getSideMotorMergerTransferObject(),
                    configurationFacade.getPrintUnitConfiguration(parametrizeProperties.getPrintUnit().getIndex()));
            ChannelRealtimeImpl sideChannelRealtime = new ChannelRealtimeImpl(
                    sideGravureRealtime,
                    sideInsetterStandardRealtime,
                    sideInsetterSpecialRealtime);

            ControlUnitRealtimeImpl controlUnitRealtime = new ControlUnitRealtimeImpl(
                    chartRecorderFilterRealtimeImpl,
                    lengthChannelRealtime,
                    sideChannelRealtime);

            // Started before it becomes reachable through getControlUnitRealtime.
            controlUnitRealtime.start();
            // A later event for an equal print unit key replaces the stored unit.
            controlRealtimers.put(parametrizeProperties.getPrintUnit(), controlUnitRealtime);
        }
    };
    private final Listenable.Listener<Void> unparametrizerListener = new Listenable.Listener<Void>() {
        @Override
        public void changed(Void nothing) {
            // Every stored unit is shut down before the map is cleared, after which lookups throw.
            for (ControlUnitRealtimeImpl controlUnitRealtime : controlRealtimers.values()) {
                controlUnitRealtime.shutdown();
            }
            controlRealtimers.clear();
        }
    };

    RegisterControlRealtimeImpl(Listenable<ControlRealtimeParameter> controllerRealtimeParameterListenable,
            Listenable<Void> controllerRealtimeUnparametrizer) {
        this.controllerRealtimeParameterListenable = controllerRealtimeParameterListenable;
        this.controllerRealtimeUnparametrizer = controllerRealtimeUnparametrizer;
        controlRealtimers = new HashMap<IPrintUnitFacade, ControlUnitRealtimeImpl>();
    }

    @Override
    public ControlUnitRealtime getControlUnitRealtime(IPrintUnitFacade printUnit) throws RealtimeException {
        // Tested with containsKey, so an absent print unit gives a RealtimeException naming its
        // index instead of returning null.
        if (!controlRealtimers.containsKey(printUnit)) {
            throw new RealtimeException("Missing " + ControlUnitRealtime.class.getSimpleName() + " for print unit " + printUnit.getIndex());
        }

        return controlRealtimers.get(printUnit);
    }

    void setParameter(Listenable<PlcConnectionState> plcConnectionStateListenable, IConfigurationFacade configurationFacade) {
        this.plcConnectionStateListenable = plcConnectionStateListenable;
        this.configurationFacade = configurationFacade;
    }

    /**
     * Only registers the two listeners; control units appear when the first parametrize event
     * arrives.
     */
    void start() {
        controllerRealtimeParameterListenable.addListener(parametrizerListener);
        controllerRealtimeUnparametrizer.addListener(unparametrizerListener);
    }

    void shutdown() {
        // Removes the listeners in the reverse of the order used by start.
        controllerRealtimeUnparametrizer.removeListener(unparametrizerListener);
        controllerRealtimeParameterListenable.removeListener(parametrizerListener);
    }
}

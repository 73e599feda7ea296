/*
 * Builds the CON 600 product from the global and per-unit configuration. It first decides whether
 * the product as a whole is supported. Then, for each parameter set, it wires feedback adapters, a
 * connectivity, seven commands fed by adapter listenables, a unit object and a manager. Finally it
 * places units and managers in a repository, attaches a configurator for the CANopen master
 * device, and wraps everything in the product. One PLC connection state listenable is shared by
 * every connectivity and by the configurator.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon;

import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.EKRGlobalConfiguration;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600EKR;
import de.melvelor.register.machine.component.ekr.impl.common.commands.AutomaticCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.EdgeOneCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.EdgeThreeCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.EdgeTwoCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.ManualCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.MidwayCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.ServoCenterCommand;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeOneActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeThreeActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeThreePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.EdgeTwoActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.MidwayActiveAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.ModeAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.MotorPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.NodeStateAdapter;
import de.melvelor.register.machine.component.ekr.impl.common.feedback.PositionThresholdExeededAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.configurator.Con600RepositoryConfigurator;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600CommandWriterDelegate;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600Connectivity;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600StatusValueObject;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.ConfigurationAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.EdgeOnePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.EdgeTwoPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.SensorsAdapter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.ArrayList;
import java.util.List;

public class Con600Factory {

    /**
     * Each call builds a fresh, independent object graph. An empty configuration list yields a
     * product whose repository lists are empty.
     */
    public static Con600ProductImpl createCon600Product(Listenable<PlcConnectionState> plcConnectionStateListenable, IGlobalControlServiceFacade globalControlServiceFacade, IConfigurationFacade configurationFacade, CANopenMasterDevice ekrCANopenMasterDevice, ExceptionHandler exceptionHandler) {
        boolean productSupported = globalControlServiceFacade.getEKRGlobalConfiguration().isSupported();
        // True only when the global EKR configuration is supported and its selected product is
        // EKR_CON_600. Because of the short-circuit, getEkrProduct is only queried when
        // isSupported returned true.
        productSupported = productSupported && globalControlServiceFacade.getEKRGlobalConfiguration().getEkrProduct().equals(EKRGlobalConfiguration.EkrProduct.EKR_CON_600);

        // Both lists grow by one entry per parameter set, in the same order. The entry at position
        // i in each list therefore belongs to the same unit.
        final List<Con600EKR> ekrList = new ArrayList<>();
        final List<Con600Manager> ekrManagerList = new ArrayList<>();
        for (IParameterSet ekrParameter : configurationFacade.getEKRCon600ConfigurationList()) {
            // Read before this iteration adds to ekrList, so the indexes run 0, 1, 2 and so on.
            // Each index equals the parameter set's position in the configuration list.
            final int ekrIndex = ekrList.size();

            final int canopenAddress = ekrParameter.get("canopen-address");
            // A CANopen address of 0 disables the unit even when the product is supported. For
            // example, address 0 gives false and address 5 gives true, while an unsupported
            // product gives false for any address.
            final boolean ekrSupported = productSupported && canopenAddress != 0;

            // Only the value 0 selects the contrast line sensor. Any other value, such as 1 or 2,
            // selects the longitudinal encoder.
            Con600EKR.Sensor3SignalType sensor3SignalType = ekrParameter.get("sensor-3-type") == 0 ? Con600EKR.Sensor3SignalType.CONTRAST_LINE_SENSOR : Con600EKR.Sensor3SignalType.LONGITUDINAL_ENCODER;
            // Only exactly 1 turns inversion on; 0, 2 or any other value leaves it off.
            boolean invertSensor3 = ekrParameter.get("invert-sensor-3") == 1;

            // Every adapter is created with the unit index. The status-based adapters are typed on
            // Con600StatusValueObject, the status type of this product's connectivity.
            final ConfigurationAdapter configurationAdapter = new ConfigurationAdapter(ekrIndex);

            // The sensors adapter is not part of the feedback. Its listenables feed the commands,
            // and the adapter itself goes to the manager.
            final SensorsAdapter sensorsAdapter = new SensorsAdapter(ekrIndex);

            final NodeStateAdapter<Con600StatusValueObject> nodeStateAdapter = new NodeStateAdapter<Con600StatusValueObject>(ekrIndex);
            final PositionThresholdExeededAdapter<Con600StatusValueObject> positionThresholdExeededAdapter = new PositionThresholdExeededAdapter<Con600StatusValueObject>(ekrIndex);

            final ModeAdapter<Con600StatusValueObject> modeAdapter = new ModeAdapter<Con600StatusValueObject>(ekrIndex);

            final EdgeOneActiveAdapter<Con600StatusValueObject> edgeOneActiveAdapter = new EdgeOneActiveAdapter<Con600StatusValueObject>(ekrIndex);
            final EdgeTwoActiveAdapter<Con600StatusValueObject> edgeTwoActiveAdapter = new EdgeTwoActiveAdapter<Con600StatusValueObject>(ekrIndex);
            final EdgeThreeActiveAdapter<Con600StatusValueObject> edgeThreeActiveAdapter = new EdgeThreeActiveAdapter<Con600StatusValueObject>(ekrIndex);
            final MidwayActiveAdapter<Con600StatusValueObject> midwayActiveAdapter = new MidwayActiveAdapter<Con600StatusValueObject>(ekrIndex);

            final EdgeOnePositionAdapter<Con600StatusValueObject> edgeOnePositionAdapter = new EdgeOnePositionAdapter<Con600StatusValueObject>(ekrIndex);
            final EdgeTwoPositionAdapter<Con600StatusValueObject> edgeTwoPositionAdapter = new EdgeTwoPositionAdapter<Con600StatusValueObject>(ekrIndex);
            final EdgeThreePositionAdapter<Con600StatusValueObject> edgeThreePositionAdapter = new EdgeThreePositionAdapter<Con600StatusValueObject>(ekrIndex);
            final MotorPositionAdapter<Con600StatusValueObject> motorPositionAdapter = new MotorPositionAdapter<Con600StatusValueObject>(ekrIndex);

            // Bundles the configuration adapter and the eleven status adapters. The same mode and
            // active-state adapter instances also feed the commands below, so feedback and
            // commands observe the same values.
            final Con600FeedbackImpl ekrFeedback = new Con600FeedbackImpl(configurationAdapter, nodeStateAdapter,
                    positionThresholdExeededAdapter, modeAdapter, edgeOneActiveAdapter, edgeTwoActiveAdapter, edgeThreeActiveAdapter, midwayActiveAdapter,
                    edgeOnePositionAdapter, edgeTwoPositionAdapter, edgeThreePositionAdapter, motorPositionAdapter);

            final Con600CommandWriterDelegate commandWriterDelegate = new Con600CommandWriterDelegate(ekrIndex);
            // Each unit gets its own command writer delegate and connectivity, and all commands of
            // the unit receive this same connectivity.
            final Con600Connectivity ekrConnectivity = new Con600Connectivity(ekrIndex, plcConnectionStateListenable, commandWriterDelegate);

            // Each command gets the unit index, the per-unit supported flag and the connectivity.
            // The automatic command additionally receives the mode and the automode-blocked
            // listenables. Manual and servo-center commands receive only the mode listenable.
            final AutomaticCommand automaticCommand = new AutomaticCommand(ekrIndex, ekrSupported, modeAdapter.getModeListenable(), sensorsAdapter.getAutomodeBlockedListenable(), ekrConnectivity);
            final ManualCommand manualCommand = new ManualCommand(ekrIndex, ekrSupported, modeAdapter.getModeListenable(), ekrConnectivity);
            final ServoCenterCommand servoCenterCommand = new ServoCenterCommand(ekrIndex, ekrSupported, modeAdapter.getModeListenable(), ekrConnectivity);
            // Each edge command receives its own active-state listenable and the connected
            // listenable of the matching sensor.
            final EdgeOneCommand edgeOneCommand = new EdgeOneCommand(ekrIndex, ekrSupported, edgeOneActiveAdapter.getEdgeOneActiveListenable(), sensorsAdapter.getSensorOneConnectedListenable(), ekrConnectivity);
            final EdgeTwoCommand edgeTwoCommand = new EdgeTwoCommand(ekrIndex, ekrSupported, edgeTwoActiveAdapter.getEdgeTwoActiveListenable(), sensorsAdapter.getSensorTwoConnectedListenable(), ekrConnectivity);
            final EdgeThreeCommand edgeThreeCommand = new EdgeThreeCommand(ekrIndex, ekrSupported, edgeThreeActiveAdapter.getEdgeThreeActiveListenable(), sensorsAdapter.getSensorThreeConnectedListenable(), ekrConnectivity);
            // The midway command receives the connected listenables of both sensor one and sensor
            // two.
            final MidwayCommand midwayCommand = new MidwayCommand(ekrIndex, ekrSupported, midwayActiveAdapter.getMidwayActiveListenable(), sensorsAdapter.getSensorOneConnectedListenable(), sensorsAdapter.getSensorTwoConnectedListenable(), ekrConnectivity);

            final Con600CommandsImpl ekrCommands = new Con600CommandsImpl(automaticCommand, manualCommand, servoCenterCommand, edgeOneCommand, edgeTwoCommand, edgeThreeCommand, midwayCommand);

            // Receives ekrSupported as its initial enabled value, so a unit with address 0 starts
            // disabled.
            final Con600EKRImpl ekr = new Con600EKRImpl(ekrIndex, ekrSupported, canopenAddress, sensor3SignalType, invertSensor3,
                    ekrConnectivity, ekrCommands, ekrFeedback);

            // Pairs the unit with its sensors adapter. It is added before the unit, but both lists
            // still end each iteration at the same length.
            final Con600Manager ekrManager = new Con600Manager(ekr, sensorsAdapter);
            ekrManagerList.add(ekrManager);

            ekrList.add(ekr);
        }

        final Con600RepositoryImpl proComRepository = new Con600RepositoryImpl();
        // Receives the manager and unit lists in matching order.
        proComRepository.setParameter(ekrManagerList, ekrList);

        final Con600RepositoryConfigurator ekrRepositoryConfigurator = new Con600RepositoryConfigurator();
        // The configurator receives the exception handler, the repository, the CANopen master
        // device and the shared PLC connection state.
        ekrRepositoryConfigurator.setParameter(exceptionHandler, proComRepository, ekrCANopenMasterDevice, plcConnectionStateListenable);

        // The product receives the product-wide flag, not the per-unit flags, which remain on each
        // unit's enabled property and commands.
        final Con600ProductImpl product = new Con600ProductImpl(productSupported, proComRepository, ekrRepositoryConfigurator);

        return product;
    }

}

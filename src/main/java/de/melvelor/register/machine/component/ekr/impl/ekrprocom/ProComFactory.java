/*
 * Builds the complete object graph for every configured EKR unit and bundles the results into one
 * ProComProductImpl. For each parameter set it creates status adapters, a connectivity object with
 * its command writer delegate, and commands that read the adapters' listenables and write through
 * that connectivity. These are wrapped in a ProComEKRImpl and a ProComManager. After the loop, the
 * repository receives both lists and the configurator receives the repository, CANopen master
 * device, PLC state listenable and exception handler. Status listeners are not attached to the
 * adapters here; ProComManager.start does that later.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom;

import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.EKRGlobalConfiguration;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComEKR;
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
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.configurator.ProComRepositoryConfigurator;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity.ProComCommandWriterDelegate;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity.ProComConnectivity;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity.ProComStatusValueObject;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.feedback.EdgeOnePositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.feedback.EdgeTwoPositionAdapter;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.feedback.SensorsAdapter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.ArrayList;
import java.util.List;

public class ProComFactory {
	/**
	 * Scales millimetres to micrometres by a factor of 1000, so 35 becomes 35000. The int result
	 * stays exact only for inputs up to 2147483.
	 */
	private static int toMicrometer(int valueMillimeter) {
		return valueMillimeter * 1000;
	}

	/**
	 * Returns a product even when the global configuration does not support ProCom. In that case
	 * every unit is still built, but each one is marked unsupported.
	 */
	public static ProComProductImpl createProComProduct(
			Listenable<PlcConnectionState> plcConnectionStateListenable,
			IGlobalControlServiceFacade globalControlServiceFacade,
			IConfigurationFacade configurationFacade,
			CANopenMasterDevice ekrCANopenMasterDevice,
			ExceptionHandler exceptionHandler) {
		// The product counts as supported only when the global EKR configuration reports support
		// and names EKR_PRO_COM_60 as the product. Both conditions are needed.
		boolean productSupported = globalControlServiceFacade.getEKRGlobalConfiguration().isSupported();
		productSupported = productSupported && globalControlServiceFacade.getEKRGlobalConfiguration().getEkrProduct().equals(EKRGlobalConfiguration.EkrProduct.EKR_PRO_COM_60);
		
		// The two lists are filled in step, so position i in each list refers to the same unit.
		List<ProComEKR> ekrList = new ArrayList<>();
		List<ProComManager> ekrManagerList = new ArrayList<>();
		
		for (IParameterSet ekrParameter : configurationFacade.getEKRConfigurationList()) {
			// The index is read before the unit is appended at the end of the loop body. The first
			// parameter set therefore gets index 0, the second gets 1, and so on.
			int ekrIndex = ekrList.size();
			// A canopen-address of 0 disables a single unit even when the product is supported.
			// For example, if address 0 is read while productSupported is true, ekrSupported is
			// false.
			boolean ekrSupported = productSupported && (ekrParameter.get("canopen-address").intValue() != 0);

			// The sensors adapter is not handed to the feedback object. It only supplies
			// automode-blocked and sensor-connected listenables to the commands below.
			SensorsAdapter sensorsAdapter = new SensorsAdapter(ekrIndex);
		
			// Every adapter gets the same index as its unit. None of them receives status until
			// ProComManager.start registers their listeners.
			NodeStateAdapter<ProComStatusValueObject> nodeStateAdapter = new NodeStateAdapter<ProComStatusValueObject>(ekrIndex);
			PositionThresholdExeededAdapter<ProComStatusValueObject> positionThresholdExeededAdapter = new PositionThresholdExeededAdapter<ProComStatusValueObject>(ekrIndex);        
			ModeAdapter<ProComStatusValueObject> modeAdapter = new ModeAdapter<ProComStatusValueObject>(ekrIndex);        
			EdgeOneActiveAdapter<ProComStatusValueObject> edgeOneActiveAdapter = new EdgeOneActiveAdapter<ProComStatusValueObject>(ekrIndex);
			EdgeTwoActiveAdapter<ProComStatusValueObject> edgeTwoActiveAdapter = new EdgeTwoActiveAdapter<ProComStatusValueObject>(ekrIndex);
			EdgeThreeActiveAdapter<ProComStatusValueObject> edgeThreeActiveAdapter = new EdgeThreeActiveAdapter<ProComStatusValueObject>(ekrIndex);
			MidwayActiveAdapter<ProComStatusValueObject> midwayActiveAdapter = new MidwayActiveAdapter<ProComStatusValueObject>(ekrIndex);
			EdgeOnePositionAdapter<ProComStatusValueObject> edgeOnePositionAdapter = new EdgeOnePositionAdapter<ProComStatusValueObject>(ekrIndex);
			EdgeTwoPositionAdapter<ProComStatusValueObject> edgeTwoPositionAdapter = new EdgeTwoPositionAdapter<ProComStatusValueObject>(ekrIndex);
			EdgeThreePositionAdapter<ProComStatusValueObject> edgeThreePositionAdapter = new EdgeThreePositionAdapter<ProComStatusValueObject>(ekrIndex);
			MotorPositionAdapter<ProComStatusValueObject> motorPositionAdapter = new MotorPositionAdapter<ProComStatusValueObject>(ekrIndex);
			// The feedback object keeps references to these same adapter instances. The commands
			// below therefore observe exactly the listenables that the feedback exposes.
			ProComFeedbackImpl ekrFeedback = new ProComFeedbackImpl(
					nodeStateAdapter,
					positionThresholdExeededAdapter,
					modeAdapter,
					edgeOneActiveAdapter, 
					edgeTwoActiveAdapter, 
					edgeThreeActiveAdapter,
					midwayActiveAdapter,
					edgeOnePositionAdapter, 
					edgeTwoPositionAdapter, 
					edgeThreePositionAdapter,
					motorPositionAdapter);
			ProComCommandWriterDelegate commandWriterDelegate = new ProComCommandWriterDelegate(ekrIndex);
			// Commands write through this connectivity, and ProComManager later starts it and
			// subscribes the adapters to its status listenable.
			ProComConnectivity ekrConnectivity = new ProComConnectivity(
					ekrIndex, 
					plcConnectionStateListenable,
					commandWriterDelegate
			);
			
			// The automatic command also depends on the automode-blocked signal from the sensors.
			// The manual and servo-center commands depend only on the mode.
			AutomaticCommand automaticCommand = new AutomaticCommand(
					ekrIndex,
					ekrSupported,
					modeAdapter.getModeListenable(),
					sensorsAdapter.getAutomodeBlockedListenable(),
					ekrConnectivity);
			ManualCommand manualCommand = new ManualCommand(
					ekrIndex,
					ekrSupported,
					modeAdapter.getModeListenable(), 
					ekrConnectivity);
			ServoCenterCommand servoCenterCommand = new ServoCenterCommand(
					ekrIndex,
					ekrSupported,
					modeAdapter.getModeListenable(), 
					ekrConnectivity);
			
			// Each edge command pairs its own active flag with the connected state of the matching
			// sensor.
			EdgeOneCommand edgeOneCommand = new EdgeOneCommand(
					ekrIndex,
					ekrSupported,
					edgeOneActiveAdapter.getEdgeOneActiveListenable(),
					sensorsAdapter.getSensorOneConnectedListenable(), 
					ekrConnectivity);
			EdgeTwoCommand edgeTwoCommand = new EdgeTwoCommand(
					ekrIndex,
					ekrSupported,
					edgeTwoActiveAdapter.getEdgeTwoActiveListenable(), 
					sensorsAdapter.getSensorTwoConnectedListenable(), 
					ekrConnectivity);
			EdgeThreeCommand edgeThreeCommand = new EdgeThreeCommand(
					ekrIndex,
					ekrSupported,
					edgeThreeActiveAdapter.getEdgeThreeActiveListenable(), 
					sensorsAdapter.getSensorThreeConnectedListenable(), 
					ekrConnectivity);
			// The midway command watches the connected state of both sensor one and sensor two.
			MidwayCommand midwayCommand = new MidwayCommand(
					ekrIndex,
					ekrSupported,
					midwayActiveAdapter.getMidwayActiveListenable(),
					sensorsAdapter.getSensorOneConnectedListenable(), 
					sensorsAdapter.getSensorTwoConnectedListenable(), 
					ekrConnectivity);
			ProComCommandsImpl ekrCommands = new ProComCommandsImpl(
					automaticCommand, 
					manualCommand, 
					servoCenterCommand, 
					edgeOneCommand, 
					edgeTwoCommand, 
					edgeThreeCommand, 
					midwayCommand
			);
			
			// Only the two sensor ranges are converted to micrometres; canopen-address and
			// max-range are passed on as read. For example, a sensor-range of 20 arrives as 20000.
			ProComEKRImpl ekr = new ProComEKRImpl(
					ekrIndex,
					ekrSupported,
					ekrParameter.get("canopen-address"), 
					toMicrometer(ekrParameter.get("sensor-range")), 
					toMicrometer(ekrParameter.get("sensor-range-3")),
					ekrParameter.get("max-range"), 
					ekrConnectivity,
					ekrCommands,
					ekrFeedback);		
			ProComManager ekrManager = new ProComManager(ekr);
			ekrManagerList.add(ekrManager);

			ekrList.add(ekr);
		}
		
		// The repository and configurator are built once, after all units exist, so they see the
		// complete lists.
		ProComRepositoryImpl proComRepository = new ProComRepositoryImpl();
		proComRepository.setParameter(ekrManagerList, ekrList);
		ProComRepositoryConfigurator ekrRepositoryConfigurator = new ProComRepositoryConfigurator();
		ekrRepositoryConfigurator.setParameter(exceptionHandler, proComRepository, ekrCANopenMasterDevice, plcConnectionStateListenable);

		
		// The same productSupported flag that gated every unit is exposed on the product.
		return new ProComProductImpl(productSupported, proComRepository, ekrRepositoryConfigurator);
	}
}

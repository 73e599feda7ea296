/*
 * Pushes warning and alarm limits and a display flag to the component panel of each controlled
 * print unit. For every such unit, parametrize reads the master sensor from the measurement
 * network and the length and side register control entities. It packs these into parameterization
 * data and hands it to the panel whose index matches the unit. The panel repository must be set
 * through setComponentPanelRepository before parametrize is called. The remaining lifecycle
 * methods do nothing.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.register.driver.component.panel.api.ComponentPanel;
import de.melvelor.register.driver.component.panel.api.ComponentPanelParameterizationData;
import de.melvelor.register.driver.component.panel.api.ComponentPanelRepository;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machinestate.impl.orchestration.ComponentPanelOrchestrizer;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ComponentPanelOrchestrizerImpl implements ComponentPanelOrchestrizer
{
	private static final Logger logger = Logger.getLogger( ComponentPanelOrchestrizerImpl.class );

	private ComponentPanelRepository componentPanelRepository;

	void setComponentPanelRepository(ComponentPanelRepository componentPanelRepository)
	{
		this.componentPanelRepository = componentPanelRepository;
	}

	/**
	 * Linear search for the panel whose index equals the print unit index; the first match wins,
	 * and null is returned when none matches.
	 */
	private ComponentPanel getComponentPanel(IPrintUnitFacade printUnit)
	{
		ComponentPanel componentPanel = null;
		for (ComponentPanel panel : componentPanelRepository.getComponentPanels())
		{
			if (panel.getIndex() == printUnit.getIndex())
			{
				componentPanel = panel;
				break;
			}
		}
		return componentPanel;
	}

	@Override
	public void parametrize(IProductionJobContext productionJobContext,
			CompleteMeasurementNetwork completeMeasurementNetwork) throws OrchestrationException
	{
		logger.debug( "parametrize ..." );
		
		//collect data for component panel configuration
		try
		{
			Collection<IPrintUnitFacade> printUnits = productionJobContext.getPrintUnitContainerFacade()
					.getPrintUnits( IPrintUnitContainerFacade.CONTROLLED );

			for (IPrintUnitFacade printUnit : printUnits)
			{
				Sensor sensorDelegate = completeMeasurementNetwork.getSupplyBySensorsPerMachineComponent( printUnit ).getMasterSensor();
	
				PrintUnitRegisterControlEntity lengthControlEntity = printUnit.getPrintUnitEntity().getChannelLengthEntity()
						.getRegisterControlEntity();
				PrintUnitRegisterControlEntity sideControlEntity = printUnit.getPrintUnitEntity().getChannelSideEntity()
						.getRegisterControlEntity();
				
				// Limits are multiplied by 1000 and truncated toward zero, so a warning value of
				// 1.2345 gives 1234.5 and then 1234. The first argument is true only when the
				// sensor is configured to display the sensing head position.
				ComponentPanelParameterizationData parameter = new ComponentPanelParameterizationData(
						sensorDelegate.getConfiguration().getDisplaySensingHeadPosition().equals( SensorConfiguration.DisplaySensingHeadPosition.DISPLAY ),
						new Double(lengthControlEntity.getWarningItem().getValue() * 1000).intValue(),
						new Double(lengthControlEntity.getAlarmItem().getValue() * 1000).intValue(),
						new Double(sideControlEntity.getWarningItem().getValue() * 1000).intValue(),
						new Double(sideControlEntity.getAlarmItem().getValue() * 1000).intValue());
	
				// Parametrize the component panel of the current printUnit.
				ComponentPanel componentPanel = getComponentPanel( printUnit );
				if (componentPanel != null)
				{
					componentPanel.parametrize( parameter );
				}
				else
				{
					// A missing panel is not an error; the unit is skipped and the loop continues.
					logger.warn( "No component panel for print unit index " + printUnit.getIndex() );
				}
			}
		}
		catch (Throwable throwable)
		{
			// Any failure, including a repository that was never set or a panel that throws, ends
			// the loop. Panels already parametrized for earlier units are not undone.
			throw new OrchestrationException("Can't parametrize " + ComponentPanel.class.getSimpleName()
					+ ".", throwable);
		}

	}

	@Override
	public void unparametrize() throws OrchestrationException
	{
		//don't do anything here
	}

	@Override
	public void standby() throws OrchestrationException
	{
	}

	@Override
	public void releaseStandby() throws OrchestrationException
	{
	}
}

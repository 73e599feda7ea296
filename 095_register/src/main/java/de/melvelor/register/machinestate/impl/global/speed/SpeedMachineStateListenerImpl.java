/*
 * Republishes the speed of one sensor as a Speed property, either available with a value in mm/s
 * or not available. On every machine state change it detaches from the sensor it was following and
 * publishes "not available". In a RegisterControllable or Configured state it then builds the
 * measurement network and follows the master sensor of the first controlled print unit. In any
 * other state no sensor is followed and the published value stays "not available".
 */
package de.melvelor.register.machinestate.impl.global.speed;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedAvailable;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedNotAvailable;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

class SpeedMachineStateListenerImpl implements SpeedMachineStateListener
{
    // Dependencies
    /** All dependencies are defined while construction. */
    private final IProductionJobContext productionJobContext;
    private final MeasurementNetworkBuilder measurementNetworkBuilder;

    // Provided services
    private final DefaultPropertyManager<Speed> speedPropertyManager = new DefaultPropertyManager<Speed>(
            SpeedMachineStateListenerImpl.class.getSimpleName());
    @Override
    public Listenable<Speed> getSpeedListenable()
    {
        return speedPropertyManager.getListenable();
    }
    
    // State Machine
    private Listenable<de.melvelor.register.machine.component.sensor.api.Speed> sensorSpeedListenable;
    
    @Override
    public void changeMachineState(MachineState oldMachineState, MachineState newMachineState)
    {
        if (sensorSpeedListenable != null)
        {
            // Disconnect listener when the state has changed
            sensorSpeedListenable.removeListener(sensorSpeedListener);
            // Publishes SpeedNotAvailable so listeners don't keep the speed of the sensor just
            // dropped.
            sensorSpeedListener.initialState();
            sensorSpeedListenable = null;
        }

        // A null new state fails both instanceof checks, so it only detaches.
        if (newMachineState instanceof RegisterControllable || newMachineState instanceof Configured)
        {       
            IPrintUnitContainerFacade printUnitContainer = productionJobContext.getPrintUnitContainerFacade();

            //take the first print unit (-> master speed)
            CompleteMeasurementNetwork measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(productionJobContext);
            for (IPrintUnitFacade pu : printUnitContainer.getPrintUnits(IPrintUnitContainerFacade.CONTROLLED))
            {
                Sensor sensorDelegate = measurementNetwork.getSupplyBySensorsPerMachineComponent(pu).getMasterSensor();
                sensorSpeedListenable = sensorDelegate.getFeedback().getSpeedListenable();
                sensorSpeedListenable.addListener(sensorSpeedListener);
                // Only the first controlled print unit in the collection's iteration order
                // supplies the master speed. With no controlled print units, nothing is attached
                // and the speed stays not available.
                break;
            }
        }
    }

    SpeedMachineStateListenerImpl(IProductionJobContext productionJobContext, MeasurementNetworkBuilder measurementNetworkBuilder)
    {
        this.productionJobContext = productionJobContext;
        this.measurementNetworkBuilder = measurementNetworkBuilder;
    }

    private final Listenable.InitialStateInterestedListener<de.melvelor.register.machine.component.sensor.api.Speed> sensorSpeedListener = new Listenable.InitialStateInterestedListener<de.melvelor.register.machine.component.sensor.api.Speed>()
    {
        @Override
        public synchronized void changed(de.melvelor.register.machine.component.sensor.api.Speed channelProcessData)
        {
            // Each sensor update replaces the property value with a new SpeedAvailable carrying
            // the sensor's mm/s value.
            speedPropertyManager.getChangeable().change(
                    new SpeedAvailableImpl(channelProcessData.getSpeedMmPerSec()));
        }
        
        @Override
        public void initialState()
        {
            speedPropertyManager.getChangeable().change(new SpeedNotAvailableImpl());
        }
    };

    class SpeedNotAvailableImpl implements SpeedNotAvailable
    {
    }

    class SpeedAvailableImpl implements SpeedAvailable
    {
        private int speedValue;

        @Override
        public int getSpeedValue()
        {
            return speedValue;
        }

        public SpeedAvailableImpl(int speedValue)
        {
            this.speedValue = speedValue;
        }
    }
}

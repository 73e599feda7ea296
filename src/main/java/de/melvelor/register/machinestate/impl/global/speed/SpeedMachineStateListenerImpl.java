/*
 * Turns machine state changes into a published speed. On each change it detaches from the previous
 * sensor, which publishes SpeedNotAvailable. In RegisterControllable or Configured states it then
 * attaches to the master sensor of the first active controlled print unit. Sensor updates arrive
 * through sensorSpeedListener and are republished as SpeedAvailable in mm per second through
 * speedPropertyManager, whose listenable getSpeedListenable exposes.
 */
package de.melvelor.register.machinestate.impl.global.speed;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedAvailable;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedNotAvailable;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.Iterator;

class SpeedMachineStateListenerImpl
        implements SpeedMachineStateListener
{
    private final IProductionJobContext productionJobContext;

    private final MeasurementNetworkBuilder measurementNetworkBuilder;

    private final DefaultPropertyManager<Speed> speedPropertyManager =
            new DefaultPropertyManager<Speed>(
                SpeedMachineStateListenerImpl.class.getSimpleName());

    /**
     * The sensor speed source currently subscribed to, or null when there is none; it is non-null
     * only while sensorSpeedListener is attached to it.
     */
    private Listenable<de.melvelor.register.machine.component.sensor.api.Speed>
            sensorSpeedListenable;

    private final Listenable.InitialStateInterestedListener<
            de.melvelor.register.machine.component.sensor.api.Speed> sensorSpeedListener;

    public Listenable<Speed> getSpeedListenable()
    {
        return speedPropertyManager.getListenable();
    }

    public void changeMachineState(
            MachineState oldMachineState, MachineState newMachineState)
    {
        // Detaching first stops a sensor chosen in an earlier state from feeding speeds;
        // initialState then publishes SpeedNotAvailable, so subscribers don't keep that sensor's
        // last value.
        if (sensorSpeedListenable != null)
        {
            sensorSpeedListenable
                    .removeListener(sensorSpeedListener);

            sensorSpeedListener.initialState();

            sensorSpeedListenable = null;
        }

        // All other states leave the speed as just published. The measurement network is rebuilt
        // from the job context on every qualifying change, and the result is cast to
        // CompleteMeasurementNetwork.
        if (newMachineState instanceof RegisterControllable
                || newMachineState instanceof Configured)
        {
            IPrintUnitContainerFacade printUnitContainer =
                    productionJobContext.getPrintUnitContainerFacade();
            CompleteMeasurementNetwork measurementNetwork =
                    (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(
                            productionJobContext);

            Iterator<IPrintUnitFacade> printUnitIterator =
                    printUnitContainer.getPrintUnits(
                            IPrintUnitContainerFacade.ACTIVE_CONTROLLED).iterator();

            // Only the first active controlled unit's master sensor is used; with no such unit
            // nothing is attached and the speed stays as last published.
            if (printUnitIterator.hasNext())
            {
                IPrintUnitFacade pu = printUnitIterator.next();

                sensorSpeedListenable =
                        measurementNetwork
                                .getSupplyBySensorsPerMachineComponent(pu)
                                .getMasterSensor().getFeedback()
                                .getSpeedListenable();

                sensorSpeedListenable
                        .addListener(sensorSpeedListener);
            }
        }
    }

    /**
     * Package-private; the factory in this package builds it from services it looks up.
     */
    SpeedMachineStateListenerImpl(
            IProductionJobContext productionJobContext,
            MeasurementNetworkBuilder measurementNetworkBuilder)
    {
        this.productionJobContext = productionJobContext;
        this.measurementNetworkBuilder = measurementNetworkBuilder;

        // changed wraps the sensor's mm-per-second reading in a SpeedAvailableImpl; initialState,
        // called above on detach, publishes a SpeedNotAvailableImpl.
        sensorSpeedListener =
                new Listenable.InitialStateInterestedListener<de.melvelor.register.machine.component.sensor.api.Speed>()
        {
            public synchronized void changed(de.melvelor.register.machine.component.sensor.api.Speed channelProcessData)
            {
                speedPropertyManager.getChangeable().change(
                        new SpeedAvailableImpl(
                                channelProcessData.getSpeedMmPerSec()));
            }

            public void initialState()
            {
                speedPropertyManager.getChangeable().change(
                        new SpeedNotAvailableImpl());
            }
        };
    }

    /**
     * Implementation of {@link SpeedNotAvailable}.
     **/
    class SpeedNotAvailableImpl
    implements SpeedNotAvailable
    {
    };

    /**
     * Implementation of {@link SpeedAvailable}.
     **/
    class SpeedAvailableImpl
    implements SpeedAvailable
    {
        /**
         * Speed in millimetres per second, as taken from the sensor reading.
         */
        private int speedValue;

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

/*
 * Bridges a sensor speed feed to a machine-level speed property. On every machine state change it
 * detaches from the feed it was listening to and publishes a not-available speed. If the new state
 * is register-controllable or configured, it builds the measurement network for the job's print
 * units and subscribes to the master sensor speed of the first active-controlled unit. Each sensor
 * update is republished as an available speed through the property manager, whose listenable is
 * what getSpeedListenable exposes. The sensorSpeedListenable field tracks the single current
 * subscription between calls.
 */
package de.melvelor.register.machine.impl.global.speed;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.functioncontrol.global.speed.Speed;
import de.melvelor.register.machine.functioncontrol.global.speed.SpeedAvailable;
import de.melvelor.register.machine.functioncontrol.global.speed.SpeedNotAvailable;
import de.melvelor.register.machine.functioncontrol.register.RegisterControllable;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.Iterator;

class SpeedMachineStateListenerImpl implements SpeedMachineStateListener
{
   private final IProductionJobContext productionJobContext;
   private final MeasurementNetworkBuilder measurementNetworkBuilder;

   /**
    * Sole publisher of speed values: the anonymous listener writes to its changeable, and clients
    * read through its listenable.
    */
   private final DefaultPropertyManager<Speed> speedPropertyManager = new DefaultPropertyManager<Speed>(SpeedMachineStateListenerImpl.class.getSimpleName());

   /**
    * Feed currently subscribed to, or null; it is non-null exactly while sensorSpeedListener is
    * registered on it, which lets the next state change detach it.
    */
   private Listenable<de.melvelor.register.business.proxy.impl.sensor.api.Speed> sensorSpeedListenable;
   private final Listenable.InitialStateInterestedListener<de.melvelor.register.business.proxy.impl.sensor.api.Speed> sensorSpeedListener;


   public Listenable<Speed> getSpeedListenable()
   {
      return speedPropertyManager.getListenable();
   }


   public void changeMachineState(MachineState oldMachineState, MachineState newMachineState)
   {
      // Remove old listener
      if (sensorSpeedListenable != null)
      {
         sensorSpeedListenable.removeListener(sensorSpeedListener);
         // Publishes not-available so subscribers do not keep a stale sensor value, even when the
         // new state resubscribes right after.
         sensorSpeedListener.initialState();
         sensorSpeedListenable = null;
      }

      // New value
      if (newMachineState instanceof RegisterControllable || newMachineState instanceof Configured)
      {
         IPrintUnitContainerFacade printUnitContainer = productionJobContext.getPrintUnitContainerFacade();
         CompleteMeasurementNetwork measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(printUnitContainer);
         Iterator<IPrintUnitFacade> iterator = printUnitContainer.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED).iterator();
         // Only the first active-controlled print unit is used; if there is none, no feed is
         // subscribed and the field stays null.
         if (iterator.hasNext())
         {
            IPrintUnitFacade pu = (IPrintUnitFacade) iterator.next();
            sensorSpeedListenable = measurementNetwork.getSupplyBySensorsPerMachineComponent(pu).getMasterSensor().getFeedback().getSpeedListenable();
            sensorSpeedListenable.addListener(sensorSpeedListener);
         }
      }
   }


   SpeedMachineStateListenerImpl(IProductionJobContext productionJobContext, MeasurementNetworkBuilder measurementNetworkBuilder)
   {
      this.productionJobContext = productionJobContext;
      this.measurementNetworkBuilder = measurementNetworkBuilder;

      //
      // Construct listeners
      //
      sensorSpeedListener = new Listenable.InitialStateInterestedListener<de.melvelor.register.business.proxy.impl.sensor.api.Speed>()
      {
         public synchronized void changed(de.melvelor.register.business.proxy.impl.sensor.api.Speed channelProcessData)
         {
            // Wraps the sensor's millimetres-per-second reading as an available speed.
            speedPropertyManager.getChangeable().change(new SpeedAvailableImpl(channelProcessData.getSpeedMmPerSec()));
         }


         public void initialState()
         {
            // Refers to the nested SpeedNotAvailableImpl below, which shadows the package-level
            // class of the same name.
            speedPropertyManager.getChangeable().change(new SpeedNotAvailableImpl());
         }
      };
   }

   //
   // Implementation types of speed
   //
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

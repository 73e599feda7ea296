/*
 * Wires one automatic gate tracking producer and consumer into the measure-state and condensed
 * externally-enabled-state sources, and unwires them again. connect creates a single-thread
 * executor, hands it and the shared consumer pool to the consumer, registers the producer's two
 * listeners on the sources, and then connects the consumer before the producer. disconnect undoes
 * these steps in reverse order and then shuts the executor down. connect must run before
 * disconnect, because the executor field is set only in connect.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.MeasureState;
import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class AutomaticGateTrackingConnector implements RestrictorConnector {

  private final AutomaticGateTrackingProducer automaticGateTrackingProducer;
  private final AutomaticGateTrackingConsumer automaticGateTrackingConsumer;
  private final Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable;
  private final Listenable<MeasureState> measureStateListenable;

  /**
   * Created anew on each connect and shut down on disconnect; null until the first connect.
   */
  private ExecutorService trackingExecutor;
  /**
   * Supplied from outside and only passed on to the consumer; this class never shuts it down.
   */
  private ExecutorService consumerThreadPool;

  AutomaticGateTrackingConnector(AutomaticGateTrackingProducer automaticGateTrackingProducer,
          AutomaticGateTrackingConsumer automaticGateTrackingConsumer,
          Listenable<CondensedExternallyEnabledState> condensedExternallyEnabledStateListenable,
          Listenable<MeasureState> measureStateListenable,
          ExecutorService consumerThreadPool) {
    this.automaticGateTrackingProducer = automaticGateTrackingProducer;
    this.automaticGateTrackingConsumer = automaticGateTrackingConsumer;
    this.condensedExternallyEnabledStateListenable = condensedExternallyEnabledStateListenable;
    this.measureStateListenable = measureStateListenable;
    this.consumerThreadPool = consumerThreadPool;
  }

  @Override
  public void connect() {
    // One thread runs submitted tasks one at a time in submission order, and the name
    // AutomaticGateTrackingProducer-Thread marks that thread in thread dumps.
    trackingExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
        return new Thread(r, AutomaticGateTrackingProducer.class.getSimpleName() + "-Thread");
      }
    });
    automaticGateTrackingConsumer.setParameter(trackingExecutor, consumerThreadPool);

    measureStateListenable.addListener(automaticGateTrackingProducer.getMeasureStateListener());
    condensedExternallyEnabledStateListenable.addListener(automaticGateTrackingProducer.getCondensedExternallyEnabledStateListener());
    this.automaticGateTrackingConsumer.connect();
    this.automaticGateTrackingProducer.connect();
  }

  @Override
  public void disconnect() {
    this.automaticGateTrackingProducer.disconnect();
    this.automaticGateTrackingConsumer.disconnect();
    condensedExternallyEnabledStateListenable.removeListener(automaticGateTrackingProducer.getCondensedExternallyEnabledStateListener());
    measureStateListenable.removeListener(automaticGateTrackingProducer.getMeasureStateListener());
    // shutdown lets tasks already submitted finish but accepts no new ones; the consumer pool
    // keeps running.
    trackingExecutor.shutdown();
  }
}

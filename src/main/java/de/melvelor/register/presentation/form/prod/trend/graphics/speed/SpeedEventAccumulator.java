package de.melvelor.register.presentation.form.prod.trend.graphics.speed;

import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.EventAccumulator;
import de.melvelor.register.presentation.model.api.trend.region.Sector;

import java.util.List;

/**
 * Verteilerzentrale für Beschleunigungs- und Splice-Ereignisse in einem Sektor; ignoriert alle Ereignisse.
 */
public class SpeedEventAccumulator implements EventAccumulator {

  @Override
  public void reset(int sectorWidth) {

    // nothing to do here

  }

  /**
   * Splice events are discarded. putAccelerationEvents behaves the same way for acceleration
   * events.
   */
  @Override
  public void putSpliceEvents(Sector<?> sector, List<Integer> horizontalEventSequence) {

    // nothing to do here

  }

  /**
   * Observers are not stored. Observers added here are never notified, and removing one has no
   * effect.
   */
  @Override
  public void addSpliceEventObserver(EventObserver spliceEventObserver) {

    // nothing to do here

  }

  @Override
  public void removeSpliceEventObserver(EventObserver spliceEventObserver) {

    // nothing to do here

  }

  @Override
  public void addAccelerationEventObserver(EventObserver accelerationEventObserver) {

    // nothing to do here

  }

  @Override
  public void removeAccelerationEventObserver(EventObserver accelerationEventObserver) {

    // nothing to do here
  }

  @Override
  public void putAccelerationEvents(Sector<?> sector,
                                    List<Integer> horizontalAccelerationEventSequence) {

    // nothing to do here

  }

}

/*
 * Moves the shared deviation bounds value one step down to the next smaller key of the deviation
 * coordinate bounds record map. Two listeners track whether visualisation data are available and
 * whether the current value is already the smallest key, and actualize combines both into the
 * enabled property that execute checks. Because execute writes into the same manager that
 * deviationBoundsMmListener watches, each step feeds back and recomputes the flag. The listeners
 * exist only between startup and shutdown.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.commands.DeviationBoundsCommand;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesStructure;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesStructure.DeviationBoundsMM;

import java.util.NavigableMap;

public class DeviationBoundsDecreaserCommand extends DeviationBoundsCommandCommon implements DeviationBoundsCommand {

  /** Structure containing the deviation coordinate bounds record map. */
  private final DeviationCoordinatesStructure deviationCoordinatesStructure;

  /** Indicates whether data ready for visualisation are available. */
  private final Listenable<Boolean> dataAvailableListenable;
  private final Listener<Boolean> dataAvailableListener = new Listener<>() {

    @Override
    public void changed(Boolean newDataAvailable) {
      dataAvailable = newDataAvailable;
      actualize();
    }

  };
  private boolean dataAvailable;

  private boolean decreasingEnabled;
  private final Listener<DeviationBoundsMM> deviationBoundsMmListener = new Listener<>() {

    @Override
    public void changed(DeviationBoundsMM deviationBoundsMM) {
      // Decreasing is blocked only at the smallest key; any other value leaves it on. With keys A
      // < B < C, a value of A gives false, while B or C gives true.
      decreasingEnabled = !deviationBoundsMM.equals(deviationCoordinatesStructure.getDeviationCoordinateBoundsRecordMap().firstKey());
      actualize();
    }

  };

  /** Deviation bounds decreaser command implementation.
   *
   * @param deviationCoordinatesStructure structure containing the deviation coordinate bounds record map.
   * @param deviationBoundsMmManager the input manager.
   * @param dataAvailableListenable flag indicating if data ready for visualisation are available.
   */
  public DeviationBoundsDecreaserCommand(final DeviationCoordinatesStructure deviationCoordinatesStructure,
          final DefaultPropertyManager<DeviationBoundsMM> deviationBoundsMmManager,
          final Listenable<Boolean> dataAvailableListenable) {
    super(deviationBoundsMmManager);
    this.deviationCoordinatesStructure = deviationCoordinatesStructure;
    this.dataAvailableListenable = dataAvailableListenable;
  }

  private void actualize() {
    // Each listener calls this after updating its own field, so the enabled property is true only
    // while both conditions hold.
    enabledManager.getChangeable().change(dataAvailable && decreasingEnabled);
  }

  @Override
  public void execute() {
    // A disabled command throws rather than stepping, so lowerKey is never asked for a key below
    // the smallest one, where it would return null.
    if (!enabledManager.getListenable().readAdmitNullValue()) {
      throw new IllegalArgumentException(DeviationBoundsDecreaserCommand.class.getSimpleName() + " disabled");
    }
    NavigableMap<DeviationBoundsMM, CoordinateBoundsRecord<LengthUnitID>> recordMap = deviationCoordinatesStructure
            .getDeviationCoordinateBoundsRecordMap();
    // lowerKey returns the greatest key strictly below the current value. With keys A < B < C and
    // current C the result is B, and the command stays enabled. A second step gives A, and the
    // listener then disables the command.
    final DeviationBoundsMM nextDeviationBound = recordMap
            .lowerKey(deviationBoundsMmManager.getListenable().readAdmitNullValue());
    deviationBoundsMmManager.getChangeable().change(nextDeviationBound);
  }

  @Override
  void startup() {
    super.startup();

    // Both flags are reset so a restarted command begins disabled until the listenables report
    // otherwise.
    dataAvailable = false;
    decreasingEnabled = false;
    dataAvailableListenable.addListener(dataAvailableListener);
    deviationBoundsMmManager.getListenable().addListener(deviationBoundsMmListener);
  }

  @Override
  void shutdown() {
    // Listeners are detached before the base shutdown, so later value changes no longer touch this
    // command's flags.
    deviationBoundsMmManager.getListenable().removeListener(deviationBoundsMmListener);
    dataAvailableListenable.removeListener(dataAvailableListener);

    super.shutdown();
  }

}

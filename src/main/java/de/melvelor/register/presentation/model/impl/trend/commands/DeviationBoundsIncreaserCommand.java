/*
 * Moves the shared deviation bounds value one step up to the next larger key of the deviation
 * coordinate bounds record map. Two listeners track whether visualisation data are available and
 * whether the current value is already the largest key, and actualize combines both into the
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

public class DeviationBoundsIncreaserCommand extends DeviationBoundsCommandCommon implements DeviationBoundsCommand {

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

  private boolean increasingEnabled;
  private final Listener<DeviationBoundsMM> deviationBoundsMmListener = new Listener<>() {

    @Override
    public void changed(DeviationBoundsMM deviationBoundsMM) {
      // Increasing is blocked only at the largest key; any other value leaves it on. With keys A <
      // B < C, a value of C gives false, while A or B gives true.
      increasingEnabled = !deviationBoundsMM
              .equals(deviationCoordinatesStructure.getDeviationCoordinateBoundsRecordMap().lastKey());
      actualize();
    }

  };

  /** Deviation bounds increaser command implementation.
   *
   * @param deviationCoordinatesStructure structure containing the deviation coordinate bounds record map.
   * @param deviationBoundsMmManager the input manager.
   * @param dataAvailableListenable flag indicating if data ready for visualisation are available.
   */
  public DeviationBoundsIncreaserCommand(final DeviationCoordinatesStructure deviationCoordinatesStructure,
          final DefaultPropertyManager<DeviationBoundsMM> deviationBoundsMmManager,
          final Listenable<Boolean> dataAvailableListenable) {
    super(deviationBoundsMmManager);
    this.deviationCoordinatesStructure = deviationCoordinatesStructure;
    this.dataAvailableListenable = dataAvailableListenable;
  }

  private void actualize() {
    // Each listener calls this after updating its own field, so the enabled property is true only
    // while both conditions hold.
    enabledManager.getChangeable().change(dataAvailable && increasingEnabled);
  }

  @Override
  public void execute() {
    // A disabled command throws rather than stepping, so higherKey is never asked for a key above
    // the largest one, where it would return null.
    if (!enabledManager.getListenable().readAdmitNullValue()) {
      throw new IllegalArgumentException(DeviationBoundsIncreaserCommand.class.getSimpleName() + " disabled");
    }
    NavigableMap<DeviationBoundsMM, CoordinateBoundsRecord<LengthUnitID>> recordMap = deviationCoordinatesStructure
            .getDeviationCoordinateBoundsRecordMap();
    // higherKey returns the smallest key strictly above the current value. With keys A < B < C and
    // current A the result is B, and the command stays enabled. A second step gives C, and the
    // listener then disables the command.
    final DeviationBoundsMM nextDeviationBound = recordMap
            .higherKey(deviationBoundsMmManager.getListenable().readAdmitNullValue());
    deviationBoundsMmManager.getChangeable().change(nextDeviationBound);
  }

  @Override
  void startup() {
    super.startup();

    // Both flags are reset so a restarted command begins disabled until the listenables report
    // otherwise.
    dataAvailable = false;
    increasingEnabled = false;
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

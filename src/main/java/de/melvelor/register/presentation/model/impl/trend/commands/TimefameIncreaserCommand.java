/*
 * Steps a selected duration up to the next larger entry of an ordered set of durations, and keeps
 * the command's enabled flag in step with two inputs. One listener tracks whether data is
 * available, the other whether the current duration lies below the set's largest entry, and each
 * change recomputes the flag through actualize. execute reads the current duration and writes the
 * next higher one back through the same manager, which in turn notifies the duration listener.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.commands.TimeframeCommand;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime;

import java.util.NavigableSet;

public class TimefameIncreaserCommand extends TimeframeCommandCommon implements TimeframeCommand {
    private boolean dataAvailable;
    private final Listenable.Listener<Boolean> dataAvailableListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean newDataAvailable) {
            dataAvailable = newDataAvailable;
            actualize();
        }
    };

    private boolean increasingEnabled;
    private final Listenable.Listener<DurationTime> durationListener = new Listenable.Listener<DurationTime>() {
        @Override
        public void changed(DurationTime durationTime) {
            // Stepping up is possible only while the duration is not the set's last, largest
            // element; in a set ordered {1h, 1d, 1w}, reaching 1w turns it off.
            increasingEnabled = !durationTime.equals(durationTimeSet.last());
            actualize();
        }
    };


    public TimefameIncreaserCommand(NavigableSet<DurationTime> durationTimeSet,
                                    DefaultPropertyManager<DurationTime> durationTimeManager,
                                    Listenable<Boolean> dataAvailableListenable)
    {
        super(durationTimeSet, durationTimeManager);
        // Both flags start false, so the command stays disabled until each listener has reported a
        // qualifying value.
        dataAvailable = false;
        increasingEnabled = false;
        dataAvailableListenable.addListener(dataAvailableListener);
        durationTimeManager.getListenable().addListener(durationListener);
    }

    private void actualize() {
        enabledManager.getChangeable().change(dataAvailable && increasingEnabled);
    }

    @Override
    public void execute() {
        // Running the command while its enabled flag is false is rejected with an exception
        // instead of changing the duration.
        if (!enabledManager.getListenable().readAdmitNullValue())
            throw new IllegalArgumentException(TimefameIncreaserCommand.class.getSimpleName() + " disabled");
        DurationTime durationTime = durationTimeManager.getListenable().readAdmitNullValue();
        // higher gives the least element strictly above the current one; from 1d in {1h, 1d, 1w}
        // it yields 1w.
        durationTimeManager.getChangeable().change(durationTimeSet.higher(durationTime));
    }
}

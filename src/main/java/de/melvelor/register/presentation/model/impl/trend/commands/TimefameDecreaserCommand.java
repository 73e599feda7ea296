/*
 * Steps a selected duration down to the next smaller entry of an ordered set of durations, and
 * keeps the command's enabled flag in step with two inputs. One listener tracks whether data is
 * available, the other whether the current duration lies above the set's smallest entry, and each
 * change recomputes the flag through actualize. execute reads the current duration and writes the
 * next lower one back through the same manager, which in turn notifies the duration listener.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.commands.TimeframeCommand;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime;

import java.util.NavigableSet;

public class TimefameDecreaserCommand extends TimeframeCommandCommon implements TimeframeCommand {
    private boolean dataAvailable;
    private final Listenable.Listener<Boolean> dataAvailableListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean newDataAvailable) {
            dataAvailable = newDataAvailable;
            actualize();
        }
    };

    private boolean decreasingEnabled;
    private final Listenable.Listener<DurationTime> durationListener = new Listenable.Listener<DurationTime>() {
        @Override
        public void changed(DurationTime durationTime) {
            // Stepping down is possible only while the duration is not the set's first, smallest
            // element; in a set ordered {1h, 1d, 1w}, reaching 1h turns it off.
            decreasingEnabled = !durationTime.equals(durationTimeSet.first());
            actualize();
        }
    };


    public TimefameDecreaserCommand(NavigableSet<DurationTime> durationTimeSet,
                                    DefaultPropertyManager<DurationTime> durationTimeManager,
                                    Listenable<Boolean> dataAvailableListenable)
    {
        super(durationTimeSet, durationTimeManager);
        // Both flags start false, so the command stays disabled until each listener has reported a
        // qualifying value.
        dataAvailable = false;
        decreasingEnabled = false;
        dataAvailableListenable.addListener(dataAvailableListener);
        durationTimeManager.getListenable().addListener(durationListener);
    }

    private void actualize() {
        // The command is enabled only while both conditions hold at once.
        enabledManager.getChangeable().change(dataAvailable && decreasingEnabled);
    }

    @Override
    public void execute() {
        if (!enabledManager.getListenable().readAdmitNullValue())
            throw new IllegalArgumentException(TimefameDecreaserCommand.class.getSimpleName() + " disabled");
        DurationTime durationTime = durationTimeManager.getListenable().readAdmitNullValue();
        // lower gives the greatest element strictly below the current one; from 1d in {1h, 1d, 1w}
        // it yields 1h.
        durationTimeManager.getChangeable().change(durationTimeSet.lower(durationTime));
    }
}

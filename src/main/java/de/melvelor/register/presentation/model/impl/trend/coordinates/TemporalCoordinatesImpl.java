/*
 * Turns the selected trend duration into time-axis data for the view. A listener, registered in
 * the constructor, stores each new DurationTime and pushes its sectors' temporal sequential list
 * into the shared value manager. The unit property is set once to MILLIS. getDurationTime returns
 * null until the first duration change arrives.
 */
package de.melvelor.register.presentation.model.impl.trend.coordinates;

import static java.time.temporal.ChronoUnit.MILLIS;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.coordinates.TemporalCoordinates;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime;

import java.time.temporal.ChronoUnit;
import java.util.List;

public class TemporalCoordinatesImpl implements TemporalCoordinates {

    private final DefaultPropertyManager<List<Long>> temporalValueManager;
    private final DefaultPropertyManager<ChronoUnit> temporalUnitManager;

    private DurationTime durationTime;

    /**
     * The field is replaced before the list is published, so a values listener that calls
     * getDurationTime sees the new duration.
     */
    private final Listenable.Listener<DurationTime> durationTimeListener = new Listenable.Listener<DurationTime>() {

        @Override
        public void changed(DurationTime newDurationTime) {

            durationTime = newDurationTime;

            final List<Long> list = durationTime.getSectors().getTemporalSequentialList();
            temporalValueManager.getChangeable().change(list);
        }
    };

    public TemporalCoordinatesImpl(Listenable<DurationTime> durationListenable, DefaultPropertyManager<List<Long>> temporalValueManager) {

        this.temporalValueManager = temporalValueManager;
        // This manager is private and is changed only on the next line, so its listenable keeps
        // reporting MILLIS.
        this.temporalUnitManager = new DefaultPropertyManager<>(TemporalCoordinatesImpl.class.getSimpleName() + "-temporalUnit");
        temporalUnitManager.getChangeable().change(MILLIS);

        // Registration comes after both managers are assigned, so the listener finds
        // temporalValueManager set even if a notification arrives during registration.
        durationListenable.addListener(durationTimeListener);
    }

    @Override
    public DurationTime getDurationTime() {
        return durationTime;
    }

    @Override
    public Listenable<ChronoUnit> getTemporalUnitListenable() {

        return temporalUnitManager.getListenable();
    }

    @Override
    public Listenable<List<Long>> getTemporalValuesListenable() {

        return temporalValueManager.getListenable();
    }
}

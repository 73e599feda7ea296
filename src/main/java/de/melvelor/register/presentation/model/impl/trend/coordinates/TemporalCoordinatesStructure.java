/*
 * Defines the fixed trend time windows. Each DurationTime constant carries Sectors built by
 * createSectors while the enum initializes, plus a view refresh interval in milliseconds and a
 * flag for hiding alternately. createSectors slices the whole window into consecutive, equal
 * sectors numbered from 1. Each structure instance collects all five constants in an ordered set.
 */
package de.melvelor.register.presentation.model.impl.trend.coordinates;

import static de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime.FIVE;
import static de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime.SIXTY;
import static de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime.TEN;
import static de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime.THIRTY;
import static de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime.TWO;
import static java.time.Duration.of;
import static java.time.Duration.ofMillis;
import static java.time.Duration.ofSeconds;
import static java.time.temporal.ChronoUnit.MINUTES;
import static java.time.temporal.ChronoUnit.SECONDS;
import static java.util.Collections.unmodifiableNavigableSet;

import de.melvelor.register.presentation.model.api.trend.Sector;
import de.melvelor.register.presentation.model.api.trend.Sectors;

import java.time.Duration;
import java.util.NavigableSet;
import java.util.TreeSet;

public class TemporalCoordinatesStructure {

    public static enum DurationTime {
        /**
         * TWO: 120 s cut into 30 s steps gives 4 sectors. It is the only constant with
         * hideAlternately set to true.
         */
        TWO(createSectors(ofSeconds(120), of(30, SECONDS)), 111, true),
        FIVE(createSectors(ofSeconds(300), of(60, SECONDS)), 222, false),
        TEN(createSectors(ofSeconds(600), of(2, MINUTES)), 222, false),
        THIRTY(createSectors(ofSeconds(1800), of(5, MINUTES)), 333, false),
        /**
         * SIXTY: 3600 s cut into 600 s steps gives 6 sectors.
         */
        SIXTY(createSectors(ofSeconds(3600), of(10, MINUTES)), 666, false);

        private final Sectors sectors;
        private final int viewActualizeIntervallMillis;
        private final boolean hideAlternately;

        DurationTime(final Sectors sectors, final int viewActualizeIntervallMillis, final boolean hideAlternately) {
            this.sectors = sectors;
            this.viewActualizeIntervallMillis = viewActualizeIntervallMillis;
            this.hideAlternately = hideAlternately;
        }

        public Duration getEntireDuration() {
            return sectors.getEntireDuration();
        }

        public Sectors getSectors() {
            return sectors;
        }

        public int getViewActualizeIntervallMillis() {
            return viewActualizeIntervallMillis;
        }

        public boolean isHideAlternately() {
            return hideAlternately;
        }
    }

    /**
     * A TreeSet of enum constants uses enum natural order, so iteration runs from TWO to SIXTY.
     */
    private final NavigableSet<DurationTime> durationTimeSet = new TreeSet<>();

    public TemporalCoordinatesStructure() {

        durationTimeSet.add(TWO);
        durationTimeSet.add(FIVE);
        durationTimeSet.add(TEN);
        durationTimeSet.add(THIRTY);
        durationTimeSet.add(SIXTY);
    }

    /**
     * For FIVE, 300000 ms in steps of 60000 ms gives start points 0, 60000 up to 240000, which
     * become sectors 1 to 5, each spanning t to t+60000 ms. The loop runs while the start is below
     * the total, so a total that is not a multiple of the step makes the last sector run past the
     * end.
     */
    private static Sectors createSectors(final Duration entireDuration, final Duration sectorDuration) {
        final NavigableSet<Sector> sectorSet = new TreeSet<>();

        final long realDurationMillis = entireDuration.toMillis();
        int sequence = 0;
        // The sequence is pre-incremented, so sector numbers start at 1 and follow start-time
        // order.
        for (long timePointMillis = 0L; timePointMillis < realDurationMillis; timePointMillis += sectorDuration.toMillis())
            sectorSet.add(new Sector(++sequence, sectorDuration,
                    ofMillis(timePointMillis), ofMillis(timePointMillis).plus(sectorDuration)));

        // Wrapping the set as unmodifiable stops callers from changing sectors shared by the enum
        // constants through this view.
        return new Sectors(entireDuration, sectorDuration, unmodifiableNavigableSet(sectorSet));
    }

    public NavigableSet<DurationTime> getDurationTimeSet() {
        // Returns the internal set itself, so changes made by callers affect this structure.
        return durationTimeSet;
    }

}

/*
 * Base for timeframe commands that holds a sorted set of durations and a duration property manager
 * handed in from outside, plus its own "supported" and "enabled" boolean properties, and exposes
 * each property only through its listenable side.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure.DurationTime;

import java.util.NavigableSet;

abstract class TimeframeCommandCommon {

    /**
     * The constructor stores the caller's set reference and the getter returns that same instance,
     * so everyone shares it.
     */
    protected final NavigableSet<DurationTime> durationTimeSet;
    protected final DefaultPropertyManager<DurationTime> durationTimeManager;

    protected final DefaultPropertyManager<Boolean> supportedManager;

    protected final DefaultPropertyManager<Boolean> enabledManager;

    protected TimeframeCommandCommon(NavigableSet<DurationTime> durationTimeSet,
                                     DefaultPropertyManager<DurationTime> durationTimeManager) {
        this.durationTimeSet = durationTimeSet;
        this.durationTimeManager = durationTimeManager;

        // Names use this base class, not the subclass, so every subclass gets identical property
        // names.
        supportedManager = new DefaultPropertyManager<>(TimeframeCommandCommon.class.getSimpleName() + "-supported");
        // Supported starts true, while enabled is given no value here.
        supportedManager.getChangeable().change(true);

        enabledManager = new DefaultPropertyManager<>(TimeframeCommandCommon.class.getSimpleName() + "-enabled");
    }

    public Listenable<Boolean> getEnabledListenable() {
        return enabledManager.getListenable();
    }

    public Listenable<Boolean> getSupportedListenable() {
        return supportedManager.getListenable();
    }

    public NavigableSet<DurationTime> getDurationTimeSet() {
        return durationTimeSet;
    }

    public Listenable<DurationTime> getDurationListenable() {
        return durationTimeManager.getListenable();
    }

}

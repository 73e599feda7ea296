package de.melvelor.register.diagnostics.ethercat.info.api;

/**
 * Getters return boxed Long, so unboxing a null value would throw. Check for null before doing
 * arithmetic.
 */
public interface DiagnosticFramesStatistic {

    /**
     * Anzahl der verlorenen Echtzeitframes
     */
    Long getLostFrames();
    
    /**
     * Anzahl der verlorenen Echtzeitframes pro Sekunde
     */
    Long getFramesPerSec();

    /**
     * Anzahl der verlorenen Nicht Echtzeitframes
     */
    Long getLostQueuedFrames();

    /**
     * Anzahl der verlorenen Nicht Echtzeitframes pro Sekunde
     */
    Long getQueuedFramesPerSec();
    

}

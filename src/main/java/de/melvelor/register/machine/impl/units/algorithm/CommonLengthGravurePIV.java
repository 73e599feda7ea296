/*
 * Holds seven boolean properties, each set from a matching constructor argument and exposed only
 * through its Listenable. Instances do not share state, since every manager is an instance field.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class CommonLengthGravurePIV {

    /**
     * Each manager name is the class name plus a suffix, for example
     * "CommonLengthGravurePIV-deadBand". These are separate from the AlgorithmCommon managers,
     * even where the field names look alike.
     */
    private DefaultPropertyManager<Boolean> deadPeriode =
            new DefaultPropertyManager<Boolean>(CommonLengthGravurePIV.class.getSimpleName()+"-deadPeriode");

    private DefaultPropertyManager<Boolean> switchingPeriode =
            new DefaultPropertyManager<Boolean>(CommonLengthGravurePIV.class.getSimpleName()+"-switchingPeriode");

    private DefaultPropertyManager<Boolean> deadBand =
            new DefaultPropertyManager<Boolean>(CommonLengthGravurePIV.class.getSimpleName()+"-deadBand");

    private DefaultPropertyManager<Boolean> switchingLevel =
            new DefaultPropertyManager<Boolean>(CommonLengthGravurePIV.class.getSimpleName()+"-switchingLevel");

    /**
     * The timeConstLP, skipErrorLim and skipErrorDel flags here have no L or X suffix. They are
     * not linked to the AlgorithmCommon fields of similar name.
     */
    private DefaultPropertyManager<Boolean> timeConstLP =
            new DefaultPropertyManager<Boolean>(CommonLengthGravurePIV.class.getSimpleName()+"-timeConstLP");

    private DefaultPropertyManager<Boolean> skipErrorLim =
            new DefaultPropertyManager<Boolean>(CommonLengthGravurePIV.class.getSimpleName()+"-skipErrorLim");

    private DefaultPropertyManager<Boolean> skipErrorDel =
            new DefaultPropertyManager<Boolean>(CommonLengthGravurePIV.class.getSimpleName()+"-skipErrorDel");

    /**
     * All seven parameters are booleans taken by position. A caller that reorders them still
     * compiles, so the order must match the assignments below exactly.
     */
    protected CommonLengthGravurePIV(final boolean deadPeriode,
            final boolean switchingPeriode,
            final boolean deadBand,
            final boolean switchingLevel,
            final boolean timeConstLP,
            final boolean skipErrorLim,
            final boolean skipErrorDel) {

        // Each value is written once through the changeable side. Since the managers stay private,
        // this constructor is the only writer shown for them.
        this.deadPeriode.getChangeable().change(deadPeriode);
        this.switchingPeriode.getChangeable().change(switchingPeriode);
        this.deadBand.getChangeable().change(deadBand);
        this.switchingLevel.getChangeable().change(switchingLevel);
        this.timeConstLP.getChangeable().change(timeConstLP);
        this.skipErrorLim.getChangeable().change(skipErrorLim);
        this.skipErrorDel.getChangeable().change(skipErrorDel);
    }

    /**
     * Each getter returns the listenable of the manager set up in the constructor, letting callers
     * read or observe the value without being able to change it.
     */
    protected Listenable<Boolean> getDeadPeriodeSupportedListenable() { return this.deadPeriode.getListenable(); }

    protected Listenable<Boolean> getSwitchingPeriodeSupportedListenable() { return this.switchingPeriode.getListenable(); }

    protected Listenable<Boolean> getDeadBandSupportedListenable() { return this.deadBand.getListenable(); }

    protected Listenable<Boolean> getSwitchingLevelSupportedListenable() { return this.switchingLevel.getListenable(); }

    protected Listenable<Boolean> getTimeConstLPSupportedListenable() { return this.timeConstLP.getListenable(); }

    protected Listenable<Boolean> getSkipErrorLimSupportedListenable() { return this.skipErrorLim.getListenable(); }

    protected Listenable<Boolean> getSkipErrorDelSupportedListenable() { return this.skipErrorDel.getListenable(); }
}

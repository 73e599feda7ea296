/*
 * Holds an insetter level fixed at construction; nothing can change it afterwards.
 */
package de.melvelor.register.job.jobmachineunits.directions;

class InsetterLevelImpl implements InsetterLevelInter {
    private final int value;
    
    InsetterLevelImpl(final int value) {
        this.value = value;
    }
    
    @Override
    public int getValue() {
        return this.value;
    }
}

/*
 * Holds two boolean properties whose starting values come from the constructor. Each is exposed
 * only as a Listenable for readers and observers.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class CommonLengthExtendedInsetterStandard {

    /**
     * Manager names combine this class's simple name with the field name, for example
     * "CommonLengthExtendedInsetterStandard-motComInfl".
     */
    private DefaultPropertyManager<Boolean> motComInfl =
            new DefaultPropertyManager<Boolean>(CommonLengthExtendedInsetterStandard.class.getSimpleName()+"-motComInfl");

    private DefaultPropertyManager<Boolean> scalePLevel =
            new DefaultPropertyManager<Boolean>(CommonLengthExtendedInsetterStandard.class.getSimpleName()+"-scalePLevel");

    /**
     * Arguments are positional booleans, first motComInfl then scalePLevel. Swapping them compiles
     * without error but assigns each value to the wrong property.
     */
    protected CommonLengthExtendedInsetterStandard(final boolean motComInfl,
            final boolean scalePLevel) {

        this.motComInfl.getChangeable().change(motComInfl);
        this.scalePLevel.getChangeable().change(scalePLevel);
    }

    protected Listenable<Boolean> getMotComInflSupportedListenable() {
        return this.motComInfl.getListenable();
    }

    protected Listenable<Boolean> getScalePLevelSupportedListenable() {
        return this.scalePLevel.getListenable();
    }
}

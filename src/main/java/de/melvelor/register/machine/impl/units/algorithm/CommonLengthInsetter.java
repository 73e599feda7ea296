/*
 * Holds five boolean properties, a level flag and four manual-command flags. Their values come
 * from the constructor and are exposed read-only as listenables.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class CommonLengthInsetter {

    /**
     * Names follow the pattern class name, hyphen, field name, for example
     * "CommonLengthInsetter-levelInfl".
     */
    private DefaultPropertyManager<Boolean> levelInfl = new DefaultPropertyManager<Boolean>(CommonLengthInsetter.class.getSimpleName() + "-levelInfl");

    /**
     * The four manCom fields form a two-by-two grid: slow or fast, crossed with forward or
     * backward.
     */
    private DefaultPropertyManager<Boolean> manComSlowForwInfl =
            new DefaultPropertyManager<Boolean>(CommonLengthInsetter.class.getSimpleName() + "-manComSlowForwInfl");

    private DefaultPropertyManager<Boolean> manComSlowBackwInfl =
            new DefaultPropertyManager<Boolean>(CommonLengthInsetter.class.getSimpleName() + "-manComSlowBackwInfl");

    private DefaultPropertyManager<Boolean> manComFastForwInfl =
            new DefaultPropertyManager<Boolean>(CommonLengthInsetter.class.getSimpleName() + "-manComFastForwInfl");

    private DefaultPropertyManager<Boolean> manComFastBackwInfl =
            new DefaultPropertyManager<Boolean>(CommonLengthInsetter.class.getSimpleName() + "-manComFastBackwInfl");

    /**
     * Parameters are positional booleans in the order level, slow forward, slow backward, fast
     * forward, fast backward. Mixing up two of them compiles silently, so the order must match the
     * assignments.
     */
    protected CommonLengthInsetter(final boolean levelInfl,
            final boolean manComSlowForwInfl,
            final boolean manComSlowBackwInfl,
            final boolean manComFastForwInfl,
            final boolean manComFastBackwInfl) {

        this.levelInfl.getChangeable().change(levelInfl);
        this.manComSlowForwInfl.getChangeable().change(manComSlowForwInfl);
        this.manComSlowBackwInfl.getChangeable().change(manComSlowBackwInfl);
        this.manComFastForwInfl.getChangeable().change(manComFastForwInfl);
        this.manComFastBackwInfl.getChangeable().change(manComFastBackwInfl);
    }

    /**
     * Each getter returns the listenable side of its manager, so repeated calls observe the one
     * value fixed at construction.
     */
    protected Listenable<Boolean> getLevelInflSupportedListenable() { return levelInfl.getListenable(); }
    protected Listenable<Boolean> getManComSlowForwInflSupportedListenable() { return manComSlowForwInfl.getListenable(); }
    protected Listenable<Boolean> getManComSlowBackwInflSupportedListenable() { return manComSlowBackwInfl.getListenable(); }
    protected Listenable<Boolean> getManComFastForwInflSupportedListenable() { return manComFastForwInfl.getListenable(); }
    protected Listenable<Boolean> getManComFastBackwInflSupportedListenable() { return manComFastBackwInfl.getListenable(); }

}

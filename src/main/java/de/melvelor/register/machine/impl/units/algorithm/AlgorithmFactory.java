/*
 * Turns a numeric algorithm id into a newly created Algorithm implementation, with one class for
 * each of the ids 0 to 4. Each call returns a new object, so callers never share an instance.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.register.machine.api.units.algorithm.Algorithm;

public class AlgorithmFactory {

    public static Algorithm getAlgorithm(final Integer id) {

        final Algorithm algorithm;
        // Switching on an Integer unboxes it, so a null id throws NullPointerException before any
        // case is checked. For example, id 2 yields InsetterStandard. Id 5 or -1 reaches the
        // default branch and throws "Value 5 not allowed for Algorithm type".
        switch (id) {

            case 0 :
                algorithm = new Gravure();
                break;

            case 1 :
                algorithm = new Offset();
                break;

            case 2 :
                algorithm = new InsetterStandard();
                break;

            case 3 :
                algorithm = new InsetterSpecial();
                break;

            case 4 :
                algorithm = new GravurePIV();
                break;

            default :
                throw new IllegalArgumentException("Value " + id + " not allowed for Algorithm type");

        }

        return algorithm;
    }
}

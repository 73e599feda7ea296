/*
 * A condition that becomes true while an observed algorithm value equals the algorithm code it was
 * built for.
 */
package de.melvelor.register.controlparams.datasource;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

class AlgorithmCondition extends AbstractCondition {

    private final int expectedAlgorithm;

    AlgorithmCondition(ID id, int expectedAlgorithm) {
        super(id);
        this.expectedAlgorithm = expectedAlgorithm;
    }

    /**
     * Register this listener on an algorithm model. Each change then pushes the result of the
     * equality test into the condition value, so the condition follows the model.
     */
    private Listenable.Listener<Integer> algorithmValueListenable = new Listenable.Listener<Integer>() {
        @Override public void changed(Integer algorithm) {
            getConditionValueChangeable().change(algorithm.equals(expectedAlgorithm));
        }
    };

    Listenable.Listener<Integer> getAlgorithmValueListenable() {
        return algorithmValueListenable;
    }

}

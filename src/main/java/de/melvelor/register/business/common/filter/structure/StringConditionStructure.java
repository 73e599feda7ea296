/*
 * Describes a filterable String field, read from a source object by the given function, allowing
 * only equal and unequal.
 */
package de.melvelor.register.business.common.filter.structure;

import de.melvelor.register.business.common.filter.Operator;

import java.util.List;
import java.util.function.Function;

public class StringConditionStructure<SOURCE> extends ConditionStructure<SOURCE, String> {

    public StringConditionStructure(String name, Function<SOURCE, String> persistenceSource) {
        super(name, persistenceSource, List.of(Operator.EQUAL, Operator.UNEQUAL));
    }
}

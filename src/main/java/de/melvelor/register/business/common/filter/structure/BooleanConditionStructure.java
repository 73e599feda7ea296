/*
 * Describes a filterable Boolean field by its name and a function that reads the field from a
 * source object, allowing only equal and unequal.
 */
package de.melvelor.register.business.common.filter.structure;

import de.melvelor.register.business.common.filter.Operator;

import java.util.List;
import java.util.function.Function;

public class BooleanConditionStructure<SOURCE> extends ConditionStructure<SOURCE, Boolean> {

    public BooleanConditionStructure(String name, Function<SOURCE, Boolean> persistenceSource) {
        super(name, persistenceSource, List.of(Operator.EQUAL, Operator.UNEQUAL));
    }
}

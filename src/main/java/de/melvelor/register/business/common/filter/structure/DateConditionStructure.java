/*
 * Describes a filterable Date field, read from a source object by the given function.
 */
package de.melvelor.register.business.common.filter.structure;

import de.melvelor.register.business.common.filter.Operator;

import java.util.Date;
import java.util.List;
import java.util.function.Function;

public class DateConditionStructure<SOURCE> extends ConditionStructure<SOURCE, Date> {

    public DateConditionStructure(String name, Function<SOURCE, Date> persistenceSource) {
        // Dates get equality plus the four ordering comparisons, six operators in all.
        super(name, persistenceSource, List.of(Operator.EQUAL, Operator.UNEQUAL, Operator.SMALLER, Operator.SMALLER_EQUAL, Operator.GREATER, Operator.GREATER_EQUAL));
    }
}

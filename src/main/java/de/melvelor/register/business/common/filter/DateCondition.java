/*
 * Filters on a date field by calendar day. The predicate is built once at construction through
 * PredicateBuilder and is returned unchanged on every getPredicate call.
 */
package de.melvelor.register.business.common.filter;

import de.melvelor.register.business.common.filter.structure.DateConditionStructure;

import java.util.Date;
import java.util.function.Predicate;

public class DateCondition<SOURCE> extends Condition<SOURCE, Date> {

	private final Predicate<SOURCE> predicate;

	public DateCondition(DateConditionStructure<SOURCE> conditionModel, Operator operator, Date date) {
		super(conditionModel, operator, date);
		predicate = PredicateBuilder.getDatePredicate(conditionModel, date, operator);

	}

	@Override
	public Predicate<SOURCE> getPredicate() {
		return predicate;
	}

}

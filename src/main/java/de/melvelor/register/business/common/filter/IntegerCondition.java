/*
 * Filters on an integer field. The constructor builds the predicate once through PredicateBuilder,
 * and getPredicate returns that same predicate on every call.
 */
package de.melvelor.register.business.common.filter;

import de.melvelor.register.business.common.filter.structure.IntegerConditionStructure;

import java.util.function.Predicate;

public class IntegerCondition<SOURCE> extends Condition<SOURCE, Integer> {

	private final Predicate<SOURCE> predicate;

	public IntegerCondition(IntegerConditionStructure<SOURCE> conditionModel, Operator operator, Integer value) {
		super(conditionModel, operator, value);
		predicate = PredicateBuilder.getIntegerPredicate(conditionModel, value, operator);
	}

	@Override
	public Predicate<SOURCE> getPredicate() {
		return predicate;
	}

}

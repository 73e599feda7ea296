/*
 * Wraps a yes/no comparison on one boolean field. The constructor asks PredicateBuilder for the
 * predicate once and keeps it, so every getPredicate call returns that same object.
 */
package de.melvelor.register.business.common.filter;

import de.melvelor.register.business.common.filter.structure.BooleanConditionStructure;

import java.util.function.Predicate;

public class BooleanCondition<SOURCE> extends Condition<SOURCE, Boolean> {

	private final Predicate<SOURCE> predicate;

	public BooleanCondition(BooleanConditionStructure<SOURCE> conditionModel, Operator operator, Boolean value) {
		super(conditionModel, operator, value);
		predicate = PredicateBuilder.getBooleanPredicate(conditionModel, value, operator);
	}

	@Override
	public Predicate<SOURCE> getPredicate() {
		return predicate;
	}

}

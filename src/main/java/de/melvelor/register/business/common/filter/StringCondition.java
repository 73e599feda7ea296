/*
 * Filters on a text field. The constructor forwards the field, operator, value and both flags to
 * PredicateBuilder once and keeps the predicate that getPredicate returns.
 */
package de.melvelor.register.business.common.filter;

import de.melvelor.register.business.common.filter.structure.StringConditionStructure;

import java.util.function.Predicate;

public class StringCondition<SOURCE> extends Condition<SOURCE, String> {

	private final Predicate<SOURCE> predicate;

	public StringCondition(StringConditionStructure<SOURCE> conditionModel, Operator operator, String string, boolean ignoreCase, boolean regularExpression) {
		super(conditionModel, operator, string);
		predicate = PredicateBuilder.getStringPredicate(conditionModel, string, operator, ignoreCase, regularExpression);
	}

	@Override
	public Predicate<SOURCE> getPredicate() {
		return predicate;
	}

}

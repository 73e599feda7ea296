/*
 * Turns a field accessor, a comparison value and an Operator into a Predicate, with one method per
 * value type. Each predicate reads the field through getPersistenceSource at test time and
 * compares it with the value captured when the predicate was built. Dates are compared by calendar
 * day through private helpers. String matching lowercases with a locale that a listener keeps in
 * step with the current locale.
 */
package de.melvelor.register.business.common.filter;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.filter.structure.BooleanConditionStructure;
import de.melvelor.register.business.common.filter.structure.ConditionStructure;
import de.melvelor.register.business.common.filter.structure.DateConditionStructure;
import de.melvelor.register.business.common.filter.structure.DoubleConditionStructure;
import de.melvelor.register.business.common.filter.structure.IntegerConditionStructure;

import java.util.Date;
import java.util.Locale;
import java.util.function.Predicate;

public class PredicateBuilder {

	/**
	 * Written by the listener below and read by string predicates at test time, so it follows
	 * later locale changes.
	 */
	private static Locale locale;
	private static final Listenable.Listener<Locale> localeListener = (Locale newValue) -> {
		locale = newValue;
	};

	static {
		// Runs once, when the class is loaded.
		I18N.getInstance().getCurrentLocaleListenable().addListener(localeListener);
	}

	/**
	 * Only EQUAL and UNEQUAL are supported. Any other operator throws IllegalArgumentException
	 * when the predicate is built, not when it is tested.
	 */
	public static <SOURCE> Predicate<SOURCE> getStringPredicate(ConditionStructure<SOURCE, String> conditionModel, String value, Operator operator, boolean ignoreCase, boolean regularExpression) {
		Predicate<SOURCE> predicate;
		switch (operator) {
		case EQUAL:
			predicate = (SOURCE source) -> {
				String fieldValue = conditionModel.getPersistenceSource().apply(source);
				// Both sides are lowercased with the tracked locale, so EQUAL is a
				// case-insensitive substring test. For example, field "Main Street" with value
				// "STREET" passes, because "main street" contains "street".
				String lowerStringFieldValue = fieldValue == null ? null : fieldValue.toLowerCase(locale);
				String lowerStringValue = value == null ? null : value.toLowerCase(locale);
				// If either the field or the value is null, the source passes, so a null search
				// value matches everything.
				return (lowerStringFieldValue != null && lowerStringValue != null) ? (lowerStringFieldValue.indexOf(lowerStringValue) > -1) : true;
			};
			break;
		case UNEQUAL:
			// UNEQUAL is an exact, case-sensitive comparison. A null field value throws
			// NullPointerException.
			predicate = (SOURCE source) -> !conditionModel.getPersistenceSource().apply(source).equals(value);
			break;
		default:
			throw new IllegalArgumentException();
		}
		return predicate;
	}

	/**
	 * EQUAL and UNEQUAL use Integer.equals, so a null value makes EQUAL false for any non-null
	 * field. The ordering operators unbox both sides, and a null on either side throws
	 * NullPointerException when the predicate is tested.
	 */
	public static <SOURCE> Predicate<SOURCE> getIntegerPredicate(IntegerConditionStructure<SOURCE> conditionModel, Integer value, Operator operator) {
		Predicate<SOURCE> predicate;
		switch (operator) {
		case EQUAL:
			predicate = (SOURCE source) -> conditionModel.getPersistenceSource().apply(source).equals(value);
			break;
		case UNEQUAL:
			predicate = (SOURCE source) -> !conditionModel.getPersistenceSource().apply(source).equals(value);
			break;
		case SMALLER:
			predicate = (SOURCE source) -> conditionModel.getPersistenceSource().apply(source) < value;
			break;
		case SMALLER_EQUAL:
			predicate = (SOURCE source) -> conditionModel.getPersistenceSource().apply(source) <= value;
			break;
		case GREATER:
			predicate = (SOURCE source) -> conditionModel.getPersistenceSource().apply(source) > value;
			break;
		case GREATER_EQUAL:
			predicate = (SOURCE source) -> conditionModel.getPersistenceSource().apply(source) >= value;
			break;
		default:
			throw new IllegalArgumentException();
		}
		return predicate;
	}

	/**
	 * Booleans support only EQUAL and UNEQUAL, and other operators throw IllegalArgumentException.
	 * A null field value throws NullPointerException at test time.
	 */
	public static <SOURCE> Predicate<SOURCE> getBooleanPredicate(BooleanConditionStructure<SOURCE> conditionModel, Boolean value, Operator operator) {
		Predicate<SOURCE> predicate;
		switch (operator) {
		case EQUAL:
			predicate = (SOURCE source) -> (conditionModel.getPersistenceSource().apply(source)).equals(value);
			break;
		case UNEQUAL:
			predicate = (SOURCE source) -> !(conditionModel.getPersistenceSource().apply(source)).equals(value);
			break;
		default:
			throw new IllegalArgumentException();
		}
		return predicate;
	}

	/**
	 * Equality uses Double.equals, which, unlike ==, treats NaN as equal to NaN and 0.0 as
	 * different from -0.0. The ordering operators compare the unboxed primitives.
	 */
	public static <SOURCE> Predicate<SOURCE> getDoublePredicate(DoubleConditionStructure<SOURCE> conditionModel, Double value, Operator operator) {
		Predicate<SOURCE> predicate;
		switch (operator) {
		case EQUAL:
			predicate = (SOURCE source) -> conditionModel.getPersistenceSource().apply(source).equals(value);
			break;
		case UNEQUAL:
			predicate = (SOURCE source) -> !conditionModel.getPersistenceSource().apply(source).equals(value);
			break;
		case SMALLER:
			predicate = (SOURCE source) -> conditionModel.getPersistenceSource().apply(source) < value;
			break;
		case SMALLER_EQUAL:
			predicate = (SOURCE source) -> conditionModel.getPersistenceSource().apply(source) <= value;
			break;
		case GREATER:
			predicate = (SOURCE source) -> conditionModel.getPersistenceSource().apply(source) > value;
			break;
		case GREATER_EQUAL:
			predicate = (SOURCE source) -> conditionModel.getPersistenceSource().apply(source) >= value;
			break;
		default:
			throw new IllegalArgumentException();
		}
		return predicate;
	}

	/**
	 * Compares day of month, month and year as seen in the default time zone, ignoring the time of
	 * day. For example, 9:00 and 18:30 on the same day count as equal.
	 */
	@SuppressWarnings("deprecation")
	private static boolean equals(Date left, Date right) {
		boolean equal = left.getDate() == right.getDate();
		equal &= left.getMonth() == right.getMonth();
		equal &= left.getYear() == right.getYear();
		return equal;
	}

	private static boolean unequals(Date left, Date right) {
		return !equals(left, right);
	}

	/**
	 * Checks the year, then the month, then the day, and returns as soon as one differs. For
	 * example, 31 January is smaller than 1 February because the months decide before the days are
	 * read.
	 */
	@SuppressWarnings("deprecation")
	private static boolean smaller(Date left, Date right) {
		if (left.getYear() < right.getYear()) {
			return true;
		} else if (left.getYear() > right.getYear()) {
			return false;
		}
		if (left.getMonth() < right.getMonth()) {
			return true;
		} else if (left.getMonth() > right.getMonth()) {
			return false;
		}
		return left.getDate() < right.getDate();
	}

	/**
	 * True for the same day or an earlier day. greaterEqual below mirrors this using greater.
	 */
	private static boolean smallerEqual(Date left, Date right) {
		boolean smallerEqual = equals(left, right);
		smallerEqual |= smaller(left, right);
		return smallerEqual;
	}

	@SuppressWarnings("deprecation")
	private static boolean greater(Date left, Date right) {
		if (left.getYear() > right.getYear()) {
			return true;
		} else if (left.getYear() < right.getYear()) {
			return false;
		}
		if (left.getMonth() > right.getMonth()) {
			return true;
		} else if (left.getMonth() < right.getMonth()) {
			return false;
		}
		return left.getDate() > right.getDate();
	}

	private static boolean greaterEqual(Date left, Date right) {
		boolean greaterEqual = equals(left, right);
		greaterEqual |= greater(left, right);
		return greaterEqual;
	}

	/**
	 * Each predicate passes the field's date as left and the captured date as right, so SMALLER
	 * means the field's day comes before the given day. A null on either side throws
	 * NullPointerException when the predicate is tested.
	 */
	public static <SOURCE> Predicate<SOURCE> getDatePredicate(DateConditionStructure<SOURCE> conditionModel, Date date, Operator operator) {
		Predicate<SOURCE> predicate;
		switch (operator) {
		case EQUAL:
			predicate = (SOURCE source) -> equals(conditionModel.getPersistenceSource().apply(source), date);
			break;
		case UNEQUAL:
			predicate = (SOURCE source) -> unequals(conditionModel.getPersistenceSource().apply(source), date);
			break;
		case SMALLER:
			predicate = (SOURCE source) -> smaller(conditionModel.getPersistenceSource().apply(source), date);
			break;
		case SMALLER_EQUAL:
			predicate = (SOURCE source) -> smallerEqual(conditionModel.getPersistenceSource().apply(source), date);
			break;
		case GREATER:
			predicate = (SOURCE source) -> greater(conditionModel.getPersistenceSource().apply(source), date);
			break;
		case GREATER_EQUAL:
			predicate = (SOURCE source) -> greaterEqual(conditionModel.getPersistenceSource().apply(source), date);
			break;
		default:
			throw new IllegalArgumentException();
		}
		return predicate;
	}

}

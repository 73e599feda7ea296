/*
 * Comparison operators, each tied to its textual sign. toOperator parses a sign and toString
 * prints it, so toOperator(op.toString()) returns op.
 */
package de.melvelor.register.business.common.filter;

import java.util.List;

public enum Operator {
	EQUAL("=="), UNEQUAL("!="), SMALLER("<"), SMALLER_EQUAL("<="), GREATER(">"), GREATER_EQUAL(">=");

	/**
	 * Any string other than the six signs, including one with extra spaces, throws
	 * IllegalArgumentException. A null sign throws NullPointerException at the first equals call.
	 */
	public static Operator toOperator(String sign) {
		Operator operator;
		if (sign.equals(EQUAL.sign)) {
			operator = Operator.EQUAL;
		} else if (sign.equals(UNEQUAL.sign)) {
			operator = Operator.UNEQUAL;
		} else if (sign.equals(SMALLER.sign)) {
			operator = Operator.SMALLER;
		} else if (sign.equals(SMALLER_EQUAL.sign)) {
			operator = Operator.SMALLER_EQUAL;
		} else if (sign.equals(GREATER.sign)) {
			operator = Operator.GREATER;
		} else if (sign.equals(GREATER_EQUAL.sign)) {
			operator = Operator.GREATER_EQUAL;
		} else {
			throw new IllegalArgumentException("Sign '" + sign + "' doesn't exist.");
		}
		return operator;
	}

	/**
	 * Enum constants are created before this static field is initialised, so their signs are
	 * already set when the list is built. Every constant returns this same list.
	 */
	private static final List<String> signList = List.of(EQUAL.getSign(), UNEQUAL.getSign(), SMALLER.getSign(),
			SMALLER_EQUAL.getSign(), GREATER.getSign(), GREATER_EQUAL.getSign());

	public List<String> getSignList() {
		return signList;
	}

	private final String sign;

	private Operator(String sign) {
		this.sign = sign;
	}

	public String getSign() {
		return sign;
	}

	@Override
	public String toString() {
		return sign;
	}

}

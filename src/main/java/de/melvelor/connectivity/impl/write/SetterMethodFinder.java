/*
 * Uses Class.getMethod, so only public methods (inherited ones included) are found. A missing
 * setter shows up as NoSuchMethodException.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.impl.typeconnect.MethodFinder;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Finds setters: "set" plus the postfix with one parameter of the value's Java type (an array of
 * it with the given dimensions for arrays).
 */
class SetterMethodFinder implements MethodFinder {

	@Override
	public Method findMethod(Class<?> clazz, Class<?> primitiveType, String methodNamePostfix) throws NoSuchMethodException {
		return clazz.getMethod("set" + methodNamePostfix, primitiveType);
	}

	@Override
	public Method findArrayMethod(Class<?> clazz, Class<?> primitiveType, int dimensions, String methodNamePostfix)
			throws NoSuchMethodException {
		// The parameter type comes from a throwaway empty array: dimensions 2 with int builds new
		// int[0][0], whose class is int[][]. Dimensions must be at least 1.
		return clazz.getMethod("set" + methodNamePostfix, Array.newInstance(primitiveType, new int[dimensions]).getClass());
	}
}

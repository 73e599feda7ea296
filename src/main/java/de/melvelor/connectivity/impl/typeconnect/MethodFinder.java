package de.melvelor.connectivity.impl.typeconnect;

import java.lang.reflect.Method;

/**
 * Finds the method of a Java interface that accesses an element of a foreign type: a getter on
 * the read side, a setter on the write side.
 */
public interface MethodFinder {

	/**
	 * Finds the accessor of a single value of the given Java type, named by the postfix.
	 */
	Method findMethod(Class<?> clazz, Class<?> primitiveType, String methodNamePostfix) throws NoSuchMethodException;

	/**
	 * Finds the accessor of an array of the given Java type and number of dimensions, named by
	 * the postfix.
	 */
	Method findArrayMethod(Class<?> clazz, Class<?> primitiveType, int dimensions, String methodNamePostfix)
			throws NoSuchMethodException;
}

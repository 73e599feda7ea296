/*
 * MethodFinder for reading values: both lookups end in findGetter, which fetches the public
 * no-argument get method by name and accepts it only when its return type matches exactly.
 */
package de.melvelor.connectivity.impl.read;

import de.melvelor.connectivity.impl.typeconnect.MethodFinder;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Finds getters: "get" plus the postfix, no parameters, returning the value's Java type (an array
 * of it with the given dimensions for arrays).
 */
class GetterMethodFinder implements MethodFinder {

	@Override
	public Method findMethod(Class<?> clazz, Class<?> primitiveType, String methodNamePostfix) throws NoSuchMethodException {
		return findGetter(clazz, primitiveType, methodNamePostfix);
	}

	@Override
	public Method findArrayMethod(Class<?> clazz, Class<?> primitiveType, int dimensions, String methodNamePostfix)
			throws NoSuchMethodException {
		// Creates a throwaway array with the wanted number of dimensions, each of length zero,
		// only to get its class; e.g. int and 2 give int[][].
		return findGetter(clazz, Array.newInstance(primitiveType, new int[dimensions]).getClass(), methodNamePostfix);
	}

	private Method findGetter(Class<?> clazz, Class<?> returnType, String methodNamePostfix) throws NoSuchMethodException {
		Method method = clazz.getMethod("get" + methodNamePostfix);
		// Exact match only: a subtype or boxed type, e.g. Integer for int, is rejected.
		if (!method.getReturnType().equals(returnType)) {
			throw new NoSuchMethodException(clazz.getName() + ".get" + methodNamePostfix + "() returns "
					+ method.getReturnType().getName() + ", expected " + returnType.getName());
		}
		return method;
	}
}

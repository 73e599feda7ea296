/*
 * Declares the callbacks made while walking a foreign type against a Java interface: entering and
 * leaving nested interfaces and interface arrays, and reaching primitive fields or primitive
 * arrays along with their getters and elementary types.
 */
package de.melvelor.connectivity.impl.typeconnect;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

import java.lang.reflect.Method;

interface JavaInterfaceHandler {

  <S, T> void enteredInterface(Class<S> parentInterface, Method parentGetter, Class<T> javaInterface);

  <T> void exitedInterface();

  <T> void enteredPrimitive(Class<T> parentInterface, Method parentGetter, ElementaryType et);

  <S, T> void enteredInterfaceArray(Class<S> parentInterface, Method parentGetter, Class<T> javaInterface,
          int expectedArrayLength);

  <T> void exitedInterfaceArray();

  <T> void enteredPrimitiveArray(Class<T> parentInterface, Method parentGetter, ElementaryType et,
          int expectedArrayLength);
}

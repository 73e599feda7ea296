/*
 * Registry of InvocationHandlerBuilders in a ConcurrentHashMap keyed by a foreign type name
 * together with a Java interface. A builder is stored under the pair and read back by the same
 * pair. A lookup for a pair that was never added returns null.
 */
package de.melvelor.connectivity.impl.typeconnect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypeConnections {

    private static class ClassAndTypeName<T> {

        private final Class<T> clazz;
        private final String typeName;

        ClassAndTypeName(final Class<T> clazz, final String typeName) {

            this.clazz = clazz;
            this.typeName = typeName;
        }

        @Override
        public int hashCode() {

            // Hashes only the type name, so entries with the same name and different classes share
            // a bucket but stay distinct through equals; a null type name throws here.
            return typeName.hashCode();
        }

        @Override
        public boolean equals(final Object otherObject) {

            if (otherObject == this) {

                return true;
            }

            // Comparing getClass() instead of using instanceof keeps equals symmetric even for
            // subclasses.
            if (otherObject == null || otherObject.getClass() != getClass()) {

                return false;
            }

            ClassAndTypeName<?> other = (ClassAndTypeName<?>) otherObject;

            return other.clazz.equals(this.clazz)
                    && other.typeName.equals(this.typeName);
        }
    }

    private final Map<ClassAndTypeName<?>, InvocationHandlerBuilder<?>> typeConnections = new ConcurrentHashMap<ClassAndTypeName<?>, InvocationHandlerBuilder<?>>();

    public <T> void addTypeConnection(final String foreignSystemTypeName,
            final Class<T> clazz,
            final InvocationHandlerBuilder<T> invocationHandlerBuilder) {

        typeConnections
                .put(new ClassAndTypeName<T>(clazz, foreignSystemTypeName),
                        invocationHandlerBuilder);
    }

    public <T> boolean containsTypeConnection(
            final String foreignSystemTypeName, final Class<T> clazz) {

        return typeConnections.containsKey(new ClassAndTypeName<T>(clazz,
                foreignSystemTypeName));
    }

    public <T> InvocationHandlerBuilder<T> getInvocationHandlerBuilder(
            final String foreignSystemTypeName, final Class<T> clazz) {

        // The cast holds because addTypeConnection only accepts a builder whose type parameter
        // matches the class in its key.
        @SuppressWarnings("unchecked")
        InvocationHandlerBuilder<T> invocationHandlerBuilder = (InvocationHandlerBuilder<T>) typeConnections
                .get(new ClassAndTypeName<T>(clazz, foreignSystemTypeName));

        return invocationHandlerBuilder;
    }
}

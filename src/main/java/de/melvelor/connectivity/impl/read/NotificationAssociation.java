/*
 * Hash key for a change-handler registration: two keys match when they hold the very same handler
 * object, the same variable name and equal index arrays.
 */
package de.melvelor.connectivity.impl.read;

import de.melvelor.connectivity.api.access.ChangedHandler;

import java.util.Arrays;

/**
 * Key of one registration: the handler, the variable name and the array indices.
 */
class NotificationAssociation<T> {

	private final ChangedHandler<T> handler;
	private final String foreignSystemVarName;
	private final int[] indices;

	NotificationAssociation(ChangedHandler<T> handler, String foreignSystemVarName, int... indices) {
		this.handler = handler;
		this.foreignSystemVarName = foreignSystemVarName;
		// Copies the indices so that a caller changing its own array cannot alter the key's hash
		// after insertion.
		this.indices = indices.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NotificationAssociation)) {
			return false;
		}
		NotificationAssociation<?> other = (NotificationAssociation<?>) o;
		return handler == other.handler && foreignSystemVarName.equals(other.foreignSystemVarName)
				&& Arrays.equals(indices, other.indices);
	}

	@Override
	public int hashCode() {
		// Uses the handler's identity hash to stay consistent with the == test in equals.
		return System.identityHashCode(handler) * 31 * 31 + foreignSystemVarName.hashCode() * 31 + Arrays.hashCode(indices);
	}

	@Override
	public String toString() {
		return "[NotificationAssociation(" + foreignSystemVarName + Arrays.toString(indices) + ", " + handler + ")]";
	}
}

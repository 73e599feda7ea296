/*
 * Adapts a change handler to the system's listener callback: each event's bytes are wrapped by the
 * stored builder into a new proxy, which is passed to the handler; with a null handler, events are
 * ignored.
 */
package de.melvelor.connectivity.impl.read;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.impl.typeconnect.InvocationHandlerBuilder;

class SystemListener<T> implements de.melvelor.connectivity.foreign.bytesystem.PlcSystem.Listener {
	
	private final ChangedHandler<T>changedHandler;
	private final InvocationHandlerBuilder<T>invocationHandlerBuilder;
	
	SystemListener(ChangedHandler<T>changedHandler, InvocationHandlerBuilder<T>invocationHandlerBuilder) {
		this.changedHandler = changedHandler;
		this.invocationHandlerBuilder = invocationHandlerBuilder;
	}

	@Override
	public void onEvent(byte[] data) {
		if (changedHandler != null) {
			changedHandler.changed(invocationHandlerBuilder.buildInvocationHandler(data).getProxy());
		}
	}
	
}

/*
 * Exposes the edge-one flag of each EKR status update as its own Boolean property. The caller
 * registers the listener from getStatusListener on a status source. Every update that listener
 * receives is copied into the property that getEdgeOneActiveListenable returns.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EdgeOneActiveAdapter {

	private final int ekrIndex;
	private final DefaultPropertyManager<Boolean> edgeOneActivePropertyManager;

	private final Listenable.Listener<StatusTransferObject> statuslistener = new Listenable.Listener<StatusTransferObject>() {

		@Override
		public void changed(StatusTransferObject transferObject) {
			edgeOneActivePropertyManager.getChangeable().change(transferObject.getEdge1());
		}
	};

	public EdgeOneActiveAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// ekrIndex is assigned first because toString, used here as the property name, includes
		// it.
		this.edgeOneActivePropertyManager = new DefaultPropertyManager<Boolean>(toString(), true);
	}

	public Listenable.Listener<StatusTransferObject> getStatusListener() {
		return statuslistener;
	}

	public Listenable<Boolean> getEdgeOneActiveListenable() {
		return edgeOneActivePropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return EdgeOneActiveAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}
}

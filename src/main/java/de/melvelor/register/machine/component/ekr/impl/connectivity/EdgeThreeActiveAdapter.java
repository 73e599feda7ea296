/*
 * Exposes the edge-three flag of each EKR status update as its own Boolean property. The caller
 * registers the listener from getStatusListener on a status source. Every update that listener
 * receives is copied into the property that getEdgeThreeActiveListenable returns.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EdgeThreeActiveAdapter {

	private final int ekrIndex;
	private final DefaultPropertyManager<Boolean> edgeThreeActivePropertyManager;

	private final Listenable.Listener<StatusTransferObject> statuslistener = new Listenable.Listener<StatusTransferObject>() {

		@Override
		public void changed(StatusTransferObject transferObject) {
			edgeThreeActivePropertyManager.getChangeable().change(transferObject.getEdge3());
		}
	};

	public EdgeThreeActiveAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// ekrIndex is assigned first because toString, used here as the property name, includes
		// it.
		this.edgeThreeActivePropertyManager = new DefaultPropertyManager<Boolean>(toString(), true);
	}

	public Listenable.Listener<StatusTransferObject> getStatusListener() {
		return statuslistener;
	}

	public Listenable<Boolean> getEdgeThreeActiveListenable() {
		return edgeThreeActivePropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return EdgeThreeActiveAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}
}

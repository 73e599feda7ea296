/*
 * Exposes the edge-two flag of each EKR status update as its own Boolean property. The caller
 * registers the listener from getStatusListener on a status source. Every update that listener
 * receives is copied into the property that getEdgeTwoActiveListenable returns.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EdgeTwoActiveAdapter {

	private final int ekrIndex;
	private final DefaultPropertyManager<Boolean> edgeTwoActivePropertyManager;

	private final Listenable.Listener<StatusTransferObject> statuslistener = new Listenable.Listener<StatusTransferObject>() {

		@Override
		public void changed(StatusTransferObject transferObject) {
			edgeTwoActivePropertyManager.getChangeable().change(transferObject.getEdge2());
		}
	};

	public EdgeTwoActiveAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// ekrIndex is assigned first because toString, used here as the property name, includes
		// it.
		this.edgeTwoActivePropertyManager = new DefaultPropertyManager<Boolean>(toString(), true);
	}

	public Listenable.Listener<StatusTransferObject> getStatusListener() {
		return statuslistener;
	}

	public Listenable<Boolean> getEdgeTwoActiveListenable() {
		return edgeTwoActivePropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return EdgeTwoActiveAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}
}

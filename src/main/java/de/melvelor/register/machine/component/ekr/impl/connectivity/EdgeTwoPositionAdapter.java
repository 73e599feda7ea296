/*
 * Exposes the edge-two position of each EKR status update as its own Integer property. The caller
 * registers the listener from getStatusListener on a status source. Every update is copied into
 * the property that getEdgeTwoPositionListenable returns.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EdgeTwoPositionAdapter {

	private final int ekrIndex;
	private final DefaultPropertyManager<Integer> edgeTwoPositionPropertyManager;

	private final Listenable.Listener<StatusTransferObject> statuslistener = new Listenable.Listener<StatusTransferObject>() {

		@Override
		public void changed(StatusTransferObject transferObject) {
			// The position value is cast to int before it is published as an Integer.
			edgeTwoPositionPropertyManager.getChangeable().change((int) transferObject.getEdge2Position());
		}
	};

	public EdgeTwoPositionAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// ekrIndex is assigned first because toString, used here as the property name, includes
		// it.
		this.edgeTwoPositionPropertyManager = new DefaultPropertyManager<Integer>(toString(), true);
	}

	public Listenable.Listener<StatusTransferObject> getStatusListener() {
		return statuslistener;
	}

	public Listenable<Integer> getEdgeTwoPositionListenable() {
		return edgeTwoPositionPropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return EdgeTwoPositionAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}
}

/*
 * Exposes the edge-one position of each EKR status update as its own Integer property. The caller
 * registers the listener from getStatusListener on a status source. Every update is copied into
 * the property that getEdgeOnePositionListenable returns.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EdgeOnePositionAdapter {

	private final int ekrIndex;
	private final DefaultPropertyManager<Integer> edgeOnePositionPropertyManager;

	private final Listenable.Listener<StatusTransferObject> statuslistener = new Listenable.Listener<StatusTransferObject>() {

		@Override
		public void changed(StatusTransferObject transferObject) {
			// The position value is cast to int before it is published as an Integer.
			edgeOnePositionPropertyManager.getChangeable().change((int) transferObject.getEdge1Position());
		}
	};

	public EdgeOnePositionAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// ekrIndex is assigned first because toString, used here as the property name, includes
		// it.
		this.edgeOnePositionPropertyManager = new DefaultPropertyManager<Integer>(toString(), true);
	}

	public Listenable.Listener<StatusTransferObject> getStatusListener() {
		return statuslistener;
	}

	public Listenable<Integer> getEdgeOnePositionListenable() {
		return edgeOnePositionPropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return EdgeOnePositionAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}

}

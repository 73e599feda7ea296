/*
 * Exposes the edge-three position of each EKR status update as its own Integer property. The
 * caller registers the listener from getStatusListener on a status source. Every update is copied
 * into the property that getEdgeThreePositionListenable returns.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EdgeThreePositionAdapter {

	private final int ekrIndex;
	private final DefaultPropertyManager<Integer> edgeThreePositionPropertyManager;

	private final Listenable.Listener<StatusTransferObject> statuslistener = new Listenable.Listener<StatusTransferObject>() {

		@Override
		public void changed(StatusTransferObject transferObject) {
			// The position value is cast to int before it is published as an Integer.
			edgeThreePositionPropertyManager.getChangeable().change((int) transferObject.getEdge3Position());
		}
	};

	public EdgeThreePositionAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// ekrIndex is assigned first because toString, used here as the property name, includes
		// it.
		this.edgeThreePositionPropertyManager = new DefaultPropertyManager<Integer>(toString(), true);
	}

	public Listenable.Listener<StatusTransferObject> getStatusListener() {
		return statuslistener;
	}

	public Listenable<Integer> getEdgeThreePositionListenable() {
		return edgeThreePositionPropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return EdgeThreePositionAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}
}

/*
 * Publishes whether edge one is active as a Boolean property. The caller registers the listener
 * from getStatusListener with a status source. Each snapshot's isEdge1 value then goes to the
 * property manager, and consumers observe it through getEdgeOneActiveListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.common.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class EdgeOneActiveAdapter<STVO extends CommonStatusValueObject> {

	private final int ekrIndex;

	private final DefaultPropertyManager<Boolean> edgeOneActivePropertyManager;

	private final Listenable.Listener<STVO> statuslistener = new Listenable.Listener<STVO>() {
		@Override
		public void changed(STVO transferObject) {
			edgeOneActivePropertyManager.getChangeable().change(transferObject.isEdge1());
		}

	};

	public EdgeOneActiveAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// toString runs after ekrIndex is set, so the manager is named, for example,
		// EdgeOneActiveAdapter[1]. Called before that assignment, toString would read 0.
		this.edgeOneActivePropertyManager = new DefaultPropertyManager<Boolean>(toString(), Boolean.TRUE);
	}

	public Listenable.Listener<STVO> getStatusListener() {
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

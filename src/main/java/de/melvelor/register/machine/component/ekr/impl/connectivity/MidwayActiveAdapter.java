/*
 * Exposes the middle12 flag of each EKR status update as its own Boolean property. The caller
 * registers the listener from getStatusListener on a status source. Every update that listener
 * receives is copied into the property that getMidwayActiveListenable returns.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class MidwayActiveAdapter {

	private final int ekrIndex;
	private final DefaultPropertyManager<Boolean> midwayActivePropertyManager;

	private final Listenable.Listener<StatusTransferObject> statuslistener = new Listenable.Listener<StatusTransferObject>() {

		@Override
		public void changed(StatusTransferObject transferObject) {
			midwayActivePropertyManager.getChangeable().change(transferObject.getMiddle12());
		}
	};

	public MidwayActiveAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// ekrIndex is assigned first because toString, used here as the property name, includes
		// it.
		this.midwayActivePropertyManager = new DefaultPropertyManager<Boolean>(toString(), true);
	}

	public Listenable.Listener<StatusTransferObject> getStatusListener() {
		return statuslistener;
	}

	public Listenable<Boolean> getMidwayActiveListenable() {
		return midwayActivePropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return MidwayActiveAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}
}

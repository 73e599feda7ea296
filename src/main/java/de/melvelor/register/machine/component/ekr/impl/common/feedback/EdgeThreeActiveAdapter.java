/*
 * Publishes whether edge three is active as a Boolean property. The listener from
 * getStatusListener copies each snapshot's isEdge3 value into the manager behind
 * getEdgeThreeActiveListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.common.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class EdgeThreeActiveAdapter<STO extends CommonStatusValueObject> {

	private final int ekrIndex;

	private final DefaultPropertyManager<Boolean> edgeThreeActivePropertyManager;

	/**
	 * This listener is built as a field initializer, before the constructor assigns the manager.
	 * That works because changed only reads the manager once a snapshot arrives.
	 */
	private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {
		@Override
		public void changed(STO valueObject) {
			edgeThreeActivePropertyManager.getChangeable().change(valueObject.isEdge3());
		}

	};

	public EdgeThreeActiveAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		this.edgeThreeActivePropertyManager = new DefaultPropertyManager<Boolean>(toString(), Boolean.TRUE);
	}

	public Listenable.Listener<STO> getStatusListener() {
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

/*
 * Publishes whether edge two is active as a Boolean property. The listener from getStatusListener
 * copies each snapshot's isEdge2 value into the manager, and consumers observe it through
 * getEdgeTwoActiveListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.common.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class EdgeTwoActiveAdapter<STO extends CommonStatusValueObject> {

	private final int ekrIndex;

	private final DefaultPropertyManager<Boolean> edgeTwoActivePropertyManager;

	private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {
		@Override
		public void changed(STO valueObject) {
			edgeTwoActivePropertyManager.getChangeable().change(valueObject.isEdge2());
		}

	};

	public EdgeTwoActiveAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// toString reads ekrIndex, which is already set here, so the name is, for example,
		// EdgeTwoActiveAdapter[2]. Before the assignment it would read 0.
		this.edgeTwoActivePropertyManager = new DefaultPropertyManager<Boolean>(toString(), Boolean.TRUE);
	}

	public Listenable.Listener<STO> getStatusListener() {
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

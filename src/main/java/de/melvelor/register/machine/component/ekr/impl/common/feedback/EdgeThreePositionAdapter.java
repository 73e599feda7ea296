/*
 * Publishes edge three's position as an Integer property. Each snapshot passed to the listener
 * from getStatusListener has its short position widened to int and handed to the manager behind
 * getEdgeThreePositionListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.common.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class EdgeThreePositionAdapter<STO extends CommonStatusValueObject> {

	private final int ekrIndex;

	private final DefaultPropertyManager<Integer> edgeThreePositionPropertyManager;

	private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {
		@Override
		public void changed(STO valueObject) {
			// The cast widens the short without loss, so -5 stays -5. The result is then boxed to
			// Integer for the manager.
			edgeThreePositionPropertyManager.getChangeable().change((int) valueObject.getEdge3Position());
		}

	};

	public EdgeThreePositionAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		this.edgeThreePositionPropertyManager = new DefaultPropertyManager<Integer>(toString(), Boolean.TRUE);
	}

	public Listenable.Listener<STO> getStatusListener() {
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

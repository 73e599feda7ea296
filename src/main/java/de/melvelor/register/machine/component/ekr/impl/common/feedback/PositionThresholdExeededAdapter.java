/*
 * Publishes the position line reached flag of each status snapshot as a Boolean property. The
 * listener from getStatusListener copies isPositionLineReached into the manager, and consumers
 * read it through getPositionThresholdExeededListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.common.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class PositionThresholdExeededAdapter<STO extends CommonStatusValueObject> {

	private final int ekrIndex;

	private final DefaultPropertyManager<Boolean> exeededPropertyManager;

	private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {
		@Override
		public void changed(STO valueObject) {
			// The value is passed on as is, so TRUE here means the snapshot reported the position
			// line as reached.
			exeededPropertyManager.getChangeable().change(valueObject.isPositionLineReached());
		}

	};

	public PositionThresholdExeededAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// The manager is named after toString, for example PositionThresholdExeededAdapter[0].
		this.exeededPropertyManager = new DefaultPropertyManager<Boolean>(toString(), Boolean.TRUE);
	}

	public Listenable.Listener<STO> getStatusListener() {
		return statuslistener;
	}

	public Listenable<Boolean> getPositionThresholdExeededListenable() {
		return exeededPropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return PositionThresholdExeededAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}

}

/*
 * Publishes whether the midway position is active. The listener from getStatusListener copies each
 * snapshot's middle12 flag into a Boolean property manager, which is read through
 * getMidwayActiveListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.common.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class MidwayActiveAdapter<STO extends CommonStatusValueObject> {

	private final int ekrIndex;

	private final DefaultPropertyManager<Boolean> midwayActivePropertyManager;

	private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {
		@Override
		public void changed(STO valueObject) {
			// Midway here is the middle12 flag, the same one that CommonCommandWriterDelegate sets
			// in performSetMidway.
			midwayActivePropertyManager.getChangeable().change(valueObject.isMiddle12());
		}

	};

	public MidwayActiveAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// The manager is named after toString, for example MidwayActiveAdapter[0].
		this.midwayActivePropertyManager = new DefaultPropertyManager<Boolean>(toString(), Boolean.TRUE);
	}

	public Listenable.Listener<STO> getStatusListener() {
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

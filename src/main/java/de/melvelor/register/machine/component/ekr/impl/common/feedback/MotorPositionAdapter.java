/*
 * Publishes the motorScPosition value of each status snapshot as an Integer property. The listener
 * from getStatusListener widens the short to int and passes it to the manager behind
 * getMotorPositionListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.common.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class MotorPositionAdapter<STO extends CommonStatusValueObject> {

	private final int ekrIndex;

	private final DefaultPropertyManager<Integer> motorPositionPropertyManager;

	private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {
		@Override
		public void changed(STO valueObject) {
			// Widening from short keeps the sign, so a reading of -1 is published as -1, not
			// 65535.
			motorPositionPropertyManager.getChangeable().change((int) valueObject.getMotorScPosition());
		}

	};

	public MotorPositionAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// The manager is named after toString, for example MotorPositionAdapter[1].
		this.motorPositionPropertyManager = new DefaultPropertyManager<Integer>(toString(), Boolean.TRUE);
	}

	public Listenable.Listener<STO> getStatusListener() {
		return statuslistener;
	}

	public Listenable<Integer> getMotorPositionListenable() {
		return motorPositionPropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return MotorPositionAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}

}

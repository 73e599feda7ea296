/*
 * Derives one EKRMode from the three mode flags of each status snapshot and publishes it as a
 * property. The listener from getStatusListener does the mapping, and getModeListenable exposes
 * the result.
 */
package de.melvelor.register.machine.component.ekr.impl.common.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback.EKRMode;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class ModeAdapter<STO extends CommonStatusValueObject> {

	private final int ekrIndex;

	private final DefaultPropertyManager<EKRMode> modePropertyManager;

	private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {
		@Override
		public void changed(STO valueObject) {
			EKRMode mode;
			// The flags are checked in fixed priority: manual, then automatic, then servo center.
			// For example, manual and automatic both true yields MANUAL, and all three false
			// yields UNKNOWN.
			if (valueObject.isManualMode()) {
				mode = EKRMode.MANUAL;
			} else if (valueObject.isAutomaticMode()) {
				mode = EKRMode.AUTOMATIC;
			} else if (valueObject.isScMode()) {
				mode = EKRMode.SERVO_CENTER;
			} else {
				mode = EKRMode.UNKNOWN;
			}
			modePropertyManager.getChangeable().change(mode);
		}

	};

	public ModeAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		// The manager is named after toString, for example ModeAdapter[0] for index 0.
		this.modePropertyManager = new DefaultPropertyManager<EKRMode>(toString(), Boolean.TRUE);
	}

	public Listenable.Listener<STO> getStatusListener() {
		return statuslistener;
	}

	public Listenable<EKRMode> getModeListenable() {
		return modePropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return ModeAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}

}

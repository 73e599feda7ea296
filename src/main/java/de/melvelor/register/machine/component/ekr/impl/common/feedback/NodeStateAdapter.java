/*
 * Reduces each status snapshot's node state number to one Boolean error flag and publishes it. The
 * listener from getStatusListener computes the flag, and getNodeStateListenable exposes it.
 */
package de.melvelor.register.machine.component.ekr.impl.common.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class NodeStateAdapter<STO extends CommonStatusValueObject> {

	private final int ekrIndex;

	private final DefaultPropertyManager<Boolean> nodestatePropertyManager;

	private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {

		@Override
		public void changed(STO statusValue) {
			// Only 0 and 23 count as no error: 23 gives FALSE, while 5 gives TRUE. getNodeState is
			// read twice from the same immutable snapshot, so both reads agree.
			Boolean error = ((statusValue.getNodeState() != 0) && (statusValue.getNodeState() != 23)) ? Boolean.TRUE
					: Boolean.FALSE;
			nodestatePropertyManager.getChangeable().change(error);
		}

	};

	public NodeStateAdapter(int ekrIndex) {
		this.ekrIndex = ekrIndex;
		this.nodestatePropertyManager = new DefaultPropertyManager<Boolean>(toString(), Boolean.TRUE);
	}

	public Listenable.Listener<STO> getStatusListener() {
		return statuslistener;
	}

	public Listenable<Boolean> getNodeStateListenable() {
		return nodestatePropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return NodeStateAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}

}

/*
 * Offers LiveImage to listeners without storing a value of its own. For each added listener, the
 * factory creates a LiveImageRestrictor, which then subscribes itself to its sources. The map from
 * listener to restrictor lets removeListener find that restrictor and unsubscribe it.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;

import java.util.HashMap;
import java.util.Map;

class LiveImageListenable implements Listenable<LiveImage> {

	private final Map<Listener<LiveImage>, LiveImageRestrictor> map = new HashMap<>();

	private final LiveImageRestrictorFactory liveImageRestrictorFactory;

	LiveImageListenable(LiveImageRestrictorFactory liveImageRestrictorFactory) {
		this.liveImageRestrictorFactory = liveImageRestrictorFactory;
	}

	@Override
	public <L extends AbstractListener<LiveImage>> void addListener(L listener, boolean doInvokeImmediately) {
		// Only full Listener instances are accepted; any other AbstractListener throws
		// IllegalArgumentException.
		if (listener instanceof Listener) {

			LiveImageRestrictor liveImageRestrictor = liveImageRestrictorFactory.create((Listener<LiveImage>) listener);
			map.put((Listener<LiveImage>) listener, liveImageRestrictor);
			// The restrictor is in the map before it connects, so a listener removed later can
			// always be found.
			liveImageRestrictor.connectToListenables(doInvokeImmediately);

		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public <L extends AbstractListener<LiveImage>> void addListener(L listener) {
		addListener(listener, true);
	}

	@Override
	public <L extends AbstractListener<LiveImage>> void removeListener(L listener) {
		// Unknown listeners are ignored, so removing twice is harmless.
		if (map.containsKey(listener)) {
			LiveImageRestrictor liveImageRestrictor = map.remove(listener);
			liveImageRestrictor.disconnectFromListenables();
		}
	}

	@Override
	public LiveImage readAdmitNullValue() {
		throw new IllegalArgumentException("Not yet implemented");
	}

}

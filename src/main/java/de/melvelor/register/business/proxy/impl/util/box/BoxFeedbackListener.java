/*
 * Callback receiving each new feedback value that the feedback reader forwards.
 */
package de.melvelor.register.business.proxy.impl.util.box;

import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxFeedbackTransferObject;

interface BoxFeedbackListener {
	void changed(BoxFeedbackTransferObject boxFeedback);
}

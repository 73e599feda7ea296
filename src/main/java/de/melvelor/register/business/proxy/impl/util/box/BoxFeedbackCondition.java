/*
 * Predicate deciding, for the latest feedback, whether a waiting observer keeps waiting.
 */
package de.melvelor.register.business.proxy.impl.util.box;

import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxFeedbackTransferObject;

interface BoxFeedbackCondition {
	boolean waitWhile(BoxFeedbackTransferObject boxFeedback);
}

package de.melvelor.framework.message.api.consumer;

import de.melvelor.framework.message.api.Message;

/**
 * A message in the list
 *
 */
public interface MessageEntry {
	
	public Message getMessage();
	
	/**
	 * Milliseconds since 1970. Together with the message it forms the entry's identity.
	 */
	public long getReceiptTime();
	
	public boolean isConfirmed();
    
}

package de.melvelor.framework.message.api.consumer;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.List;

/**
 * Interface to the message log including a notification mechanism
 * 
 *
 */
public interface MessageList {

    /**
     * Get a listenable for changes to this message list
     */
    public Listenable<MessageList> getMessageListListenable();

    /**
     * Get a listenable for new message entries
     */
    public Listenable<MessageEntry> getNewMessageListenable();

    /**
     * Get the logged messages.
     */
	public List<MessageEntry> getMessageEntries();

    /**
     * Delete a single entry
     */
    public void delete( MessageEntry messageEntry );

    /**
     * Delete a list of entries
     */
    public void delete( List<MessageEntry> messageEntriesToDelete );

    /**
     * Confirm an entry
     */
    public void confirm( MessageEntry messageEntry );

    /**
     * Confirm a list of entries
     */
    public void confirm( List<MessageEntry> messageEntriesToDelete );

}

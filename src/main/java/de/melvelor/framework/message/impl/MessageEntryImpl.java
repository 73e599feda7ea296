/*
 * Holds one received message with its receipt time and two mutable flags, confirmed and deleted,
 * which only same-package code can change. Equality and hash code depend only on the message and
 * the receipt time, so two instances that differ only in their flags are equal. The message list
 * relies on this to find and replace earlier states of the same entry, both when deleting and when
 * replaying its log file.
 */
package de.melvelor.framework.message.impl;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.consumer.MessageEntry;

/**
 * Implementation of {@link MessageEntry}
 * Has a message, a receipt time, a confirmed flag and a deleted flag
 *
 */
class MessageEntryImpl implements MessageEntry {

    private final Message message;

    private final long receiptTime;

    private boolean isConfirmed;

    private boolean isDeleted;

    /**
     * Constructor taking the message and its receipt time. The confirmed flag defaults to false.
     */
    MessageEntryImpl( Message message, long receiptTime ) {
        super();
        this.message = message;
        this.receiptTime = receiptTime;
    }

    @Override
    public Message getMessage() {
        return message;
    }

    @Override
    public long getReceiptTime() {
        return receiptTime;
    }

    @Override
    public boolean isConfirmed() {
        return isConfirmed;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( message == null ) ? 0 : message.hashCode() );
        // Folds the 64-bit time into 32 bits by XORing its upper and lower halves, so both halves
        // affect the hash.
        result = prime * result + (int) ( receiptTime ^ ( receiptTime >>> 32 ) );
        return result;
    }

    @Override
    public boolean equals( Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        // Comparing classes, not using instanceof, means an instance of a subclass is never equal
        // to one of this class.
        if ( getClass() != obj.getClass() )
            return false;
        MessageEntryImpl other = (MessageEntryImpl) obj;
        if ( !message.equals( other.message ) )
            return false;
        if ( receiptTime != other.receiptTime )
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "[MessageEntryImpl(message=" + message + ",receiptTime=" + receiptTime + ",isConfirmed=" + isConfirmed + ",isDeleted=" + isDeleted + ")]";
    }

    void setConfirmed( boolean isConfirmed ) {
        this.isConfirmed = isConfirmed;
    }

    boolean isDeleted() {
        return isDeleted;
    }

    void setDeleted( boolean isDeleted ) {
        this.isDeleted = isDeleted;
    }

}

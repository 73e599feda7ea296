/*
 * Keeps a bounded in-memory list of message entries and appends each add, confirm and delete to a
 * circular file as one text line. On construction it rebuilds the list by replaying those lines,
 * so the last line written for an entry decides its state. File writes run in queue order on one
 * background thread and listener notifications on another, so callers return without waiting for
 * either. Every access to the shared entries list holds that list's monitor, and readers get a
 * copy rather than the live list.
 */
package de.melvelor.framework.message.impl;

import de.melvelor.commons.collections.roundrobin.RoundRobinList;
import de.melvelor.commons.file.circular.CircularFile;
import de.melvelor.commons.file.circular.SimpleReader;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.framework.message.api.consumer.MessageList;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * Implementation of the {@link MessageList} interface.
 * 
 *
 */
class MessageListImpl implements MessageList {

    private final static Logger log = Logger.getLogger( MessageListImpl.class );

    /**
     * Created with maximumMessageEntries as its size argument; every read and write of it
     * synchronizes on the list itself.
     */
    private final List<MessageEntry> messageEntries;

    /**
     * A single worker thread appends lines in the order writeMessage queued them, and the startup
     * replay depends on that order.
     */
    private final ExecutorService circularFileExecutorService = Executors.newSingleThreadExecutor( new ThreadFactory() {

        public Thread newThread( Runnable r ) {
            return new Thread( r, "MessageCircularFileThread" );
        }
    } );

    private final CircularFile circularFile;

    /**
     * A separate single thread runs listener callbacks, so slow listeners do not hold up file
     * writes, and notifications run in the order they were queued.
     */
    private final ExecutorService listenerExecutorService = Executors.newSingleThreadExecutor( new ThreadFactory() {

        public Thread newThread( Runnable r ) {
            return new Thread( r, "MessageListenerThread" );
        }
    } );

    /**
     * One manager reports list changes with the whole list as the value; the other reports each
     * newly added entry.
     */
    private final DefaultPropertyManager<MessageList> messageListPropertyManager = new DefaultPropertyManager<MessageList>( MessageListImpl.class.getSimpleName() + "-MessageList" );

    private final DefaultPropertyManager<MessageEntry> newMessageEntryPropertyManager = new DefaultPropertyManager<MessageEntry>( MessageListImpl.class.getSimpleName()
            + "-MessageEntry" );

    /**
     * Create a message list holding at most maximumMessageEntries entries.
     * The messages are persisted in the given circular file and restored from it on creation.
     */
    MessageListImpl( CircularFile circularFile, int maximumMessageEntries ) {
        super();
        this.circularFile = circularFile;
        this.messageEntries = new RoundRobinList<MessageEntry>( maximumMessageEntries );
        // A read failure is only logged; the list keeps whatever lines were replayed before the
        // failure.
        try {
            readMessageEntriesFromFile();
        } catch ( IOException e ) {
            log.error( "Caught exception", e );
        }
    }

    public Listenable<MessageList> getMessageListListenable() {
        return messageListPropertyManager.getListenable();
    }

    public Listenable<MessageEntry> getNewMessageListenable() {
        return newMessageEntryPropertyManager.getListenable();
    }

    /**
     * Each entry is flagged and logged separately, but the whole batch fires only one list-changed
     * notification.
     */
    public void confirm( List<MessageEntry> messageEntriesToConfirm ) {
        for ( MessageEntry messageEntry : messageEntriesToConfirm ) {
            confirmSingle( messageEntry );
        }
        notifyMessageListListeners();
    }

    public void confirm( MessageEntry messageEntry ) {
        confirmSingle( messageEntry );
        notifyMessageListListeners();
    }

    private void confirmSingle( MessageEntry messageEntry ) {
        // Entries must come from this implementation; any other MessageEntry fails here with a
        // ClassCastException.
        MessageEntryImpl impl = (MessageEntryImpl) messageEntry;
        impl.setConfirmed( true );
        // log the confirmation
        writeMessage( impl );
    }

    public void delete( List<MessageEntry> messageEntriesToDelete ) {
        for ( MessageEntry messageEntry : messageEntriesToDelete ) {
            deleteSingle( messageEntry );
        }
        notifyMessageListListeners();
    }

    public void delete( MessageEntry messageEntry ) {
        deleteSingle( messageEntry );
        notifyMessageListListeners();
    }

    /**
     * Marks the entry deleted, removes it and logs it, but does not notify listeners. The public
     * callers notify after their whole batch.
     */
    private void deleteSingle( MessageEntry messageEntry ) {
        MessageEntryImpl impl = (MessageEntryImpl) messageEntry;
        // The flag is set before writeMessage so that the logged line carries deleted=true, which
        // makes the replay drop the entry instead of restoring it.
        impl.setDeleted( true );
        synchronized ( messageEntries ) {
            // remove uses equals, so it matches by message and receipt time rather than by
            // instance.
            messageEntries.remove( impl );
        }
        // log the deletion
        writeMessage( impl );
    }

    private void notifyMessageListListeners() {
        listenerExecutorService.execute( new Runnable() {

            public void run() {
                messageListPropertyManager.getChangeable().change( MessageListImpl.this );
            }
        } );
    }

    /**
     * Get the logged messages as an unmodifiable list.
     */
    public List<MessageEntry> getMessageEntries() {
        synchronized ( messageEntries ) {
            // The copy is taken under the lock and then wrapped, so the caller can iterate while
            // other threads change the list, and later changes do not appear in the copy.
            return Collections.unmodifiableList( new ArrayList<MessageEntry>( messageEntries ) );
        }
    }

    /**
     * add a message entry.
     */
    void add( final MessageEntryImpl messageEntry ) {
        // check for doublette and store new entry
        synchronized ( messageEntries ) {
            // Only the first entry with an equal message is found. If that entry's message is
            // obsolete on next message, it is deleted and logged as deleted before the new entry
            // goes in. Otherwise both stay. deleteSingle takes the same monitor again, which Java
            // allows for the owning thread.
            MessageEntry doublet = getMessageEntryWithEqualMessage( messageEntry );
            if ( doublet != null && doublet.getMessage().isObsoleteOnNextMessage() ) {
                deleteSingle( doublet );
            }
            messageEntries.add( messageEntry );
        }
        // log the message
        writeMessage( messageEntry );
        // notify listeners
        notifyNewMessageEntryListeners( messageEntry );
        // Both tasks go to the same single thread, so new-entry listeners run before the
        // list-changed listeners for this add.
        notifyMessageListListeners();
    }

    private void notifyNewMessageEntryListeners( final MessageEntryImpl messageEntry ) {
        listenerExecutorService.execute( new Runnable() {

            public void run() {
                newMessageEntryPropertyManager.getChangeable().change( messageEntry );
            }
        } );
    }

    /**
     * Linear scan under the lock. Returns null when no entry has an equal message.
     */
    private MessageEntry getMessageEntryWithEqualMessage( MessageEntry messageEntry ) {
        synchronized ( messageEntries ) {
            for ( MessageEntry current : messageEntries ) {
                if ( current.getMessage().equals( messageEntry.getMessage() ) ) {
                    return current;
                }
            }
        }
        return null;
    }

    private void readMessageEntriesFromFile() throws IOException {
        // content of messages map is not needed, only for
        // checking obsolete feature during init
        Map<Message, MessageEntry> messagesMap = new HashMap<Message, MessageEntry>();
        SimpleReader reader = circularFile.getReader();
        String currentLine;
        // Example: an entry is logged with confirmed=false, again with confirmed=true, and finally
        // with deleted=true. The second line replaces the first, and the third removes the entry
        // and is then skipped.
        while ( ( currentLine = reader.readLine() ) != null ) {
            MessageEntryImpl messageEntry = parseLogEntry( currentLine );
            if ( messageEntry == null ) {
                continue;
            }
            synchronized ( messageEntries ) {
                // remove drops one match per call, so the loop runs until no equal earlier state
                // remains.
                while ( messageEntries.remove( messageEntry ) ) {
                    // remove all earlier states of this entry
                }
                if ( messageEntry.isDeleted() ) {
                    // This also skips the map update below, so a deleted entry never makes a later
                    // equal message count as obsolete.
                    continue;
                }
                // message obsolete?
                MessageEntry obsoleteMessageEntry;
                // Does the same as add, but the dropped entry is not written back to the file. The
                // mapped entry may already be gone from the list, in which case remove simply does
                // nothing.
                if ( ( obsoleteMessageEntry = messagesMap.get( messageEntry.getMessage() ) ) != null && obsoleteMessageEntry.getMessage().isObsoleteOnNextMessage() ) {
                    // remove old message
                    messageEntries.remove( obsoleteMessageEntry );
                }
                messageEntries.add( messageEntry );
            }
            messagesMap.put( messageEntry.getMessage(), messageEntry );
        }
    }

    /**
     * Format of a LogEntry is
     * 
     * [time and date]|[milli seconds since 1970]|[type]|[i18n key]|[ [argument 1] , [argument 2] , ... ]|[is obsolete on next message]|[is confirmed]|[is deleted]
     * 
     * If the message has no arguments the argument field is empty.
     */
    private MessageEntryImpl parseLogEntry( String logEntry ) {
        // StringTokenizer merges adjacent delimiters and drops empty tokens. Because the writer
        // pads every field with spaces, an empty argument field still gives a whitespace token,
        // and a well-formed line yields eight tokens.
        StringTokenizer tokenizer = new StringTokenizer( logEntry, "|" );
        // It has to have 8 tokens
        if ( tokenizer.countTokens() < 8 ) {
            log.error( "Log entry has less than 8 tokens: '" + logEntry + "'" );
            return null;
        }
        // don't care about time stamp
        tokenizer.nextToken().trim();
        // parse receipt time
        long receiptTime;
        try {
            // The receipt time comes from the second field. The readable first field is skipped,
            // so its locale-specific format never affects parsing.
            receiptTime = Long.parseLong( tokenizer.nextToken().trim() );
        } catch ( NumberFormatException e ) {
            log.error( "Could not parse receipt time from log entry '" + logEntry + "'" );
            return null;
        }
        // parse type
        MessageType type;
        try {
            // valueOf needs the exact enum constant name. Any other text causes the whole line to
            // be skipped.
            type = MessageType.valueOf( tokenizer.nextToken().trim() );
        } catch ( IllegalArgumentException e ) {
            log.error( "Could not parse message type from log entry '" + logEntry + "'" );
            return null;
        }
        // parse i18n key
        String i18nKey = tokenizer.nextToken().trim();
        // parse argument list
        String[] arguments;
        String argumentString = tokenizer.nextToken().trim();
        // Example: "[a, b]" loses its brackets to become "a, b", which splits into "a" and " b",
        // and the loop below trims these to "a" and "b". A field without brackets, such as an
        // empty one, gives no arguments.
        if ( argumentString.startsWith( "[" ) && argumentString.endsWith( "]" ) ) {
            argumentString = argumentString.substring( 1, argumentString.length() - 1 );
            arguments = argumentString.split( "," );
        } else {
            arguments = new String[0];
        }
        // remove blanks from elements
        for ( int i = 0; i < arguments.length; i++ ) {
            arguments[i] = arguments[i].trim();
        }
        // parse obsolete flag
        boolean isObsoleteOnNextMessage = Boolean.parseBoolean( tokenizer.nextToken().trim() );
        // parse confirmed flag
        boolean isConfirmed = Boolean.parseBoolean( tokenizer.nextToken().trim() );
        // parse deleted flag
        boolean isDeleted = Boolean.parseBoolean( tokenizer.nextToken().trim() );
        // put together the entry
        Message message = new Message( type, isObsoleteOnNextMessage, i18nKey, arguments );
        MessageEntryImpl result = new MessageEntryImpl( message, receiptTime );
        result.setConfirmed( isConfirmed );
        result.setDeleted( isDeleted );
        return result;
    }

    /**
     * Writes the message to the log file.
     */
    private void writeMessage( final MessageEntryImpl messageEntry ) {
        // The task captures the entry object itself, so its flags are read when the writer thread
        // runs the task, not when the task is queued. IOExceptions are logged there and never
        // reach the caller.
        circularFileExecutorService.execute( new Runnable() {

            public void run() {
                try {
                    circularFile.appendLine( toFormattedMessage( messageEntry ) );
                } catch ( IOException e ) {
                    log.error( "Caught exception while writing message", e );
                }
            }
        } );
    }

    /**
     * Creates a string from the message entry that can be used for writing it as a log line in any file.
     * Format as parsed by {@link #parseLogEntry(String)}
     */
    private String toFormattedMessage( MessageEntryImpl messageEntry ) {
        String argumentsAsString;
        // No arguments are written as an empty field, which parses back to an empty array.
        // Otherwise Arrays.toString produces the bracketed form that parseLogEntry strips.
        if ( messageEntry.getMessage().getArguments().length == 0 ) {
            argumentsAsString = "";
        } else {
            argumentsAsString = Arrays.toString( messageEntry.getMessage().getArguments() );
        }
        // The receipt time is passed twice: once as a Date for the readable first field and once
        // as a plain decimal string, which parsing reads back. As a String it avoids the digit
        // grouping that MessageFormat would apply to a number.
        Object[] args = new Object[] { new Date( messageEntry.getReceiptTime() ), Long.toString( messageEntry.getReceiptTime() ), messageEntry.getMessage().getType(),
                                      messageEntry.getMessage().getI18nKey(), argumentsAsString, Boolean.valueOf( messageEntry.getMessage().isObsoleteOnNextMessage() ),
                                      Boolean.valueOf( messageEntry.isConfirmed() ), Boolean.valueOf( messageEntry.isDeleted() ) };
        // The German locale fixes how field 0 renders its time and date. The spaces around each
        // "|" keep empty fields from disappearing when the line is tokenized.
        MessageFormat messageFormatter = new MessageFormat( "{0,time} on {0,date} | {1} | {2} | {3} | {4} | {5} | {6} | {7}\n", new Locale( "de", "DE" ) );
        return messageFormatter.format( args );
    }

}

/*
 * Maps the numeric result of a job manager controller call to an RCI reply message carrying a
 * three-digit error number.
 */
package de.melvelor.register.rci;

import de.melvelor.register.business.controller.IJobManagerControllerResult;

public class JobControllerResultRCIMessageMapper
{
    /**
     * Shared by all mappers, since an RCIMessageImpl holds only its number and a cached frame
     * string.
     */
    protected static final IRCIMessage RCI_MESSAGE_JOB_MANAGER_SELECTED = new RCIMessageImpl( "301" );

    protected static final IRCIMessage RCI_MESSAGE_BUSINESS_EXCEPTION = new RCIMessageImpl( "104" );

    protected static final IRCIMessage RCI_MESSAGE_JOB_NOT_FOUND = new RCIMessageImpl( "188" );

    protected static final IRCIMessage RCI_MESSAGE_JOB_ALREADY_EXISTS = new RCIMessageImpl( "101" );

    protected static final IRCIMessage RCI_MESSAGE_JOB_IN_USE = new RCIMessageImpl( "320" );

    protected static final IRCIMessage RCI_MESSAGE_JOB_LIST_FULL = new RCIMessageImpl( "130" );

    /**
     * Factory method to create the suitable RCI result to the passed result
     * {@link IJobManagerControllerResult}.
     * 
     * @param controllerResult
     *            the {@link IJobManagerControllerResult} to get the RCI result for.
     * @return the {@link IRCIMessage} representing the passed controllerResult
     */
    public IRCIMessage getMapping( IJobManagerControllerResult controllerResult )
    {
        IRCIMessage result = null;

        // Results 0, 1, 2, 4, 5 and 6 have their own replies; any other value, for example 3 or a
        // negative number, falls to the default case and yields the reply numbered 104.
        switch ( controllerResult.getResult() )
        {
        case 0:
            // Success builds a new message on each call, whereas every error reply is a shared
            // constant; both are framed the same way.
            result = new RCIMessageImpl( "000" );
            break;
        case 1:
            result = RCI_MESSAGE_JOB_MANAGER_SELECTED;
            break;
        case 2:
            result = RCI_MESSAGE_JOB_NOT_FOUND;
            break;
        case 4:
            result = RCI_MESSAGE_JOB_IN_USE;
            break;
        case 5:
            result = RCI_MESSAGE_JOB_LIST_FULL;
            break;
        case 6:
            result = RCI_MESSAGE_JOB_ALREADY_EXISTS;
            break;
        default:
            result = RCI_MESSAGE_BUSINESS_EXCEPTION;
            break;
        }
        return result;
    }
}

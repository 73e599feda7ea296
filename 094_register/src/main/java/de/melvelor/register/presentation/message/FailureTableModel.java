/*
 * Adapts a MessageList to a six-column Swing table and keeps a parallel int array of per-row
 * multi-selection status. In that array, 1 marks a confirmed entry and 0 an unconfirmed one, until
 * the table stores other Integers in it. Row count and cell values are read live from the list;
 * only the status array is cached, and buildData recomputes it and fires a data-changed event.
 * Confirm and delete operations change the list first, then rebuild the statuses, then post a
 * table event to the Swing event thread. Changes made elsewhere reach the model only after
 * reconnect registers it as the list's listener.
 */
package de.melvelor.register.presentation.message;

import de.melvelor.framework.message.api.consumer.MessageEntry;
import de.melvelor.framework.message.api.consumer.MessageList;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.commons.i18n.I18N;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class FailureTableModel extends AbstractTableModel implements Listenable.Listener<MessageList>
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Model column indexes, 0 through 5; the fixed count of 6 returned by getColumnCount matches
	 * these six constants.
	 */
	public static final int COLUMN_INDEX_TYPE      = 0;
	public static final int COLUMN_INDEX_TEXT      = 1;
	public static final int COLUMN_INDEX_DATE      = 2;
	public static final int COLUMN_INDEX_TIME      = 3;
	public static final int COLUMN_INDEX_SELECTION = 4;
	public static final int COLUMN_INDEX_CONFIRM   = 5;
	
    private final MessageList messageList;
    /**
     * Grows in configureMultiSelectionStatusArray when the list outgrows it and never shrinks, so
     * it can be longer than the row count; slots past the row count keep their old values.
     */
    private int[] multiSelectionStatus;
    private final I18N i18n;
	
	private static final Logger log = Logger.getLogger(FailureTableModel.class);
	
	/**
	 * Initial length of the status array. setValueAt ignores rows at or beyond the array length.
	 */
	private static final int MAX_ROW_COUNT = 200;
	
	private static final String EMPTY = "";
	
	
	/**
	 * FailureTableModel
	 * @param messageList
	 */
	public FailureTableModel(MessageList messageList)
	{
        this.messageList = messageList;
        multiSelectionStatus = new int[MAX_ROW_COUNT];
        // buildData runs before i18n is assigned, which works because rebuilding the status array
        // reads no localized text.
        buildData();
        this.i18n = I18N.getInstance();
	}
    
    
	public int getColumnCount()
	{
		return 6;
	}


	public int getRowCount()
	{
		return this.messageList.getMessageEntries().size();
	}

	
	/**
	 * Overrides this method for cells of multiple selection and confirmation column.
	 *
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		if (columnIndex == COLUMN_INDEX_SELECTION || columnIndex == COLUMN_INDEX_CONFIRM)
		{
			return true;
		}
		else
		{
			// AbstractTableModel returns false here, so type, text, date and time cells are
			// read-only.
			return super.isCellEditable(rowIndex, columnIndex);
		}
	}

	
	public Object getValueAt(int rowIndex, int columnIndex)
    {
		Object cellValue = EMPTY;
		MessageEntry messageEntry = this.messageList.getMessageEntries().get(rowIndex);
		
		switch (columnIndex)
        {
    		case COLUMN_INDEX_TYPE:
    			cellValue = messageEntry.getMessage().getType();
    			break;
    		case COLUMN_INDEX_TEXT:
                cellValue = messageEntry.getMessage().getInternationalizedMessage(this.i18n);
    			break;
            // Date and time columns both get the same Date built from the receipt time in
            // milliseconds.
            case COLUMN_INDEX_DATE:
                cellValue = new Date(messageEntry.getReceiptTime());
                break;
            case COLUMN_INDEX_TIME:
                cellValue = new Date(messageEntry.getReceiptTime());
                break;
            case COLUMN_INDEX_SELECTION:
                // Boxes the cached status, which FailureTable reads back to decide whether a click
                // toggles or replaces the selection.
                cellValue = new Integer(this.multiSelectionStatus[rowIndex]);
                break;
            case COLUMN_INDEX_CONFIRM:
                cellValue = new Boolean(messageEntry.isConfirmed());
        	default:
    			break;
        }
        return cellValue;
    }
    
    
	public String getColumnName(int columnIndex)
    {
		String columnName;

		switch (columnIndex)
        {
    		case COLUMN_INDEX_TYPE:
                columnName = this.i18n.getString("melvelor.register.message.failure.type");
    			break;
    		case COLUMN_INDEX_TEXT:
                columnName = this.i18n.getString("melvelor.register.message.failure.failure");
    			break;
            case COLUMN_INDEX_DATE:
                columnName = this.i18n.getString("melvelor.register.message.failure.date");
                break;
            case COLUMN_INDEX_TIME:
                columnName = this.i18n.getString("melvelor.register.message.failure.time");
                break;
            case COLUMN_INDEX_SELECTION:
                columnName = this.i18n.getString("melvelor.register.message.failure.multisel");
                break;
            case COLUMN_INDEX_CONFIRM:
                columnName = this.i18n.getString("melvelor.register.message.failure.quitted");
                break;
        	default:
    			// Any index outside 0 to 5 gets this placeholder instead of a localized name.
    			columnName = "???";
        }
        return columnName;
    }
    
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// Only the selection column is stored; a value edited into the confirm column is ignored
		// here, and confirming goes through quitFailureMessage instead.
		switch (columnIndex)
        {
			case COLUMN_INDEX_SELECTION:
				if (aValue instanceof Integer)
                {
					if (log.isDebugEnabled())
					{
						log.debug(" Failure multi selection status at row: " + rowIndex + " is edited!");
					}
					// Rows at or past the array length are dropped without a warning; with the
					// initial 200-slot array an edit at row 250 changes nothing.
					if (rowIndex < multiSelectionStatus.length)
					{
						multiSelectionStatus[rowIndex] = ((Integer) aValue).intValue();
					}
                }
                else
				{
					log.warn(" Given value is not a Integer instance");
				}
				break;

			default:
				break;
        }
    }


	/**
	 * Callback from the message list's listenable; the passed list is not used because the model
	 * rereads its own messageList.
	 */
	public void changed(MessageList property)
    {
		buildData();
		// The whole table is reported as changed again after the data-changed event fired by
		// buildData.

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				fireTableDataChanged();
			}
		});
	}
    

	private void buildData()
    {
        if (log.isDebugEnabled())
        {
            log.debug(" -- > buildData ");
        }
        // Statuses are rebuilt before the event so anything reading the selection column during
        // the event sees values for the new rows.
        configureMultiSelectionStatusArray();
        fireTableDataChanged();
        if (log.isDebugEnabled())
        {
            log.debug(" < --  buildData ");
        }
    }
    

    /**
     * The method tests whether some failure message is already quitted, or not. When it is
     * given, set the multi selection status to quitted (1), otherwise to unselected (0).
     */
    public void configureMultiSelectionStatusArray()
    {
        // Example: with 250 entries and the initial 200-slot array, a new 250-slot array is
        // allocated and all 250 slots are set; any edited value such as 2 is reset to 1 or 0 on
        // each call.
        int length = getRowCount();
        if (this.multiSelectionStatus.length < length)
        {
            this.multiSelectionStatus = new int[length];
        }
        
        for(int i=0; i<length; i++)
        {
            if (isFailureQuittedAtRow(i))
            {
                this.multiSelectionStatus[i] = 1;
            }
            else
            {
                this.multiSelectionStatus[i] = 0;
            }
        }
    }

    
	/**
	 * Takes a model row index. Any exception from the lookup is logged and reported as not
	 * confirmed, which configureMultiSelectionStatusArray then records as 0.
	 */
	public boolean isFailureQuittedAtRow(int rowIndex)
	{
	    try
	    {
		    return this.messageList.getMessageEntries().get(rowIndex).isConfirmed();
	    } 
	    catch (Exception e)
	    {
	    	log.warn("Exception occurred: ", e);
	    }
		return false;
	}

	
	public void reconnect()
	{
		// The constructor does not call this, so a new model sees list changes only after
		// reconnect.
		this.messageList.getMessageListListenable().addListener(this);
	}
	
	
	public void disconnect()
	{
		this.messageList.getMessageListListenable().removeListener(this);
	}

    
    public void quitFailureMessage(final int rowIndex)
    {
    	// rowIndex must be a model index, not a sorted view index; FailureTable converts it before
    	// calling.
    	messageList.confirm(this.messageList.getMessageEntries().get(rowIndex));
    	
    	buildData();
    	
    	SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
		    	// Posted after buildData, so the event-thread update sees the rebuilt statuses.
		    	fireTableCellUpdated(rowIndex, COLUMN_INDEX_CONFIRM);
			}
		});
    }

    
    public void quitAllFailures() throws MelvelorBusinessException
    {
        int length = getRowCount();
        List<MessageEntry> failuresToQuit = new ArrayList<MessageEntry>();
        
        if (length > 0)
        {
            // Example: three rows with only row 1 confirmed collect rows 0 and 2, set their
            // statuses to 1 and confirm both in one call; if every row is already confirmed,
            // nothing is confirmed and no event fires.
            for (int i=0; i<length; i++)
            {
                if (isFailureQuittedAtRow(i) == false)
                {
                    failuresToQuit.add(this.messageList.getMessageEntries().get(i));
                    this.multiSelectionStatus[i] = 1;
                }
            }
            
            if (failuresToQuit.size() > 0)
            {
                this.messageList.confirm(failuresToQuit);

                // Fired on the calling thread, unlike the other confirm and delete paths, which
                // post their events with invokeLater.
                fireTableDataChanged();
                failuresToQuit.clear();
            }
        }
    }
    
    
    public void deleteFailureMessage(final int rowIndex) throws MelvelorBusinessException
    {
        this.messageList.delete(this.messageList.getMessageEntries().get(rowIndex));

        buildData();

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
            	fireTableRowsDeleted(rowIndex, rowIndex);
            }
        });
    }

    
    public void deleteFailures(final int[] indexesToDelete) throws MelvelorBusinessException
    {
        boolean deleted = false;
            
        if (indexesToDelete != null && indexesToDelete.length > 0)
        {
            List<MessageEntry> failuresToDelete = new ArrayList<MessageEntry>();
        
            // Slots holding -1 are skipped. Example: [-1, 4, -1, 0] collects the entries at 4 and
            // 0. Every entry is looked up before the single delete call, so each index refers to
            // the list as it was before any removal.
            for (int i=0; i<indexesToDelete.length; i++)
            {
                if (indexesToDelete[i] != -1)
                {
                    failuresToDelete.add(this.messageList.getMessageEntries().get(indexesToDelete[i]));
                    deleted = true;
                }
            }
                
            this.messageList.delete(failuresToDelete);
            
            // The rebuild and the posted data-changed event only happen when at least one index
            // was collected.
            if (deleted)
            {
                buildData();
                
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        fireTableDataChanged();
                    }
                });
            }
        }
    }
}

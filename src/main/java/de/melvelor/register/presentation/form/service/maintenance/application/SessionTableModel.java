/*
 * Serves a list of SessionData to a JTable as three text columns: start time, end time and
 * version. reconnect replaces the list as a whole and tells the table to reload, and getValueAt
 * builds the cell text anew on every call.
 */
package de.melvelor.register.presentation.form.service.maintenance.application;

import de.melvelor.register.domain.diagnostics.api.SessionData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SessionTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;
    
    
    /**
     * These indices are shared with SessionPanel for the headers and column setup, and COLUMNCOUNT
     * must stay equal to their number.
     */
    static final int COLUMN_INDEX_START_TIME = 0;

    static final int COLUMN_INDEX_END_TIME = 1;

    static final int COLUMN_INDEX_VERSION = 2;
    
    
    static final int     COLUMNCOUNT                    = 3;

    private List<SessionData> sessionList = new ArrayList<SessionData>();


    public SessionTableModel()
    {  
        
    }

    @Override
    public int getColumnCount()
    {
        return COLUMNCOUNT;
    }


    @Override
    public int getRowCount()
    {  
        // A null list passed to reconnect counts as zero rows, so the table then asks for no
        // cells.
        if (sessionList == null)
        {
            return 0;
        }
        else
        {
            return sessionList.size();
        } 
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {      
        // Dates render with two leading spaces and four spaces between the date and the time,
        // which pads the text inside the cell.
        SimpleDateFormat sdf = new SimpleDateFormat("  yyyy-MM-dd    HH:mm:ss");
        
        Object value = null;
    
        if(sessionList.size() > 0)
        {
            SessionData session = sessionList.get(rowIndex);
    
            switch (columnIndex)
            {
                case COLUMN_INDEX_START_TIME:
                    value = sdf.format(session.getStartTime());
                    break;
                   
    
                case COLUMN_INDEX_END_TIME:
                    // A session without an end time shows an empty cell instead of a date.
                    if(session.getEndTime() != null)
                    {
                        value = sdf.format(session.getEndTime());
                    }
                    else
                    {
                      value = "";  
                    }
                    break;
                    
    
                case COLUMN_INDEX_VERSION:
                   
                    // The two trailing spaces keep the version text off the edge of the
                    // right-aligned column; by string concatenation, a null version shows as the
                    // text null.
                    value = session.getVersion() + "  ";
                    break;
                    
    
            }
        }
       
        return value;
    }
    
    
    public void reconnect(List<SessionData> sessions)
    {
        sessionList = sessions;
        this.fireTableDataChanged();
    }
}

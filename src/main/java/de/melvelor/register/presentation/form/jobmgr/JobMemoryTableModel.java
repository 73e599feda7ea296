package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.commons.i18n.IconCache;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * Diese Klasse implementiert ein {@link AbstractTableModel} für die Darstellung des JobMemory. Die Tabelle besitzt 8
 * Spalten, welche die wichtigsten Job-Kriterien beschreiben, anhand derer der Bediener den Job selektieren kann
 * 
 */
class JobMemoryTableModel
    extends AbstractTableModel
{
    /** serialVersionUID */
    private static final long                                              serialVersionUID = -2884431099349670118L;

    /** Spaltenindex für den Jobnamen */
    final static int                                                       INDEX_JOB_NAME         = 0;

    /** Spaltenindex für die Information, ob der Job in Prepare ist */
    final static int                                                       INDEX_JOB_IN_PREPARE   = 1;

    /** Spaltenindex für die Information, ob der Job in Production ist */
    final static int                                                       INDEX_JOB_IN_PRODUCTION = 2;

    /** Spaltenindex für den Kundennamen */
    final static int                                                       INDEX_CUSTOMER         = 3;

    /** Spaltenindex für den Druckbildumfang */
    final static int                                                       INDEX_CYL_CIRCUMFERENCE = 4;

    /** Spaltenindex für die Farbanzahl */
    final static int                                                       INDEX_NUM_COLORS       = 5;

    /** Spaltenindex für das Erstelldatum */
    final static int                                                       INDEX_DATE_CREATED     = 6;

    /** Spaltenindex für das Änderungsdatum */
    final static int                                                       INDEX_DATE_CHANGED     = 7;

    /**
     * Die JobFacade-Liste, deren Elemente in der Tabelle dargestellt werden
     */
    private List<JobFacade>                                                jobMemoryList;

    /** Spaltenklassen-Array enthält die Objektklassen der jeweiligen Spalte */
    private final Class<?>[]                                               columnClasses;

    /**
     * Zwischenspeicher des JobFacades zu dem der Slot in der JobQueue (FIFO) belegt ist
     */
    private JobFacade                                                      productionJob;

    /**
     * Zwischenspeicher des JobFacades, das gerade in Prepare ist
     */
    private JobFacade                                                      preparationJob;

    /**
     * monitor für wrapping aller Zugriffe bezüglich multithreading
     */
    private final Object                                                   monitor;

    /**
     * Listener der state changes des {@link ProductionManager.ProductionState} im Context Application behandelt
     */
    private final Listenable.Listener<ProductionManager.ProductionState>                     productionStateListener  = new Listenable.Listener<ProductionManager.ProductionState>() {

                                                                                                        // Started stores its job, Ended or Unknown clear it,
                                                                                                        // and any other state keeps the previous job. No
                                                                                                        // table event is fired here, so the icon column
                                                                                                        // shows the change only on the next read through
                                                                                                        // getValueAt.
                                                                                                        public void changed(
                                                                                                            ProductionManager.ProductionState productionState )
                                                                                                        {
                                                                                                            synchronized (monitor)
                                                                                                            {
                                                                                                                if( productionState instanceof ProductionManager.ProductionStateStarted )
                                                                                                                    productionJob = ( (ProductionManager.ProductionStateStarted) productionState )
                                                                                                                        .getProductionJob();
                                                                                                                else
                                                                                                                    if( productionState instanceof ProductionManager.ProductionStateEnded
                                                                                                                        || productionState instanceof ProductionManager.ProductionStateUnknown )
                                                                                                                        productionJob = null;
                                                                                                            }
                                                                                                        }
                                                                                                    };

    /**
     * Listener der state changes des {@link JobPreparationManagerListen.JobPreparationState} im Context Application behandelt
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState>                  prepareStateListener     = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

        // Any state other than Prepare clears the cached job. As with the production listener,
        // only the field changes and no table event is fired.
        public void changed(JobPreparationManagerListen.JobPreparationState property)
        {
            synchronized (monitor)
            {
                if( property instanceof JobPreparationManagerListen.JobPreparationStatePrepare)
                {
                    preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) property).getPrepareJob();
                }
                else
                {
                    preparationJob = null;
                }
            }
        }
    };

    

    /**
     * Standard Konstruktor
     * @param jobMemoryList  Die zu repräsentierende Liste von JobFacades
     * 
     */
    public JobMemoryTableModel(final List<JobFacade> jobMemoryList)
    {
        super();
        this.jobMemoryList = jobMemoryList;
        // The listeners are field initialisers that use monitor only when called, which is after
        // construction.
        this.monitor = new Object();
        // The order matches the INDEX_ constants 0 to 7 and the column count of 8. The two status
        // columns are typed Icon so the table draws their values as icons.
        columnClasses = new Class<?>[] { String.class, Icon.class, Icon.class, String.class, Double.class, Integer.class,
            Date.class, Date.class };
    }

    /**
     * @return Listener, der den ProductionState verarbeitet
     */
    Listenable.Listener<ProductionManager.ProductionState> getProductionStateListener()
    {
        // The model registers nothing itself. The caller registers this listener with the
        // production state source.
        return productionStateListener;
    }
    
    /**
     * @return Listener, der den JobPreparationState verarbeitet
     */
    Listenable.Listener<JobPreparationManagerListen.JobPreparationState> getPreparationStateListener()
    {
        return prepareStateListener;
    }
    
    /**
     * Replaces the list reference without copying it and fires no table event.
     */
    void updateJobFacades(List<JobFacade> jobFacades ){
        this.jobMemoryList = jobFacades;
    }
    
    

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        // Must stay equal to the length of columnClasses and to the number of INDEX_ constants.
        return 8;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        int result = 0;
        // A null list counts as zero rows.
        if( jobMemoryList != null )
        {
            result = jobMemoryList.size();
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // No cell is editable, so the table editor never calls setValueAt.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // An index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        return columnClasses[columnIndex];
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(final int rowIndex, final int columnIndex)
    {

        Object result;
        // Rows at or past the list end return null instead of throwing. The list itself must not
        // be null here.
        if( !jobMemoryList.isEmpty() && rowIndex < jobMemoryList.size() )
        {
            final JobFacade job = jobMemoryList.get(rowIndex);
            switch (columnIndex)
            {
                case INDEX_JOB_NAME:

                    // Jobname
                    result = job.getJob().getName();
                    break;

                // A row shows the prepare icon only for a preparation job from JOB_MEMORY with the
                // same id and the same name. A job with an equal id from another repository, or
                // with another name, gets null.
                case INDEX_JOB_IN_PREPARE:

                    // The cached job is read under the monitor that the listeners write under.
                    synchronized (monitor)
                    {

                        // Icon den Job in Prepare anzeigt oder null
                        // wenn nicht
                        result = null;

                        // is job in PrepareQueue ?
                        if( preparationJob != null 
                            && preparationJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_MEMORY) 
                            && job.getJob().getId() == preparationJob.getJob().getId()
                            && job.getJob().getName().equals(preparationJob.getJob().getName()))
                        {
                            result = IconCache
                                .getIcon("/de/melvelor/touch/pushButIcon_LoadToPrepare_sel.png");
                        }
                    }
                    break;

                // Same rule as for prepare: the job must come from JOB_MEMORY and match both id
                // and name. Otherwise the cell is null.
                case INDEX_JOB_IN_PRODUCTION:
                    
                    synchronized (monitor)
                    {

                        // Icon den Job in Production anzeigt oder null
                        // wenn nicht
                        result = null;

                        // is job in ProductionQueue ?
                        if( productionJob != null 
                            && productionJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_MEMORY) 
                            && job.getJob().getId() == productionJob.getJob().getId()
                            && job.getJob().getName().equals(productionJob.getJob().getName()))
                        {
                            result = IconCache
                                .getIcon("/de/melvelor/touch/pushButIcon_LoadToProduce_sel.png");
                        }
                        // This break leaves the switch from inside the synchronized block, and the
                        // monitor is released on exit.
                        break;
                    }
                    
                case INDEX_CUSTOMER:

                    // Customer
                    result = job.getJob().getCustomer();
                    break;

                // Wrapped as Double to match the class of this column.
                case INDEX_CYL_CIRCUMFERENCE:

                    // Umfang
                    result = new Double(job.getJob().getGlobalProperties()
                        .getFormatSize1CustomUnits());
                    break;

                case INDEX_NUM_COLORS:

                    // Anzahl aktiver Druckeinheiten
                    result = job.getNumberActivePrintUnits();
                    break;

                case INDEX_DATE_CREATED:

                    // Erstellungsdatum
                    result = job.getJob().getCreated();
                    break;

                case INDEX_DATE_CHANGED:

                    // letztes Bearbeitungsdatum
                    result = job.getJob().getLastModified();
                    break;

                // Not reached for column indexes 0 to 7.
                default:

                    // falls nicht bedient, default Value (evtl.
                    // ersetzen)
                    result = "???";
                    break;
            }
        }
        else
        {
            result = null;
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {

    }

    /**
     * @param jobFacade
     * @return Index des JobFacades in der Liste oder -1
     */
    public int indexOf(JobFacade jobFacade)
    {
        // Found by JobFacade.equals; -1 if the job is absent.
        return jobMemoryList.indexOf(jobFacade);
    }

}

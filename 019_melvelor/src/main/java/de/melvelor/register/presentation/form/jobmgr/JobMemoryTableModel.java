package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.commons.i18n.IconCache;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the table of the jobs that are in the job memory...
 */
class JobMemoryTableModel
    extends AbstractTableModel
{
    /**
     * Read-only model. runningJob and editJob only follow changes once the listeners returned by
     * the getters are registered.
     */
    private static final long serialVersionUID = -2884431099349670118L;

    /**
     * Index of the column which contains the name of the job.
     */
    static final int INDEX_JOB_NAME = 0;

    /**
     * Index of the column which indicates if this job is in prepare.
     */
    static final int INDEX_JOB_IN_PREPARE = 1;

    /**
     * Index of the column which indicates if this jod is in production.
     */
    static final int INDEX_JOB_IN_PRODUCTION = 2;

    /**
     * Index of the column which contains the name of the customer.
     */
    static final int INDEX_CUSTOMER = 3;

    /**
     * Index of the column which contains the size of the cylinder in user units.
     */
    static final int INDEX_CYL_CIRCUMFERENCE = 4;

    /**
     * Index of the column which contains the number of colors that are active in this job.
     */
    static final int INDEX_NUM_COLORS = 5;

    /**
     * Index of the column with that has the creation date.
     */
    static final int INDEX_DATE_CREATED = 6;

    /**
     * Index of the column with that has the date of the last modification.
     */
    static final int INDEX_DATE_CHANGED = 7;


    /**
     * The list of jobs this TableModel represents.
     */
    private List<JobFacade> jobList;


    /**
     * The column classes of our columns.
     */
    private final Class<?>[] columnClasses;


    /**
     * Current running job which is maintained automatically.
     */
    private JobFacade runningJob;

    /**
     * Current prepare job which is maintained automatically.
     */
    private JobFacade editJob;


    /**
     * Started sets the running job and Ended or Unknown clear it. Other states leave it unchanged.
     * No table event is fired, so the icon column changes on the table's next repaint.
     */
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>()
    {
        public void changed(ProductionManager.ProductionState productionState)
        {
            if (productionState instanceof ProductionManager.ProductionStateStarted)
            {
                JobMemoryTableModel.this.runningJob = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();
            }
            else if (productionState instanceof ProductionManager.ProductionStateEnded || productionState instanceof ProductionManager.ProductionStateUnknown)
            {
                JobMemoryTableModel.this.runningJob = null;
            }
        }
    };

    /**
     * Unlike the production listener, every state other than Prepare, null included, clears
     * editJob.
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>()
    {
        public void changed(JobPreparationManagerListen.JobPreparationState property)
        {
            if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare)
            {
                JobMemoryTableModel.this.editJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) property).getPrepareJob();
            }
            else
            {
                JobMemoryTableModel.this.editJob = null;
            }
        }
    };


    /**
     * Constructor.
     * 
     * @param jobMemoryList The list of jobs to display.
     */
    public JobMemoryTableModel(List<JobFacade> jobMemoryList)
    {
        this.jobList = jobMemoryList;
        // The length 8 must stay equal to getColumnCount and cover the INDEX_ constants 0 to 7.
        columnClasses = new Class[8];
        // setup column types
        columnClasses[INDEX_JOB_NAME] = String.class;
        columnClasses[INDEX_JOB_IN_PREPARE] = Icon.class;
        columnClasses[INDEX_JOB_IN_PRODUCTION] = Icon.class;
        columnClasses[INDEX_CUSTOMER] = String.class;
        columnClasses[INDEX_CYL_CIRCUMFERENCE] = Double.class;
        columnClasses[INDEX_NUM_COLORS] = Integer.class;
        columnClasses[INDEX_DATE_CREATED] = Date.class;
        columnClasses[INDEX_DATE_CHANGED] = Date.class;
    }

    Listenable.Listener<ProductionManager.ProductionState> getProductionStateListener()
    {
        return productionStateListener;
    }

    Listenable.Listener<JobPreparationManagerListen.JobPreparationState> getPreparationStateListener()
    {
        return prepareStateListener;
    }


    /**
     * Wrap new job facade list into table model.
     *
     * @param jobMemoryList new job facade list
     */
    void updateJobFacades(List<JobFacade> jobMemoryList)
    {
        // Replaces the list reference without firing a TableModelEvent. The view sees the new rows
        // once a change is fired or the table repaints.
        this.jobList = jobMemoryList;


    }

    /**
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return 8;
    }

    /**
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        // A null list counts as zero rows.
        int rowCount = 0;
        if (jobList != null)
        {
            rowCount = jobList.size();
        }
        return rowCount;
    }


    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // A columnIndex outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        return columnClasses[columnIndex];
    }


    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value;
        // A row index past the end yields null instead of throwing.
        if (!jobList.isEmpty() && rowIndex < jobList.size())
        {
            JobFacade job = jobList.get(rowIndex);
            switch (columnIndex)
            {
                case INDEX_JOB_NAME:
                    value = job.getJob().getName();
                    break;

                case INDEX_JOB_IN_PREPARE:
                    value = null;
                    // A match needs the JOB_MEMORY source, an equal id and an equal name. An entry
                    // with the same id but another name gets no icon.
                    if (editJob != null
                            && editJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_MEMORY)
                            && job.getJob().getId() == editJob.getJob().getId()
                                                                              && job.getJob().getName().equals(editJob.getJob().getName()))
                    {
                        
                        value = IconCache.getIcon("/de/melvelor/touch/pushButIcon_LoadToPrepare_sel.png");
                    }
                    break;

                case INDEX_JOB_IN_PRODUCTION:
                    value = null;
                    // Same rule as the prepare column: JOB_MEMORY source, equal id and equal name.
                    if (runningJob != null && runningJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_MEMORY)
                            && job.getJob().getId() == runningJob.getJob().getId()
                                                                                 && job.getJob().getName().equals(runningJob.getJob().getName()))
                    {
                            value = IconCache.getIcon("/de/melvelor/touch/pushButIcon_LoadToProduce_sel.png");
                    }
                    break;

                case INDEX_CUSTOMER:
                    value = job.getJob().getCustomer();
                    break;
                

                case INDEX_CYL_CIRCUMFERENCE:                   
                    // Boxed as Double to fit the Double column class.
                    value = new Double(job.getJob().getGlobalProperties().getFormatSize1CustomUnits());
                    break;
                    
                case INDEX_NUM_COLORS:
                    // Boxed as Integer to fit the Integer column class.
                    value = new Integer(getNumberActivePrintUnits(job));
                    break;

                case INDEX_DATE_CREATED:
                    value = job.getJob().getCreated();
                    break;

                case INDEX_DATE_CHANGED:
                    value = job.getJob().getLastModified();
                    break;

                default:
                    // Every INDEX_ constant has its own case, so "???" only appears for an index
                    // outside 0 to 7.
                    value = "???";
                    break;
            }
        }
        else
        {
            value = null;
        }

        return value;
    }

    public int indexOf(JobFacade jobFacade)
    {
        // Relies on JobFacade equality and returns -1 when the job is not in the list.
        return jobList.indexOf(jobFacade);
    }


    /**
     * Return number of active print units.
     * 
     * @param job JobFacade providing access to Job and thus to the number of
     *            active print units.
     * @return number of active print units.
     */
    private int getNumberActivePrintUnits(JobFacade job)
    {
        int result = 0;
        // Counts units 0 to INSTALLED_NUMBER_PRINTUNITS - 1 that take part. For example, units 0
        // and 2 of 4 taking part give 2.
        for (int i = 0; i < DGCConstants.INSTALLED_NUMBER_PRINTUNITS; i++)
        {
            if (job.getJob().getPrintUnit(i).getTakesPart())
            {
                result++;
            }           
        }
        return result;
    }
    
    /**
     * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // do nothing, read-only table!
    }

}

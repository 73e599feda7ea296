/*
 * Wires the job trend components together and drives their lifecycle through the plug-in
 * callbacks. register publishes the JobTrend and JobTrendAdapter implementations, and connect
 * looks up the machine hashtable and machine. start then needs both lookups: it builds the
 * recording-interval and maximum-duration properties, parametrizes the builder and adapters, and
 * starts the receiver. shutdown stops the receiver again. The job trend data property is shared:
 * the machine state adapter writes it, while JobTrendImpl and the receiver both listen to it.
 */
package de.melvelor.register.business.jobtrend.output.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.JobTrend;
import de.melvelor.register.business.jobtrend.output.api.JobTrendAdapter;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.JobTrendDataBuilder;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntryBuilder;
import de.melvelor.register.business.jobtrend.output.impl.processors.JobTrendReceiver;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.hash.MachineHashtable;

import java.time.Duration;

public class JobTrendPlugIn implements IPlugIn
{
    /** Maximum duration (in minutes) of a recording. Set via the system property <i>melvelor.jobtrend.maxdurationinminutes</i> or 12 hours if the property is not set */
    private static final int maxDurationInMinutes = Integer.valueOf(System.getProperty("melvelor.jobtrend.maxdurationinminutes", "720"));

    /**
     * One manager feeds both JobTrendImpl and the receiver, so each sees the same current
     * JobTrendData.
     */
    private final DefaultPropertyManager<JobTrendData> jobTrendDataManager = new DefaultPropertyManager<>(JobTrendImpl.class.getSimpleName());
    private final JobTrendImpl jobTrend = new JobTrendImpl(jobTrendDataManager.getListenable());
    private final TimeHandler timeHandler = new TimeHandler();
    private final JobTrendDataBuilder jobTrendDataBuilder = new JobTrendDataBuilder();
    private final MachineStateAdapterImpl machineStateAdapter = new MachineStateAdapterImpl();
    private final JobTrendEventAdapterImpl jobTrendEventAdapter = new JobTrendEventAdapterImpl();
    /**
     * The adapter wraps the same machine state and event adapter instances that the receiver and
     * start use, so calls through it reach the running components.
     */
    private final JobTrendAdapterImpl jobTrendAdapter = new JobTrendAdapterImpl(machineStateAdapter, jobTrendEventAdapter);
    private final MachineTrendDataEntryBuilder machineTrendDataEntryBuilder = new MachineTrendDataEntryBuilder();
    private final JobTrendReceiver jobTrendReceiver = new JobTrendReceiver(jobTrendDataManager.getListenable(), jobTrendEventAdapter,
            machineStateAdapter, machineTrendDataEntryBuilder, timeHandler);
    private MachineHashtable machineHashtable;
    private Machine machine;
    private boolean isStarted;

    @Override
    public boolean canShutdown ()
    {
        return isStarted;
    }

    @Override
    public boolean connect (final IQueryInterfaceManager interfaceManager)
    {
        machineHashtable = (MachineHashtable) interfaceManager.queryInterface(MachineHashtable.class.getName());
        machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
        // The plug-in only reports a successful connect when both interfaces are found, because
        // start dereferences both.
        return machineHashtable != null && machine != null;
    }

    @Override
    public boolean isStarted ()
    {
        return isStarted;
    }

    @Override
    public int register (final IRegisterInterfaceManager interfaceManager)
    {
        isStarted = false;
        interfaceManager.registerInterface(JobTrend.class.getName(), jobTrend);
        interfaceManager.registerInterface(JobTrendAdapter.class.getName(), jobTrendAdapter);
        return 45;
    }

    @Override
    public void shutdown ()
    {
        // Calling shutdown without a prior start does nothing, so the receiver is never stopped
        // twice.
        if (isStarted())
        {
            jobTrendReceiver.shutdown();
            isStarted = false;
        }
    }

    @Override
    public void start ()
    {
        DefaultPropertyManager<Integer> recordingIntervallManager = new DefaultPropertyManager<>("JobTrend-recordingIntervall");
        // The interval is read once here and copied into a local property; later changes on the
        // machine listenable are not forwarded to the event adapter.
        int recordingIntervall = machine.getTrendRecordingIntervallMillisListenable().readAdmitNullValue();
        recordingIntervallManager.getChangeable().change(recordingIntervall);

        DefaultPropertyManager<Duration> maxDurationManager = new DefaultPropertyManager<>("JobTrend-maxDuration");
        // A non-numeric system property makes Integer.valueOf throw during class initialization,
        // before this method runs.
        maxDurationManager.getChangeable().change(Duration.ofMinutes(maxDurationInMinutes));

        // This must come before the machine state adapter's setParameter, which immediately asks
        // the builder for an empty job trend and publishes it.
        jobTrendDataBuilder.setParameter(machineHashtable, machine.getFormatOneCustomUnits());

        machineStateAdapter.setParameter(jobTrendDataManager, jobTrendDataBuilder, timeHandler);
        jobTrendEventAdapter.setParameter(recordingIntervallManager.getListenable());

        // The receiver gets its maximum duration before it starts.
        jobTrendReceiver.parametrize(maxDurationManager.getListenable());
        jobTrendReceiver.start();

        isStarted = true;
    }
}

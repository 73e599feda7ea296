/*
 * Holds the current job preparation state as a listenable property and announces transitions
 * around each change of the prepared job. The state starts as unknown. prepare deep-copies the
 * given job and rejects it if it has more print units than the machine allows. If a job was
 * already prepared, it fires a start transition, publishes a new prepare state holding the copy,
 * then fires an end transition. update republishes the state with the same job. setParameter must
 * be called before prepare.
 */
package de.melvelor.register.job.jobprepare;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

import org.apache.log4j.Logger;

/**
 * Default implementation of {@link JobPreparationManagerChange}
 * and {@link JobPreparationManagerListen}.
 */
public class JobPreparationManagerImpl implements
      JobPreparationManagerChange,
      JobPreparationManagerListen {

   private static final Logger logger = Logger.getLogger(JobPreparationManagerImpl.class);

   /**
    * Current preparation state: the unknown state until the first successful prepare, then a
    * prepare state holding a job copy.
    */
   private final DefaultPropertyManager<JobPreparationState> statePropertyManager =
      new DefaultPropertyManager<JobPreparationState>(JobPreparationManagerImpl.class.getSimpleName() + "-state");

   /**
    * Carries start and end transitions, published only when a prepared job is replaced by another.
    */
   private final DefaultPropertyManager<JobPreparationTransition> transitionPropertyManager;

   private MachineUnitRepository machineUnitRepository;

   /**
    * Constructor of JobPreparationManagerImpl.
    */
   public JobPreparationManagerImpl() {
      // With this unknown state, the first prepare finds no earlier prepare state and fires no
      // transitions.
      statePropertyManager.getChangeable().change(new JobPreparationManagerListen.JobPreparationStateUnknown() {
      });

      transitionPropertyManager =
         new DefaultPropertyManager<JobPreparationTransition>(JobPreparationManagerImpl.class.getSimpleName() +
            "-transition");
   }

   /**
    * Sets all needed parameter.
    * 
    * @param machineUnitRepository
    *           The machine unit repository.
    */
   void setParameter(final MachineUnitRepository machineUnitRepository) {
      this.machineUnitRepository = machineUnitRepository;
   }

   /**
    * Start this implementation.
    */
   void start() {
   }

   /**
    * Creates a JobPreparationTransition.
    * 
    * @param parameterStart
    *           <code>true</code> when it's the start transition,
    *           <code>false</code> when it's the end transition.
    * @return Returns the created JobPreparationTransition
    */
   private JobPreparationTransition createJobPreparationTransition(final boolean parameterStart) {
      // Each call builds a new transition object that captures the given flag.
      final JobPreparationTransition jobPreparationStateTransition = new JobPreparationTransition() {

         private final boolean start = parameterStart;

         public boolean isStartTransition() {
            return start;
         }
      };
      return jobPreparationStateTransition;
   }

   /** {@inheritDoc} */
   public void prepare(final JobFacade jobFacade) throws JobException {

      try {

         // Working on a deep copy means later edits to the caller's facade do not reach the
         // prepared job.
         final JobFacade jobFacadeCopy = DeepCopier.deepCopy(jobFacade);
         final int maxNumberPrintUnits = machineUnitRepository.getMaximumMachineUnitsListenable()
            .readAdmitNullValue();

         // With a machine maximum of 4 print units, a job with 5 is rejected and the current state
         // is kept.
         if (jobFacadeCopy.getJob().getPrintUnitCount() > maxNumberPrintUnits) {
            final String error =
               "Job " + jobFacadeCopy.getJob().getName()
                  + " doesn't match number of print units. Max number " + maxNumberPrintUnits + ", job "
                  + jobFacadeCopy.getJob().getPrintUnitCount() + ".";
            logger.error(error);
            // Thrown inside the try, so it is caught below and rewrapped with the generic message.
            throw new JobException(error);
         }

         // Read before the state changes, so both transitions can be tied to the job being
         // replaced.
         final JobPreparationState oldJobPreparationState =
            statePropertyManager.getListenable().readAdmitNullValue();

         if ((oldJobPreparationState != null) &&
            (oldJobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare)) {
            if (logger.isDebugEnabled()) {
               logger.debug("Start preparation transition from " +
                  ((JobPreparationManagerListen.JobPreparationStatePrepare) oldJobPreparationState)
                     .getPrepareJob().getJob().getId() + " to " + jobFacadeCopy.getJob().getId() + ".");
            }
            // Listeners get the start transition while the state still holds the old job.
            transitionPropertyManager.getChangeable().change(createJobPreparationTransition(true));
         }

         final JobPreparationStatePrepareImpl jobstate = new JobPreparationStatePrepareImpl(jobFacadeCopy);
         // Publishes the new job. Listeners of the state property are notified between the two
         // transitions.
         statePropertyManager.getChangeable().change(jobstate);

         if ((oldJobPreparationState != null) &&
            (oldJobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare)) {
            if (logger.isDebugEnabled()) {
               logger.debug("End preparation transition from " +
                  ((JobPreparationManagerListen.JobPreparationStatePrepare) oldJobPreparationState)
                     .getPrepareJob().getJob().getId() + " to " + jobFacadeCopy.getJob().getId() + ".");
            }
            // The end transition follows only after the new state is visible.
            transitionPropertyManager.getChangeable().change(createJobPreparationTransition(false));
         }

         if (logger.isDebugEnabled()) {
            logger.debug("Preparation job changed to:" + jobFacadeCopy.getJob().getId());
         }

      } catch (final Exception exception) {
         // Built from the caller's job, not the copy, because the copy may not exist when the
         // failure occurs.
         final String error = "Job " + jobFacade.getJob().getName() + " couldn't be taken into preparation.";
         logger.error(error, exception);
         throw new JobException(error, exception);
      }
   }

   /** {@inheritDoc} */
   public void update() {

      // Only a prepare state is renewed; in the unknown state nothing is published.
      final JobPreparationState jps = statePropertyManager.getListenable().readAdmitNullValue();
      if (jps instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
         final JobFacade preparationJob =
            ((JobPreparationManagerListen.JobPreparationStatePrepare) jps).getPrepareJob();
         // A new state object holding the same job is published, so state listeners are told again
         // without the prepared job changing.
         final JobPreparationStatePrepareImpl jobstate = new JobPreparationStatePrepareImpl(preparationJob);
         statePropertyManager.getChangeable().change(jobstate);
      }
   }

   /**
    * Shut down this implementation.
    */
   void shutdown() {
   }

   /**{@inheritDoc}  */
   public Listenable<JobPreparationState> getPrepareStateListenable() {
      return statePropertyManager.getListenable();
   }

   /**{@inheritDoc}  */
   public Listenable<JobPreparationTransition> getPreparationTransitionListenable() {
      return transitionPropertyManager.getListenable();
   }
}

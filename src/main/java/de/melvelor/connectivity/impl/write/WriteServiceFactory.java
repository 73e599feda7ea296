/*
 * Builds a WriteService together with its acknowledge handshake. It reads how many acknowledge
 * slots exist, sizes a fair bounded queue to that number and fills it with one entry per slot.
 * Each entry pairs a writer for element n of the acknowledge variable with a reader for element n
 * of the response variable. The queue, the shared variable map and a single worker thread are
 * handed to the mass writer factory.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.foreign.bytesystem.PlcSystem;
import de.melvelor.connectivity.foreign.bytesystem.Variable;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.foreign.varinfo.VarInfo;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WriteServiceFactory {

  public static WriteService newWriteService(PlcSystem plcSystem, TypeInfo typeInfo, VarInfo varInfo,
          ReadService readService, MemoryLayout memoryLayout) throws ConnectivityException {

    // The variable map is shared by the write variables and mass writers, which may be
    // used from different threads, so it is wrapped in a synchronized map.

    // The variable map must use a weak reference in its key in order to prevent memory leaks.
    Map<Object, Variable> proxyVariableMap = new WeakHashMap<Object, Variable>(1024, 0.5f);
    // With an initial capacity of 1024 and a load factor of 0.5, the table grows once it holds
    // more than 512 entries.
    proxyVariableMap = Collections.synchronizedMap(proxyVariableMap);

    WriteVariableFactory wvf = new WriteVariableFactory(typeInfo, varInfo, proxyVariableMap, memoryLayout);
    // An empty index array reads the variable as a scalar.
    int numberAcknowledgeWriters = readService.doRead(ReadableInt.class, ".UTIL_ACKNOWLEDGE_MAX",
            new int[] {}).getValue();
    // The capacity equals the slot count, so the loop's add calls always fit. A count of zero or
    // less makes the ArrayBlockingQueue constructor throw IllegalArgumentException. Passing true
    // makes waiting threads take entries in FIFO order.
    BlockingQueue<AcknowledgeEntry> acknowledgeEntries = new ArrayBlockingQueue<AcknowledgeEntry>(
            numberAcknowledgeWriters, true);

    ThreadFactory threadFactory = new ThreadFactory() {

      @Override
      public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "CommunicationThread-1");
      }
    };
    // A single thread runs every submitted task one after another.
    ExecutorService executorService = Executors.newFixedThreadPool(1, threadFactory);

    MassWriterFactory mwf = new MassWriterFactory(plcSystem, proxyVariableMap, acknowledgeEntries, executorService);

    WriteService writeService = new WriteServiceImpl(plcSystem, wvf, mwf);

    String acknowledgeVarName = ".UTIL_ACKNOWLEDGE";
    String acknowledgeResponseVarName = ".UTIL_ACKNOWLEDGE_RESPONSE";

    // Slots are numbered from 1 to N inclusive; N = 3 creates entries 1, 2 and 3.
    for (int acknowledgeEntryNumber = 1; acknowledgeEntryNumber <= numberAcknowledgeWriters; acknowledgeEntryNumber++) {

      // The write service must exist before this loop because the writer's constructor writes
      // false through it, which resets each slot at startup.
      AcknowledgeWriter acknowledgeWriter = new AcknowledgeWriter(writeService, acknowledgeVarName,
              acknowledgeEntryNumber);
      // The reader registers its change handler as soon as it is constructed.
      AcknowledgeResponseReader acknowledgeResponseReader = new AcknowledgeResponseReader(readService,
              acknowledgeResponseVarName, acknowledgeEntryNumber);

      AcknowledgeEntry acknowledgeEntry = new AcknowledgeEntry(acknowledgeWriter, acknowledgeResponseReader,
              acknowledgeEntryNumber);
      acknowledgeEntries.add(acknowledgeEntry);
    }

    return writeService;
  }

}

/*
 * Keeps one MotorBoxCommunication per motor index, built on first request by a builder that shares
 * the given read and write services. Later lookups for the same index return the cached instance
 * until shutdown empties the cache.
 */
package de.melvelor.register.business.proxy.impl.motor.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.motor.communication.MotorBoxCommunication;
import de.melvelor.register.business.proxy.impl.motor.communication.MotorBoxCommunicationBuilder;

import java.util.HashMap;
import java.util.Map;

class MotorBoxCommunications {

   private final MotorBoxCommunicationBuilder motorBoxCommunicationBuilder;
   private final Map<Integer, MotorBoxCommunication> motorBoxCommunicationsMap;


   MotorBoxCommunications(ReadService readService, WriteService writeService) throws ConnectivityException {
      motorBoxCommunicationBuilder = new MotorBoxCommunicationBuilder(readService, writeService);
      motorBoxCommunicationsMap = new HashMap<Integer, MotorBoxCommunication>();
   }


   /**
    * A cache miss builds a new instance and stores it, so a second call with the same index
    * returns that same object without calling the builder again.
    */
   MotorBoxCommunication getMotorBoxCommunication(int motorIndex) {
      MotorBoxCommunication motorBoxCommunication = motorBoxCommunicationsMap.get(motorIndex);
      if (motorBoxCommunication == null) {
         motorBoxCommunication = motorBoxCommunicationBuilder.create(motorIndex);
         motorBoxCommunicationsMap.put(motorIndex, motorBoxCommunication);
      }
      return motorBoxCommunication;
   }


   void shutdown() {
      // Only drops the cached references; a lookup after this builds a fresh instance through the
      // builder.
      motorBoxCommunicationsMap.clear();
   }

}

/*
 * Flattens the mark set positions into parallel X and Y micrometre arrays and records their count
 * as the number of gates used.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPosition;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.MarkSettingsTransferObject;

class MarkSettingsWriter {

	static void writeTransferObject(MarkSetPositions markSetPositions, MarkSettingsTransferObject transferObject) {
		
		int numberOfPositions = markSetPositions.getMarkSetPositions().size();
		
		// Both arrays are filled in list order, so index i of posX and posY belongs to one
		// position. An empty list gives zero-length arrays and zero gates.
		int[] posX = new int[numberOfPositions];
		int[] posY = new int[numberOfPositions];
		
		int i = 0;
		for (MarkSetPosition markSetPosition : markSetPositions.getMarkSetPositions()) {
			posX[i] = markSetPosition.getXMicrometer();
			posY[i] = markSetPosition.getYMicrometer();
			i++;
		}
		
		transferObject.setGatesUsed(numberOfPositions);
		transferObject.setMarkSetPosX(posX);
		transferObject.setMarkSetPosY(posY);
	}
}

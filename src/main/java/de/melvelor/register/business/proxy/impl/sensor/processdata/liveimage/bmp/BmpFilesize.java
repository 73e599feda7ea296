/*
 * Computes and caches the byte size of a 24-bit bitmap file: a 54-byte header plus rows of three
 * bytes per pixel, padded to a multiple of four. Example: width 5, height 2 gives rows of 15
 * padded to 16, so 54 + 32 = 86.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp;

import java.util.HashMap;
import java.util.Map;

class BmpFilesize {
	private static Map<String, Integer> filesizes = new HashMap<>();
	
	private static int createFilesize(int width, int height) {
		int filesize = 54;

	    int widthSize = width * 3;
	    int rest = widthSize % 4;
	    if (rest != 0)
	        widthSize = widthSize + (4 - rest);

	    filesize += widthSize * height;		
	    return filesize;
	}
	
	static int getFilesize(int width, int height) {
		int filesize = 0;
		// Non-positive dimensions yield 0 and are not cached.
		if (width > 0 && height > 0) {
			String key = String.valueOf(width) + "-" + String.valueOf(height);
			if (!filesizes.containsKey(key)) {
				filesize = createFilesize(width, height);
				filesizes.put(key, filesize);
			} else
				filesize = filesizes.get(key);
		}
		return filesize;
	}
}

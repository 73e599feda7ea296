/*
 * Maps a key to a password by XOR with a fixed constant, and offers a console version of the same
 * calculation.
 */
package de.melvelor.framework.core.accounting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This class encrypts a key
 */
public class Security {
	
	public static int encrypt(int orgValue) {
		// XOR is its own inverse, so encrypt(encrypt(x)) returns x and encrypt(0) returns the
		// constant itself. Any int, negatives included, is accepted without overflow.
		int encryptedValue = orgValue^0x3b9ac9ff;
		return encryptedValue;
	}

	public static int decrypt(int encryptedValue) {
		return 0;
	}
	
	public static void main(String [] args){
		String line = null;
        int val = 0;
        
        try {
            System.out.println("Bitte geben Sie den Key ein, den der ExampleCorp-Service mitgeteilt hat:");
            BufferedReader is =
                new BufferedReader(new InputStreamReader(System.in));
            line = is.readLine();
            // A null line from readLine at end of input also lands in the NumberFormatException
            // branch, because parseInt(null) throws that exception.
            val = Integer.parseInt(line);
            int password = Security.encrypt(val);
			System.out.println("Das Password lautet: "+ password);
        } catch (NumberFormatException e) {
			System.out.println("Sie haben keine gültige Nummer eingegeben: "+ line);
        } catch (IOException e) {
        	System.out.println("Probleme mit der Eingabe, bitte versuche Sie es neu");
        }
	}
}

/*
 * Reads one line from secret.txt, and in some methods also one from secret2.txt, then prints
 * either that text or a number picked by comparing it with fixed strings. The printed result
 * therefore depends on the file contents either directly or only through which branch runs. Only
 * test4 is reached from main: it stores the line in the instance field secret, and test41 reads
 * that field, so test41 must run after test4 has set it. The static methods test1 to test3 keep
 * their lines in locals instead.
 */
package myTest;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ImplicitFlows {

	public static void main(final String[] argv) throws IOException {
		new ImplicitFlows().test4();
	}
	
	private String secret;
	
	private void test4() throws IOException {
		BufferedReader fr = new BufferedReader(new FileReader("secret.txt"));
		// For an empty file readLine returns null, and test41 then prints the text null.
		secret = fr.readLine();
		test41();
	}
	
	private void test41() {
		String s = secret;
		System.out.println(s);
	}
	
	private static void test3() throws IOException {
		String secret = "";
		String secret2 = "";
		
		BufferedReader fr = new BufferedReader(new FileReader("secret.txt"));
		BufferedReader fr2 = new BufferedReader(new FileReader("secret2.txt"));
		
		secret = fr.readLine();
		secret2 = fr2.readLine();
		
		fr.close();
		fr2.close();
	
		int output;
		// The second file's line is checked first; for example secret2 "pw1" with secret "x"
		// prints 3, while any other secret2 prints 4 whatever secret holds.
		if("pw1".equals(secret2)) {
			if("pw2".equals(secret)) {
				output = 2;
			} else {
				output = 3;
			}
		} else {
			output = 4;
		}
		System.out.println(output);
	}
	
	private static void test2() throws IOException {
		String secret = "";
		
		BufferedReader fr = new BufferedReader(new FileReader("secret.txt"));
		
		secret = fr.readLine();

		
		fr.close();
	
		int output;
		// If secret.txt is empty, readLine gives null and this switch throws NullPointerException;
		// any line not matching a case prints 4.
		switch(secret) {
		case "pw1":
			output = 1;
			break;
		case "pw2":
			output = 2;
			break;
		case "pw3":
			output = 3;
			break;
		default:
			output = 4;
			break;
		}
		System.out.println(output);
	}
	

	
	private static void test1() throws IOException {
		String secret = "";
		String secret2 = "";
		
		BufferedReader fr = new BufferedReader(new FileReader("secret.txt"));
		BufferedReader fr2 = new BufferedReader(new FileReader("secret2.txt"));
		
		secret = fr.readLine();
		secret2 = fr2.readLine();
		
		fr.close();
		fr2.close();
	
		int output = checkSecret(secret);
		
		System.out.println(output);
		printstring(secret2);
	}
	
	/**
	 * Returns 1 for one fixed string, 22 for another and 0 otherwise; equals is called on the
	 * literal, so a null argument yields 0.
	 */
	private static int checkSecret(final String p_secret) {
		int _return = 0;
		if("mysecret".equals(p_secret)) {
			_return = 1;
		} else if("test".equals(p_secret)) {
			_return = 22;
		} else {
			_return = 0;
		}
		return _return;
	}
	
	private static void printstring(final String s) {
		System.out.println(s);
	}

	

}

/*
 * Checked exception that only carries a caller-supplied message.
 */
package org.w3c.tools.codec;

public class Base64FormatException extends Exception {

	public Base64FormatException(String msg) {
		super(msg);
	}
	
	private static final long serialVersionUID = 1L;
}

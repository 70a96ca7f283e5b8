/*
 * Stand-in for the EaseMob chat SDK (com.easemob.exceptions): the checked exception its calls throw.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}

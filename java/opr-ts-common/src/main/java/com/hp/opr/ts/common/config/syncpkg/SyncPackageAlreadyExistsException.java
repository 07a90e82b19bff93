package com.hp.opr.ts.common.config.syncpkg;

/**
 * Thrown when a synchronization package with the same name already exists.
 */
public class SyncPackageAlreadyExistsException extends Exception {

	/**
	 * Fixed serial number, so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = -6386187008866626263L;

	/**
	 * No message and no cause.
	 */
	public SyncPackageAlreadyExistsException() {
		super();
	}
	
	public SyncPackageAlreadyExistsException(String message) {
		super(message);
	}
	
	public SyncPackageAlreadyExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public SyncPackageAlreadyExistsException(Throwable cause) {
		super(cause);
	}
	
}

/*
 * Checked exception that only passes its message string to Exception.
 */
package com.quarador.LEAP.Base.DAL.Entity;

public class EntityPersistentException extends Exception {

	public EntityPersistentException(String err) {
		super(err);
	}

}

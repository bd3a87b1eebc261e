/*
 * Declares a serializable type, comparable to E, that also reads and writes a sort flag of type E.
 */
package com.quarador.LEAP.Base.Objects;

import java.io.Serializable;

public interface ICacheableEntity<E> extends Serializable, Comparable<E>
{
	public E getSortFlag();
	public void setSortFlag(E sortFlag);
}

/*
 * Adds a typed result list to SetBase, whose paging values ResultSetUtil.Clone copies.
 */
package com.quarador.LEAP.Base.Objects;

import java.io.Serializable;
import java.util.List;

public class ResultSetBase<E> extends SetBase implements Serializable {
	private List<E> result;
	
	public List<E> getResult() {
		return result;
	}

	public void setResult(List<E> result) {
		this.result = result;
	}
}

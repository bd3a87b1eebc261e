/*
 * Contract for a log lot that carries an array of ILogDetail entries.
 */
package com.quarador.LEAP.Base.Objects.Log;

import java.io.Serializable;

/**
 * @description: 该接口主要是为了规范LOG 批次对象
 **/
public interface ILogLot extends Serializable {

	ILogDetail[] getDetails();

	void setDetails(ILogDetail[] objs);
}

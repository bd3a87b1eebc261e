package com.quarador.LEAP.Base.Objects.Log;

import java.io.Serializable;

/**
 * @description: 该接口主要是为了规范LOG 明细对象
 **/
public interface ILogDetail extends Serializable {

}

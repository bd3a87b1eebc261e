/*
 * Carries the outcome of one JSON-style call as a serializable bean: a result string, a success
 * flag, the last error, error code and warning, an extra result string and a data type.
 */
package com.quarador.LEAP.Base.RPC;

import java.io.Serializable;

/**
 * JSON格式的调用结果
 */
public class JSONRPCResult implements Serializable{

    /**
     * Result payload kept as a string; nothing here parses or checks it.
     */
    private String result;
    /**
     * Primitive int, so it reads 0 until setIsSuccess is called; the class attaches no meaning to
     * any value.
     */
    private int isSuccess; //本次调用是否成功
    private String lastError; //本次调用最后一个异常信息
    private String lastErrorCode; //本次错误码
    private String lastWarring;  //本次调用最后一个警告信息
    private String extendResult; //扩展属性
    /**
     * Boxed, so null when unset, unlike isSuccess.
     */
    private Integer dataType;

    public String getExtendResult() {
        return extendResult;
    }

    public void setExtendResult(String extendResult) {
        this.extendResult = extendResult;
    }

    public String getLastWarring() {
        return lastWarring;
    }

    public void setLastWarring(String lastWarring) {
        this.lastWarring = lastWarring;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getLastError() {
        return lastError;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public String getLastErrorCode() {
        return lastErrorCode;
    }

    public void setLastErrorCode(String lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

	public Integer getDataType() {
		return dataType;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}
}

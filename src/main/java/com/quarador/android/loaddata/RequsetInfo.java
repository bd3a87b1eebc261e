/*
 * Carries the three values a silent login request needs: the login service address, the service
 * name and the parameter bean. They are set once in the constructor and only read afterwards,
 * since the class has no setters.
 */
package com.quarador.android.loaddata;

import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * 静默登录的请求信息：登录服务地址、服务名称和登录参数。
 */
public class RequsetInfo {

	private String serviceUrl = null;
	private String serviceName = null;
	private EntityBean bean = null;

	public RequsetInfo(String serviceUrl, String serviceName, EntityBean bean) {
		this.serviceUrl = serviceUrl;
		this.serviceName = serviceName;
		this.bean = bean;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public String getServiceName() {
		return serviceName;
	}

	public EntityBean getBean() {
		return bean;
	}
}

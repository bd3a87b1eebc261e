/*
 * Builds query conditions fluently. Each par call adds one condition through the inherited
 * addParameter and returns the same object, so calls can be chained before the builder is handed
 * on as SearchParameters.
 */
package com.quarador.LEAP.BLL.Cache;

import com.quarador.LEAP.Base.Objects.SearchParameters;

/**
 * 
 * 查询参数的构造器,作为SearchParameters发给beanSearch
 */
public class SearchBuilder extends SearchParameters {

	private static final long serialVersionUID = 1L;

	/**
	 * 添加查询条件
	 * 
	 * @param name  字段名
	 * @param value 值
	 * @param type  匹配方式(同SearchParameters.addParameter)
	 * @return
	 */
	public SearchBuilder par(String name, Object value, int type) {
		addParameter(name, value, Integer.valueOf(type));
		return this;
	}
}

/*
 * Holds a bean property's name, display name and the Method that reads it. Only the constructor
 * sets the read method.
 */
package com.quarador.LEAP.Base.IO.Beans;

import java.lang.reflect.Method;

/**
 * 
 * Bean属性描述:名称、显示名称和读方法
 */
public class PropertyDescriptor {

	private String name;

	private String displayName;

	private Method readMethod;

	public PropertyDescriptor(String name, Method readMethod) {
		this.name = name;
		// Stored exactly as passed, so a null read method stays null for callers.
		this.readMethod = readMethod;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Method getReadMethod() {
		return readMethod;
	}
}

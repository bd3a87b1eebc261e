/*
 * Reflection helper that finds a public method by name and parameter count only.
 */
package com.quarador.LEAP.Base.IO.Beans;

import java.lang.reflect.Method;

/**
 * 
 * Bean反射工具
 */
public class Introspector {

	/**
	 * 在类(含父类和接口)的公共方法中查找名称和参数个数都相符的方法,找不到返回null
	 * 
	 * @param cls
	 * @param methodName
	 * @param argCount
	 * @return
	 */
	public static Method findMethod(Class<?> cls, String methodName, int argCount) {
		if (cls == null || methodName == null) {
			return null;
		}
		// getMethods also returns inherited public methods. The first match in its order wins, so
		// same-arity overloads are not told apart by parameter type.
		Method[] methods = cls.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == argCount) {
				return methods[i];
			}
		}
		return null;
	}
}

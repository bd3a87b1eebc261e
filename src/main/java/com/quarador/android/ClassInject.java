/*
 * Makes the module's classes visible to the app loader by merging dex elements through reflection.
 * It reads BaseDexClassLoader.pathList from both loaders, then their dexElements arrays. It builds
 * one array holding the app's elements followed by the module's and writes it back into the app's
 * path list.
 */
package com.quarador.android;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

/**
 * 把模块加载器的dex元素追加到应用的PathClassLoader中，之后应用加载器也能找到模块中的类。
 */
public class ClassInject {

	public void inject(PathClassLoader pathClassLoader, DexClassLoader dexClassLoader) throws Exception {
		Object appPathList = getField(pathClassLoader, BaseDexClassLoader.class, "pathList");
		Object dexPathList = getField(dexClassLoader, BaseDexClassLoader.class, "pathList");
		Object appElements = getField(appPathList, appPathList.getClass(), "dexElements");
		Object dexElements = getField(dexPathList, dexPathList.getClass(), "dexElements");
		int appLength = Array.getLength(appElements);
		int dexLength = Array.getLength(dexElements);
		// Creating the array with the app array's component type keeps the element type the field
		// expects.
		Object elements = Array.newInstance(appElements.getClass().getComponentType(), appLength + dexLength);
		// App elements come first, so a class present in both is still found in the app.
		for (int i = 0; i < appLength; i++) {
			Array.set(elements, i, Array.get(appElements, i));
		}
		for (int i = 0; i < dexLength; i++) {
			Array.set(elements, appLength + i, Array.get(dexElements, i));
		}
		// Looked up on the path list's own class, the same class the elements were read from
		// above.
		Field field = appPathList.getClass().getDeclaredField("dexElements");
		field.setAccessible(true);
		field.set(appPathList, elements);
	}

	/**
	 * Reads a field declared directly on cls, private or not. A missing field throws
	 * NoSuchFieldException.
	 */
	private Object getField(Object obj, Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(obj);
	}
}

/*
 * Module class loader that adds findLocalClass, a lookup limited to this loader's own dex path.
 */
package com.quarador.android;

/**
 * 模块的类加载器：loadClass先委托父加载器，findLocalClass只在模块文件中查找。
 */
public class DexClassLoader extends dalvik.system.DexClassLoader {

	public DexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
		super(dexPath, optimizedDirectory, librarySearchPath, parent);
	}

	/**
	 * 只在本模块中查找类，不经过父加载器；找不到时抛出ClassNotFoundException。
	 */
	public Class<?> findLocalClass(String name) throws ClassNotFoundException {
		// A class this loader already defined is returned first, because defining the same name
		// twice throws LinkageError.
		Class<?> clazz = findLoadedClass(name);
		if (clazz == null) {
			clazz = findClass(name);
		}
		return clazz;
	}
}

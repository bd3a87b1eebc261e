/*
 * Records which @ChangedLog entities have begun change logging. The intended order is: create with
 * createInstanceUnlog, assign values, then call beginLogChange.
 */
package com.quarador.LEAP.Base.Objects;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 
 * 带@ChangedLog标注的实体的变更记录控制
 */
public class ChangedLogEntityUtil {

	/** 已开始记录变更的实体 */
	private static final Map<Object, Boolean> logging = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());

	/**
	 * 创建不记录变更的实体,赋值完成后调用beginLogChange开始记录
	 * 
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public static Object createInstanceUnlog(Class<?> clazz) throws Exception {
		// Needs an accessible no-argument constructor. Any exception it throws goes to the caller.
		return clazz.newInstance();
	}

	/**
	 * 从此刻起记录实体的变更,仅对带@ChangedLog标注的实体有效
	 * 
	 * @param entity
	 */
	public static void beginLogChange(Object entity) {
		// Null entities and classes without @ChangedLog are ignored. ChangedLog is not @Inherited,
		// so a subclass of an annotated class is ignored too.
		if (entity != null && entity.getClass().isAnnotationPresent(ChangedLog.class)) {
			// The map is weak-keyed, so the entity can be garbage-collected without explicit
			// removal. A repeated call just stores TRUE again.
			logging.put(entity, Boolean.TRUE);
		}
	}
}

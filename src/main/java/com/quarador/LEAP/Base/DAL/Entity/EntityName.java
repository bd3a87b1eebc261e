/*
 * Runtime-retained annotation for types, holding one required string that names the matching data
 * table.
 */
package com.quarador.LEAP.Base.DAL.Entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 对应到数据的表的名称
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface EntityName {
	public String name();
}

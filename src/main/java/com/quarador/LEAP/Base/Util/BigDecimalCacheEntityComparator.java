/*
 * Orders cacheable entities by ascending BigDecimal sort flag.
 */
package com.quarador.LEAP.Base.Util;

import com.quarador.LEAP.Base.Objects.ICacheableEntity;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * <p>
 * 功能说明： 给指定实现ICacheableEntity<BigDecimal>接口的实体进行比较
 * </p>
 * 
 * @param <T>
 */
public class BigDecimalCacheEntityComparator<T extends ICacheableEntity<BigDecimal>> implements Comparator<T> {
	@Override
	public int compare(T lhs, T rhs) {
		// BigDecimal.compareTo ignores scale, so 1.0 and 1.00 rank equal; a null flag on either
		// side throws.
		return lhs.getSortFlag().compareTo(rhs.getSortFlag());
	}
}

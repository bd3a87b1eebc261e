/*
 * Static helpers for lists and arrays: building lists, flattening the results of EntityBeanSet
 * objects into one list, turning lists into typed arrays, and appending, removing or copying
 * elements. The fixed-arity add2List overloads wrap their sets in an array and forward to the
 * varargs form that takes a list. There a null list is replaced by a new ArrayList, so those calls
 * always return a list. The array helpers build new arrays rather than changing their input, and
 * remove and add2 use reflection so the result keeps the caller's array type.
 */
package com.quarador.LEAP.Base.Util;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArrayUtil {
	
	
	/**
	 * Copies the arguments into a new ArrayList in the order given.
	 */
	public static <T>List<T> create(T ...objs){
		List<T> list = new ArrayList<T>();
		for(int i=0;i<objs.length;i++){
			list.add(objs[i]);
		}
		return list;
	}
	
	/**
	 * Overloads without a list pass null, so each one returns a newly created list.
	 */
	public static List<Object> add2List(EntityBeanSet ebs){
		return add2List(null,new EntityBeanSet[]{ebs});
	}
	
	public static List<Object> add2List(EntityBeanSet ebs1,EntityBeanSet ebs2){
		return add2List(null,new EntityBeanSet[]{ebs1,ebs2});
	}
	
	public static List<Object> add2List(EntityBeanSet ebs1,EntityBeanSet ebs2,EntityBeanSet ebs3){
		return add2List(null,new EntityBeanSet[]{ebs1,ebs2,ebs3});
	}
	
	public static List<Object> add2List(EntityBeanSet ebs1,EntityBeanSet ebs2,EntityBeanSet ebs3,EntityBeanSet ebs4){
		return add2List(null,new EntityBeanSet[]{ebs1,ebs2,ebs3,ebs4});
	}
	
	public static List<Object> add2List(EntityBeanSet ... ebss){
		return add2List(null,ebss);
	}
	
	public static List<Object> add2List(List<Object> list,EntityBeanSet ebs){
		return add2List(list,new EntityBeanSet[]{ebs});
	}
	
	public static List<Object> add2List(List<Object> list,EntityBeanSet ebs1,EntityBeanSet ebs2){
		return add2List(list,new EntityBeanSet[]{ebs1,ebs2});
	}
	
	public static List<Object> add2List(List<Object> list,EntityBeanSet ebs1,EntityBeanSet ebs2,EntityBeanSet ebs3){
		return add2List(list,new EntityBeanSet[]{ebs1,ebs2,ebs3});
	}
	
	public static List<Object> add2List(List<Object> list,EntityBeanSet ebs1,EntityBeanSet ebs2,EntityBeanSet ebs3, EntityBeanSet ebs4){
		return add2List(list,new EntityBeanSet[]{ebs1,ebs2,ebs3,ebs4});
	}
	
	/**
	 * Null sets are skipped and beans are appended in order with no duplicate check, unlike the
	 * array overload below.
	 */
	public static List<Object> add2List(List<Object> list,EntityBeanSet ... ebss){
		if(list == null){
			list = new ArrayList<Object>();
		}
		if(ebss==null || list==null){
			return list;
		}
		for(int i=0;i<ebss.length;i++){
			if(ebss[i] != null){
				// A set whose result is null or empty adds nothing.
				EntityBean[] ebtemps = ebss[i].getResult();
				if(ebtemps != null && ebtemps.length > 0){					
					for(int j=0;j<ebtemps.length;j++){
						list.add(ebtemps[j]);
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Skips any element the list already holds by equals, so list [a] with array [a, b, b] becomes
	 * [a, b], since duplicates inside the array are caught too.
	 */
	public static <E> List<E> add2List(List<E> list,E[] obj){
		if(list == null){
			list = new ArrayList<E>();
		}
        if(obj != null && list != null && obj.length > 0){
        	for(int i = 0;i<obj.length;i++){
        		if(!list.contains(obj[i])){        			
        			list.add(obj[i]);
        		}
        	}
        	return list;
        }
		return list;
	}
	
	/**
	 * 将List转Array
	 * @param <E>
	 * @param list
	 * @return
	 */
	public static <E> E[] ListToArray(List<E> list){
		// Picks the array type from the first non-null element, widened to a superclass shared by
		// every non-null element.
		Class<?> type = null;
		Object[] result = null;
		// A null or empty list goes straight to the final return and gives null.
		if (list != null && list.size() != 0) {
			int i = 0;
			// Scans for the first non-null element; if every element is null, type stays null and
			// the plain Object[] fallback below is used.
			while(true){
				E lo = list.get(i);
				// An element that is itself an array makes the result an array of that array type.
				if (lo instanceof Object[]) {//判断是否为数组  
					type = lo.getClass();
                } else if (lo != null) {    
                    //如果对象类型不为数组则从对象中获得类型  
                    type = lo.getClass().getComponentType();    
                    //没有组件类型时使用对象自身的类型  
                    if (type == null) {    
                        type = lo.getClass();    
                    }    
                }
				if (type != null) {
					break;
				}
				i++;

				if (i == list.size()) {
					break;
				}
			}
			if (type != null) {
				// Example: for [Integer 1, Long 2] type starts as Integer, Long is not an Integer,
				// so it widens to Number and the result is Number[]. Null elements are skipped.
				for (int j = i + 1; j < list.size(); j++) {
					E lj = list.get(j);
					while (lj != null && !type.isInstance(lj)) {
						type = type.getSuperclass();
					}
				}
			}
			// Array.newInstance does not return null, so the fallback is taken only when no type
			// was found.
			if (type == null || (result = (Object[]) Array.newInstance(type, list.size())) == null)// 创建一个类型为T，长度为size的数组  
	          return (E[]) list.toArray();// 无法确定类型时直接转换  
			list.toArray(result);//把List中的对象存储到T[]中  
			return (E[]) result;//返回结果  
		}
		return (E[]) result;//返回结果
	}

	/**
	 * 判断是否存在于指定数组中
	 * @param os
	 * @param o
	 * @return
	 */
	public static boolean contains(Object[] os,Object o){
		// A null value is never reported as contained, even when the array holds nulls.
		if(o == null){
			return false;
		}
		for(int i=0;i<os.length;i++){
			if(os[i] != null&& os[i].equals(o)){
				return true;
			}
		}
		return false;
	}
	
	
    /**
     * 添加元素到数组末尾
     * @param os
     * @param o
     * @return
     */
    public static Object[] add(Object[] os,Object o){
    	// The result is always an Object[], whatever the runtime type of os; a null or empty input
    	// gives a one-element array.
    	if(os == null || os.length==0){
    		return new Object[]{o};
    	}
    	Object[] newos = new Object[os.length+1];
    	for(int i=0;i<os.length;i++){
    		newos[i] = os[i];
    	}
    	newos[os.length] = o;
    	return newos;
    }
    
    /**
     * 从数组中移除一个元素
     * @param ts
     * @param t
     * @return
     */
    public static <T>T[] remove(T[] ts,T t){
    	if(ts == null || ts.length==0){
    		return ts;
    	}
    	// Built with the component type of ts, so the result keeps the caller's array type.
    	Object[] newos = (Object[]) Array.newInstance(ts.getClass().getComponentType(), ts.length-1);
    	boolean find = false;
    	// index counts kept elements; the bound check stops an overflow when t is absent and all
    	// ts.length elements would go into ts.length - 1 slots.
    	for(int i=0,index=0;i<ts.length;i++){
    		T tt = ts[i];
    		if(tt==null || !tt.equals(t)){
    			if(index < newos.length){
    				newos[index] = tt;
    			}
    			index ++;
    		}else{
    			//找到了
    			find = true;
    		}
    	}
    	// When t was not found, including when t is null, the copy is dropped and the original
    	// array is returned unchanged.
    	if(find){
    		return (T[]) newos;
    	}
    	return ts;
    }
    
    
    /**
     * 添加一个元素到数组中,如果数组为null那么将会新建一个数组
     * @param ts
     * @param t
     * @return
     */
    public static <T>T[] add2(T[] ts,T t){
    	// A null t returns ts untouched, which may itself be null.
    	if(t != null){
    		if(ts == null){
    			// With no array to copy the type from, the runtime class of t is used, so
    			// add2(null, "x") yields a String[].
    			T[] os = (T[]) Array.newInstance(t.getClass(), 1);
    			os[0] = t;
    			return os;
    		}else{
    			// add returns Object[], so its contents are copied into an array with the
    			// component type of ts.
    			Object[] added = ArrayUtil.add(ts, t);
    			T[] os = (T[]) Array.newInstance(ts.getClass().getComponentType(), added.length);
    			System.arraycopy(added, 0, os, 0, added.length);
    			ts = os;
    		}
    	}
    	return ts;
    }
    
    /**
     * 通过迭代克隆拷贝一个List集合
     * @return
     */
    public static <T>ArrayList<T> clone(List<T> list){
    	// Shallow copy: the new list holds the same element references, and a null list gives
    	// null.
    	ArrayList<T> newList ;
    	if(list != null){
    		newList = new ArrayList<T>();
    		for(int i=0;i<list.size();i++){
    			newList.add(list.get(i));
    		}
    		return newList;
    	}
    	return null;
    }
    
    
    /**
     * 克隆一个HashMap
     * @param <K>
     * @param <V>
     * @param hashMap
     * @return
     */
    public static <K,V>HashMap<K,V> clone(HashMap<K,V> hashMap){
    	// Shallow copy of the entries; a null map gives null.
    	if(hashMap == null){
    		return null;
    	}
		HashMap<K, V> hashMap2 = new HashMap<K, V>();
		Set<Map.Entry<K, V>> entrySet = hashMap.entrySet(); 
		Iterator<Map.Entry<K, V>> i = entrySet.iterator();
		for (; i.hasNext();) {
			Map.Entry<K, V> next = i.next();
			hashMap2.put(next.getKey(), next.getValue());
		}
		return hashMap2;
    }
}

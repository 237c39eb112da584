/*
 * Copies, fills and compares field values between beans and string-keyed maps by reflecting over
 * the fields a class declares itself, so inherited fields are never visited. Many methods take a
 * scope list, which when non-empty limits work to those field names, and an exclude list, which
 * when non-empty drops those names. The methods that write into beans convert into Long and
 * Integer fields by parsing the value's string form, and return the names of the fields they
 * wrote. compareObj sends the work to mapOfSrc or classOfSrc depending on whether the source is a
 * Map. Both of those read bean values through getClassValue.
 */
package com.zenlator.brick.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * BeanUtils 工具类
 *
 */
public class BeanUtils {
	/**
	 * Single instance handed out by getInstance; every other member is static, so the instance
	 * holds no state.
	 */
	private static BeanUtils bu = null;
	private BeanUtils(){
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static BeanUtils getInstance(){
		if(bu == null){
			bu = new BeanUtils();
		}
		return bu;
	}
    /**
     * 把Map里面的值复制到Bean属性
     *
     * @param source
     * @param target
     * @param scope
     * @param exclude
     * @return copyMapToBeanProperties
     */
    public static List<String> copyMapToBeanProperties(Map<String, Object> source, Object target, List<String> scope, List<String> exclude) {
        // Returns null, not an empty list, when either argument is null; otherwise the result
        // names each target field that was assigned, in declared-field order.
        if (null == source || null == target) {
            return null;
        }

        Class<?> targetClass = target.getClass();
        // Only fields declared on the target's own class are considered, so map keys that match
        // inherited fields are ignored.
        Field[] fields = targetClass.getDeclaredFields();
		List<String> changed = new ArrayList<>();
        for (Field field : fields) {
            // Needed so private fields can be read and written.
            field.setAccessible(true);
            String key = field.getName();
            // Presence is tested with containsKey, so a key mapped to null still takes part and
            // can clear a non-null field.
            if (!source.containsKey(key)) {
                continue;
            }
            // 获取值
            Object val = source.get(key);
            // 作用域验证
            if (null != scope && !scope.isEmpty() && !scope.contains(key)) {
                continue;
            }
            // 排除验证
            if (null != exclude && !exclude.isEmpty() && exclude.contains(key)) {
                continue;
            }
            Object tv = null;
            try {
                tv = field.get(target);
				
				/** 如果两个值都为null  **/
				if(null == tv && null == val){
					continue;
				}
				
                if (null != tv && null!= val) {
                	/** 都不为null  并且是相同的类型可以用equals判断  **/
                	if(tv.getClass().getSimpleName().equals(val.getClass().getSimpleName())){
                		if (tv.equals(val)) {
                			continue;
                		}
                	}else{
                		String tvStr = String.valueOf(tv);
    	            	String valStr = String.valueOf(val);
    	            	if(tvStr.equals(valStr)){
    	            		continue;
    	            	}
                	}
                	
                }
				// Reached when val is null while the field holds a value, or when the values
				// differ; a null clears the field and is reported as a change.
				if (null == val) {
					field.set(target, null);
					changed.add(key);
					continue;
				}
                
            	// Long and Integer fields are matched by simple type name, so primitive long and
            	// int fields take the plain set branch; the value is parsed from its string form,
            	// e.g. Integer 7 becomes 7L, and a non-numeric string throws
            	// NumberFormatException, which is not among the caught exceptions.
            	if("Long".equals(field.getType().getSimpleName())){
					field.set(target, Long.parseLong(String.valueOf(val)));
					changed.add(key);
				}else if("Integer".equals(field.getType().getSimpleName())){
					field.set(target, Integer.parseInt(String.valueOf(val)));
					changed.add(key);
				}else{
					// Other types are set as they are; a value of an incompatible type raises
					// IllegalArgumentException, which is caught, so that field is skipped and not
					// listed.
					field.set(target, val);		
					changed.add(key);				
				}
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }

        }
        return changed;
    }

    /**
     * 把Bean里面的所有属性复制到Map
     *
     * @param source
     * @param target
     * @param scope
     * @param exclude
     * @return beanToMap
     */
    public static List<String> beanToMap(Object source, Map<String, Object> target, List<String> scope, List<String> exclude) {
        // Returns null when either argument is null; every value that passes scope and exclude is
        // put, nulls included, overwriting existing keys.
        if (null == source || null == target) {
            return null;
        }

        Class<?> sourceClass = source.getClass();
        // Only fields declared by the source's own class become keys.
        Field[] fields = sourceClass.getDeclaredFields();
		List<String> copied = new ArrayList<>();
        for (Field field : fields) {
            field.setAccessible(true);
            String key = field.getName();
			// 作用域验证
			if (null != scope && !scope.isEmpty() && !scope.contains(key)) {
				continue;
			}
			// 排除验证
			if (null != exclude && !exclude.isEmpty() && exclude.contains(key)) {
				continue;
			}
            // 获取值
            try {
            	Object value = field.get(source);
            	target.put(key, value);
				copied.add(key);
            } catch (IllegalArgumentException e) {
            	// A field that cannot be read is still put with a null value but is left out of
            	// the returned list.
            	target.put(key, null);
            	e.printStackTrace();
            } catch (IllegalAccessException e) {
            	target.put(key, null);
            	e.printStackTrace();
            }

        }
        return copied;
    }
	
	/**
     * MAP合并
     *
     * @param source
     * @param target
     * @param scope
     * @param exclude
     * @return copyMapToMap
     */
	public static List<String> copyMapToMap(Map<String, Object> source, Map<String, Object> target, List<String> scope, List<String> exclude){
		List<String> copied = new ArrayList<>();
		// Unlike the other copy methods, null arguments and an empty source yield an empty list
		// rather than null.
		if (null == source || null == target) {
			return copied;
		}
		if(source.isEmpty()){
			return copied;
		}
		for (Map.Entry<String, Object> entry : source.entrySet()) {
			String key = entry.getKey();
			// 作用域验证
			if (null != scope && !scope.isEmpty() && !scope.contains(key)) {
				continue;
			}
			// 排除验证
			if (null != exclude && !exclude.isEmpty() && exclude.contains(key)) {
				continue;
			}
			Object value = entry.getValue();
			// Each entry that passes the filters overwrites the target key, even when the value is
			// equal or null, and is listed.
			target.put(key, value);
			copied.add(key);
		}
		return copied;
	}

    /**
     * 复制 VO 值到 BEAN
     *
     * @param source
     * @param target
     * @param scope
     * @param exclude
     * @return copy
     */
    public static List<String> copy(Object source, Object target, List<String> scope, List<String> exclude) {
        // Returns null when either argument is null; work is driven by the source's declared
        // fields, each looked up by the same name on the target's class.
        if (null == source || null == target) {
            return null;
        }

        Class<?> targetClass = target.getClass();
        Class<?> sourceClass = source.getClass();
        Field[] sourceFields = sourceClass.getDeclaredFields();
		
		List<String> changed = new ArrayList<>();
        for (Field sourceField : sourceFields) {
            sourceField.setAccessible(true);
            String key = sourceField.getName();
            // 作用域验证
            if (null != scope && !scope.isEmpty() && !scope.contains(key)) {
                continue;
            }
            // 排除验证
            if (null != exclude && !exclude.isEmpty() && exclude.contains(key)) {
                continue;
            }
            Object val = null;
            try {
                // A source field that cannot be read is printed and skipped.
                val = sourceField.get(source);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                continue;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                continue;
            }

            try {
                // A name the target class does not declare raises NoSuchFieldException, caught
                // below, so that field is skipped.
                Field targetField = targetClass.getDeclaredField(key);
                targetField.setAccessible(true);
                Object tval = targetField.get(target);
                /** 如果两个值都为null  **/
				if(null == tval && null == val){
					continue;
				}
				
                // Same skip rule as copyMapToBeanProperties: equal values, or equal string forms
                // when the simple class names differ, leave the target untouched.
                if (null != tval && null!= val) {
                	/** 都不为null  并且是相同的类型可以用equals判断  **/
                	if(tval.getClass().getSimpleName().equals(val.getClass().getSimpleName())){
                		if (tval.equals(val)) {
                			continue;
                		}
                	}else{
                		String tvStr = String.valueOf(tval);
    	            	String valStr = String.valueOf(val);
    	            	if(tvStr.equals(valStr)){
    	            		continue;
    	            	}
                	}
                	
                	
                }
				if (null == val) {
					targetField.set(target, null);
					changed.add(key);
					continue;
				}
				// Conversion follows the target field's type, e.g. a source Integer 3 written into
				// a null target Long field sets 3L.
				if("Long".equals(targetField.getType().getSimpleName())){
					targetField.set(target, Long.parseLong(String.valueOf(val)));
					changed.add(key);
				}else if("Integer".equals(targetField.getType().getSimpleName())){
					targetField.set(target, Integer.parseInt(String.valueOf(val)));
					changed.add(key);
				}else{
					targetField.set(target, val);
					changed.add(key);
				}
            } catch (NoSuchFieldException e) {
            } catch (SecurityException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }

        }
        return changed;
    }
	
	/**
     * 缺省复制 VO 值到 BEAN
     *
     * @param source
     * @param target
     * @param scope
     * @param exclude
     * @return copy
     */
    public static List<String> defaultsDeep(Object source, Object target, List<String> scope, List<String> exclude) {
        // Fills only target fields that are currently null, taking the values from the source;
        // returns null when either argument is null.
        if (null == source || null == target) {
            return null;
        }

        Class<?> targetClass = target.getClass();
        Class<?> sourceClass = source.getClass();
        Field[] sourceFields = sourceClass.getDeclaredFields();
		List<String> changed = new ArrayList<>();
        for (Field sourceField : sourceFields) {
            sourceField.setAccessible(true);
            String key = sourceField.getName();
            // 作用域验证
            if (null != scope && !scope.isEmpty() && !scope.contains(key)) {
                continue;
            }
            // 排除验证
            if (null != exclude && !exclude.isEmpty() && exclude.contains(key)) {
                continue;
            }
            Object val = null;
            try {
                val = sourceField.get(source);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                continue;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                continue;
            }

            try {
                Field targetField = targetClass.getDeclaredField(key);
                targetField.setAccessible(true);
                Object tval = targetField.get(target);
                // Any non-null target value is kept, even when it differs from the source.
                if (null != tval) {
                	continue;
                }

				// When both are null the field is set to null again and still reported as changed,
				// whereas copy skips that case.
				if (null == val) {
					targetField.set(target, null);
					changed.add(key);
				} else if("Long".equals(targetField.getType().getSimpleName())){
					// Same Long and Integer parsing by target type name as copy.
					targetField.set(target, Long.parseLong(String.valueOf(val)));
					changed.add(key);
				}else if("Integer".equals(targetField.getType().getSimpleName())){
					targetField.set(target, Integer.parseInt(String.valueOf(val)));
					changed.add(key);
				}else{
					targetField.set(target, val);
					changed.add(key);
				}
            } catch (NoSuchFieldException e) {
            } catch (SecurityException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }

        }
        return changed;
    }
	
	 /**
     * 核对 Integer 值
     *
     * @param source
     * @param scope
     * @param exclude
     */
	public static void compareObjIntegerValue(Object source, List<String> scope, List<String> exclude) {
        // Replaces null Integer and Long fields of source with 0 and 0L in place; other types,
        // primitives included, are not touched, and a null source fails at getClass.
        Class<?> srcClass = source.getClass();
        Field[] fields = srcClass.getDeclaredFields();

        for (Field field : fields) {
            field.setAccessible(true);
            String key = field.getName();

            // 作用域验证
            if (null != scope && !scope.isEmpty() && !scope.contains(key)) {
                continue;
            }

            // 排除验证
            if (null != exclude && !exclude.isEmpty() && exclude.contains(key)) {
                continue;
            }

            Object val = null;
            try {
                val = field.get(source);
				if(field.getType().getSimpleName().equals("Integer")){
					if(null == val){
						field.set(source, 0);
					}
				}
				if(field.getType().getSimpleName().equals("Long")){
					if(null == val){
						field.set(source, 0L);
					}
				} 
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
        }
	}

	/**
     * 将String类型需要检查的值 逗号转换为(a)(b)形式
     * @param source
     * @param scope
     */
	public static void compareObjCommaString2BraceString(Object source, List<String> scope) {
        // Rewrites each String field named in scope from comma-separated form to bracketed form in
        // place, e.g. "a,b" becomes "(a)(b)"; here scope names the fields rather than filtering
        // the declared ones.
        Class<?> srcClass = source.getClass();

		// A null or empty scope leaves the object untouched; this check runs after getClass, so a
		// null source still throws.
		if(null == scope || 0 >= scope.size()){
			return;
		}

		for(String param : scope){
			try {
                // Names the class does not declare raise NoSuchFieldException and are skipped.
                Field field = srcClass.getDeclaredField(param);
                field.setAccessible(true);
				if(!field.getType().getSimpleName().equals("String")){
					continue;
				}
                Object val = field.get(source);
                if(null == val){
					continue;
				}
				String valStr = String.valueOf(val);
				if("".equals(valStr)){
					continue;
				}
				// 数据格式已转换 不继续转换处理
				if(0 == valStr.indexOf("(")){
					continue;
				}
                // Each comma becomes ")(" and the whole string is wrapped, so "x" becomes "(x)"
                // and "a,,b" becomes "(a)()(b)".
                valStr = valStr.replace(",", ")(");
                valStr = "(" + valStr + ")";
                field.set(source, valStr);
            } catch (NoSuchFieldException e) {
            } catch (SecurityException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
		}
	}

    /**
     * 核对 Source 和 Target 的值，返回不同的参数名称
     *
     * @param source
     * @param target
     * @param scope
     * @param exclude
     * @return compareObjDiffParams
     */
	public static List<String> compareObjDiffParams(Object source, Object target, List<String> scope, List<String> exclude) {
		// Returns an empty list when either object is null or when the source is not an instance
		// of the target's class or one of its subclasses.
		List<String> params = new ArrayList<>();
		if(source != null && target != null){
			/**  判断是否同一级别的类型 **/
			if(!target.getClass().isAssignableFrom(source.getClass())){
				return params;
			}
			
			// The fields declared on the target's class are the ones both objects hold.
			Class<?> tarClass = target.getClass();
			Field[] fields = tarClass.getDeclaredFields();
			
			for (Field field : fields) {
				// 排除验证
				if (null != exclude && !exclude.isEmpty() && exclude.contains(field.getName())) {
					continue;
				} 
				// 作用域验证
				if (null != scope && !scope.isEmpty() && !scope.contains(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				try {
					/** 获取 Source 和 Target 的值 **/
					Object sv = field.get(source);
					Object tv = field.get(target);
					/** 如果两个值都为null  **/
					if(null == tv && null == sv){
						continue;
					}
					// A null on only one side counts as a difference; two non-null values use the
					// same equals or string-form rule as the copy methods, so Long 1 and String
					// "1" are not reported.
					if (null != tv && null != sv) {
						/** 都不为null  并且是相同的类型可以用equals判断  **/
                    	if(tv.getClass().getSimpleName().equals(sv.getClass().getSimpleName())){
                    		if(tv.equals(sv)){
								continue;
							}
                    	}else{
                    		String tvStr = String.valueOf(tv);
    		            	String valStr = String.valueOf(sv);
    		            	if(tvStr.equals(valStr)){
    		            		continue;
    		            	}
                    	}
					}
					params.add(field.getName());
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			}
		}
		return params;
	}

	/**
     * 核对 Source 和 Target 不同的属性
     *
     * @param source
     * @param target
     * @param scope
     * @param exclude
     * @return compareObjDiffPropertys
     */
	public static List<String> compareObjDiffPropertys(Object source, Object target, List<String> scope, List<String> exclude) {
		// Lists the source field names that pass scope and exclude and that the target's class
		// does not declare; values are not read, and null arguments give an empty list.
		List<String> propertys = new ArrayList<>();
		if(source != null && target != null){
			Class<?> srcClass = source.getClass();
			Class<?> tarClass = target.getClass();
			Field[] srcFields = srcClass.getDeclaredFields();
			Field[] tarFields = tarClass.getDeclaredFields();
			boolean diff;

			for(Field srcField : srcFields){
				String key = srcField.getName();
				// 作用域验证
				if (null != scope && !scope.isEmpty() && !scope.contains(key)) {
					continue;
				}
				// 排除验证
				if (null != exclude && !exclude.isEmpty() && exclude.contains(key)) {
					continue;
				}

				diff = true;
				// The inner loop keeps scanning after a match; diff only records whether any
				// target field shares the name.
				for(Field tarField : tarFields){
					if(tarField.getName().equals(srcField.getName())){
						diff = false;
					}
				}
				if(diff){
					propertys.add(srcField.getName());
				}
			}
		}
		return propertys;
	}

	/**
	 * 核对 Source 和 Target 的属性和值
	 * @param source
	 * @param target
	 * @return
	 */
	public static boolean compareObj(Object source, Object target){
		// Returns false if either side is null; when a bean is involved, fields are compared one
		// by one, a field named id is skipped, and the result is false at the first mismatch.
		if(source == null || target == null){
            return false;
        }
        boolean rv = true;
        
        if(source instanceof Map){
        	rv = mapOfSrc(source, target, rv);
        }else{
	        rv = classOfSrc(source, target, rv);
        }
        return rv;
	}
	
	/**
	 * Map source: against another Map it uses Map.equals, so an id key is compared too; against a
	 * bean only target fields whose names are keys in the map are compared, so extra map entries
	 * and fields missing from the map are ignored.
	 */
	private static boolean mapOfSrc(Object source, Object target, boolean rv){
		// 需要比较的是MAP
    	Map<String, Object> map = (Map<String, Object>) source;
    	if(target instanceof Map){
			return source.equals(target);
		}
        Class<?> targetClass = target.getClass();
		Field[] fields = targetClass.getDeclaredFields();
		for (Field field : fields) {
			if("id".equals(field.getName())){
				continue;
			}
			if(map.containsKey(field.getName())){
				// 执行相应的两个对象相同属性的值比较的方法
				Object tarValue = getClassValue(target, field);
				
			    if(null == tarValue){
			    	// Two nulls count as equal through ==.
			    	rv = tarValue==map.get(field.getName())?true:false;
			    }else if(!tarValue.equals(map.get(field.getName()))){
					rv=false;
				}
			}
			// 如果比较过程中rv=false，则返回比较结果
			if(!rv){
				// Returning on the first false keeps a later null match from setting rv back to
				// true.
				return rv;
			}
		}
		return rv;
	}
	
	/**
	 * Bean source: against a Map each declared source field except id must be a key with an equal
	 * value; against a bean, the target's class must be the source's class or a superclass.
	 */
	private static boolean classOfSrc(Object source, Object target, boolean rv){
		Class<?> srcClass = source.getClass();
		// A bean target of the source's class or a superclass: its class declares the fields both hold.
		Field[] fields = (target instanceof Map || !target.getClass().isAssignableFrom(srcClass) ? srcClass : target.getClass()).getDeclaredFields();
		for (Field field : fields) {
			if("id".equals(field.getName())){
				continue;
			}
			//执行相应的两个对象相同属性的值比较的方法
			if(target instanceof Map){
				Map<String, Object> tarMap = (Map<String, Object>) target;
				//如果Map中不含有指定的key，证明比较的结果肯定不同
				if(!tarMap.containsKey(field.getName())){
					rv = false;
					return rv;
				}
				//比较BEAN中字段的值，然后比较MAP中相应的key的值，来判断是否表示的是相同的对象
				Object srcValue = getClassValue(source, field);
			    if(null == srcValue){
			    	rv = srcValue==tarMap.get(field.getName())?true:false;
			    }else if(!srcValue.equals(tarMap.get(field.getName()))){
					rv=false;
				}
			}else{ 
		        //判断两个相比较的类是不是同一个类或者父子类的关系
		        if(! target.getClass().isAssignableFrom(source.getClass())){
		        	rv=false;
		        	return rv;
		        }
		        
		        //实际比较两个对象相同属性的值的方法
    			// 获取源BEAN中字段的值
    			Object srcValue = getClassValue(source, field);
    			// 获取目标BEAN中相应字段的值
    			Object targetValue = getClassValue(target, field);
    		    // Equality is tested with the source value's equals; two nulls count as equal.
    		    if(null == srcValue){
    		    	rv = srcValue==targetValue?true:false;
    		    }else if(!srcValue.equals(targetValue)){
    				rv=false;
    			}
			}
			//如果比较过程中rv=false，则返回比较结果
			if(!rv){
				return rv;
			}
		}
		return rv;
	}
	
	/**
	 * 获得指定对象的指定字段的值
	 * @param obj
	 * @param field
	 * @return
	 */
	public static Object getClassValue(Object obj, Field field){
		// Returns null for a null object and also when the field cannot be read, so a null value
		// and a failed read give the same result.
		if(obj == null){
			return null;
		}
		field.setAccessible(true);
		try {
			return field.get(obj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Object getFieldValueByName(String fieldName, Object obj){
		// Looks up fieldName among the fields obj's class declares; any failure is printed and
		// yields null, and a null obj throws at getClass.
		Class<?> objClass = obj.getClass();
		try {
			Field field = objClass.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(obj);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 设置指定对象指定字段的值
	 * @param fieldName
	 * @param obj
	 * @param value
	 */
	public static void setFieldValueByName(String fieldName, Object obj, Object value){
		// An unknown name or a value of the wrong type is printed and the object is left
		// unchanged; unlike copy, no Long or Integer conversion is done.
		Class<?> objClass = obj.getClass();
		try {
			Field field = objClass.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(obj, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}

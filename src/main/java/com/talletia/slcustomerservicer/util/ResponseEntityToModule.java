/*
 * Builds model objects from JSON by reflection, matching each field name to a JSON key.
 * parseJsonToModule parses the text. parseJsonObjectToModule creates the target through its
 * no-argument constructor and hands it to fillFields. fillFields walks the class hierarchy from
 * the top superclass down and sends each field one of four ways: scalars through setFieldValue and
 * parseValue, string-compatible fields through String.valueOf, ArrayList-compatible fields through
 * fillListField, and anything else recursively as a nested object. Reflection and JSON exceptions
 * are caught and printed, so a caller gets null or a partly filled object rather than an
 * exception.
 */
package com.talletia.slcustomerservicer.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseEntityToModule 
{
	/**
	 * Compares by class name and is true only for the eight wrapper classes. Primitive field types
	 * are caught separately by isPrimitive in fillFields.
	 */
	public static boolean isBoxedType(Class<?> cls)
	{
		if (cls.getName().equals(Boolean.class.getName()) || 
				cls.getName().equals(Byte.class.getName()) ||
				cls.getName().equals(Character.class.getName()) ||
				cls.getName().equals(Short.class.getName()) ||
				cls.getName().equals(Integer.class.getName()) ||
				cls.getName().equals(Long.class.getName()) ||
				cls.getName().equals(Float.class.getName()) ||
				cls.getName().equals(Double.class.getName()))
		{
			return true;
		} else 
		{
			return false;
		}
	}
	
	/**
	 * Any other class gets strVal back unchanged. For an int field, "42" becomes Integer 42, while
	 * "4.5" throws NumberFormatException. A char field takes the first character, and an empty
	 * string makes charAt throw. Boolean.valueOf yields true only for "true" in any case, and
	 * false for everything else.
	 */
	public static final Object parseValue(Class<?> fieldCls, String strVal) throws NumberFormatException, IllegalArgumentException
    {
        Object realValue = strVal;
        if (fieldCls == int.class || fieldCls == Integer.class)
            realValue = Integer.parseInt(strVal);
        else if (fieldCls == long.class || fieldCls == Long.class)
            realValue = Long.parseLong(strVal);
        else if (fieldCls == short.class || fieldCls == Short.class)
            realValue = Short.parseShort(strVal);
        else if (fieldCls == char.class || fieldCls == Character.class)
            realValue = strVal.charAt(0);
        else if (fieldCls == byte.class || fieldCls == Byte.class)
            realValue = Byte.valueOf(strVal);
        else if (fieldCls == float.class || fieldCls == Float.class)
            realValue = Float.parseFloat(strVal);
        else if (fieldCls == double.class || fieldCls == Double.class)
            realValue = Double.parseDouble(strVal);
        else if (fieldCls == boolean.class || fieldCls == Boolean.class)
            realValue = Boolean.valueOf(strVal);
        return realValue;
    }
	
	public static ArrayList<Object> fillListField(Field field, String key, Object objData, JSONObject jsonData) throws JSONException, IllegalArgumentException, IllegalAccessException 
	{
		// Only fields declared with a single class type argument, such as ArrayList<Item>, are
		// filled. For a raw type or a wildcard argument, the field is left untouched and an empty
		// unassigned list is returned.
		Type fieldGetType = field.getGenericType(); 
		ArrayList<Object> list = (ArrayList<Object>)new ArrayList<Object>();
		if(fieldGetType instanceof ParameterizedType) 
    	{  
    	    ParameterizedType pt = (ParameterizedType) fieldGetType; 
    	    Type[] types = pt.getActualTypeArguments();  
    	    if (types[0] instanceof Class)
    	    {
    	        Class<?> childClass = (Class<?>)pt.getActualTypeArguments()[0];
    	        // If the JSON value under key is not an array, the field is still set to the empty
    	        // list below.
    	        if (jsonData.get(key) instanceof JSONArray)
    	        {
    	            JSONArray jsonArray = jsonData.getJSONArray(key);
    	            for (int index = 0; index < jsonArray.length(); index++)
    	            {
    	                // Array elements that are JSON objects are parsed recursively into
    	                // childClass. Other elements are kept only if they are already instances
    	                // of childClass, such as strings for ArrayList<String>. Anything else is
    	                // skipped without notice.
    	                if (jsonArray.get(index) instanceof JSONObject) 
    	                {
    	                	Object objChild = parseJsonObjectToModule(jsonArray.getJSONObject(index), childClass);
    	                	list.add(objChild);
    	                } else if (childClass.isAssignableFrom(jsonArray.get(index).getClass())) 
    	                {
    	                	list.add(jsonArray.get(index));
    	                }
    	            }
    	        }
    	        field.set(objData, list);
    	    }  
    	}
		
		return list;
	}
	
	public static void fillFields(Object objData, JSONObject jsonData, Class<?> cls) throws IllegalArgumentException, IllegalAccessException, JSONException, InstantiationException {
		
		// 父类
		if (null != cls.getSuperclass()) {
			fillFields(objData, jsonData, cls.getSuperclass());
		}
		
		for (Field field : cls.getDeclaredFields())
		{
			field.setAccessible(true);
			Class<?> fieldCls = field.getType();
			String key = field.getName();
			// A missing key or a JSON null leaves the field at whatever the constructor gave it.
			if (!jsonData.has(key) || jsonData.isNull(key))
			{
				continue;
			} else if (fieldCls.isPrimitive() || isBoxedType(fieldCls))
			{
				setFieldValue(field, objData, jsonData.get(key));
			} else if (fieldCls.isAssignableFrom(String.class)) 
			{
				field.set(objData, String.valueOf(jsonData.get(key)));
			} else if (fieldCls.isAssignableFrom(ArrayList.class))
			{
				fillListField(field, key, objData, jsonData);
			} else
			{
				// The field type needs a no-argument constructor. It is instantiated once here
				// only to take its class, and again inside parseJsonObjectToModule. getJSONObject
				// throws if the value is not an object, which stops the remaining fields of this
				// object.
				Object object = parseJsonObjectToModule(jsonData.getJSONObject(key), fieldCls.newInstance().getClass());
				field.set(objData, object);
			}
		}
	}
	
	public static void setFieldValue(Field field, Object objData, Object objValue) throws IllegalArgumentException, IllegalAccessException 
    {
        Class<?> fieldCls = field.getType();
        // A value that is already of the field's type is set directly. Otherwise it goes through
        // its string form. For example, a JSON Integer 5 into a long field: long.class is not
        // assignable from Integer, so parseValue(long, "5") gives 5L.
        if (fieldCls.isAssignableFrom(objValue.getClass()))
        {
            field.set(objData, objValue);
        } else
        {
            field.set(objData, parseValue(fieldCls, objValue.toString()));
        }
    }
	
	public static Object parseJsonObjectToModule(JSONObject jsonData, Class<?> classTo) 
	{
		Object objData = null;
		
		try {
		    // Needs an accessible no-argument constructor. If this throws, null is returned. If
		    // fillFields throws part way, the partly filled object is returned.
		    objData = classTo.newInstance();
			fillFields(objData, jsonData, classTo);
		} catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} catch (JSONException e) 
		{
			e.printStackTrace();
		} catch (InstantiationException e) 
		{
			e.printStackTrace();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return objData;
	}
	
	/**
	* @brief	解析json数据，根据类型值填充相应的model
	* @param	jsonData json字符串，classTo需要填充的model类型
	* @return	Object相应的model类型
	*/
	public static Object parseJsonToModule(String jsonData, Class<?> classTo)
	{
		Object objData = null;
		JSONObject jsonObj = null;
		try 
		{
			// Text that is not a valid JSON object is printed and yields null.
			jsonObj = new JSONObject(jsonData);
			objData = parseJsonObjectToModule(jsonObj, classTo);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return objData;
	}
}

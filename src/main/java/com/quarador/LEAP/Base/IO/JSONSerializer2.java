/*
 * Wraps a jabsorb serializer that writes class hints and null attributes, so objects can be
 * rebuilt without the caller naming their type. Serialize marshals an object into a JSON value and
 * returns its text. DeSerialize chooses JSONObject, JSONArray or raw text from the first non-blank
 * character and lets jabsorb rebuild the object. Failures are printed and give null, except that a
 * failed marshal falls back to the target's toString.
 */
package com.quarador.LEAP.Base.IO;

import org.jabsorb.serializer.SerializerState;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class JSONSerializer2 {
	private static JSONSerializer2 instance = new JSONSerializer2();

	public static JSONSerializer2 getInstance() {
		return instance;
	}

	private HashMap<Class, JSONObject> serializerCache = new HashMap<Class, JSONObject>();

	private org.jabsorb.JSONSerializer jabsorbSerializer = null;

	/**
	 * A failure while registering the default serializers is printed and the remaining settings
	 * are still applied. Circular-reference fixups are on and duplicate fixups are off.
	 */
	public JSONSerializer2() {
		jabsorbSerializer = new org.jabsorb.JSONSerializer();
		try {
			jabsorbSerializer.registerDefaultSerializers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		jabsorbSerializer.setFixupDuplicates(false);
		jabsorbSerializer.setFixupCircRefs(true);
		jabsorbSerializer.setMarshallNullAttributes(true);
		jabsorbSerializer.setMarshallClassHints(true);
	}

	public String Serialize(Object target) {
		if (target == null) {
			return null;
		}

		try {
			SerializerState ss = new SerializerState();
			// Each call gets a fresh SerializerState and a random reference name, so no
			// marshalling state carries between calls.
			Object obj = jabsorbSerializer.marshall(ss, null, target, UUID.randomUUID().toString());
			if (obj != null && obj.getClass() == JSONObject.class) {
				return ((JSONObject) obj).toString();
			} else if (obj != null) {
				return obj.toString();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when marshall throws.
		if (target != null) {
			return target.toString();
		}
		return null;
	}// end Serialize(Object target)

	
	public Object DeSerialize(String json) {
		return DeSerialize(json, null);
	}// end DeSerialize(String json)

	
	public Object DeSerialize(String json, Class javaClass)
	{
		// Empty text and the literal "null" both give null, and a String target gets the text back
		// as is.
		if (json == null || json.length() == 0 || json.equals("null"))
		{
			return null;
		}//end if
		
		if (javaClass != null)
		{
			if (javaClass == String.class)
			{
				return json;
			}//end if
		}//end if
		
		try
		{
			// Leading whitespace is ignored when choosing the container. With no class, "[1,2]"
			// becomes a JSONArray and "42" neither. A non-array class parses only text starting
			// with '{'. Parse failures leave both null, so the raw string is unmarshalled instead.
			char ch = json.trim().charAt(0);
			
			JSONArray ja = null;
			JSONObject jo = null;
			
			
			try
			{
				if (javaClass != null)
				{
					if (javaClass.isArray())
					{
						ja = new JSONArray(json);
					}//end if
					else
					{
						// a non-array target class is only parsed from an object
						if (ch == '{')
						{
							try
							{
								jo = new JSONObject(json);
							}//end try
							catch(Exception ex)
							{
								ex.printStackTrace();
							}//end catch
						}//end if
					}//end else
				}//end if
				else
				{
					if (ch == '{')
					{
						try
						{
							jo = new JSONObject(json);
						}//end try
						catch(Exception ex)
						{
							ex.printStackTrace();
						}//end catch
					}//end if
					else
					{
						if (ch == '[')
						{
							ja = new JSONArray(json);
						}//end if
					}//end else
				}//end else
			}//end try
			catch(Exception ex)
			{
				ex.printStackTrace();
			}//end catch
			
			
			// Object is tried first, then array, then the raw string.
			SerializerState ss = new SerializerState();
			if (jo != null)
			{
				return jabsorbSerializer.unmarshall(ss, javaClass, jo);
			}//end if
			else
			{
				if (ja != null)
				{
					return jabsorbSerializer.unmarshall(ss, javaClass, ja);
				}//end if
				else
				{
					return jabsorbSerializer.unmarshall(ss, javaClass, json);
				}//end else
			}//end else
		}//end try
		catch(Exception ex)
		{
			ex.printStackTrace();
		}//end catch
		
		return null;
	}//end DeSerialize(String json, Class javaClass)
}// end JSONSerializer2

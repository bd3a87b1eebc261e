/*
 * Converts objects to and from JSON text through one shared Jackson ObjectMapper, reached through
 * a single static instance. Strings, numbers and booleans skip the mapper when written: their
 * String.valueOf text is written as UTF-8. The typed DeSerialize methods parse plain text back for
 * String, Integer, Long and Boolean, so such a value written by Serialize reads back with the
 * matching type. Other types go through the mapper, and untyped reads are handed to
 * JSONSerializer2. Most methods return null on null input or on a mapper failure instead of
 * throwing.
 */
package com.quarador.LEAP.Base.IO;

import com.quarador.LEAP.Base.Remote.Utils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;

public class JSONSerializer {
	/**
	 * Created eagerly, so getInstance never returns null and every caller shares the same mapper.
	 */
	private static JSONSerializer instance = new JSONSerializer();

	public static JSONSerializer getInstance() {
		return instance;
	}

	private HashMap<Class, JSONObject> serializerCache = new HashMap<Class, JSONObject>();

	private static ObjectMapper mapper = null;
	static {
		mapper = new ObjectMapper();
	}// end static

	/**
	 * Null input writes nothing. A String is written raw, so "abc" becomes the three bytes abc
	 * rather than the quoted JSON "abc"; the String.class reads of DeSerialize expect exactly that
	 * form. Stream errors propagate as IOException.
	 */
	public void Serialize(OutputStream os, Object obj) throws java.io.IOException {
		if (obj == null) {
			return;
		}

		if (obj instanceof String) {
			os.write(String.valueOf(obj).getBytes("UTF-8"));
		} else if (obj instanceof Integer) {
			os.write(String.valueOf(obj).getBytes("UTF-8"));
		} else if (obj instanceof Long) {
			os.write(String.valueOf(obj).getBytes("UTF-8"));
		} else if (obj instanceof Number) {
			os.write(String.valueOf(obj).getBytes("UTF-8"));
		} else if (obj instanceof Boolean) {
			os.write(String.valueOf(obj).getBytes("UTF-8"));
		} else if (obj instanceof BigDecimal) {
			os.write(String.valueOf(obj).getBytes("UTF-8"));
		} else if (obj instanceof java.lang.Float) {
			os.write(String.valueOf(obj).getBytes("UTF-8"));
		} else if (obj instanceof java.lang.Double) {
			os.write(String.valueOf(obj).getBytes("UTF-8"));
		} else {
			mapper.writeValue(os, obj);
		}
	}// end Serialize()

	/**
	 * Follows the same scalar rules as the stream form but returns text; a null result means
	 * either null input or a mapper failure, whose stack trace is printed.
	 */
	public String Serialize(Object target) {
		if (target == null) {
			return null;
		}

		if (target instanceof String) {
			return String.valueOf(target);
		} else if (target instanceof Integer) {
			return String.valueOf(target);
		} else if (target instanceof Long) {
			return String.valueOf(target);
		} else if (target instanceof Number) {
			return String.valueOf(target);
		} else if (target instanceof Boolean) {
			return String.valueOf(target);
		} else if (target instanceof BigDecimal) {
			return String.valueOf(target);
		} else if (target instanceof Float) {
			return String.valueOf(target);
		} else if (target instanceof Double) {
			return String.valueOf(target);
		}

		try {
			return mapper.writeValueAsString(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}// end Serialize(Object target)

	/**
	 * Byte form of Serialize(Object): scalars become their UTF-8 text, so Integer 42 gives the two
	 * bytes '4' and '2'; failures print a stack trace and return null.
	 */
	public byte[] SerializeAsByteArray(Object target) {
		if (target == null) {
			return null;
		}

		try {
			if (target instanceof String) {
				return String.valueOf(target).getBytes("UTF-8");
			} else if (target instanceof Integer) {
				return String.valueOf(target).getBytes("UTF-8");
			} else if (target instanceof Long) {
				return String.valueOf(target).getBytes("UTF-8");
			} else if (target instanceof Number) {
				return String.valueOf(target).getBytes("UTF-8");
			} else if (target instanceof Boolean) {
				return String.valueOf(target).getBytes("UTF-8");
			} else if (target instanceof BigDecimal) {
				return String.valueOf(target).getBytes("UTF-8");
			} else if (target instanceof Float) {
				return String.valueOf(target).getBytes("UTF-8");
			} else if (target instanceof Double) {
				return String.valueOf(target).getBytes("UTF-8");
			}

			return mapper.writeValueAsBytes(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Untyped read, left entirely to JSONSerializer2.
	 */
	public Object DeSerialize(String json)
	{
		return JSONSerializer2.getInstance().DeSerialize(json);
	}
	
	/**
	 * Scalar types are read from the bytes Utils.read returns for the stream. Only the String case
	 * decodes them as UTF-8; the numeric and boolean cases use the platform default charset.
	 */
	public Object DeSerialize(InputStream is, Class<?> type) throws java.io.IOException {
		if (is == null || type == null) {
			return null;
		}

		
		if (type == String.class) {
			return new String(Utils.read(is),"UTF-8");
		} else if (type == Integer.class || type == Integer.TYPE) {
			// parseInt throws NumberFormatException for text such as "4.0" or an empty stream;
			// unlike mapper errors further down, it is not caught here.
			return Integer.parseInt(new String(Utils.read(is)));
		} else if (type == Long.class || type == java.lang.Long.TYPE) {
			return Long.parseLong(new String(Utils.read(is)));
		} else if (type == Boolean.class || type == java.lang.Boolean.TYPE) {
			// parseBoolean gives true only for "true" in any letter case; any other text,
			// including empty, gives false.
			return Boolean.parseBoolean(new String(Utils.read(is)));
		}

		try {
			// Other types are bound by Jackson; on failure the stack trace is printed and the
			// method returns null.
			return mapper.readValue(is, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Applies the same scalar rules as the stream form to the whole array.
	 */
	public Object DeSerialize(byte[] bytes, Class<?> type) {
		if (bytes == null || type == null) {
			return null;
		}

		if (type == String.class) {
			try {
				return new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		} else if (type == Integer.class || type == Integer.TYPE) {
			return Integer.parseInt(new String(bytes));
		} else if (type == Long.class || type == java.lang.Long.TYPE) {
			return Long.parseLong(new String(bytes));
		} else if (type == Boolean.class || type == java.lang.Boolean.TYPE) {
			if (Boolean.parseBoolean(new String(bytes))) {
				return true;
			} else {
				return false;
			}
		}

		try {
			// Jackson reads the full array starting at offset 0; a failure leads to a null return.
			return mapper.readValue(bytes, 0, bytes.length, type);
		} catch (Exception e) {
			System.out.println(bytes);
			e.printStackTrace();
		}
		return null;
	}// end DeSerialize(byte[] bytes, Class type)

	/**
	 * Covers the widest set of scalars: BigDecimal, Float and Double are also parsed from the text
	 * itself, so "2.5" with double.class gives Double 2.5. Parse errors propagate to the caller.
	 */
	public Object DeSerialize(String json, Class<?> type) {
		if (json == null || type == null) {
			return null;
		}

		if (type == String.class) {
			// The text is returned unchanged, so a quoted JSON string keeps its quotes.
			return json;
		} else if (type == Integer.class || type == Integer.TYPE) {
			return Integer.parseInt(json);
		} else if (type == Long.class || type == java.lang.Long.TYPE) {
			return Long.parseLong(json);
		} else if (type == Boolean.class || type == java.lang.Boolean.TYPE) {
			return Boolean.parseBoolean(json);
		} else if (type == BigDecimal.class) {
			return new BigDecimal(json);
		} else if (type == Float.class || type == java.lang.Float.TYPE) {
			return Float.parseFloat(json);
		} else if (type == Double.class || type == java.lang.Double.TYPE) {
			return Double.parseDouble(json);
		} else if (type == Object.class) {
			return JSONSerializer2.getInstance().DeSerialize(json);
		} else if (type == Object[].class) {
			return JSONSerializer2.getInstance().DeSerialize(json);
		}

		try {
			return mapper.readValue(json, type);
		} catch (Exception e) {
			System.out.println(json);
			e.printStackTrace();
		}
		return null;
	}// end DeSerialize(String json, Class type)

	/**
	 * Generic read for parameterized types such as lists of beans; any exception is swallowed
	 * without output, so null also covers malformed input.
	 */
	public Object DeSerialize(String json, TypeReference<?> typeref) {
		try {
			return mapper.readValue(json, typeref);
		} catch (Exception e) {
		}
		return null;
	}// end DeSerialize(String json, TypeReference<?> typeref)

	public Object DeSerialize(Reader in, TypeReference<?> typeref) {
		try {
			return mapper.readValue(in, typeref);
		} catch (Exception e) {
		}
		return null;
	}// end DeSerialize(Reader in, TypeReference<?> typeref)

	public Object DeSerialize(InputStream is, TypeReference<?> typeref) {
		try {
			return mapper.readValue(is, typeref);
		} catch (Exception e) {
		}
		return null;
	}// end DeSerialize(InputStream is, TypeReference<?> typeref)

	/**
	 * Parses length bytes starting at offset; errors are swallowed and give null.
	 */
	public Object DeSerialize(byte[] src, int offset, int length, TypeReference<?> typeref) {
		try {
			return mapper.readValue(src, offset, length, typeref);
		} catch (Exception e) {
		}
		return null;
	}// end DeSerialize(byte[] src, int offset, int length, TypeReference<?>
		// typeref)

}// end JSONSerializer

package com.quarador.LEAP.Base.Util;

import java.util.regex.Pattern;

/**
 * Static string helpers; no state, so every method is safe to call from any thread.
 */
public class StringUtils
{
	public static String fillPrefix(int value, String token, int maxLength)
	{
		return fillPrefix(value + "", token, maxLength);
	}

	public static String fillPrefix(String src, String token, int maxLength)
	{
		StringBuffer result = new StringBuffer(src);

		// Whole tokens are inserted until the length reaches maxLength, so a multi-char token can
		// overshoot: fillPrefix("7", "ab", 4) gives "abab7". An empty token never grows the buffer
		// and loops forever.
		while (result.length() < maxLength)
			result.insert(0, token);

		return result.toString();
	}

	public static String fillSubfix(String src, String token, int maxLength)
	{
		StringBuffer result = new StringBuffer(src);

		// Same overshoot and empty-token hang as fillPrefix, but padding goes on the right:
		// fillSubfix("7", "ab", 4) gives "7abab".
		while (result.length() < maxLength)
			result.append(token);

		return result.toString();
	}
	
	public static String UTF8ToUnicode(String inStr)
	{
		if (inStr == null || inStr.trim().length() == 0)
			return inStr;
		
		String result = null;
		try
		{
			// Reinterprets a string whose chars each hold one raw byte (as from an ISO-8859-1
			// decode) as UTF-8. Returns null, not the input, if the conversion throws.
			byte[] b = inStr.getBytes("ISO-8859-1");
			result = new String(b, "UTF-8");
		} catch (Exception e)
		{
			System.out.println("UF-8ToUnicode   exception   :   "
					+ e.getMessage() + "\n ");
		}
		
		return result;
	}
	
	public static String UnicodeToUTF8(String inStr)
	{
		if (inStr == null || inStr.trim().length() == 0)
			return inStr;
		
		String result = null;
		
		try
		{
			// Inverse of UTF8ToUnicode: each UTF-8 byte becomes one char, so the result is longer
			// than the input for non-ASCII text.
			byte[] b = inStr.getBytes("UTF-8");
			result = new String(b, "ISO-8859-1");
		} catch (Exception e)
		{
			System.out.println("unicodeToUF-8   exception   :   "
					+ e.getMessage() + "\n ");
		}
		
		return result;
	}
	
	public static String GBToUnicode(String inStr)
	{
		if (inStr == null || inStr.trim().length() == 0)
			return inStr;
		
		String result = null;
		try
		{
			// Same byte-per-char reinterpretation as UTF8ToUnicode, decoding the bytes as GB2312.
			byte[] b = inStr.getBytes("ISO-8859-1");
			result = new String(b, "GB2312");
		} catch (Exception e)
		{
			System.out.println("GBToUnicode   exception   :   "
					+ e.getMessage() + "\n ");
		}
		
		return result;
	}
	
	public static String UnicodeToGB(String inStr)
	{
		if (inStr == null || inStr.trim().length() == 0)
			return inStr;
		
		String result = null;
		try
		{
			// Chars not in GB2312 are replaced during getBytes, so the round trip back through
			// GBToUnicode can lose them.
			byte[] b = inStr.getBytes("GB2312");
			result = new String(b, "ISO-8859-1");
		} catch (Exception e)
		{
			System.out.println("unicodeToGB   exception   :   "
					+ e.getMessage() + "\n ");
		}
		
		return result;
	}
	
	/**
	 * 合并两个数组，其中一个为空时返回另一个
	 */
	public static String[] link(String[] src, String[] dest)
	{
		// A null or empty side yields the other array itself, not a copy; when both are empty or
		// null the result is null, never a zero-length array.
		if (src != null && (dest == null || dest.length == 0))
		{
			if(src.length == 0)
				return null;
			if(src.length > 0)
				return src;
		}
		
		if ((src == null || src.length == 0) && dest != null)
		{
			if(dest.length == 0)
				return null;
			if(dest.length > 0)
				return dest;
		}
		
		if(src == null && dest == null)
			return null;
		
		// Reached only when both arrays are non-null and non-empty; the earlier branches return
		// for every other case.
		String[] result = new String[src.length + dest.length];
		for (int i = 0; i < src.length; i++)
			result[i] = src[i];
		
		for (int i = 0; i < dest.length; i++)
			result[src.length + i] = dest[i];
		return result;
	}
	
	/**
	 * String[]中删除指定字符串
	 */
	public static String[] remove(String[] src, String name)
	{		
		// Returns null, not the original array, for an empty name or an empty or null src.
		if(name == null || name.length() == 0 || src == null || src.length == 0)
			return null;
						
		int length = src.length;
		for (int i = 0; i < src.length; i++)
		{
			String s = src[i];
			if (s != null && s.length() > 0)
			{
				if (s.equals(name))
				{
					length--;
					// Matches are nulled inside the caller's array, so src is changed even though
					// a new array is returned. Elements that were already null are also dropped
					// from the result, yet length was not reduced for them.
					src[i] = null;
				}
			}
		}
		
		if (length != src.length)
		{
			if(length == 0)
				return null;
			
			String[] result = new String[length];
			for (int i = 0, j = 0; i < src.length; i++)
			{
				if (src[i] != null)
				{
					result[j] = src[i];
					j++;
				}
			}
			return result;
		} 
		else
		{
			// No match: the same array instance is returned.
			return src;
		}
	}
	
	/**
	 * 判断指定字符串是否在src列表
	 * 
	 * @param src      列表
	 * @param name     比较字符串
	 * @return boolean 
	 */
	public static boolean contains(String[] src, String name)
	{
		if(name == null || name.length() == 0 || src == null || src.length == 0)
			return false;
			
		for (int i = 0; i < src.length; i++)
		{
			String s = src[i];
			if (s != null && s.length() > 0)
			{
				if (s.equals(name))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 字符串通配符(*)匹配
	 * 
	 * @param src
	 *            带有通配符的字符串
	 * @param pattern
	 *            待匹配的字符串
	 * @return boolean
	 */
	public static boolean wildcardMatch(String src, String pattern)
	{
		return wildcardMatch(src, pattern, "*");
	}

	/**
	 * 字符串通配符匹配
	 * 
	 * @param src
	 *            带有通配符的字符串
	 * @param pattern
	 *            待匹配的字符串
	 * @param wildcard
	 *            通配符
	 * @return boolean
	 */
	public static boolean wildcardMatch(String src, String pattern, String wildcard)
	{
		// Blank strings (whitespace only) never match, even against a pattern that is only the
		// wildcard.
		if (isEmpty(src) || isEmpty(pattern))
			return false;

		boolean preIsWildcard = src.startsWith(wildcard);  //是否以通配符开头
		boolean postIsWildcard = src.endsWith(wildcard);   //是否以通配符结尾

		// split drops trailing empty strings, so "*" and "**" give zero parts and match anything,
		// and "a*" gives one part. A leading wildcard leaves an empty first part.
		String[] subStr = src.split(Pattern.quote(wildcard)); //通配符分隔的子串

		int indexLastSubStr = -1;
		int lastSubStrlength = subStr.length;

		if (lastSubStrlength == 0) // *
		{
			return true;
		} else if (lastSubStrlength == 1)
		{
			// With a single literal part, the flags decide the anchoring: "*a*" contains, "*a"
			// ends with, "a*" starts with, "a" equals.
			indexLastSubStr = pattern.indexOf(subStr[0]);

			if (preIsWildcard && postIsWildcard) {
				return indexLastSubStr >= 0;
			} else if (preIsWildcard) //*a
			{
				return indexLastSubStr + subStr[0].length() == pattern.length();
			} else if (postIsWildcard) // a*
			{
				return indexLastSubStr == 0;
			} else // a
			{
				return pattern.equals(src);
			}
		} else 
		{
			// Parts must be found in order without overlapping. Leading and trailing literals
			// are anchored unless a wildcard precedes or follows them.
			int i = 0;
			for (String str : subStr) 
			{
				int indexThisSubStr;
				if (i == 0 && !preIsWildcard)
					indexThisSubStr = pattern.startsWith(str) ? 0 : -1;
				else if (i == lastSubStrlength - 1 && !postIsWildcard)
					indexThisSubStr = pattern.endsWith(str) ? pattern.length() - str.length() : -1;
				else
					indexThisSubStr = pattern.indexOf(str, indexLastSubStr);
				i++;

				// Each search starts after the end of the previous match.
				if (indexThisSubStr < 0 || indexThisSubStr < indexLastSubStr)
					return false;

				indexLastSubStr = indexThisSubStr + str.length();
			}
			return true;
		}
	}
	
	/**
	 *  字符串是否为非空
	 * @return boolean
	 */
	public static boolean isNotEmpty(String str)
	{
		if (str == null)
			return false;
		
		return !isEmpty(str);
    }
    
	/**
	 * 字符串是否为空
	 * @return boolean
	 */
    public static boolean isEmpty(String str)
    {
		// Whitespace-only strings count as empty.
		if (str == null || str.length() == 0)
			return true;
		
    	return str.trim().length() == 0;
    }
    
    /**
   	 * Encode String which contains characters above 0xFF to html escaped unicode
   	 * values.
   	 * 
   	 * @param src
   	 *            the String to encode.
   	 * @return the encoded HTML string.
   	 */
   	public static String encode2HtmlUnicode(String src)
   	{
   		if (src == null)
   			return "";
   		else
   		{
   			StringBuilder sb = new StringBuilder(src.length() * 2);
   			
   			for (int i = 0; i < src.length(); i++)
   			{
   				char tmpchar = src.charAt(i);
   				sb.append(encode2HtmlUnicode(tmpchar));
   			}
   			return sb.toString();
   		}
   	}
   	
   	/**
   	 * Encode char to html unicode ways.
   	 * 
   	 * @param ch
   	 *            the char which to be encoded.
   	 * @return encoded string.
   	 */
   	public static String encode2HtmlUnicode(char ch)
   	{
   		// Only chars above 255 are escaped; e.g. '中' (20013) becomes "&#20013;". Latin-1 chars,
   		// including '<' and '&', pass through unchanged.
   		if (ch > 255)
   		{
   			StringBuilder sb = new StringBuilder();
   			sb.append("&#");
   			// Each UTF-16 unit is escaped separately, so a surrogate pair gives two entities, not
   			// one code point.
   			sb.append(ch & 0xFFFF);
   			sb.append(';');
   			return sb.toString();
   		} else
   		{
   			return String.valueOf(ch);
   		}
   	}
   	
   	/**
   	 * Encode char to html unicode ways.
   	 * 
   	 * @param ch
   	 *            the char which to be encoded.
   	 * @return encoded string.
   	 */
   	public static String encode2HtmlUnicode(Character ch)
   	{
   		return ch == null ? null : encode2HtmlUnicode(ch.charValue());
   	}
   	
   	/**
   	 * Encode String[] to html escaped unicode values.
   	 * 
   	 * @param src
   	 *            the String[] to encode.
   	 */
   	public static void encode2HtmlUnicode(String[] src)
   	{
   		if (src == null || src.length < 1)
   			return;
   		
   		// Rewrites the caller's array in place; null elements become "".
   		for (int i = 0; i < src.length; i++)
   			src[i] = StringUtils.encode2HtmlUnicode(src[i]);
   	}
}

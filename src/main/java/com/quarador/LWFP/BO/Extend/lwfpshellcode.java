/*
 * Holds a workflow script and lazily derives a BeanShell-ready form of it, cached in tagCode.
 * getTagCode rewrites the source through a fixed chain of regex passes: it maps console print
 * calls, and comments out text that references getDataSource, java.io or bsh.Interpreter. It then
 * appends "()" to keywords supplied by the cached "hint" script, maps "脚本." to "WFShell.", and
 * turns form and record phrases into WFShell helper calls. The result stays cached until
 * clearTagCode or setTagCode replaces it. Compiled patterns live in a static map shared by all
 * instances.
 */
package com.quarador.LWFP.BO.Extend;

import bsh.Interpreter;

import com.quarador.LEAP.Base.Global;
import com.quarador.LWFP.BLL.Cache.ShellCodeCache;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpshellcode", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpshellcode extends com.quarador.LWFP.BO.lwfpshellcode implements Serializable {

	private static final long serialVersionUID = -8944093775346107172L;

	private static final String query_update = "query_beanshell_update";

	private String exdesc;

	/**
	 * Compiled patterns keyed by their regex source and shared by all instances, so each distinct
	 * regex is compiled once; keyword patterns built at run time are added here too.
	 */
	private static HashMap<String, Pattern> Patterns = new HashMap<String, Pattern>();

	/**
	 * Returns the cached Pattern for key, compiling and storing it on first use.
	 */
	private static Pattern getPattern(String key) {
		if (Patterns.containsKey(key)) {
			return Patterns.get(key);
		} else {
			Pattern pattern = Pattern.compile(key);
			Patterns.put(key, pattern);
			return pattern;
		}
	}

	/**
	 * Matches "表单()." followed by an identifier; parseMetaOption relies on that prefix being
	 * exactly five characters long.
	 */
	private static final String regex_meta = "表单\\(\\)[.][a-zA-Z_]{1}([a-zA-Z0-9_])*";
	/**
	 * The leading class takes any run of characters other than ';', '^', '/', '*' and whitespace.
	 * The expression before "流程()" is therefore part of the match and is replaced along with it.
	 */
	private static final String regex_STude = "[^;^/^\\*^\\s]*流程\\(\\).首环节\\(\\).表单\\(\\)\\.修改数据";
	private static final String regex_GetStude = "[^;^/^\\*^\\s]*流程\\(\\).表单数据\\(\\).修改\\(\\s*[\\w]+\\s*\\)";
	private static final String regex_GetOthDan = "[^;^/^\\*^\\s]*流程\\(\\).表单数据\\(\\).某环节表单\\([\\s]*\"[^\\s]+\"[\\s]*\\)";
	private static final String regex_script = "\\s*脚本.";
	/**
	 * Appended to each keyword: optional whitespace, then one of the listed punctuation
	 * characters. Because "(" is not in the list, a keyword already written as a call is not
	 * matched again.
	 */
	private static final String regex_key = "(\\s*)[.|)|,|;|{|}|!|>|<|=|/|\\*|+]";

	/**
	 * Three alternatives that match text from the start of a line through ".getDataSource(",
	 * "java.io" or "bsh.Interpreter"; the unescaped dots match any character.
	 */
	private static final String regex_invalid = "(([^\\r\\n]*)\\S*.getDataSource\\(\\S*(\\s[^\\r\\n])*)|(([^\\r\\n]*)\\S*java.io\\S*(\\s[^\\r\\n])*)|(([^\\r\\n]*)\\S*bsh.Interpreter\\S*(\\s[^\\r\\n])*)";

	private String tagCode;

	public void setTagCode(String tagCode) {
		this.tagCode = tagCode;
	}

	/**
	 * Computes tagCode on the first call and then returns the cached value. It returns null for
	 * null or empty source, when the cache has no "hint" script, or when any step throws. In those
	 * cases nothing is cached, so the next call tries again.
	 */
	public String getTagCode() {
		if (getshellcode() == null || getshellcode().equals("")) {
			return null;
		}

		if (tagCode == null) {
			try {
				String tb = getshellcode();
				StringBuffer sb;
				Pattern p;
				Matcher m;

				// println is replaced before print because "System.out.print" is a prefix of
				// "System.out.println" and would otherwise leave a stray "ln".
				tb = tb.replaceAll("System.out.println", "控制台().输出").replaceAll(
						"System.out.print", "控制台().输出")
						+ "\n";

				// Each match is kept but prefixed with "//非法:", which turns the matched text into
				// a line comment in the generated script.
				p = getPattern(regex_invalid);
				m = p.matcher(tb);
				sb = new StringBuffer();
				while (m.find()) {
					m.appendReplacement(sb, "//非法:" + m.group());
				}
				m.appendTail(sb);
				tb = sb.toString();

				// 替换为WFShell成员；
				ShellCodeCache ct = ShellCodeCache.getInstance();

				// The keyword list comes from the cached "hint" script: a new interpreter
				// evaluates its source, and then hint().getKeyWords() must yield a String array.
				lwfpshellcode keyWordCode = ct.get("hint");
				if (keyWordCode == null) {
					return null;
				}
				Interpreter j = new Interpreter();
				j.eval(keyWordCode.getshellcode());
				String[] keyWords = (String[]) j.eval("hint().getKeyWords();");
				for (int i = 0; i < keyWords.length; i++) {
					// For a keyword k, text such as "k." or "k =" becomes "k()." or "k() =". The
					// later passes match phrases written with "()" after each word.
					p = getPattern(keyWords[i] + regex_key);
					m = p.matcher(tb);
					sb = new StringBuffer();
					while (m.find()) {
						m.appendReplacement(sb, m.group().replace(keyWords[i],
								keyWords[i] + "()"));
					}
					m.appendTail(sb);
					tb = sb.toString();
				}

				// 替换 脚本. WFShell.
				p = getPattern(regex_script);
				// Rewrites "脚本." to "WFShell.", keeping the whitespace matched before it.
				m = p.matcher(tb);
				sb = new StringBuffer();
				while (m.find()) {
					m.appendReplacement(sb, m.group().replace("脚本", "WFShell"));
				}
				m.appendTail(sb);
				tb = sb.toString();

				// XXXxxx菜单表单().name ----
				// > 取当前提交的表单['']
				tb = parseMetaOption(tb);

				// XXXxxx菜单环节.表单().修改数据[''];
				tb = parseRecUdpOption1(tb);

				// XXXxxx菜单环节.表单().修改数据(WFBeanXXX);
				tb = parseRecUdpOption2(tb);

				// XXXxxx菜单环节.表单数据().修改(recordBean);
				tb = parseRecUdpOption3(tb);
				// xx = XXXxxx菜单环节.表单数据().某环节表单("");
				tb = parseRecUdpOption4(tb);

				if (!tb.equals("")) {
					tagCode = tb;
				}
			} catch (Exception e) {
				// Logs the failure, leaving tagCode null so the method returns null.
				Global.getInstance().LogError(this, e);
				System.out.println("生成目标代码失败:" + this.getshellname());
			}
		}
		return tagCode;
	}

	private String parseMetaOption(String tb) {
		// For each "表单().name" match, the name after the five-character prefix is looked up on
		// WFBean. When no public field or method name contains it, the name becomes
		// getPrimaryBean().getString("name"), e.g. 表单().title becomes
		// 表单().getPrimaryBean().getString("title"). Otherwise the text is left as is.
		StringBuffer sb;Pattern p;Matcher m;p = getPattern(regex_meta); m = p.matcher(tb);sb = new StringBuffer();while (m.find()) {String group = m.group();String field = group.substring(5);if (isnotClassMember(
				"com.quarador.LWFP.BLL.Record.WFBean", field)) {m.appendReplacement(sb, group.replace(field, "getPrimaryBean().getString(\""+ field + "\")"));}}m.appendTail(sb);tb = sb.toString();return tb;
	}

	private String parseRecUdpOption1(String tb) {
		// Turns an assignment such as "流程().首环节().表单().修改数据.amount = 5;" into
		// WFShell.__updateRecord("amount", 5);. The name is taken between ".修改数据." and "=", and
		// the value between "=" and ";".
		StringBuffer sb;Pattern p;Matcher m;p = getPattern(regex_STude +"\\.([^\\s.])+\\s*=(\\s)*[^\\s;]*+\\s*[;]"); m = p.matcher(tb);sb = new StringBuffer();while (m.find()) {String group = m.group();m.appendReplacement(sb, "WFShell.__updateRecord(\""+ subBetweenString(group, ".修改数据.", "=").trim() + "\", "+ subBetweenString(group, "=", ";").trim()+ ");");}m.appendTail(sb);tb = sb.toString();return tb;
	}

	private String parseRecUdpOption2(String tb) {
		// Turns "...表单().修改数据(bean);" into WFShell.__updateRecordBean(bean, true);, with the
		// argument taken between ".修改数据(" and ")".
		StringBuffer sb;Pattern p;Matcher m;p = getPattern(regex_STude +"\\(\\s*[\\w]+\\s*\\)\\s*[;]");
				m = p.matcher(tb);
				sb = new StringBuffer();
				while (m.find()) {
					String group = m.group();
					m.appendReplacement(sb,
							"WFShell.__updateRecordBean("
									+ subBetweenString(group, ".修改数据(", ")")
											.trim() + ", true);");
				}
				m.appendTail(sb);
				tb = sb.toString();
				return tb;
	}

	private String parseRecUdpOption3(String tb) {
		// Applies the same rewrite to "...表单数据().修改(bean);", producing
		// WFShell.__updateRecordBean(bean, true);.
		StringBuffer sb;Pattern p;Matcher m;p = getPattern(regex_GetStude +"\\s*[;]");
				m = p.matcher(tb);
				sb = new StringBuffer();
				while (m.find()) {
					String group = m.group();
					m.appendReplacement(sb,
							"WFShell.__updateRecordBean("
									+ subBetweenString(group, ".修改(", ")")
											.trim() + ", true);");
				}
				m.appendTail(sb);
				tb = sb.toString();
				return tb;
	}

	private String parseRecUdpOption4(String tb) {
		// Replaces "...某环节表单("name")" with " WFShell.__getRecordBeanByName("name")", keeping the
		// quotes because the argument text is copied verbatim. This pass compiles its pattern
		// directly instead of using the cache.
		StringBuffer sb;Pattern p;Matcher m;p = Pattern														.compile(regex_GetOthDan);	m = p.matcher(tb);
		sb = new StringBuffer();
		while (m.find()) {
			String group = m.group();
			m.appendReplacement(sb,
					" WFShell.__getRecordBeanByName("
							+ subBetweenString(group, ".某环节表单(", ")").trim()
							+ ")");
		}
		m.appendTail(sb);
		tb = sb.toString();
		return tb;
	}

	/**
	 * Returns the text between the last left and the last right, or "" when either is missing or
	 * right starts before left ends. For example, "a=b;" with "=" and ";" gives "b" (indices 1 and
	 * 3, substring 2 to 3).
	 */
	private String subBetweenString(String str, String left, String right) {
		int indexLeft = str.lastIndexOf(left);
		int indexRight = str.lastIndexOf(right);
		if (indexLeft < 0 || indexRight < 0) {
			return "";
		} else {
			int index = left.length();
			if (index + indexLeft > indexRight) {
				return "";
			} else {
				return str.substring(indexLeft + index, indexRight);
			}
		}
	}

	/**
	 * Returns false when any public field or method name of the class contains memberName as a
	 * substring, or when the class cannot be loaded; otherwise it returns true. A name such as
	 * "Class" therefore matches the inherited getClass.
	 */
	private boolean isnotClassMember(String className, String memberName) {
		try {
			Class cls = Class.forName(className);
			if (cls != null) {
				Field[] fld = cls.getFields();
				if (fld != null && fld.length > 0) {
					for (int i = 0; i < fld.length; i++) {
						if (fld[i].getName().indexOf(memberName) >= 0) {
							return false;
						}
					}
				}
				Method[] mth = cls.getMethods();
				if (mth != null && mth.length > 0) {
					for (int i = 0; i < mth.length; i++) {
						if (mth[i].getName().indexOf(memberName) >= 0) {
							return false;
						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Deprecated
	public String getCode() {
		return getshellcode();
	}

	@Deprecated
	public void setCode(String value) {
		setshellcode(value);
	}

	/**
	 * Drops the cached result so the next getTagCode regenerates it from the current shellcode.
	 */
	public void clearTagCode() {
		tagCode = null;
	}

	public String getExdesc() {
		return exdesc;
	}

	public void setExdesc(String value) {
		exdesc = value;
	}

	/**
	 * Copies fields into this and returns this. Calling bean.getTagCode() makes the source
	 * generate its tagCode if it has none yet, so cloning can run the full rewrite, including the
	 * hint script.
	 */
	public lwfpshellcode clone(lwfpshellcode bean) {
		setid(bean.getid());
		setshellname(bean.getshellname());
		setshelldesc(bean.getshelldesc());
		setshelltype(bean.getshelltype());
		setshellcode(bean.getshellcode());
		setflowid(bean.getflowid());
		setdatasource(bean.getdatasource());
		setTagCode(bean.getTagCode());
		setExdesc(bean.getExdesc());
		return this;
	}

}

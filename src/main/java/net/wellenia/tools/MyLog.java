/*
 * Wraps android.util.Log with a level filter and line formats loaded once from a log.properties
 * resource. Each public method compares its level constant with logLevel, finds the calling frame
 * with getSTE, and tags the entry with the caller's outer class through getTag. It then expands
 * the format's placeholders through getMsg, so the tag given to Log always comes from the caller's
 * class.
 */
package net.wellenia.tools;

import android.util.Log;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * 
 * @desc 打印日志类
 */
public class MyLog {
	
	private static final String PName_Tag = "stdout.tag.name";
	private static final String PName_V = "stdout.VERBOSE.format";
	private static final String PName_D = "stdout.DEBUG.format";
	private static final String PName_I = "stdout.INFO.format";
	private static final String PName_W = "stdout.WARN.format";
	private static final String PName_E = "stdout.ERROR.format";
	private static final String PName_Level = "stdout.level";

	/**
	 * Used for any level whose format key is absent; getMsg expands each placeholder, for example
	 * %p to the level name and %m to the message.
	 */
	private static final String DEF_Format = "noinit|%d|%p|%t@%c:%L-%M(?)|%m%n";

	private static String PValue_Tag = "class.getSimpleName()";
	private static String PValue_V = DEF_Format;
	private static String PValue_D = DEF_Format;
	private static String PValue_I = DEF_Format;
	private static String PValue_W = DEF_Format;
	private static String PValue_E = DEF_Format;

	/**
	 * Higher is more severe; a call logs when its constant is at least logLevel, and NoLog is
	 * above every constant, so a FATAL setting silences all output.
	 */
	private static final int Debug = 100;
	private static final int Info = 200;
	private static final int Warn = 300;
	private static final int Error = 400;

	private static final int NoLog = 9999;

	/**
	 * Default when no level is configured: only w and e print, so the i calls elsewhere stay
	 * silent.
	 */
	private static int logLevel = Warn;

	private String Log_Tag = null;
	private String Log_Class_name = null;
	private String Log_Class_SimpleName = null;

	static {
		// Runs once at class load, before any logging call reads the level or formats.
		init();
	}

	//VERBOSE，DEBUG，INFO，WARN，ERROR
	public static void v(String tag, String msg) {
		if (Debug >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.v(getTag(stackEl), getMsg(stackEl, "VERBOSE", PValue_V, msg));
		}
	}

	public static void d(String tag, String msg) {
		if (Debug >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.d(getTag(stackEl), getMsg(stackEl, "DEBUG", PValue_D, msg));
		}
	}

	public static void i(String tag, String msg) {
		if (Info >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.i(getTag(stackEl), getMsg(stackEl, "INFO", PValue_I, msg));
		}
	}

	public static void w(String tag, String msg) {
		if (Warn >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.w(getTag(stackEl), getMsg(stackEl, "WARN", PValue_W, msg));
		}
	}

	public static void w(String tag, Throwable tr) {
		if (Warn >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.w(getTag(stackEl), Log.getStackTraceString(tr));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (Error >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.e(getTag(stackEl), getMsg(stackEl, "ERROR", PValue_E, msg + Log.getStackTraceString(tr)));
		}
	}

	public static void e(String tag, String msg) {
		if (Error >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.e(getTag(stackEl), getMsg(stackEl, "ERROR", PValue_E, msg));
		}
	}

	
	public static void v(String msg) {
		if (Debug >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.v(getTag(stackEl), getMsg(stackEl, "VERBOSE", PValue_V, msg));
		}
	}

	public static void d(String msg) {
		if (Debug >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.d(getTag(stackEl), getMsg(stackEl, "DEBUG", PValue_D, msg));
		}
	}

	public static void i(String msg) {
		if (Info >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.i(getTag(stackEl), getMsg(stackEl, "INFO", PValue_I, msg));
		}
	}

	public static void w(String msg) {
		if (Warn >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.w(getTag(stackEl), getMsg(stackEl, "WARN", PValue_W, msg));
		}
	}

	public static void w(Throwable tr) {
		if (Warn >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.w(getTag(stackEl), Log.getStackTraceString(tr));
		}
	}

	public static void e(Throwable tr) {
		if (Error >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.e(getTag(stackEl), getMsg(stackEl, "ERROR", PValue_E, Log.getStackTraceString(tr)));
		}
	}

	public static void e(String msg, Throwable tr) {
		if (Error >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.e(getTag(stackEl), getMsg(stackEl, "ERROR", PValue_E, msg + Log.getStackTraceString(tr)));
		}
	}

	public static void e(String msg) {
		if (Error >= logLevel) {
			StackTraceElement stackEl = getSTE();
			Log.e(getTag(stackEl), getMsg(stackEl, "ERROR", PValue_E, msg));
		}
	}

	private static void init() {
		// A relative name, so the resource is looked up in this class's package on the classpath.
		InputStream in = MyLog.class.getResourceAsStream("log" + ".properties");
		if (null == in) {
			Log.w("", "not found: log" + ".properties");
		} else {
			Properties p = new Properties();
			try {
				p.load(in);

				String value = p.getProperty(PName_Level);
				if (value != null) {
					logLevel = parseLevel(value);
				}

				value = p.getProperty(PName_Tag);
				if (value != null) {
					PValue_Tag = value;
				}

				value = p.getProperty(PName_V);
				if (value != null) {
					PValue_V = value;
				}

				value = p.getProperty(PName_D);
				if (value != null) {
					PValue_D = value;
				}

				value = p.getProperty(PName_I);
				if (value != null) {
					PValue_I = value;
				}

				value = p.getProperty(PName_W);
				if (value != null) {
					PValue_W = value;
				}

				value = p.getProperty(PName_E);
				if (value != null) {
					PValue_E = value;
				}

				Log.d("", "logLevel=" + p.getProperty(PName_Level) + "," + logLevel);
			} catch (Exception E) {
				Log.w("", "load log" + ".properties error: " + E.getMessage());
			} finally {
				try {
					in.close();
				} catch (Exception E) {
					Log.w("", "close log" + ".properties error: " + E.getMessage());
				}
			}
		}
	}

	private static int parseLevel(String pLevel) {
		// VERBOSE and DEBUG share one level, so v and d always log together; an unrecognised value
		// falls back to Debug and lets everything through.
		if ("VERBOSE".equalsIgnoreCase(pLevel) || "DEBUG".equalsIgnoreCase(pLevel)) {
			return Debug;
		} else if ("INFO".equalsIgnoreCase(pLevel)) {
			return Info;
		} else if ("WARN".equalsIgnoreCase(pLevel)) {
			return Warn;
		} else if ("ERROR".equalsIgnoreCase(pLevel)) {
			return Error;
		} else if ("FATAL".equalsIgnoreCase(pLevel)) {
			return NoLog;
		} else {
			return Debug;
		}
	}
	
	private static StackTraceElement getSTE() {
		// Frame 0 is getSTE, 1 the public logging method, 2 its caller; calling getSTE through one
		// more helper would report the wrong caller. Fewer than three frames yields null, which
		// getTag and getMsg both handle.
		Throwable t = new Throwable();
		StackTraceElement[] stackEls = t.getStackTrace();
		StackTraceElement stackEl = null;
		if ((null != stackEls) && (0 == 0) && (stackEls.length > 2)) {
			stackEl = stackEls[2];
		}

		return stackEl;
	}

	private static String getTag(StackTraceElement stackEl) {
		// Drops everything from the first $, so calls from LoaderThread or an anonymous class are
		// tagged with the outer class name.
		return (stackEl == null) ? "" : stackEl.getClassName().replaceAll("\\$.*", "");

	}

	private static String getMsg(StackTraceElement stackEl, String level, String format, String msg) {
		String ret = "";
		try {
			// The message is substituted last, so placeholder text inside a message is not
			// expanded. With the default format, an INFO call on thread main gives
			// noinit|time|INFO|main@ImageLoader:42-run(?)|msg and a line separator.
			ret = format.replace("%p", level).replace("%t", Thread.currentThread().getName()).replace("%n", System.getProperty("line.separator")).replace("%d", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
			if (null == stackEl) {
				ret = ret.replace("%c", "noclass").replace("%F", "no").replace("%M", "nomethod").replace("%L", "0");
			} else {
				// %c keeps only the part after the last dot, so a nested class shows as
				// ImageLoader$LoaderThread.
				ret = ret.replace("%c", stackEl.getClassName().replaceAll("^.*\\.", "")).replace("%F", stackEl.getFileName()).replace("%M", stackEl.getMethodName()).replace("%L", "" + stackEl.getLineNumber());
			}

			ret = ret.replace("%m", msg);

		} catch (Exception E) {
			// If any replacement throws, for example on a null message, both warnings are logged
			// and the partly built string is returned without the message.
			Log.w("", "throws Exception when combine msg:" + ret);
			Log.w("", "throws Exception when combine msg:" + msg);
		}
		return ret;

	}

}

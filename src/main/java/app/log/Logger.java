/*
 * Builds log messages that start with the caller's file name, line number and method, then writes
 * them to the Android log. printLog reads a fixed stack frame, so it expects to be reached through
 * exactly one wrapper such as info or logExecute. Types 1 to 6 go to MediaUtils.logAtPriority in
 * 4000-character pieces. Type 7 pretty-prints JSON and type 8 pretty-prints XML, both line by line
 * inside a frame drawn by MediaUtils.logBox. Other types print nothing. logEnabled gates all
 * output, and tagEnabled chooses between a real tag and null.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import app.editor.text.MediaUtils;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Logger {
    public static final String lineSeparator = System.getProperty("line.separator");
    public static boolean logEnabled = true;
    public static boolean tagEnabled = true;

    public static void printLog(int type, String tag, Object... objects) {
        if (logEnabled) {
            String logTag;
            String body;
            String msg;
            // Index 4 is a fixed number of calls above printLog. Adding or removing a wrapper
            // layer changes which caller gets reported.
            StackTraceElement targetElement = Thread.currentThread().getStackTrace()[4];
            String className = targetElement.getClassName();
            // For example, "com.a.b.Foo$Inner" becomes "Foo$Inner.java" here and then "Foo.java"
            // in the next step. A name with no dot stays whole.
            String[] classNameInfo = className.split("\\.");
            if (classNameInfo.length > 0) {
                className = classNameInfo[classNameInfo.length - 1] + ".java";
            }
            if (className.contains("$")) {
                className = className.split("\\$")[0] + ".java";
            }
            String methodName = targetElement.getMethodName();
            int lineNumber = targetElement.getLineNumber();
            // Negative line numbers, which stack frames use when the line is unknown, are shown as
            // 0.
            if (lineNumber < 0) {
                lineNumber = 0;
            }
            if (tag == null) {
                logTag = className;
            } else {
                logTag = tag;
            }
            // A null tag has already become the class name. An empty tag, or an empty class name,
            // falls back to "KLog".
            if (tagEnabled && TextUtils.isEmpty(logTag)) {
                logTag = "KLog";
            } else if (!tagEnabled) {
                logTag = null;
            }
            // Only an explicit null array reaches this branch. A single null argument arrives as a
            // one-element array and prints "null". An empty array makes objects[0] throw.
            if (objects == null) {
                msg = "Log with null object";
            } else if (objects.length > 1) {
                // Two arguments "a" and null give "\nParam[0] = a\nParam[1] = null\n".
                StringBuilder sb = new StringBuilder("\n");
                for (int i = 0; i < objects.length; i++) {
                    Object object = objects[i];
                    sb.append("Param").append("[").append(i).append("]").append(" = ");
                    if (object == null) {
                        sb.append("null");
                    } else {
                        sb.append(object.toString());
                    }
                    sb.append("\n");
                }
                msg = sb.toString();
            } else {
                msg = "null";
                Object object = objects[0];
                if (object != null) {
                    msg = object.toString();
                }
            }
            body = msg;
            // For example "[ (Foo.java:42)#run ] ".
            String head = "[ (" + className + ":" + lineNumber + ")#" + methodName + " ] ";
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    // logcat truncates long entries, so print in chunks of 4000 chars
                    String log = head + body;
                    int length = log.length();
                    // A 9000-character log prints characters 0 to 4000 and 4000 to 8000 in the
                    // loop, then the last 1000. At exactly 8000 characters the final call prints
                    // an empty string.
                    int countOfSub = length / 4000;
                    if (countOfSub > 0) {
                        int index = 0;
                        for (int sub = 0; sub < countOfSub; sub++) {
                            MediaUtils.logAtPriority(type, logTag, log.substring(index, index + 4000));
                            index += 4000;
                        }
                        log = log.substring(index, length);
                    }
                    MediaUtils.logAtPriority(type, logTag, log);
                    return;
                }
                case 7: {
                    try {
                        // toString(4) indents with four spaces. A body that does not parse is
                        // logged as it was.
                        if (body.startsWith("{")) {
                            body = new JSONObject(body).toString(4);
                        } else if (body.startsWith("[")) {
                            body = new JSONArray(body).toString(4);
                        }
                    } catch (JSONException e) {
                    }
                    MediaUtils.logBox(logTag, true);
                    // The header goes on its own line, and every line after it gets the box edge
                    // prefix.
                    for (String lineStr : (head + lineSeparator + body).split(lineSeparator)) {
                        Log.d(logTag, "\u2551 " + lineStr);
                    }
                    MediaUtils.logBox(logTag, false);
                    return;
                }
                case 8: {
                    String thesis = head;
                    if (body != null) {
                        thesis = thesis + "\n";
                        try {
                            // Any transform failure is printed and leaves body unformatted.
                            StreamSource xmlInput = new StreamSource(new StringReader(body));
                            StreamResult xmlOutput = new StreamResult(new StringWriter());
                            TransformerFactory factory = TransformerFactory.newInstance();
                            try {
                                // keep the formatter from loading external DTDs or stylesheets
                                factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
                                factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
                            } catch (IllegalArgumentException ignored) {
                                // attributes not supported by this implementation
                            }
                            Transformer transformer = factory.newTransformer();
                            transformer.setOutputProperty("indent", "yes");
                            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                            transformer.transform(xmlInput, xmlOutput);
                            // Adds a newline after the first '>', normally the end of the XML
                            // declaration, so the root element starts on its own line.
                            body = xmlOutput.getWriter().toString().replaceFirst(">", ">\n");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        thesis = thesis + body;
                    } else {
                        thesis = thesis + "Log with null object";
                    }
                    String log = thesis;
                    MediaUtils.logBox(logTag, true);
                    // Lines that are empty or only whitespace are dropped so the box holds only
                    // content.
                    for (String line : log.split(lineSeparator)) {
                        // skip blank lines
                        if (!(TextUtils.isEmpty(line) || line.equals("\n") || line.equals("\t") || TextUtils.isEmpty(line.trim()))) {
                            Log.d(logTag, "\u2551 " + line);
                        }
                    }
                    MediaUtils.logBox(logTag, false);
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Logs msg as type 5 with the caller's class as the tag. This extra call layer is the one
     * printLog's frame index accounts for.
     */
    public static void info(Object msg) {
        printLog(5, null, msg);
    }

    public static void logExecute() {
        printLog(5, null, "execute");
    }

    /**
     * The log level chosen at start (VDMakerApplication sets 0).
     */
    public static int level;

    /**
     * Only stores the value; printLog does not consult level.
     */
    public static void setLevel(int newLevel) {
        level = newLevel;
    }
}

/*
 * Unchecked exception that can carry a class name, a method name and a link to an earlier
 * FinException, forming a chain that traceBack prints from this exception down through each
 * previous one. Two static helpers turn any Throwable's stack trace into a string.
 */
package com.elterel.base.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 异常信息<br>
 *
 */
public class FinException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private String classname;
    private String method;
    private String message;

    private FinException previous = null;
    private String separator = "“n";

    public FinException(String classname, String method, String message, FinException before) {
        super(message);
        this.classname = classname;
        this.method = method;
        this.message = message;
        this.previous = before;
    }

    public FinException() {
        // The no-argument form ends with an empty message and empty class and method names.
        this("");
    }

    public FinException(String message) {
        this("", "", message, null);
    }

    public String traceBack() {
        return traceBack("“n");
    }

    public String traceBack(String separator) {
        // The given separator is stored in the field as well as used for this call's text.
        this.separator = separator;
        int level = 0;
        StringBuilder text = new StringBuilder();
        text.append("Calling sequence (top to bottom)").append(separator);
        FinException e = this;
        // For a chain of two, the text is the header, then "--level 1----" with this exception's
        // class, method and message, then "--level 2----" with the same for previous, each line
        // ending in separator.
        while (e != null) {
            level++;
            text.append("--level ").append(level).append("----");
            text.append(separator);
            text.append("Class/Method: ").append(e.classname).append("/").append(e.method);
            text.append(separator);
            text.append("Message : ").append(e.message);
            text.append(separator);
            e = e.previous;
        }
        return text.toString();
    }

    /**
     * 异常信息转为字符串
     * @param e
     * @return
     */
    public static String getErrorStack(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * 异常信息转为字符串
     * @param ex
     * @return
     */
    public static String getExceptionMsg(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // printStackTrace already includes "Caused by" sections, so each cause also appears again
        // as its own full trace after the top one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        return writer.toString();
    }
}

/*
 * Defines an exception type whose overridden methods each look up a private Clojure var in the
 * rfc5322.exception namespace and, if that var is bound to a non-null value, call it as a function
 * with this instance and the method's arguments. Otherwise each method falls back to the
 * ExceptionInfo or Throwable behavior. The static initializer loads that namespace first, so its
 * functions can be bound before any override runs. The three printStackTrace overloads first check
 * a var for their own overload and then a shared -printStackTrace var.
 */
package rfc5322.exception;

import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ParserException extends ExceptionInfo {
    /**
     * Each var is interned when the class initializes, so it exists even if the namespace never
     * defines the function; isBound then reports false and the matching override falls back to its
     * superclass.
     */
    private static final Var mainVar = Var.internPrivate("rfc5322.exception", "-main");
    private static final Var getStackTraceVar = Var.internPrivate("rfc5322.exception", "-getStackTrace");
    private static final Var getDataVar = Var.internPrivate("rfc5322.exception", "-getData");
    private static final Var initCauseVar = Var.internPrivate("rfc5322.exception", "-initCause");
    private static final Var toStringVar = Var.internPrivate("rfc5322.exception", "-toString");
    private static final Var printStackTraceVar = Var.internPrivate("rfc5322.exception", "-printStackTrace");
    private static final Var getLocalizedMessageVar = Var.internPrivate("rfc5322.exception", "-getLocalizedMessage");
    private static final Var cloneVar = Var.internPrivate("rfc5322.exception", "-clone");
    private static final Var hashCodeVar = Var.internPrivate("rfc5322.exception", "-hashCode");
    private static final Var getMessageVar = Var.internPrivate("rfc5322.exception", "-getMessage");
    private static final Var fillInStackTraceVar = Var.internPrivate("rfc5322.exception", "-fillInStackTrace");
    private static final Var equalsVar = Var.internPrivate("rfc5322.exception", "-equals");
    private static final Var setStackTraceVar = Var.internPrivate("rfc5322.exception", "-setStackTrace");
    private static final Var getCauseVar = Var.internPrivate("rfc5322.exception", "-getCause");
    private static final Var printStackTracePrintStreamVar = Var.internPrivate("rfc5322.exception", "-printStackTrace-PrintStream");
    private static final Var printStackTracePrintWriterVar = Var.internPrivate("rfc5322.exception", "-printStackTrace-PrintWriter");
    private static final Var printStackTraceVoidVar = Var.internPrivate("rfc5322.exception", "-printStackTrace-void");

    /**
     * The message and data map go straight to ExceptionInfo; getData returns this map unless
     * -getData is bound.
     */
    public ParserException(String message, IPersistentMap data) {
        super(message, data);
    }

    public ParserException(String message, IPersistentMap data, Throwable cause) {
        super(message, data, cause);
    }

    static {
        try {
            // Loads the rfc5322/exception namespace through this class's loader; any exception is
            // rethrown unchecked through sneakyThrow, which makes class initialization fail.
            Util.loadWithClass("/rfc5322/exception", ParserException.class);
        } catch(Exception e) {
            throw Util.sneakyThrow(e);
        }
    }

    public boolean equals(Object other) {
        Var methodVar = equalsVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        // The bound function must return a Boolean, because the result is cast and then unboxed.
        return impl != null ? ((Boolean)((IFn)impl).invoke(this, other)).booleanValue() : super.equals(other);
    }

    public String getMessage() {
        Var methodVar = getMessageVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        return impl != null ? (String)((IFn)impl).invoke(this) : super.getMessage();
    }

    public int hashCode() {
        Var methodVar = hashCodeVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        // Any Number result is narrowed by intValue; for example a Long of 4294967297 becomes 1.
        return impl != null ? ((Number)((IFn)impl).invoke(this)).intValue() : super.hashCode();
    }

    public String getLocalizedMessage() {
        Var methodVar = getLocalizedMessageVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        return impl != null ? (String)((IFn)impl).invoke(this) : super.getLocalizedMessage();
    }

    public void printStackTrace(PrintStream s) {
        Var methodVar = printStackTracePrintStreamVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        // Lookup order: -printStackTrace-PrintStream, then -printStackTrace, then Throwable's own
        // printing to s.
        if(impl == null) {
            Var fallbackVar = printStackTraceVar;
            impl = fallbackVar.isBound() ? fallbackVar.get() : null;
            if(impl == null) {
                super.printStackTrace(s);
                return;
            }
        }

        ((IFn)impl).invoke(this, s);
    }

    public Object clone() throws CloneNotSupportedException {
        Var methodVar = cloneVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        // The function's result is returned as it is, with no cast, since clone is declared to
        // return Object.
        return impl != null ? ((IFn)impl).invoke(this) : super.clone();
    }

    public void setStackTrace(StackTraceElement[] elements) {
        Var methodVar = setStackTraceVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        // Any value the function returns is discarded.
        if(impl != null) {
            ((IFn)impl).invoke(this, elements);
        } else {
            super.setStackTrace(elements);
        }

    }

    public Throwable initCause(Throwable c) {
        Var methodVar = initCauseVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        return impl != null ? (Throwable)((IFn)impl).invoke(this, c) : super.initCause(c);
    }

    public Throwable getCause() {
        Var methodVar = getCauseVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        return impl != null ? (Throwable)((IFn)impl).invoke(this) : super.getCause();
    }

    public StackTraceElement[] getStackTrace() {
        Var methodVar = getStackTraceVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        return impl != null ? (StackTraceElement[])((IFn)impl).invoke(this) : super.getStackTrace();
    }

    public Throwable fillInStackTrace() {
        Var methodVar = fillInStackTraceVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        // Throwable's constructors call fillInStackTrace, so this var lookup already runs while
        // the object is being constructed.
        return impl != null ? (Throwable)((IFn)impl).invoke(this) : super.fillInStackTrace();
    }

    public void printStackTrace(PrintWriter s) {
        Var methodVar = printStackTracePrintWriterVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        // Lookup order: -printStackTrace-PrintWriter, then -printStackTrace, then Throwable's own
        // printing to s.
        if(impl == null) {
            Var fallbackVar = printStackTraceVar;
            impl = fallbackVar.isBound() ? fallbackVar.get() : null;
            if(impl == null) {
                super.printStackTrace(s);
                return;
            }
        }

        ((IFn)impl).invoke(this, s);
    }

    public String toString() {
        Var methodVar = toStringVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        return impl != null ? (String)((IFn)impl).invoke(this) : super.toString();
    }

    public IPersistentMap getData() {
        Var methodVar = getDataVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        return impl != null ? (IPersistentMap)((IFn)impl).invoke(this) : super.getData();
    }

    public void printStackTrace() {
        Var methodVar = printStackTraceVoidVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        // This overload calls the shared -printStackTrace with this instance alone, while the
        // stream overloads pass the stream too, so a shared function must accept both one and two
        // arguments.
        if(impl == null) {
            Var fallbackVar = printStackTraceVar;
            impl = fallbackVar.isBound() ? fallbackVar.get() : null;
            if(impl == null) {
                super.printStackTrace();
                return;
            }
        }

        ((IFn)impl).invoke(this);
    }

    public static void main(String[] args) {
        Var methodVar = mainVar;
        Object impl = methodVar.isBound() ? methodVar.get() : null;
        // RT.seq turns the array into a sequence, and applyTo passes each string as a separate
        // argument.
        if(impl != null) {
            ((IFn)impl).applyTo(RT.seq(args));
        } else {
            // Thrown only when -main is unbound or bound to null.
            throw new UnsupportedOperationException("rfc5322.exception/-main not defined");
        }
    }
}

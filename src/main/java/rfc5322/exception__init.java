package rfc5322;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.concurrent.Callable;

/**
 * Namespace loader for rfc5322.exception. Running the static block loads the namespace once, when
 * the class is initialised.
 */
public class exception__init {
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__2;

    public static void load() {
        ((IFn)const__0.getRawRoot()).invoke(const__1);
        ((IFn)(new exception$loading__6706__auto____171())).invoke();
        // The function object is run inside a transaction only when the namespace symbol differs
        // from clojure.core.
        if(((Symbol)const__1).equals(const__2)) {
            ;
        } else {
            try {
                LockingTransaction.runInTransaction((Callable)new exception$fn__173());
            } catch(Exception e) {
                throw Util.sneakyThrow(e);
            }
        }
    }

    public static void __init0() {
        const__0 = (Var)RT.var("clojure.core", "in-ns");
        const__1 = (AFn)Symbol.intern((String)null, "rfc5322.exception");
        const__2 = (AFn)Symbol.intern((String)null, "clojure.core");
    }

    static {
        __init0();
        // These pushed bindings must be popped in the finally below, even when load() throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("rfc5322.exception__init").getClassLoader());

        try {
            load();
        } finally {
            Var.popThreadBindings();
        }

    }
}

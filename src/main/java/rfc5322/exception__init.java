/*
 * Loads the rfc5322.exception namespace. The static block fills the three symbol and var fields,
 * pushes namespace and class-loader bindings, and runs load. It then pops those bindings even when
 * load throws. load switches into the namespace, runs its body and registers it as loaded.
 */
package rfc5322;

import clojure.lang.AFn;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

public class exception__init {
    public static Var inNsVar;
    public static AFn namespaceSymbol;
    public static AFn clojureCoreSymbol;

    public static void load() {
        ((IFn)inNsVar.getRawRoot()).invoke(namespaceSymbol);
        new exception$loading().invoke();
        // The namespace is registered as loaded only when it is not clojure.core; with these fixed
        // symbols that check always passes.
        if(!namespaceSymbol.equals(clojureCoreSymbol)) {
            try {
                // Registration runs inside a transaction, and any exception from it is rethrown
                // unchecked.
                LockingTransaction.runInTransaction(new exception$addToLoadedLibs());
            } catch(Exception e) {
                throw Util.sneakyThrow(e);
            }
        }
    }

    public static void initConstants() {
        inNsVar = RT.var("clojure.core", "in-ns");
        namespaceSymbol = Symbol.intern(null, "rfc5322.exception");
        clojureCoreSymbol = Symbol.intern(null, "clojure.core");
    }

    static {
        initConstants();
        Compiler.pushNSandLoader(RT.classForName("rfc5322.exception__init").getClassLoader());

        try {
            load();
        } finally {
            // This runs in finally, so the bindings pushed above are popped whether load succeeds
            // or fails.
            Var.popThreadBindings();
        }

    }
}

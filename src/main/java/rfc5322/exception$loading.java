package rfc5322;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * Loading function of rfc5322.exception: refers clojure.core into the current namespace while
 * Compiler.LOADER is bound to this class's loader.
 */
public final class exception$loading extends AFunction {
    public static final Var referVar = RT.var("clojure.core", "refer");

    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, this.getClass().getClassLoader()));
        try {
            return ((IFn)referVar.getRawRoot()).invoke(exception__init.clojureCoreSymbol);
        } finally {
            Var.popThreadBindings();
        }
    }
}

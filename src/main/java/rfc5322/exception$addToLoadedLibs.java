/*
 * A no-argument Clojure function that commutes clojure.core/conj onto the *loaded-libs* ref,
 * adding the namespace symbol held by exception__init to the set of loaded libraries.
 */
package rfc5322;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * Run by exception__init.load() in a transaction: adds rfc5322.exception to
 * clojure.core/*loaded-libs*.
 */
public final class exception$addToLoadedLibs extends AFunction {
    public static final Var commuteVar = RT.var("clojure.core", "commute");
    public static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
    public static final Var conjVar = RT.var("clojure.core", "conj");

    public Object invoke() {
        // Clojure's commute works only inside a running transaction, so invoking this function
        // outside one throws.
        return ((IFn)commuteVar.getRawRoot()).invoke(loadedLibsVar.get(), conjVar.getRawRoot(), exception__init.namespaceSymbol);
    }
}

/*
 * Checks that requiring rfc5322.exception creates the namespace, refers clojure.core into it and
 * records it in loaded-libs.
 */
package rfc5322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import clojure.java.api.Clojure;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Symbol;

import java.util.Set;

import org.junit.Test;

public class RequireTest {
    @Test
    public void requireLoadsTheNamespaceThroughItsCompiledLoader() {
        Symbol name = Symbol.intern("rfc5322.exception");
        // The test only means something in a fresh JVM, because require skips a lib that is
        // already loaded.
        assertNull("this JVM must not have loaded the namespace yet", Namespace.find(name));

        Clojure.var("clojure.core", "require").invoke(name);

        assertEquals(RT.var("clojure.core", "map"), Namespace.find(name).getMapping(Symbol.intern("map")));
        assertTrue(((Set<?>)Clojure.var("clojure.core", "loaded-libs").invoke()).contains(name));
    }
}

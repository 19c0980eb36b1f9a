package rfc5322.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import clojure.java.api.Clojure;
import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** No test here requires the namespace: the class loads it on first use. */
public class ParserExceptionTest {
    private static final IFn EVAL = Clojure.var("clojure.core", "eval");
    private static final IFn READ_STRING = Clojure.var("clojure.core", "read-string");

    private final Map<Var, Object> savedRoots = new HashMap<>();

    private static Object eval(String form) {
        return EVAL.invoke(READ_STRING.invoke(form));
    }

    /** Sets the root of one of the namespace's method Vars; restoreVars() puts the old root back. */
    private void bind(String name, Object function) {
        Var methodVar = RT.var("rfc5322.exception", name);
        // putIfAbsent keeps only the first root seen, so binding the same Var twice in one test
        // still restores the value from before the test.
        savedRoots.putIfAbsent(methodVar, methodVar.getRawRoot());
        methodVar.bindRoot(function);
    }

    @After
    public void restoreVars() {
        // Each saved entry is passed to Var::bindRoot as var.bindRoot(oldRoot).
        savedRoots.forEach(Var::bindRoot);
    }

    /** A function that records the arguments of each call. */
    private static AFn recorder(List<List<Object>> calls) {
        // Only the zero-, one- and two-argument arities are overridden; any other arity falls to
        // AFn's default, which throws an arity exception.
        return new AFn() {
            public Object invoke() {
                calls.add(Arrays.asList());
                return null;
            }

            public Object invoke(Object a) {
                calls.add(Arrays.asList(a));
                return null;
            }

            public Object invoke(Object a, Object b) {
                calls.add(Arrays.asList(a, b));
                return null;
            }
        };
    }

    @Test
    public void firstUseOfTheClassLoadsTheNamespace() throws Exception {
        // Class.forName initializes the class, and the assertions require that this leaves the
        // namespace loaded with clojure.core referred.
        Class.forName("rfc5322.exception.ParserException");

        assertEquals(true, eval("(contains? (loaded-libs) 'rfc5322.exception)"));
        assertEquals(RT.var("clojure.core", "map"), eval("(ns-resolve 'rfc5322.exception 'map)"));
    }

    @Test
    public void isThrownAndCaughtAsExInfo() {
        // The two-argument constructor must give a nil cause, and the three-argument one must keep
        // the cause it was given.
        Object caught = eval("(let [cause (Exception. \"cause\")"
                + "      parts (fn [e] (try (throw e)"
                + "                      (catch clojure.lang.ExceptionInfo x [(ex-message x) (ex-data x) (ex-cause x)])))]"
                + "  [(parts (rfc5322.exception.ParserException. \"msg\" {:k 1}))"
                + "   (= [\"msg\" {:k 1} cause] (parts (rfc5322.exception.ParserException. \"msg\" {:k 1} cause)))])");

        assertEquals(eval("[[\"msg\" {:k 1} nil] true]"), caught);
    }

    @Test
    public void boundFunctionRedefinesTheMethodUntilSetBackToNil() {
        ParserException e = new ParserException("msg", PersistentArrayMap.EMPTY);

        // While a Var root holds a function, the Java method calls it with the exception as its
        // only argument.
        bind("-getMessage", eval("(fn [this] \"redefined\")"));
        bind("-getData", eval("(fn [this] {:redefined true})"));
        assertEquals("redefined", e.getMessage());
        assertEquals(eval("{:redefined true}"), e.getData());

        // A nil root makes each method fall back to the inherited ExceptionInfo behaviour,
        // returning the constructor's message and data.
        bind("-getMessage", null);
        bind("-getData", null);
        assertEquals("msg", e.getMessage());
        assertEquals(PersistentArrayMap.EMPTY, e.getData());
    }

    @Test
    public void printStackTraceTriesItsOwnVarThenTheSharedOneThenTheInheritedMethod() {
        ParserException e = new ParserException("msg", PersistentArrayMap.EMPTY);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes the println calls inside printStackTrace reach the buffer before it is
        // read.
        PrintStream stream = new PrintStream(bytes, true);
        StringWriter chars = new StringWriter();
        PrintWriter writer = new PrintWriter(chars, true);
        // Each call receives the exception first, plus the stream or writer when there is one.
        List<List<Object>> expected = List.of(List.of(e, stream), List.of(e, writer), List.of(e));

        List<List<Object>> shared = new ArrayList<>();
        // With only the shared Var bound, all three overloads go to it.
        bind("-printStackTrace", recorder(shared));
        e.printStackTrace(stream);
        e.printStackTrace(writer);
        e.printStackTrace();
        assertEquals(expected, shared);

        List<List<Object>> own = new ArrayList<>();
        for(String name : List.of("-printStackTrace-PrintStream", "-printStackTrace-PrintWriter", "-printStackTrace-void")) {
            bind(name, recorder(own));
        }
        e.printStackTrace(stream);
        e.printStackTrace(writer);
        e.printStackTrace();
        assertEquals(expected, own);
        // The shared recorder still has just its first three calls, so an overload's own Var takes
        // precedence over the shared one.
        assertEquals(3, shared.size());

        // -printStackTrace-void stays bound, so only the stream and writer overloads are checked
        // on the inherited path.
        for(String name : List.of("-printStackTrace", "-printStackTrace-PrintStream", "-printStackTrace-PrintWriter")) {
            bind(name, null);
        }
        e.printStackTrace(stream);
        e.printStackTrace(writer);
        assertTrue(bytes.toString().contains("ExceptionInfo: msg"));
        assertTrue(chars.toString().contains("ExceptionInfo: msg"));
    }

    @Test
    public void mainHandsItsArgumentsToTheMainFunction() {
        // With -main unbound, main throws and names the missing Var.
        UnsupportedOperationException unbound =
                assertThrows(UnsupportedOperationException.class, () -> ParserException.main(new String[]{"a"}));
        assertEquals("rfc5322.exception/-main not defined", unbound.getMessage());

        List<List<Object>> calls = new ArrayList<>();
        bind("-main", recorder(calls));
        ParserException.main(new String[]{"a", "b"});
        ParserException.main(new String[0]);
        // The array is spread into separate arguments, so two strings reach the two-argument arity
        // and an empty array reaches the zero-argument one.
        assertEquals(List.of(List.of("a", "b"), List.of()), calls);
    }
}

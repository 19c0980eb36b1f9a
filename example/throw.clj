;; Throws a ParserException with a data map and catches it as ex-info.
(require 'rfc5322.exception)
(import 'rfc5322.exception.ParserException)

(try
  (throw (ParserException. "unexpected character" {:line 1 :column 7}))
  (catch clojure.lang.ExceptionInfo e
    (println "message:" (ex-message e))
    (println "data:" (ex-data e))))

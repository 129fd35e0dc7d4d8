// Stand-in for IntelliJ IDEA's AsyncResult: a result that handlers get once it is done.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class AsyncResult<T> {
    private final List<Handler<T>> handlers = new ArrayList<Handler<T>>();
    private boolean done;
    private T result;

    public interface Handler<T> {
        void run(T t);
    }

    public AsyncResult<T> doWhenDone(Handler<T> handler) {
        if (done) {
            handler.run(result);
        } else {
            handlers.add(handler);
        }
        return this;
    }

    public void setDone(T result) {
        this.result = result;
        done = true;
        for (Handler<T> handler : handlers) {
            handler.run(result);
        }
    }
}

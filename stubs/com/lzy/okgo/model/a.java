// Stand-in for OkGo's Response (see OkGo.java) under the name the callers use: field a is the body,
// c() tells whether the request succeeded.
package com.lzy.okgo.model;

public final class a<T> {
    public final T a;
    public final Throwable b;

    public a(T body, Throwable error) {
        this.a = body;
        this.b = error;
    }

    public boolean c() {
        return b == null;
    }
}

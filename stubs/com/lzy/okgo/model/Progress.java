// Stand-in for OkGo's download Progress (see OkGo.java): bytes written so far and the expected total.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}

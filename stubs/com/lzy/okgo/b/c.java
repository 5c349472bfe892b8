// Stand-in for OkGo's FileCallback (see OkGo.java) under the name the callers use: a(response) is the
// success callback, b(response) the error callback, b(progress) the download progress.
package com.lzy.okgo.b;

import android.os.Handler;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class c {
    private final String destFileDir;
    private final String destFileName;

    public c(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void a(a<File> response);

    public void b(a<File> response) {
    }

    public void b(Progress progress) {
    }

    /** Writes the body to destFileDir/destFileName, posting the progress to the main thread. */
    public File save(Response response, Handler main) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                final Progress progress = new Progress();
                progress.currentSize = current;
                progress.totalSize = total < 0 ? current : total;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        b(progress);
                    }
                });
            }
        }
        return file;
    }
}

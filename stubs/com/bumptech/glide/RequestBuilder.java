// Stand-in for Glide's RequestBuilder: the model (resource id, file, Uri or URL), the options
// (placeholder, error, centerCrop, circleCrop, bitmap transformations), and into(ImageView) or
// submit(). Data is read and decoded on a background thread; the result is set on the main thread,
// and only if the view has not been given a newer request meanwhile. A GIF gives a GifDrawable of
// its first frame when a drawable is asked for.
package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "glide-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();

    private final Context context;
    private final boolean asBitmap;
    private Object model;
    private final RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String string) {
        model = string;
        return this;
    }

    public RequestBuilder<T> load(File file) {
        model = file;
        return this;
    }

    public RequestBuilder<T> load(Uri uri) {
        model = uri;
        return this;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    public RequestBuilder<T> centerCrop() {
        options.centerCrop();
        return this;
    }

    public RequestBuilder<T> circleCrop() {
        options.circleCrop();
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        options.placeholder(resourceId);
        return this;
    }

    public RequestBuilder<T> error(int resourceId) {
        options.error(resourceId);
        return this;
    }

    /**
     * Unlike Glide, the view's scale type is never read, so no crop is added unless asked for.
     * There is no main-thread check, which Glide's into() asserts. The view itself is returned
     * where Glide returns a ViewTarget.
     */
    public ImageView into(ImageView view) {
        final Object token = new Object();
        synchronized (CURRENT) {
            CURRENT.put(view, token);
        }
        if (options.getPlaceholderId() != 0) {
            view.setImageResource(options.getPlaceholderId());
        }
        // The size is read once, now, and is zero before layout, in which case the bitmap's own
        // size is used; Glide waits for the view to be measured.
        final int width = view.getWidth();
        final int height = view.getHeight();
        EXECUTOR.execute(() -> {
            Object result;
            try {
                result = loadResult(width, height);
            } catch (Exception e) {
                result = null;
            }
            final Object loaded = result;
            MAIN.post(() -> {
                synchronized (CURRENT) {
                    if (CURRENT.get(view) != token) {
                        return;
                    }
                    CURRENT.remove(view);
                }
                if (loaded instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) loaded);
                } else if (loaded instanceof Drawable) {
                    view.setImageDrawable((Drawable) loaded);
                } else if (options.getErrorId() != 0) {
                    view.setImageResource(options.getErrorId());
                }
            });
        });
        return view;
    }

    public FutureTarget<T> submit() {
        final Future<T> future = EXECUTOR.submit(() -> {
            @SuppressWarnings("unchecked")
            T result = (T) loadResult(0, 0);
            if (result == null) {
                throw new IOException("Failed to load " + model);
            }
            return result;
        });
        return new FutureTarget<T>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return future.cancel(mayInterruptIfRunning);
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }

            @Override
            public boolean isDone() {
                return future.isDone();
            }

            @Override
            public T get() throws ExecutionException, InterruptedException {
                return future.get();
            }

            @Override
            public T get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
                return future.get(timeout, unit);
            }
        };
    }

    /** A Bitmap when asBitmap, else a Drawable; null when the model gives nothing. */
    private Object loadResult(int width, int height) throws IOException {
        if (model == null || "".equals(model)) {
            return null;
        }
        byte[] data;
        if (model instanceof Integer) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            if (bitmap == null) {
                if (asBitmap) {
                    return null;
                }
                // Not a bitmap resource (a vector or shape drawable): shown as it is.
                return context.getDrawable((Integer) model);
            }
            return finish(bitmap, false, width, height);
        }
        data = readModel();
        if (data == null) {
            return null;
        }
        // The whole image is decoded at full size; Glide downsamples to the target size by
        // default.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        boolean gif = data.length > 4 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8';
        return finish(bitmap, gif, width, height);
    }

    private Object finish(Bitmap bitmap, boolean gif, int width, int height) {
        Bitmap transformed = options.transform(bitmap, width > 0 ? width : bitmap.getWidth(),
                height > 0 ? height : bitmap.getHeight());
        if (asBitmap) {
            return transformed;
        }
        if (gif) {
            return new GifDrawable(context.getResources(), transformed);
        }
        return new BitmapDrawable(context.getResources(), transformed);
    }

    private byte[] readModel() throws IOException {
        if (model instanceof File) {
            return readAll(new FileInputStream((File) model));
        }
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(model.toString());
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                return readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            String path = scheme == null ? model.toString() : uri.getPath();
            return readAll(new FileInputStream(path));
        }
        InputStream input = context.getContentResolver().openInputStream(uri);
        return input == null ? null : readAll(input);
    }

    private static byte[] readAll(InputStream input) throws IOException {
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

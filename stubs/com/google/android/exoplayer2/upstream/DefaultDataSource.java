// Stand-in for ExoPlayer 2.18's DefaultDataSource: routes file, asset, content, data and http(s)
// uris to a source that reads them as they are.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.util.Util;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class DefaultDataSource implements DataSource {
    private final Context context;
    private final boolean allowCrossProtocolRedirects;
    private final ArrayList<TransferListener> listeners = new ArrayList<>();
    private DataSource dataSource;

    public DefaultDataSource(Context context, boolean allowCrossProtocolRedirects) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        listeners.add(transferListener);
        if (dataSource != null) dataSource.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // A new source is built on each open; ExoPlayer's DefaultDataSource keeps one source per
        // kind, reuses it, and asserts that the last one was closed.
        Uri uri = dataSpec.uri;
        String scheme = uri.getScheme();
        if (Util.isLocalFileUri(uri)) {
            String path = uri.getPath();
            dataSource = path != null && path.startsWith("/android_asset/") ? new StreamDataSource(context, 1) : new FileDataSource();
        } else if ("asset".equals(scheme)) {
            dataSource = new StreamDataSource(context, 1);
        } else if ("content".equals(scheme)) {
            dataSource = new StreamDataSource(context, 2);
        } else if ("data".equals(scheme)) {
            dataSource = new StreamDataSource(context, 3);
        } else {
            dataSource = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects).createDataSource();
        }
        for (TransferListener l : listeners) dataSource.addTransferListener(l);
        return dataSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return dataSource.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return dataSource == null ? null : dataSource.getUri();
    }

    @Override
    public void close() throws IOException {
        if (dataSource != null) {
            try {
                dataSource.close();
            } finally {
                dataSource = null;
            }
        }
    }

    /** Asset (1), content (2) and data-url (3) uris read through an InputStream. */
    private static final class StreamDataSource extends BaseDataSource {
        private final Context context;
        private final int kind;
        private InputStream inputStream;
        private Uri uri;
        private long bytesRemaining;

        StreamDataSource(Context context, int kind) {
            super(false);
            this.context = context;
            this.kind = kind;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            transferInitializing(dataSpec);
            long total = C.LENGTH_UNSET;
            try {
                if (kind == 1) {
                    String path = uri.getPath() == null ? "" : uri.getPath();
                    if (path.startsWith("/android_asset/")) path = path.substring(15);
                    else if (path.startsWith("/")) path = path.substring(1);
                    inputStream = context.getAssets().open(path);
                } else if (kind == 2) {
                    AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
                    if (fd == null) throw new FileNotFoundException(uri.toString());
                    inputStream = fd.createInputStream();
                    total = fd.getLength();
                } else {
                    String s = uri.toString();
                    int comma = s.indexOf(',');
                    byte[] data = s.substring(0, comma).contains(";base64")
                            ? Base64.decode(s.substring(comma + 1), Base64.DEFAULT)
                            : Uri.decode(s.substring(comma + 1)).getBytes();
                    inputStream = new ByteArrayInputStream(data);
                    total = data.length;
                }
            } catch (FileNotFoundException e) {
                throw new DataSourceException(e.getMessage(), e, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
            }
            if (inputStream.skip(dataSpec.position) < dataSpec.position) {
                throw new DataSourceException(null, null, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
            }
            // For an asset opened with no requested length the result stays unset, whereas
            // ExoPlayer's AssetDataSource takes the length from the stream's available().
            bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                    : (total >= 0 ? total - dataSpec.position : C.LENGTH_UNSET);
            transferStarted(dataSpec);
            return bytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) return 0;
            if (bytesRemaining == 0) return C.RESULT_END_OF_INPUT;
            int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(bytesRemaining, length);
            int read = inputStream.read(buffer, offset, toRead);
            if (read == -1) return C.RESULT_END_OF_INPUT;
            if (bytesRemaining != C.LENGTH_UNSET) bytesRemaining -= read;
            bytesTransferred(read);
            return read;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            uri = null;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } finally {
                    inputStream = null;
                    transferEnded();
                }
            }
        }
    }
}

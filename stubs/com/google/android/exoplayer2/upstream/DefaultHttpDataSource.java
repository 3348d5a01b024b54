// Stand-in for ExoPlayer 2.18's DefaultHttpDataSource and its Factory, on HttpURLConnection.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * getResponseHeaders is not overridden, so it keeps DataSource's empty default, whereas
 * ExoPlayer's DefaultHttpDataSource returns the open connection's header fields.
 */
public final class DefaultHttpDataSource extends BaseDataSource implements HttpDataSource {
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8 * 1000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8 * 1000;

    public static final class Factory implements DataSource.Factory {
        private final Map<String, String> defaultRequestProperties = new HashMap<>();
        private String userAgent;
        private int connectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MILLIS;
        private int readTimeoutMs = DEFAULT_READ_TIMEOUT_MILLIS;
        private boolean allowCrossProtocolRedirects;

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Factory setConnectTimeoutMs(int connectTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            return this;
        }

        public Factory setReadTimeoutMs(int readTimeoutMs) {
            this.readTimeoutMs = readTimeoutMs;
            return this;
        }

        public Factory setAllowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
            this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
            return this;
        }

        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            this.defaultRequestProperties.clear();
            this.defaultRequestProperties.putAll(defaultRequestProperties);
            return this;
        }

        @Override
        public DefaultHttpDataSource createDataSource() {
            return new DefaultHttpDataSource(userAgent, connectTimeoutMs, readTimeoutMs,
                    allowCrossProtocolRedirects, defaultRequestProperties);
        }
    }

    private final String userAgent;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;
    private final boolean allowCrossProtocolRedirects;
    private final Map<String, String> requestProperties;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private Uri uri;
    private long bytesRemaining;
    private boolean opened;

    private DefaultHttpDataSource(String userAgent, int connectTimeoutMs, int readTimeoutMs,
            boolean allowCrossProtocolRedirects, Map<String, String> requestProperties) {
        super(true);
        this.userAgent = userAgent;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.requestProperties = new HashMap<>(requestProperties);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            // allowCrossProtocolRedirects is stored but never read. HttpURLConnection follows
            // redirects itself, and it does not follow one that switches between http and https.
            // ExoPlayer follows redirects by hand and allows such a switch when the flag is set.
            connection.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> e : requestProperties.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.position + "-"
                        + (dataSpec.length != C.LENGTH_UNSET ? String.valueOf(dataSpec.position + dataSpec.length - 1) : "");
                connection.setRequestProperty("Range", range);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                // ExoPlayer throws InvalidResponseCodeException here, which carries the response
                // code and headers; a plain HttpDataSourceException carries neither.
                throw new HttpDataSourceException("Response code: " + code, null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS);
            }
            inputStream = connection.getInputStream();
            if (code == 200 && dataSpec.position != 0) {
                long skipped = inputStream.skip(dataSpec.position);
                if (skipped < dataSpec.position) {
                    throw new HttpDataSourceException(null, null, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
                }
            }
            long contentLength = connection.getContentLengthLong();
            bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                    : (contentLength >= 0 ? contentLength - (code == 200 ? dataSpec.position : 0) : C.LENGTH_UNSET);
        } catch (HttpDataSourceException e) {
            closeConnection();
            throw e;
        } catch (IOException e) {
            closeConnection();
            throw new HttpDataSourceException(e.getMessage(), e, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        }
        opened = true;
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
        closeConnection();
        uri = null;
        if (opened) {
            opened = false;
            transferEnded();
        }
    }

    private void closeConnection() {
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException ignored) {
        }
        inputStream = null;
        if (connection != null) connection.disconnect();
        connection = null;
    }
}

// Stand-in for ExoPlayer 2.18's HttpDataSource: RequestProperties and the exception.
package com.google.android.exoplayer2.upstream;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {

    final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }

        public synchronized void clearAndSet(Map<String, String> newProperties) {
            properties.clear();
            properties.putAll(newProperties);
        }

        public synchronized Map<String, String> getSnapshot() {
            return Collections.unmodifiableMap(new HashMap<>(properties));
        }
    }

    /**
     * Unlike ExoPlayer's HttpDataSourceException, this one holds no DataSpec or type.
     */
    class HttpDataSourceException extends DataSourceException {
        public HttpDataSourceException(String message, Throwable cause, int errorCode) {
            super(message, cause, errorCode);
        }
    }
}

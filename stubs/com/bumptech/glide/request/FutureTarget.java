// Stand-in for Glide's FutureTarget: the Future that submit() returns.
package com.bumptech.glide.request;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R> {
}

// Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime): not served by the registry here.
package com.google.devtools.build.android.desugar.runtime;

/** Throwable 的辅助方法 */
public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}

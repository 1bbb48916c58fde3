// Stands in for Kotlin's kotlin.LazyKt under a short name, handing on to kotlin-stdlib's lazy.
package j0;

import t0.Function0;

public final class LazyKt {
    private LazyKt() {
    }

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return kotlin.LazyKt.lazy(initializer)::getValue;
    }
}

// Stands in for Kotlin's kotlin.jvm.functions.Function0 under a short name: invoke comes from it.
package t0;

public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}

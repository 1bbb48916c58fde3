// Stands in for Kotlin's kotlin.Lazy under a short name; LazyKt hands it on to kotlin-stdlib.
package j0;

public interface Lazy<T> {
    T getValue();
}

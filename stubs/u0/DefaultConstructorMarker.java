// Stands in for Kotlin's kotlin.jvm.internal.DefaultConstructorMarker: the unused last parameter of
// a constructor with default arguments.
package u0;

public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}

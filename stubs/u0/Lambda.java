// Stands in for Kotlin's kotlin.jvm.internal.Lambda: the base of a lambda class, constructed with
// its arity. It does not extend Kotlin's Lambda, whose Function<Object> would clash with the
// Function0<R> that a lambda class implements.
package u0;

public abstract class Lambda {
    private final int arity;

    protected Lambda(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}

// Obfuscated name of Dagger 2.0 dagger.internal.MembersInjectors: a() is noOp(), and its a(x) is injectMembers(x).
package a.a;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

public final class a_2<T> {
    private final MembersInjector<T> injector;

    private a_2(MembersInjector<T> injector) {
        this.injector = injector;
    }

    public static <T> a_2<T> a() {
        return new a_2<T>(MembersInjectors.<T>noOp());
    }

    public void a(T instance) {
        injector.injectMembers(instance);
    }
}

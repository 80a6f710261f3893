package support;

import kotlin.jvm.internal.Intrinsics;

/** The Kotlin null and equality checks (kotlin.jvm.internal.Intrinsics) under the names the code calls. */
public final class Checks {
    private Checks() { }

    public static boolean areEqual(Object a, Object b) { return Intrinsics.areEqual(a, b); }

    public static void checkNotNull(Object o) { Intrinsics.checkNotNull(o); }

    public static void checkNotNull(Object o, String message) { Intrinsics.checkNotNull(o, message); }

    public static void checkNotNullView(Object o) { Intrinsics.checkNotNull(o); }

    public static void checkNotNullExpressionValue(Object o, String expression) { Intrinsics.checkNotNullExpressionValue(o, expression); }

    public static void checkExpressionNotNull(Object o, String expression) { Intrinsics.checkNotNullExpressionValue(o, expression); }

    public static void checkNotNullParameter(Object o, String name) { Intrinsics.checkNotNullParameter(o, name); }

    public static void throwUninitializedProperty(String name) { Intrinsics.throwUninitializedProperty(name); }

    public static void throwUninitializedPropertyAccessException(String name) { Intrinsics.throwUninitializedPropertyAccessException(name); }

    public static void throwUninitialized(String name) { Intrinsics.throwUninitializedPropertyAccessException(name); }
}

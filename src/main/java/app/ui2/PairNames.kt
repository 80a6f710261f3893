package app.ui2

/** The names the adapters of this package give the two parts of a kotlin.Pair. */
val <A> Pair<A, *>.text: A get() = first
val <B> Pair<*, B>.value: B get() = second
val <B> Pair<*, B>.color: B get() = second

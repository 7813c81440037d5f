package nl.talririx.fmcore.extensions

/**
 * Kotlin form of LetBothKt.letBoth: runs the block only when both values are non-null, else null.
 */
fun <T1, T2, R> T1?.letBoth(other: T2?, block: (T1, T2) -> R): R? = if (this != null && other != null) block(this, other) else null

package nl.talririx.managers.locale

import android.content.Context
import android.content.ContextWrapper

// A context whose resources use the language chosen in the app
fun wrapContext(context: Context): ContextWrapper = LocaleHelper.wrapContext(context)

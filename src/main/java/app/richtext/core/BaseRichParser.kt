/*
 * Abstract parser combining pattern matching and span building; keeps the nullable config.
 */
package app.richtext.core

import android.content.Context

abstract class BaseRichParser (context: Context,
                               val config: RichConfig?): RichParser , SpanBuilder

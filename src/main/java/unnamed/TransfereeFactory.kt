package unnamed

import android.content.Context
import org.koin.core.scope.Scope

class `TransfereeFactory` private constructor() : Function2<Scope, x0.b.c.h.a, com.hitomi.tilibrary.transfer.Transferee> {
    override fun invoke(p1: Scope, p2: x0.b.c.h.a): com.hitomi.tilibrary.transfer.Transferee {
        // The Context is taken from p2 at index 0, not from the scope p1.
        return com.hitomi.tilibrary.transfer.Transferee.getDefault(p2.a(0, Context::class))
    }

    companion object {
        val INSTANCE: `TransfereeFactory` = `TransfereeFactory`()
    }
}

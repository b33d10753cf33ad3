package unnamed

import com.pelnerex.vepor.ui.adapter.ProfileUserAdapter
import org.koin.core.scope.Scope

class `ProfileUserAdapterFactory` private constructor() : Function2<Scope, x0.b.c.h.a, ProfileUserAdapter> {
    override fun invoke(p1: Scope, p2: x0.b.c.h.a): ProfileUserAdapter {
        // The single Int argument is taken from p2 at index 0; the scope p1 is unused.
        return ProfileUserAdapter(p2.a(0, Int::class))
    }

    companion object {
        val INSTANCE: `ProfileUserAdapterFactory` = `ProfileUserAdapterFactory`()
    }
}

/*
 * One ApiServer, over a store loaded from the seed file, serves every test of a sandbox, and
 * session writes its sessions into that store.
 */
package apistub

import java.io.File

/**
 * The API stand-in for the tests of one Robolectric sandbox, started once on a free port; the app
 * reaches it through the vepor.api setting, which BuildConfig reads when the sandbox loads it.
 */
object StandInApi {
    /**
     * The first access to StandInApi starts the server and sets the property in the same step.
     */
    val server = ApiServer(ApiStore.load(File("stubs/apistub/seed.json"))).also {
        System.setProperty("vepor.api", "http://127.0.0.1:${it.start(0)}/")
    }

    /** A session of the user [uid] as the stand-in's sign-in hands it out. */
    fun session(uid: Long): String = "g$uid".also { server.store.sessions[it] = uid }
}

package com.pelnerex.vepor.mvp.bean

import org.robolectric.RuntimeEnvironment
import android.app.Application
import io.objectbox.BoxStore
import io.objectbox.kotlin.boxFor
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: GlobalApp would open its own store in the same default directory.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ObjectBoxStoreTest {
    private lateinit var store: BoxStore

    @Before
    fun open() {
        store = MyObjectBox.builder().androidContext(RuntimeEnvironment.getApplication()).build()
    }

    @After
    fun close() {
        store.close()
        store.deleteAllFiles()
    }

    @Test
    fun currentAccountIsFoundByItsFlag() {
        val box = store.boxFor<Account>()
        box.put(Account(uid = "1", gsid = "g1"), Account(isCurrent = true, uid = "2", gsid = "g2"))

        val current = box.query { equal(Account_.isCurrent, true) }.findFirst()

        assertEquals("2", current?.uid)
        assertEquals("g2", current?.gsid)
    }

    @Test
    fun draftsComeNewestFirstWithTheirStatus() {
        val drafts = store.boxFor<Draft>()
        val statuses = store.boxFor<Status>()
        listOf(10L to "old", 30L to "new", 20L to "mid").forEach { (createdAt, text) ->
            val draft = Draft(currentUid = "7", createdAt = createdAt, type = 1, draftCategory = 0)
            draft.status.target = Status(category = 0, content = text)
            statuses.put(draft.status.target)
            drafts.put(draft)
        }
        drafts.put(Draft(currentUid = "8", createdAt = 40, type = 1, draftCategory = 0))

        val builder: QueryBuilder<Draft> = drafts.query()
        builder.equal(Draft_.currentUid, "7", QueryBuilder.StringOrder.CASE_SENSITIVE)
        builder.equal(Draft_.draftCategory, 0L)
        builder.equal(Draft_.type, 1L)
        builder.order(Draft_.createdAt, QueryBuilder.DESCENDING)
        val found = builder.build().find(0, 20)

        assertEquals(listOf(30L, 20L, 10L), found.map { it.createdAt })
        assertEquals(listOf("new", "mid", "old"), found.map { it.status.target.content })
    }
}

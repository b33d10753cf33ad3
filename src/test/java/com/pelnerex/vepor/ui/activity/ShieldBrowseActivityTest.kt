/*
 * Drives the shield list screen opened from the Mine tab against the app's AppRepository, taken
 * from Koin, and the shared SensitiveWordFilter. The tests cover adding and deleting keyword and
 * user shields, filtering and clearing by kind, the limit for users who are not pro, collapsing in
 * Home, search, and export and import through the documents framework. Every test uses user ids in
 * the 21000 range and keywords starting sh21, so stop() can remove just what they added. Both the
 * repository and the filter outlive a single test. Folder serves a temporary directory as
 * documents, and the content resolver's shadow supplies the files' streams.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.DocumentsProvider
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import app.shield.SensitiveWordFilter
import app.user.repository.AppRepository
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.service.OperateShieldListService
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.fragment.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.file.Files

// The local shield list (users and keywords that hide or collapse statuses) from the Mine tab.
@RunWith(RobolectricTestRunner::class)
class ShieldBrowseActivityTest {
    /**
     * Makes the server exist before the store field below reads it.
     */
    init { StandInApi.server }

    /**
     * Read once when the test instance is built, unlike the repository, which is looked up from
     * Koin on every access.
     */
    private val store = StandInApi.server.store
    private val repository get() = GlobalContext.get().get<AppRepository>()

    @After
    fun stop() {
        // the shields of these tests (user ids and keywords of the range 21000-21999) leave the
        // app's store and filter, and the collapse setting is as a new install has it
        repository.getAllShields().filter { it.uid.startsWith("21") || it.keyword.startsWith("sh21") }.forEach {
            repository.removeShield(it)
            SensitiveWordFilter.sharedInstance!!.removeWord(if (it.uid != "") it.uid else it.keyword)
        }
        // The setting is reset both in memory and in the repository, since the collapse test
        // changes and checks both.
        GlobalApp.appSetting.setShieldTypeConfig(mutableListOf(1, 1, 1))
        repository.saveAppSetting(GlobalApp.appSetting)
        Screens.end()
    }

    /** The main screen of [uid], signed in. */
    private fun main(uid: Long): Activity {
        Screens.signedIn(uid, "sh$uid")
        return Screens.mainScreen()
    }

    /** The shield list as the Mine tab's entry opens it, past the notice for users who are not pro. */
    private fun shieldList(main: Activity): ShieldBrowseActivity {
        // Switches to the Mine tab first, so that the shield entry is on screen when it is
        // clicked.
        Screens.tap(main, "我")
        main.findViewById<View>(R.id.mShieldBrowse).performClick()
        val shields = Robolectric.buildActivity(ShieldBrowseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Users who are not pro see a notice when the list opens, and it must be dismissed before
        // the list can be used.
        Screens.tap(shields, "知道了")
        return shields
    }

    /** The latest start of [service] the app asked for. */
    private fun startedService(service: Class<out android.app.Service>): Intent {
        // Drains the application's whole queue of started services and keeps the last start of
        // this class. Earlier starts are consumed along the way, and last throws if there is none.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedService }.last { it.component!!.className == service.name }
    }

    /** Taps the last shown [text] under [activity]: a popup's item, drawn over the screen's own. */
    private fun tapLast(activity: Activity, text: String) {
        // Pre-order flattening lists later-added children after earlier ones, so last() finds the
        // most recently added matching text, which is the popup's.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf()
        var v: View? = all(activity.window.decorView).last { it is android.widget.TextView && it.isShown && it.text.toString() == text }
        // Climbs to the nearest clickable ancestor, since the text view itself may not take the
        // click.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        // Idling the main looper runs whatever work the click posted before the test goes on.
        ShadowLooper.idleMainLooper()
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The shown text field under [root] (a popup's input). */
    private fun editText(root: View): EditText {
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf()
        // The last shown EditText is the popup's input rather than a field of the screen behind
        // it.
        return all(root).filterIsInstance<EditText>().last { it.isShown }
    }

    /**
     * Adds a keyword as a user does: add icon, the keyword item, the text, confirm, then the
     * notice the add brings up.
     */
    private fun addKeyword(shields: ShieldBrowseActivity, keyword: String) {
        click(shields, R.id.mIconAdd)
        Screens.tap(shields, "添加屏蔽关键词")
        editText(shields.window.decorView).setText(keyword)
        Screens.tap(shields, "确定")
        Screens.tap(shields, "知道了") // the added notice
    }

    /** The row of the shield list that shows [text]. */
    private fun row(shields: Activity, text: String): View {
        // Only attached children are searched, so the row has to be on screen.
        val list = shields.findViewById<RecyclerView>(R.id.mCommonList)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in Screens.texts(it) }
    }

    @Test
    fun keywordsAndUsersAreAddedDeletedOneByOneAndCleared() {
        store.users.getOrPut(21002) { ApiStore.User(21002, "sh21002", "x") }
        // The user to shield must be followed, so the chooser can list it.
        store.follow(21001, 21002)
        val shields = shieldList(main(21001))
        addKeyword(shields, "sh21word")
        assertNotNull(repository.findShieldByKeyword("sh21word"))
        // a user picked among those one follows
        click(shields, R.id.mIconAdd)
        Screens.tap(shields, "添加屏蔽用户")
        // The chooser is started for a result. Its result is handed back to the shield screen by
        // hand with receiveResult, using the chooser's own result code and intent.
        val pick = shadowOf(shields).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(ContactUserChooseActivity::class.java, pick.intent).setup().get()
        assertTrue(Screens.runUntil { "sh21002" in Screens.texts(chooser) })
        Screens.tap(chooser, "sh21002")
        shadowOf(shields).receiveResult(pick.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        Screens.tap(shields, "知道了")
        // A user shield is stored under the uid, with the screen name as its keyword.
        assertEquals("sh21002", repository.findShieldByUid("21002")!!.keyword)
        assertTrue(Screens.texts(shields).containsAll(listOf("sh21word", "sh21002", "uid：21002")))

        // A plain tap on a row offers the single delete.
        row(shields, "sh21word").performClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(shields, "删除")
        assertTrue(Screens.runUntil { repository.findShieldByKeyword("sh21word") == null && "sh21word" !in Screens.texts(shields) })

        // a long press chooses; clearing empties the list and the store
        row(shields, "sh21002").performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(shields, "全部删除")
        Screens.tap(shields, "确定")
        assertTrue(Screens.runUntil { repository.isShieldEmpty() && "暂无屏蔽内容" in Screens.texts(shields) })
        // Clearing also takes the user's uid out of the shared filter.
        assertTrue(SensitiveWordFilter.sharedInstance!!.containsWord("21002").not())
    }

    @Test
    fun theUsersFilterShowsUsersOnlyAndClearsThemWithoutTheKeywords() {
        val shields = shieldList(main(21005))
        addKeyword(shields, "sh21kept")
        // Adds a user shield through the presenter directly, without the chooser.
        shields.getPresenter().addShieldUser("sh21006", "21006")
        Screens.tap(shields, "知道了")
        Screens.tap(shields, "全部")
        // tapLast picks the popup's item, not another view on the screen that shows the same text.
        tapLast(shields, "用户")
        assertTrue(Screens.runUntil { "sh21006" in Screens.texts(shields) && "sh21kept" !in Screens.texts(shields) })
        row(shields, "sh21006").performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(shields, "全部删除")
        // With the users filter on, the clear confirmation asks about users only, and keyword
        // shields survive it.
        assertTrue("确定清空所有屏蔽的用户吗？" in Screens.texts(shields))
        Screens.tap(shields, "确定")
        assertTrue(Screens.runUntil { repository.findShieldByUid("21006") == null })
        assertNotNull(repository.findShieldByKeyword("sh21kept"))
    }

    @Test
    fun pastTheLimitOfItsKindAKeywordAsksToBecomeProAndIsNotAdded() {
        val shields = shieldList(main(21008))
        // a user who is not pro holds 2333 keywords at most
        val held = repository.getShieldCount(2)
        repository.saveShields((held until 2333).map { ShieldEntity(0, "sh21limit$it", "", 1) })
        addKeywordAskingPro(shields, "sh21over")
        assertNull(repository.findShieldByKeyword("sh21over"))
        assertTrue(Screens.texts(shields).any { "11111" in it })
    }

    /**
     * Same steps as addKeyword but without dismissing the added notice, since a refused add brings
     * up the pro request instead.
     */
    private fun addKeywordAskingPro(shields: ShieldBrowseActivity, keyword: String) {
        click(shields, R.id.mIconAdd)
        Screens.tap(shields, "添加屏蔽关键词")
        editText(shields.window.decorView).setText(keyword)
        Screens.tap(shields, "确定")
    }

    @Test
    fun aShieldedAuthorsStatusCollapsesInHomeAndLeavesItOnceTheSettingHidesStatuses() {
        store.users.getOrPut(21011) { ApiStore.User(21011, "sh21011", "x") }
        store.follow(21010, 21011)
        val status = store.post(21011, "sh21011 says too much", 0, listOf())
        store.post(21010, "sh21010 has a quiet day", 0, listOf())
        val main = main(21010)
        // The Home timeline first loads from the server, hence the longer wait.
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "sh21011 says too much") != null })
        // the card menu's shield, as the service stores it
        Screens.tap(Screens.homeCard(main, "sh21011 says too much")!!, "⋯")
        Screens.tap(main, "不感兴趣")
        Screens.runService(LowNetWorkService::class.java)
        assertTrue(Screens.runUntil { repository.findShieldByUid("21011") != null })

        val home = main.findViewById<RecyclerView>(R.id.mWeiboItemRv)
        val homeFragment = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // The refresh reloads the timeline through the filter. The shielded status stays in the
        // adapter, marked FILTERED_ITEM, and its card shows the collapsed text instead of the
        // status.
        homeFragment.onRefresh()
        assertTrue(Screens.runUntil(20_000) { (home.adapter as TimeLineAdapter).data.any { it.id == status.id && it.category == Status.FILTERED_ITEM } })
        assertTrue(Screens.runUntil { Screens.homeCard(main, "该微博已被屏蔽") != null })
        assertTrue(Screens.texts(main).none { "says too much" in it })
        // the collapsed card's question mark: the shield screen, asking which kinds collapse
        Screens.tap(Screens.homeCard(main, "该微博已被屏蔽")!!, "?")
        Screens.tap(main, "确定")
        val next = shadowOf(main).nextStartedActivity
        // The collapsed card's question mark starts the shield screen with SETTING_COLLAPSE_SCOPE
        // set, which opens the choice of kinds that collapse.
        assertTrue(next.getBooleanExtra("SETTING_COLLAPSE_SCOPE", false))
        val shields = Robolectric.buildActivity(ShieldBrowseActivity::class.java, next).setup().get()
        Screens.tap(shields, "知道了")
        assertTrue(Screens.runUntil { "选择要屏蔽的内容" in Screens.texts(shields) })
        Screens.tap(shields, "微博") // statuses no longer collapse: they hide
        Screens.tap(shields, "确定")
        // The first entry of the setting turned from 1 to 0, both in memory and in the saved
        // setting.
        assertEquals(listOf(0, 1, 1), GlobalApp.appSetting.getShieldTypeConfig())
        assertEquals(listOf(0, 1, 1), repository.getAppSetting()!!.getShieldTypeConfig())

        homeFragment.onRefresh()
        // After another refresh the status is missing from the adapter altogether, while the
        // searcher's own status still shows.
        assertTrue(Screens.runUntil { (home.adapter as TimeLineAdapter).data.none { it.id == status.id } })
        assertTrue(Screens.runUntil { Screens.homeCard(main, "sh21010 has a quiet day") != null })
    }

    @Test
    fun searchFindsAShieldByItsWordsAndDeletesIt() {
        val shields = shieldList(main(21020))
        addKeyword(shields, "sh21apple")
        addKeyword(shields, "sh21pear")
        click(shields, R.id.mIconMore)
        Screens.tap(shields, "搜索屏蔽")
        val search = Robolectric.buildActivity(SearchShieldActivity::class.java, shadowOf(shields).nextStartedActivity).setup().get()
        // An upper-case query finds the lower-case keyword, so the search ignores case and only
        // the matching keyword is listed.
        search.findViewById<EditText>(R.id.mSearchEt).apply { setText("APPLE") }.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertTrue(Screens.runUntil { "sh21apple" in Screens.texts(search) })
        assertTrue("sh21pear" !in Screens.texts(search))
        val list = search.findViewById<RecyclerView>(R.id.mSearchSuggestRv)
        (0 until list.childCount).map { list.getChildAt(it) }.first { "sh21apple" in Screens.texts(it) }.performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(search, "删除")
        assertTrue(Screens.runUntil { repository.findShieldByKeyword("sh21apple") == null && "sh21apple" !in Screens.texts(search) })
        assertNotNull(repository.findShieldByKeyword("sh21pear"))
    }

    @Test
    fun theListIsExportedToAFolderAndImportedBackInPlaceOfWhatIsHeld() {
        val folder = Files.createTempDirectory("shields").toFile()
        // Folder.dir must be set before the provider is created and queried.
        Folder.dir = folder
        // The provider is registered under its authority and guarded by MANAGE_DOCUMENTS, as the
        // system's document providers are.
        Robolectric.buildContentProvider(Folder::class.java).create(ProviderInfo().apply {
            authority = Folder.AUTHORITY; exported = true; grantUriPermissions = true
            readPermission = android.Manifest.permission.MANAGE_DOCUMENTS; writePermission = android.Manifest.permission.MANAGE_DOCUMENTS
        })
        // Storage permissions are granted up front, so the app does not ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the files' contents go through plain streams (the host's file descriptors cannot be closed)
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        // The tree's root document id is ".", which Folder maps to the folder itself.
        val tree = DocumentsContract.buildTreeDocumentUri(Folder.AUTHORITY, ".")
        // Writes to the tree's shieldListBackup.txt document go to that file in the folder.
        resolver.registerOutputStreamSupplier(DocumentsContract.buildDocumentUriUsingTree(tree, "shieldListBackup.txt")) {
            File(folder, "shieldListBackup.txt").outputStream()
        }
        val shields = shieldList(main(21030))
        // Clearing first leaves sh21saved as the only shield in the export.
        repository.clearShields()
        addKeyword(shields, "sh21saved")
        click(shields, R.id.mIconMore)
        Screens.tap(shields, "导出屏蔽列表")
        Screens.tap(shields, "确定")
        val pickFolder = shadowOf(shields).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pickFolder.intent.action)
        // The folder pick returns the tree with read, write and persistable grants, which the
        // export needs in order to write there.
        shadowOf(shields).receiveResult(pickFolder.intent, Activity.RESULT_OK, Intent().setData(tree)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
        // The service is built from its latest start with start id 1, and the same controller is
        // used again for the import with start id 2.
        val service = Robolectric.buildService(OperateShieldListService::class.java, startedService(OperateShieldListService::class.java)).create()
        service.startCommand(0, 1)
        assertTrue(Screens.runUntil { folder.listFiles()!!.any { it.name.startsWith("shieldListBackup_") && it.length() > 0 } })
        // single() throws unless exactly one backup file was written.
        val backup = folder.listFiles()!!.single { it.name.startsWith("shieldListBackup_") }

        // another list is held when the file is imported back
        addKeyword(shields, "sh21later")
        click(shields, R.id.mIconMore)
        Screens.tap(shields, "导入屏蔽列表")
        Screens.tap(shields, "确定")
        val pickFile = shadowOf(shields).nextStartedActivityForResult
        // The picked document's id is the backup file's own name, and its stream is read straight
        // from that file.
        val picked = DocumentsContract.buildDocumentUri(Folder.AUTHORITY, backup.name)
        resolver.registerInputStreamSupplier(picked) { backup.inputStream() }
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pickFile.intent.action)
        shadowOf(shields).receiveResult(pickFile.intent, Activity.RESULT_OK, Intent().setData(picked)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
        service.withIntent(startedService(OperateShieldListService::class.java)).startCommand(0, 2)
        // The import replaces the held list: sh21later is gone and sh21saved is back, both in the
        // repository and on screen.
        assertTrue(Screens.runUntil { repository.findShieldByKeyword("sh21later") == null && repository.findShieldByKeyword("sh21saved") != null })
        assertTrue(Screens.runUntil { "sh21saved" in Screens.texts(shields) && "sh21later" !in Screens.texts(shields) })
        // The imported keyword is also back in the shared filter, which matches it inside a longer
        // text.
        assertTrue(SensitiveWordFilter.sharedInstance!!.containsSensitiveWord("a sh21saved text"))
    }

    @Test
    fun aPickedFileThatIsNoBackupLeavesTheHeldListAndTellsTheImportFailed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val shields = shieldList(main(21040))
        addKeyword(shields, "sh21held")
        click(shields, R.id.mIconMore)
        Screens.tap(shields, "导入屏蔽列表")
        Screens.tap(shields, "确定")
        // the file picked holds a few bytes of text, not a backup
        val pickFile = shadowOf(shields).nextStartedActivityForResult
        // This document id names no file; only the bytes from the supplier below are read.
        val picked = DocumentsContract.buildDocumentUri(Folder.AUTHORITY, "notes.txt")
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(picked) { "notes".byteInputStream() }
        shadowOf(shields).receiveResult(pickFile.intent, Activity.RESULT_OK, Intent().setData(picked)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
        Screens.runService(OperateShieldListService::class.java)
        // The failure toast is matched by the string resource, and the held shield stays in both
        // the repository and the list.
        assertTrue(Screens.runUntil { shields.getString(R.string.fail_shield_list) in Screens.toastTexts() })
        assertNotNull(repository.findShieldByKeyword("sh21held"))
        assertTrue("sh21held" in Screens.texts(shields))
    }

    /** A documents provider over one folder of files, as the system's file picker hands them out. */
    class Folder : DocumentsProvider() {
        companion object {
            const val AUTHORITY = "test.shield.folder"
            /**
             * lateinit, so any call before the test sets dir throws.
             */
            lateinit var dir: File
        }

        /**
         * "." stands for the folder; any other id is a file name inside it.
         */
        private fun file(id: String) = if (id == ".") dir else File(dir, id)

        /**
         * Every document gets the same create, write and rename flags; only its MIME type depends
         * on whether the file is a directory.
         */
        private fun row(cursor: MatrixCursor, id: String) {
            val f = file(id)
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, f.name)
                .add(Document.COLUMN_MIME_TYPE, if (f.isDirectory) Document.MIME_TYPE_DIR else "text/plain")
                .add(Document.COLUMN_FLAGS, Document.FLAG_DIR_SUPPORTS_CREATE or Document.FLAG_SUPPORTS_WRITE or Document.FLAG_SUPPORTS_RENAME)
                .add(Document.COLUMN_SIZE, f.length()).add(Document.COLUMN_LAST_MODIFIED, f.lastModified())
        }

        /**
         * A null projection means every column that row() fills.
         */
        private fun columns(projection: Array<out String>?) = projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED)

        override fun onCreate() = true
        /**
         * Reports no roots at all; the tests reach documents only through uris they build
         * themselves.
         */
        override fun queryRoots(projection: Array<out String>?): Cursor = MatrixCursor(projection ?: arrayOf())
        override fun queryDocument(documentId: String, projection: Array<out String>?): Cursor =
            MatrixCursor(columns(projection)).also { row(it, documentId) }
        override fun queryChildDocuments(parentDocumentId: String, projection: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(columns(projection)).also { c -> dir.listFiles()!!.forEach { row(c, it.name) } }
        override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode))
        override fun createDocument(parentDocumentId: String, mimeType: String, displayName: String): String =
            "$displayName.txt".also { File(dir, it).createNewFile() }
        override fun renameDocument(documentId: String, displayName: String): String =
            displayName.also { file(documentId).renameTo(File(dir, it)) }
        /**
         * Every document counts as a child of every parent.
         */
        override fun isChildDocument(parentDocumentId: String, documentId: String) = true
    }
}

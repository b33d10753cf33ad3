/*
 * Runs backup and restore of the stored shield list as a service driven by queued tasks.
 * onStartCommand shows an ongoing foreground notification when notifications are allowed and
 * passes the intent's NetWorkTask into a channel. A loop started in onCreate launches an IO
 * coroutine for each pending task, which routes it by category through handleTask. Backup writes
 * every stored shield as a FlatBuffers buffer into a file in a chosen document tree; restore reads
 * such a buffer from one document and replaces the stored list. handleTask reports by toast,
 * clears the notification and stamps lastTaskTime, which the loop uses to stop the service after
 * 50 seconds idle.
 */
package com.pelnerex.vepor.service

import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.documentfile.provider.DocumentFile
import app.notify.NotificationHelper
import app.shield.SensitiveWordFilter
import app.user.repository.AppRepository
import app.util.ViewUtils.getStringCompat
import com.hjq.toast.ToastUtils
import com.google.flatbuffers.FlatBufferBuilder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import com.pelnerex.vepor.mvp.bean.flatc.ShieldBean
import com.pelnerex.vepor.mvp.bean.flatc.ShieldBeanList
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.android.scope.ScopeService

class OperateShieldListService : ScopeService(), CoroutineScope {
    /**
     * A getter rather than a stored value, so it reads mainScope only when called and the later
     * declaration order does not matter; launch here runs on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext get() = mainScope.coroutineContext
    private val mainScope = MainScope()
    /**
     * Unbuffered channel: each send suspends until a receiver coroutine in the loop takes the
     * task.
     */
    private val taskChannel: Channel<NetWorkTask<*>> = Channel()
    private val isRunning = AtomicBoolean(true)
    /**
     * Stays 0 until the first task finishes, so the idle timeout cannot fire before any work is
     * done.
     */
    private var lastTaskTime: Long = 0
    /**
     * Resolved lazily and synchronized because the first use happens on an IO thread.
     */
    private val shieldDao by inject<AppRepository>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private var exportUri: Uri? = null

    private var notificationId = 0
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * The caller supplies a fresh builder, and the returned array holds only the finished bytes.
     */
    private fun serializeShieldList(
        shieldList: List<ShieldEntity>,
        builder: FlatBufferBuilder
    ): ByteArray {
        val offsets: MutableList<Int> = ArrayList()
        for (shield in shieldList) {
            val offset = shield.run {
                // FlatBuffers needs strings built before startShieldBean, since no other object
                // may be created while a table is open.
                val m_keyword = builder.createString(keyword)
                val m_uid = builder.createString(uid)
                val m_createdAt = createdAt

                ShieldBean.startShieldBean(builder)
                ShieldBean.addCreatedAt(builder, m_createdAt)
                ShieldBean.addUid(builder, m_uid)
                ShieldBean.addKeyword(builder, m_keyword)
                ShieldBean.endShieldBean(builder)
            }
            offsets.add(offset)
        }

        // The offsets become the shields vector, which goes into the root table; finishing marks
        // that table as the buffer's root so getRootAsShieldBeanList can read it back.
        val offsetArray = offsets.toIntArray()
        val shields = ShieldBeanList.createShieldsVector(builder, offsetArray)
        ShieldBeanList.startShieldBeanList(builder)
        ShieldBeanList.addShields(builder, shields)
        val shieldList_root = ShieldBeanList.endShieldBeanList(builder)
        ShieldBeanList.finishShieldBeanListBuffer(builder, shieldList_root)

        return builder.sizedByteArray()
    }

    private fun writeBytesToUri(
        uri: Uri,
        byteArray: ByteArray,
        mode: String
    ) {
        try {
            // Mode "w" is passed through from the caller; an IOException is logged and rethrown,
            // so the backup block turns it into a false result.
            contentResolver.openOutputStream(uri, mode)!!.use { os ->
                if (byteArray.size <= 1024) {
                    os.write(byteArray)
                } else {
                    byteArray.inputStream().use { input ->
                        val buffer = ByteArray(1024)
                        var len: Int
                        while (input.read(buffer).also { len = it } != -1) {
                            os.write(buffer, 0, len)
                        }
                    }
                }
                os.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Used for restore and for any failure: the generic toasts, plus a refresh event for the
     * shield list UI on success only.
     */
    private fun notifyResult(isSuccess: Boolean) {
        hideForegroundNotification()
        if (isSuccess) {
            ToastUtils.show(R.string.success_shield_list)
            LiveEventBus.get<Boolean>("REFRESH_SHIELD_LIST_UI").post(true)
        } else ToastUtils.show(R.string.fail_shield_list)
    }

    private fun hideForegroundNotification() {
        // startForeground is only called when notifications are enabled, so there is nothing to
        // remove otherwise.
        if (!NotificationHelper.instance.areNotificationsEnabled(this)) return
        stopForeground(true)
        NotificationManagerCompat.from(this).cancel(this.notificationId)
    }

    override fun onCreate() {
        super.onCreate()
        launch {
            withContext(Dispatchers.Default) {
                // This loop never suspends, so it spins on the Default dispatcher while the
                // channel is empty.
                while (isRunning.get()) {
                    if (taskChannel.isEmpty) {
                        // Stop once no task has arrived for 50 seconds
                        if (lastTaskTime != 0L) {
                            val currentTime = System.currentTimeMillis()
                            // With the last task done at T, the first check at or after T + 50000
                            // ms clears the flag and the loop ends.
                            if (currentTime - lastTaskTime >= 50000) isRunning.set(false)
                        }
                        continue
                    }

                    // Each pending task gets its own IO coroutine, and receive takes the task from
                    // the suspended sender.
                    launch(Dispatchers.IO) {
                        val task = taskChannel.receive()
                        when (task.category) {
                            NetWorkCategory.OPERATE_SHIELD_LIST_BACKUP -> handleTask(
                                task.category,
                                task.payload
                            ) { payload ->
                                payload ?: return@handleTask null
                                exportUri = payload as Uri
                                withContext(Dispatchers.IO) {
                                    try {
                                        val dir =
                                            DocumentFile.fromTreeUri(this@OperateShieldListService, payload)
                                                ?: return@withContext false
                                        // An existing shieldListBackup.txt is reused and
                                        // overwritten; otherwise a new file is made, and a failed
                                        // creation returns false.
                                        val backupFile =
                                            dir.listFiles().find { it.isFile && it.name == "shieldListBackup.txt" }
                                                ?: dir.createFile("text/plain", "shieldListBackup")
                                                ?: return@withContext false
                                        val uri = backupFile.uri
                                        val builder = FlatBufferBuilder()
                                        val shieldList = shieldDao.allShields
                                        // With no stored shields nothing is written, yet the file
                                        // is still renamed and the backup reports success.
                                        if (shieldList.isNotEmpty()) {
                                            val byteArray = serializeShieldList(shieldList, builder)
                                            writeBytesToUri(uri, byteArray, "w")
                                        }

                                        // The timestamped name keeps this backup from being found
                                        // and overwritten by the next run.
                                        backupFile.renameTo("shieldListBackup_${System.currentTimeMillis()}")
                                        true
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        false
                                    }
                                }
                            }
                            NetWorkCategory.OPERATE_SHIELD_LIST_RESTORE -> handleTask(
                                task.category,
                                task.payload
                            ) { payload ->
                                payload ?: return@handleTask null
                                withContext(Dispatchers.IO) {
                                    try {
                                        // Only checks that the Uri yields a document; the bytes
                                        // are read through the content resolver.
                                        DocumentFile.fromSingleUri(
                                            this@OperateShieldListService,
                                            payload as Uri
                                        ) ?: return@withContext false
                                        // If the stream cannot be opened, the block is skipped and
                                        // the restore still returns true.
                                        contentResolver.openInputStream(payload)?.use { inputStream ->
                                            val shieldList = mutableListOf<ShieldEntity>()
                                            val byteBuf = ByteBuffer.wrap(inputStream.readBytes())
                                            ShieldBeanList.getRootAsShieldBeanList(byteBuf).apply {
                                                // Every entry in the buffer becomes one ShieldEntity
                                                // with the same keyword, uid and creation time.
                                                for (i in 0 until shieldsLength()) {
                                                    val shield = shields(i)
                                                    shieldList.add(
                                                        ShieldEntity(
                                                            keyword = shield.keyword(),
                                                            uid = shield.uid(),
                                                            createdAt = shield.createdAt(),
                                                        )
                                                    )
                                                }
                                            }

                                            // Stored shields are cleared once the file is parsed, so a
                                            // restore replaces the list rather than merging with it.
                                            shieldDao.clearShields()
                                            shieldDao.saveShields(shieldList)
                                            // Any exception other than FileNotFoundException, such
                                            // as a malformed buffer or a null shared filter,
                                            // passes out of this block to handleTask, which
                                            // reports failure.
                                            val sensitiveWordFilter = SensitiveWordFilter.sharedInstance!!
                                            sensitiveWordFilter.root = null
                                            // The filter's trie is dropped and rebuilt after the
                                            // stored list has been replaced.
                                            sensitiveWordFilter.root = sensitiveWordFilter.buildTrie()
                                        }
                                        true
                                    } catch (e: FileNotFoundException) {
                                        e.printStackTrace()
                                        false
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }
                // Once the loop ends, the channel is cancelled so later sends fail instead of
                // waiting, and the service stops itself.
                taskChannel.cancel()
                stopSelf()
            }
        }
    }

    /**
     * Runs the category's block and checks that it returned a Boolean; any other result, including
     * null, is thrown and reported as a failure.
     */
    private suspend fun handleTask(
        category: NetWorkCategory?,
        payload: Any?,
        block: suspend (Any?) -> Any?
    ) {
        try {
            val isSuccess = block(payload)
            when (category) {
                NetWorkCategory.OPERATE_SHIELD_LIST_BACKUP -> {
                    if (isSuccess !is Boolean) throw Exception()
                    // Backup shows its own toasts and sends no refresh event, unlike restore,
                    // which goes through notifyResult.
                    hideForegroundNotification()
                    if (isSuccess) ToastUtils.show(R.string.success_shield_list_backup)
                    else ToastUtils.show(R.string.fail_shield_list_backup)
                }
                NetWorkCategory.OPERATE_SHIELD_LIST_RESTORE -> {
                    if (isSuccess !is Boolean) throw Exception()
                    notifyResult(isSuccess)
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyResult(false)
        }
        // Stamped after success or failure alike, so the idle timer restarts after every task.
        lastTaskTime = System.currentTimeMillis()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as after a sticky restart, queues nothing.
        intent?.let {
            val notificationHelper = NotificationHelper.instance
            if (notificationHelper.areNotificationsEnabled(this)) {
                notificationBuilder = notificationHelper.buildChatNotification(
                    this,
                    title = getStringCompat(R.string.app_name),
                    text = getStringCompat(R.string.performing_operation),
                    onGoing = true
                )
                notificationBuilder?.let {
                    // A fixed id, 1073741823, shared by startForeground and the later cancel.
                    this.notificationId = Int.MAX_VALUE / 2
                    startForeground(this.notificationId, it.build())
                }
            }
            val task = it.getParcelableExtra<Parcelable>("ON_ADD_NETWORK_TASK") as NetWorkTask<*>
            // Sending runs in its own coroutine, so this callback returns without waiting for the
            // loop to take the task.
            isRunning.set(true)
            launch { taskChannel.send(task) }
        }
        return super.onStartCommand(intent, START_STICKY, startId)
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        // The polling loop never suspends, so the scope's cancellation does not reach it: its flag ends it.
        isRunning.set(false)
        mainScope.cancel()
        super.onDestroy()
    }
}

/*
 * Keeps a process-wide pool of Socket.IO connections in the companion map and hands a validated
 * connection to callers through RequestListener. getSocket either reuses a pooled socket, waits
 * while one is being created, or opens a first socket. That socket's "validate" reply adds it to
 * the pool and gives the number of sockets to open in total. A five-second watchdog prunes dropped
 * sockets, tears the pool down once it is empty, and otherwise asks EmitManager to run its next
 * request. The initializing flag stops concurrent callers from opening several first sockets; it
 * is cleared on validation, on timeout or disconnect, and on a bad URI.
 */
package brarera.learn.english.connectionManager

import android.util.Log

import brarera.learn.english.AppLoader
import brarera.learn.english.BuildConfig
import brarera.learn.english.manager.AccountManager
import brarera.learn.english.manager.LocaleManager
import brarera.learn.english.manager.TargetManager
import brarera.learn.english.payment.store.StoreManager
import brarera.learn.english.thread.ThreadManager
import brarera.learn.english.ui.common.BaseActivity

import io.socket.client.IO
import io.socket.client.Socket

import java.io.File
import java.net.URISyntaxException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

import okhttp3.Cache
import okhttp3.OkHttpClient

abstract class SocketManager(@JvmField protected val activity: BaseActivity) {
    /**
     * Watchdog executor, owned per instance; null or shut down means no watchdog is running.
     */
    private var scheduler: ScheduledExecutorService? = null

    /**
     * Counts entries whose value is true; in this code validation is the only place that adds an
     * entry, and it always stores true.
     */
    @Synchronized
    open fun getCountFreeSocket(): Int {
        return socketManager.values.stream().filter { x: Boolean -> x }.count().toInt()
    }

    /**
     * Returns the first entry marked true in the map's iteration order, or null when the pool is
     * empty.
     */
    @Synchronized
    open fun getFreeSocket(): Socket? {
        for ((key, value) in socketManager) {
            if (value) {
                return key
            }
        }
        return null
    }

    open fun emit(event: String, pool: Int, listener: RequestListener?, vararg args: Any) {}

    /**
     * Synchronized, so the scan, the initializing check and the creation decision happen as one
     * step per instance.
     */
    @Synchronized
    open fun getSocket(listener: RequestListener?) {
        // find free socket
        // or wait and retry
        for ((key, value) in socketManager) {
            // Dead sockets are skipped now and removed 100 ms later on the main handler, not
            // during this iteration.
            if (!key.connected()) {
                AppLoader.handler.postDelayed({ disconnectAndRemove(key) }, 100)
                continue
            }
            if (value) {
                if (listener != null) {
                    Log.i("TAG", "getSocket: exists from pool")
                    listener.onSuccess(key)
                }
                return
            }
        }
        // A first socket is still awaiting validation, so the call retries in one second instead
        // of opening a second one.
        if (initializing) {
            Log.i("TAG", "getSocket: initializing")
            AppLoader.handler.postDelayed({ retryGetSocket(listener) }, 1000)
            return
        }
        // An empty pool starts a fresh cycle. destroy() also stops the watchdog, which is then
        // restarted, and the socket is created with clearLine=1.
        if (socketManager.isEmpty()) {
            initializing = true
            destroy()
            startWatchDogTimer()
            Log.i("TAG", "getSocket: create")
            createSocket(listener, 1)
        } else {
            Log.i("TAG", "getSocket: after 1000ms")
            // The pool has entries but none is connected and free, so the call retries in one
            // second.
            AppLoader.handler.postDelayed({ retryGetSocketFromPool(listener) }, 1000)
        }
    }

    @Synchronized
    private fun startWatchDogTimer() {
        // Makes repeated calls harmless, so init and getSocket never start a second watchdog.
        if (scheduler != null && !scheduler!!.isShutdown) return

        // Runs the first check immediately, then five seconds after each check ends.
        scheduler = Executors.newSingleThreadScheduledExecutor()
        scheduler!!.scheduleWithFixedDelay(
            { checkSocketStatus() },
            0L,
            5L,
            TimeUnit.SECONDS
        )
    }

    @Synchronized
    private fun stopWatchDogTimer() {
        if (scheduler != null && !scheduler!!.isShutdown) {
            scheduler!!.shutdownNow()
            scheduler = null
        }
    }

    private fun retryGetSocket(listener: RequestListener?) {
        getSocket(listener)
    }

    /**
     * Opens one socket and wires its validation. currentEvent 1 marks the socket that grows the
     * pool and gets lifecycle handlers; 0 marks the extra pooled sockets.
     */
    private fun createSocket(listener: RequestListener?, currentEvent: Int) {
        val client: OkHttpClient = getHttpClient(activity)
        val token = AppLoader.sharedPreferences.getString("jwt", "")
        val options = IO.Options()
        options.timeout = 10000
        options.callFactory = client
        // Credentials, device, locale and course data travel in the handshake query, with
        // currentEvent sent as clearLine.
        options.query = ("account=" + AccountManager.getAccount()
                + "&token=" + token
                + "&androidId=" + AccountManager.getAndroidId()
                + "&version=" + AccountManager.getMyVersion(
            activity.applicationContext
        )
                + StoreManager.getStoreSymbol()
                + "&clearLine=" + currentEvent
                + "&locale=" + LocaleManager.getUserLocaleModel().locale
                + "&targetLanguage=" + TargetManager.getUserTarget()
                + "&course=" + TargetManager.getUserCourse()
                + "&timezone=" + LocaleManager.getTimeZone())
        try {
            // Connects to the "/version5" namespace under the build-time domain.
            val mSocket = IO.socket(BuildConfig.DOMAIN + "/version5", options)
            mSocket.connect()
            // closes the socket if it is not validated in time
            val task = Runnable { closeSocket(mSocket, listener) }
            // If "validate" has not arrived within 15 s, closeSocket drops the socket and reports
            // failure code 1.
            AppLoader.handler.postDelayed(task, 15000)
            mSocket.on(
                "validate"
            ) { args ->
                AppLoader.handler.removeCallbacks(task)
                // A socket enters the pool only here, after the server validates it.
                socketManager.put(mSocket, true)
                // Removes every handler, including the disconnect handler that would otherwise
                // close and remove this pooled socket.
                mSocket.off()
                // The server's second argument is the target pool size; its first argument is
                // compared with "valid" to give the auth flag.
                val count = args[1] as Int
                initializing = false
                if (listener != null) {
                    val valid = args[0].toString() == "valid"
                    AppLoader.handler.postDelayed(
                        { notifySuccess(listener, mSocket, valid) },
                        300
                    )
                }
                // Extra sockets stop here, so they never trigger another round of pool growth.
                if (currentEvent == 0) {
                    return@on
                }
                ThreadManager.getInstance()
                    .execute(
                        { ensureSocketCount(count) }, 1
                    )
            }
            // Only the first socket gets these handlers. A disconnect or connect error cancels the
            // timeout and runs closeSocket at once.
            if (currentEvent == 1) {
                mSocket.on(
                    Socket.EVENT_DISCONNECT
                ) { args -> runAndCancel(task, args) }
            }
            if (currentEvent == 1) {
                mSocket.on(
                    Socket.EVENT_CONNECT_ERROR
                ) { args -> logConnectErrorAndCancel(task, args) }
            }
            if (currentEvent == 1) {
                mSocket.on(
                    Socket.EVENT_CONNECT
                ) { args -> logConnectEvent(args) }
            }
        } catch (e: URISyntaxException) {
            // A malformed URI fails the request with code 1 and releases the initializing flag so
            // later calls can try again.
            if (listener != null) AppLoader.handler.post(
                ListenerFailureTask(
                    listener,
                    1
                )
            )
            initializing = false
        }
    }

    private fun retryGetSocketFromPool(listener: RequestListener?) {
        getSocket(listener)
    }

    /**
     * Runs once per process, because varInit and the map live in the companion.
     */
    @Synchronized
    private fun initVar() {
        if (varInit) return
        varInit = true
        // (cores x 2) - 1, kept between 3 and 5
        maxCountConnection = max(3, min(Runtime.getRuntime().availableProcessors() * 2 - 1, 5))
        // Initial capacity is max*4/3, so 5 gives 6 and 3 gives 4.
        socketManager =
            ConcurrentHashMap((maxCountConnection.times(4) / 3), .75f)
    }

    open fun destroy() {
        for ((key) in socketManager) {
            key.disconnect()
        }
        socketManager.clear()
        stopWatchDogTimer()
    }

    /**
     * Does nothing without internet or with an empty pool, and in those cases the listener is
     * never called.
     */
    open fun destroy(listener: DisconnectionListener) {
        if (NetworkManager.internetConnected) {
            val iterator = socketManager.entries.iterator()
            if (iterator.hasNext()) {
                val firstKey = iterator.next().key
                // Swaps the first socket's handlers so that the server-driven disconnect triggers
                // a teardown of the whole pool.
                firstKey.off()
                firstKey.on(
                    "disconnect"
                ) {
                    for ((key, _) in socketManager) {
                        key.disconnect()
                    }
                    socketManager.clear()
                    stopWatchDogTimer()
                    listener.onDisconnected()
                }
                // Asks the server to drop every socket; the teardown runs when the first socket
                // receives "disconnect".
                EmitManager.getInstance(activity).emit("disconnectAllSockets", 0, null)
            }
        }
    }

    /**
     * Shared failure path for the validation timeout, disconnect and connect error of the first
     * socket.
     */
    private fun closeSocket(key: Socket, listener: RequestListener?) {
        socketManager.remove(key)
        key.off()
        key.disconnect()
        initializing = false

        if (listener != null) AppLoader.handler.post(ListenerFailureTask(listener, 1))
    }

    private fun disconnectAndRemove(key: Socket) {
        socketManager.remove(key)
        key.disconnect()
    }

    /**
     * Runs on the scheduler thread. Size is read before the posted removals run, so dead sockets
     * still count during this pass.
     */
    @Synchronized
    private fun checkSocketStatus() {
        for ((key) in socketManager) {
            if (!key.connected()) AppLoader.handler.postDelayed(
                { disconnectAndRemove(key) }, 100
            )
        }
        if (socketManager.size == 0) {
            // destroy() shuts down this same scheduler from inside its own task, so checks stop
            // until getSocket or init starts them again.
            if (!initializing) destroy()
        } else {
            EmitManager.getInstance(activity).executeNextRequest()
        }
    }

    /**
     * Example: count 3 with 1 pooled socket opens 2 more. When n is negative the range is empty
     * and nothing is opened.
     */
    private fun ensureSocketCount(count: Int) {
        val n = count - socketManager.size
        if (n != 0) {
            for (i in 0..n - 1) {
                createSocket(null, 0)
            }
        }
    }

    interface DisconnectionListener {
        fun onDisconnected()
    }

    /**
     * Shared state is prepared before the network listener and watchdog can touch it.
     */
    init {
        initVar()
        NetworkManager.getInstance(activity).networkListener(this)
        startWatchDogTimer()
    }

    companion object {
        const val PRIORITY_HIGH = 0
        const val PRIORITY_LOW = 1
        /**
         * Maps each socket to a free flag and is shared by every instance.
         */
        lateinit var socketManager: ConcurrentHashMap<Socket, Boolean>
        private var varInit = false
        @JvmField
        var maxCountConnection = 0
        private var initializing = false
        private var httpClient: OkHttpClient? = null

        /**
         * Builds one client lazily and reuses it, with a 10 MiB response cache in the activity's
         * cache directory.
         */
        @Synchronized
        private fun getHttpClient(activity: BaseActivity): OkHttpClient {
            httpClient?.let { return it }
            val httpCacheDirectory = File(activity.cacheDir, "OKHttpCache")
            val cache = Cache(httpCacheDirectory, 10 * 1024 * 1024.toLong())
            val client: OkHttpClient = OkHttpClient.Builder()
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .cache(cache)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .build()
            httpClient = client
            return client
        }

        private fun notifySuccess(listener: RequestListener, mSocket: Socket, auth: Boolean) {
            listener.onSuccess(mSocket, auth)
        }

        /**
         * The socket event arguments are ignored here.
         */
        private fun runAndCancel(runnable: Runnable, args: Array<out Any?>) {
            AppLoader.handler.removeCallbacks(runnable)
            runnable.run()
        }

        private fun logConnectErrorAndCancel(runnable: Runnable, args: Array<out Any?>) {
            Log.i(
                "TAG",
                "clearLine EVENT_CONNECT_ERROR: " + args[0]
            )
            AppLoader.handler.removeCallbacks(runnable)
            runnable.run()
        }

        private fun logConnectEvent(args: Array<out Any?>) {
            Log.i("TAG", "clearLine EVENT_CONNECT: ")
        }
    }
}

/*
 * Keeps one TCP session to a keypad server and stores its settings as JSON in app-private storage.
 * connect reads the target from settings for the current Wi-Fi SSID. It either uses a dotted
 * address (with an optional port) directly or asks the cloud service over HTTP GET for an address
 * and port. connectTo then reads lines in a blocking loop, joins Z-chunked messages and passes
 * each finished message to the listener and to lastMessage. ighcWriteWithReply polls lastMessage
 * from another thread to pair a reply with a command. When the loop ends, a local address that
 * yielded no line is forgotten and connect is retried once.
 */
package com.mivatix.ighkeypad.managers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.mivatix.ighkeypad.KeypadApplication
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.utils.getProps
import com.mivatix.ighkeypad.utils.getPropsInt
import com.mivatix.ighkeypad.utils.stringToHex
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TcpClient {


    /**
     * Name of the app-private file that holds the serialized settings.
     */
    private const val FILENAME = "TCP.json"
    private const val DEFAULTPORT = 20547
    var listener : TcpListener? = null

    var socket : Socket? = null
    var outputStream: BufferedWriter? = null
    /**
     * Holds the chunks of one long message between its ZX and ZZ lines; only the read loop touches
     * it.
     */
    val longMessages = mutableListOf<String>()

    var settings : TcpSettings = TcpSettings()
    /**
     * Volatile because the read loop writes it while ighcWriteWithReply polls it on an IO thread.
     */
    @Volatile var lastMessage = ""
    /**
     * Socket connect timeout in milliseconds.
     */
    private const val TIMEOUT = 5000

    /**
     * Overwrites the file with the current settings; an IO failure is only printed, so the
     * settings stay in memory but are not saved.
     */
    fun saveFile() {
        val jsonData = GPHelper.toJson(settings)
        try {
            OutputStreamWriter(KeypadApplication.instance.openFileOutput(FILENAME, Context.MODE_PRIVATE)).use { outputStreamWriter ->
                outputStreamWriter.write(jsonData)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Any failure, such as a missing file on first run, leaves the default settings in place; a
     * null parse result also keeps the old settings.
     */
    fun openFile(context: Context) {
        //reading text from file
        try {
            context.openFileInput(FILENAME).use {
                GPHelper.fromJson(InputStreamReader(it).readLines().joinToString(""), TcpSettings::class.java)?.let {
                    settings = it
                }
            }
        } catch (ex: Exception) {
            println(ex.localizedMessage)
        }
    }

    /**
     * Does nothing without a connected socket; only SocketException is swallowed, so other
     * IOExceptions from the writer reach the caller.
     */
    suspend fun ighcWrite(msg: String) {
        socket?.let { s ->
            if (s.isConnected) {
                withContext(Dispatchers.IO) {
                    try {
                        outputStream?.write("$msg\n")
                        outputStream?.flush()
                    } catch (socketException: SocketException) {
                        println("caught exception and didnt crash")

                    }
                }
            }
        }
    }

    /**
     * Each attempt clears lastMessage, sends msg, then checks every 50 ms for 40 checks (about 2
     * s). The first message starting with prefix is returned. With the default 4 attempts the
     * caller waits up to about 8 s before getting null. An empty prefix accepts any non-empty
     * message.
     */
    suspend fun ighcWriteWithReply(msg : String, prefix: String, maxTimeout:Int=4) : String? {
        return withContext(Dispatchers.IO) {
            val interval = 50 //milliseconds between checks
            (1..maxTimeout).forEach { attempt ->
                lastMessage = ""
                ighcWrite(msg)
                run events@{
                    (0 until 40).forEach { _ ->
                        Thread.sleep(interval.toLong())
                        if (lastMessage.isNotEmpty()) {
                            if (lastMessage.startsWith(prefix)) {
                                return@withContext lastMessage
                            }
                        }
                    }
                }
            }
            null
        }
    }
    suspend fun sendLoginString() : Boolean {
        // Name and password are hex-encoded so they cannot contain the pipe separators.
        val loginString = "NC|${settings.name.stringToHex()}|${settings.password.stringToHex()}|mac|"
        // Empty prefix and one attempt: any message within about 2 s counts as the reply.
        val reply = ighcWriteWithReply(loginString, "", 1)
    //    D|DN/LN| - Disconnect received
        if (reply!=null) {
            val disconnected = reply.startsWith("D|")
            if (disconnected) {
                listener?.disconnectedFromServer()
            }
            return !disconnected
        }
        // No reply is treated as a successful login; only a reply starting with D| fails.
        return true
    }

    private fun isWiFiConnected(context: Context): Boolean {
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connManager.activeNetwork
            val capabilities = connManager.getNetworkCapabilities(network)
            return (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true)
        } else {
            val activeNetwork: NetworkInfo = connManager.activeNetworkInfo
            return (activeNetwork.type == ConnectivityManager.TYPE_WIFI)
        }
    }

    private var currentSsid : String? = null
    /**
     * Cached after the first successful read; connect clears the cache so each connection attempt
     * sees the current network. The SSID is null when Wi-Fi is not the active transport or a
     * lookup throws.
     */
    private fun getCurrentSsid(): String? {
        if (currentSsid != null) {
            return currentSsid
        }
        try {
            val appContext = KeypadApplication.instance.applicationContext
            if (isWiFiConnected(appContext)) {
                // Only wifi is connected..
                val wifiManager: WifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // WifiManager reports the SSID wrapped in double quotes, which are stripped so it
                // can match stored keys.
                currentSsid = wifiManager.connectionInfo.ssid.replace("\"", "")
                println("returning $currentSsid")
                return currentSsid
            }
            return null
        } catch (_:Exception) {
            return null
        }
    }

    fun connect(firstTry: Boolean = true) {
        listener?.connecting()
        currentSsid = null
        val ipToConnect = settings.getIpToConnect(getCurrentSsid())
        val colon = ipToConnect.indexOf(":")
        var port = DEFAULTPORT
        val ip : String
        if (colon != -1) {
            ip = ipToConnect.substring(0, colon)
            ipToConnect.substring(colon + 1).toIntOrNull()?.let { newPort ->
                port = newPort
            }
        } else {
            ip = ipToConnect
        }

        // Without a dot, ip is treated as a server name to look up through the cloud. With a dot,
        // connectTo runs on the caller's thread and blocks for the whole session.
        if (ip.contains(".")) {
            // has a . so will be connected to ip address
            connectTo(ip, port, firstTry)
        } else {
            // ask the cloud server for the address and port of this server
            val queue: RequestQueue = Volley.newRequestQueue(KeypadApplication.instance)
            val ighLoginCheckUrl = "http://${settings.cloud}?server=$ip&cloud=true"
            val stringRequest = StringRequest(Request.Method.GET, ighLoginCheckUrl, { response ->
                println("Response is: $response")

                val ipReturned = response.getProps(2)
                // The port defaults to 0, so a reply without a usable port fails the check below.
                val portReturned = response.getPropsInt(3, 0)

                if (ipReturned.contains(".") && portReturned != 0) {
                    // connectTo blocks, so it runs in a coroutine; firstTry false rules out the
                    // local-address retry.
                    GlobalScope.launch {
                        connectTo(ipReturned, portReturned, false)
                    }
                } else {
                    listener?.disconnectedFromServer()
                }
            }, {
                listener?.disconnectedFromServer()
            })
            queue.add(stringRequest)
        }


    }

    /**
     * Owns the session until it ends: it connects, runs the read loop, then either retries or
     * disconnects.
     */
    internal fun connectTo(ip: String, port: Int, firstTry: Boolean = true) {

        // Stays true only if no line is ever read, i.e. the connection failed or the stream failed
        // before the first line.
        var tryAgain = firstTry
        println("connecting to $ip with $port")
        var input :BufferedReader?
        try {

            socket = Socket()
            socket!!.connect(InetSocketAddress(ip, port), TIMEOUT)

            outputStream = BufferedWriter(OutputStreamWriter(socket!!.getOutputStream()))
            input = BufferedReader(InputStreamReader(socket!!.inputStream))

            // Compared by host only, because settings.cloud may carry a port.
            if (ip == settings.cloud.substringBefore(":")) {
                // tell the cloud server which dns to use
                outputStream?.write("C|${settings.dns}|\n")
                outputStream?.flush()
            } else {
                // not connected to the amazon
                if (GPHelper.isLocalIp(ip)) {
                    getCurrentSsid()?.let {
                        // The file is rewritten only when saveSsid reports that it stored
                        // something.
                        if (settings.saveSsid(it, ip)) {
                            saveFile()
                        }
                    }
                }
            }
            listener?.connectedSuccessfully()

        } catch (e: Exception) {
            // A null input skips the read loop, leaving tryAgain as passed in.
            input = null
        }
        if (input != null) do {
            try {
                val line = input.readLine()
                // A null line means the server closed the stream: this disconnects and returns
                // without the retry check.
                if (line == null) {
                    disconnect()
                    return
                }
                try {
                    // Lines shorter than four characters, even if they start with Z, are delivered
                    // as normal messages. The two-letter command is taken before the separator and
                    // the text after it.
                    if (line.startsWith("Z") && line.length>3) {
                        // my long string processor
                        val command = line.substring(0,2)
                        val message = line.substring(3)

                        // ZX|first part ... ZZ|last part
                        if (command == "ZX") {
                            longMessages.clear()
                        }
                        // Any Z command other than ZX and ZZ is a middle chunk. For example,
                        // ZX|ab, Z1|cd, ZZ|ef yields abcdef.
                        longMessages.add(message)
                        if (command == "ZZ") {
                            // The list cannot be empty here because a chunk was just added.
                            lastMessage = longMessages.reduce { acc, s -> acc + s }
                            listener?.messageReceived(lastMessage)
                            longMessages.clear()
                        }

                    } else {
                        lastMessage = line
                        listener?.messageReceived(line)
                    }
                } catch (e: Exception) {
                    tryAgain = false
                    break //break out the outer loop
                }
                tryAgain = false
            } catch (e: Exception) {
                break
            }
        } while (true)

        // Only a local address is forgotten for this SSID; connect(false) then resolves again but
        // will not retry a second time.
        if (tryAgain && GPHelper.isLocalIp(ip)) {
            // forget the local ip for this ssid and connect again
            settings.removeSsid(getCurrentSsid())
            saveFile()

            connect(false)
        } else {
            disconnect()
        }

    }

    /**
     * The listener is notified even when no socket was open.
     */
    fun disconnect() {
        socket?.let { s ->
            if (s.isConnected) {
                s.close()
            }
        }
        listener?.disconnectedFromServer()
    }

}

// Stand-in for the provider's servers (account API, server-list vault, WireGuard auth): one HTTP server on 127.0.0.1, all work in memory.
package uk.valtavo.vpnuk.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import openvpn.engine.OpenVpnEngine
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Serves /api/ (customers, token, subscriptions), /vault/ (versions, servers, ovpn, dns) and /wg/auth, /wg/fallback.
 * A subscription gets its VPN account on its [provisionAfterLooks]th look (GET) or [provisionAfterMs] after creation.
 */
class ProviderServer(
    private val provisionAfterLooks: Int = 2,
    private val provisionAfterMs: Long = 4_000,
) {
    private class Customer(val id: Int, val userName: String, val email: String, val password: String)
    private class Account(val username: String, val password: String, val ip: String?, val server: Map<String, String>?)
    private class Subscription(val id: Int, val customer: Customer, val dedicated: Boolean, val country: String?, val server: JsonObject?) {
        val created = System.currentTimeMillis()
        var looks = 0
        var account: Account? = null
    }
    class WgSession(val deviceLabel: String, val username: String, val server: String, val address: String, val config: String)
    private class Reply(val status: Int, val body: String, val type: String = "application/json")

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val customers = ArrayList<Customer>()
    private val tokens = HashMap<String, Customer>()
    private val subs = LinkedHashMap<Int, Subscription>()
    private val wgSessions = LinkedHashMap<String, WgSession>()
    private val serverKeys = HashMap<String, String>()
    private var addresses = 0
    private var serversJson = data("servers.json")
    private val ovpn = data("template.ovpn")
    private val dnsJson = data("dns.json")
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null
    // The VPN servers take the accounts provisioned here, for OpenVPN as for WireGuard.
    private val accountCheck = { user: String, password: String ->
        synchronized(this) { subs.values.any { it.account?.username == user && it.account?.password == password } }
    }

    /** WireGuard sessions by device label. */
    val sessions: Map<String, WgSession> get() = synchronized(this) { LinkedHashMap(wgSessions) }
    val baseUrl: String get() = "http://127.0.0.1:${http!!.address.port}/"

    fun start(port: Int = 0): ProviderServer {
        pool = Executors.newSingleThreadExecutor { Thread(it, "provider").apply { isDaemon = true } }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { serve(it) }
        server.executor = pool
        server.start()
        http = server
        println("PROVIDER: listening on $baseUrl")
        return this
    }

    fun useAsEndpoints(): ProviderServer {
        System.setProperty("api.url", baseUrl + "api/")
        System.setProperty("vault.url", baseUrl + "vault/")
        System.setProperty("wg.url", baseUrl + "wg/auth")
        System.setProperty("wg.fallbackUrl", baseUrl + "wg/fallback")
        OpenVpnEngine.accounts = accountCheck
        return this
    }

    fun stop() {
        if (OpenVpnEngine.accounts === accountCheck) OpenVpnEngine.accounts = null
        http?.stop(0)
        pool?.shutdownNow()
    }

    /** A customer with a shared subscription whose VPN account is ready: its user name and password. */
    fun vpnAccount(): Pair<String, String> = synchronized(this) {
        val c = Customer(customers.size + 1, "user${customers.size + 1}", "user${customers.size + 1}@example.com", hex(6)).also { customers += it }
        val s = Subscription(subs.size + 1, c, false, null, null).also { subs[it.id] = it; it.looks = provisionAfterLooks }
        describe(s)
        s.account!!.let { it.username to it.password }
    }

    /** Replaces the vault's server list (same form as servers.json); its version changes with it. */
    fun setServers(json: String) = synchronized(this) { serversJson = json }

    private fun data(name: String): String =
        ProviderServer::class.java.getResource("/stubs/data/$name")?.readText() ?: File("stubs/data/$name").readText()

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path
        val reply = try {
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            synchronized(this) { route(ex.requestMethod, path, ex.requestHeaders.getFirst("Authorization"), body) }
        } catch (e: Exception) {
            error(500, "server_error", e.toString())
        }
        val bytes = reply.body.toByteArray()
        ex.responseHeaders.set("Content-Type", reply.type + "; charset=utf-8")
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
        println("PROVIDER: ${ex.requestMethod} $path -> ${reply.status}")
    }

    private fun route(method: String, path: String, auth: String?, body: String): Reply = when ("$method $path") {
        "POST /api/customers" -> register(json(body))
        "POST /api/token" -> token(form(body))
        "POST /api/subscriptions" -> authed(auth) { createSubscription(it, json(body)) }
        "GET /api/subscriptions" -> authed(auth) { c -> Reply(200, gson.toJson(subs.values.filter { it.customer == c }.map(::describe))) }
        "GET /vault/versions" -> Reply(200, gson.toJson(mapOf("servers" to version(serversJson), "ovpn" to version(ovpn), "dns" to version(dnsJson))))
        "GET /vault/servers" -> Reply(200, serversJson)
        "GET /vault/ovpn" -> Reply(200, ovpn, "text/plain")
        "GET /vault/dns" -> Reply(200, dnsJson)
        "POST /wg/auth", "POST /wg/fallback" -> wireGuard(form(body))
        else -> if (method == "GET" && path.startsWith("/api/subscriptions/")) authed(auth) { c ->
            subs[path.substringAfterLast('/').toIntOrNull()]?.takeIf { it.customer == c }?.let { Reply(200, gson.toJson(describe(it))) }
                ?: error(404, "not_found", "Subscription not found")
        } else error(404, "not_found", "No such endpoint: $method $path")
    }

    private fun register(b: JsonObject?): Reply {
        val f = listOf("user_name", "password", "first_name", "last_name", "email", "source").associateWith { b.str(it) }
        f.entries.firstOrNull { it.value.isEmpty() }?.let { return error(400, "missing_field", "The field ${it.key} is required") }
        if (customers.any { it.userName.equals(f["user_name"], true) }) return error(400, "user_name_taken", "This user name is already taken")
        if (customers.any { it.email.equals(f["email"], true) }) return error(400, "email_taken", "An account with this email already exists")
        val c = Customer(customers.size + 1, f["user_name"]!!, f["email"]!!, f["password"]!!)
        customers += c
        return Reply(201, gson.toJson(mapOf("id" to c.id)))
    }

    private fun token(f: Map<String, String>): Reply {
        if (f["grant_type"] != "password") return error(400, "unsupported_grant_type", "Only the password grant is supported")
        val login = f["username"].orEmpty()
        val c = customers.firstOrNull { (it.userName.equals(login, true) || it.email.equals(login, true)) && it.password == f["password"] }
            ?: return error(401, "invalid_grant", "Invalid user name or password")
        val t = hex(20)
        tokens[t] = c
        return Reply(200, gson.toJson(mapOf("access_token" to t, "token_type" to "Bearer")))
    }

    private fun createSubscription(c: Customer, b: JsonObject?): Reply {
        val country = b.str("country")
        val server = when (b.str("product_id")) {
            SHARED -> null
            DEDICATED -> {
                if (country.isEmpty()) return error(400, "missing_field", "The field country is required for a dedicated IP")
                servers().firstOrNull { s ->
                    val loc = s["location"]?.asJsonObject
                    s.str("type") == "dedicated" && (loc.str("name").equals(country, true) || loc.str("icon").equals(country, true)) &&
                        subs.values.none { it.server?.str("address") == s.str("address") }
                } ?: return error(400, "no_dedicated_ip", "No dedicated IP is free in $country")
            }
            else -> return error(400, "unknown_product", "Unknown product ${b.str("product_id")}")
        }
        val s = Subscription(subs.size + 1, c, server != null, country.ifEmpty { null }, server)
        subs[s.id] = s
        return Reply(201, gson.toJson(mapOf("id" to s.id)))
    }

    /** Subscription info; each look may provision its VPN account. */
    private fun describe(s: Subscription): Map<String, Any?> {
        if (s.account == null && (++s.looks >= provisionAfterLooks || System.currentTimeMillis() - s.created >= provisionAfterMs)) {
            val loc = s.server?.get("location")?.asJsonObject
            val taken = subs.values.mapNotNull { it.account?.username }
            val name = generateSequence { "vpn" + (10000 + random.nextInt(90000)) }.first { it !in taken }
            s.account = Account(name, hex(6), s.server.str("address").ifEmpty { null },
                s.server?.let { mapOf("id" to it.str("dns").substringBefore('.'), "location" to "${loc.str("city")}, ${loc.str("name")}",
                    "ip" to it.str("address"), "description" to it.str("dns")) })
        }
        return mapOf("id" to s.id, "status" to if (s.account != null) "active" else "pending",
            "product_name" to if (s.dedicated) "Dedicated IP VPN (${s.country})" else "Shared IP VPN",
            "next_payment_date" to LocalDate.now().plusMonths(1).toString(),
            "vpnaccounts" to listOfNotNull(s.account).map { mapOf("username" to it.username, "password" to it.password, "ip" to it.ip, "server" to it.server) })
    }

    private fun wireGuard(f: Map<String, String>): Reply {
        fun fail(status: Int, msg: String) = Reply(status, gson.toJson(mapOf("error" to msg)))
        val user = f["username"].orEmpty()
        val label = f["device_label"].orEmpty()
        val server = f["server"].orEmpty()
        if (label.isEmpty() || server.isEmpty()) return fail(400, "Missing server or device label")
        subs.values.mapNotNull { it.account }.firstOrNull { it.username == user && it.password == f["password"] }
            ?: return fail(401, "Invalid VPN username or password")
        return when (f["action"]) {
            "get_config" -> {
                val n = ++addresses
                val address = "10.66.${n / 250}.${n % 250 + 1}/32, fd66::${(n + 1).toString(16)}/128"
                // The peer PublicKey is 32 random bytes, not the public half of a key pair, as a
                // real WireGuard server's key would be.
                val config = """
                    |[Interface]
                    |PrivateKey = ${key(true)}
                    |Address = $address
                    |DNS = 10.66.0.1, fd66::1
                    |
                    |[Peer]
                    |PublicKey = ${serverKeys.getOrPut(server) { key(false) }}
                    |AllowedIPs = 0.0.0.0/0, ::/0
                    |Endpoint = $server:51820
                    |PersistentKeepalive = 25
                    |""".trimMargin()
                wgSessions[label] = WgSession(label, user, server, address, config)
                Reply(200, gson.toJson(mapOf("config" to config)))
            }
            "delete_config" -> {
                val mine = wgSessions[label]?.username == user
                if (mine) wgSessions.remove(label)
                Reply(200, gson.toJson(mapOf("deleted" to mine)))
            }
            else -> fail(400, "Unknown action")
        }
    }

    private fun authed(header: String?, then: (Customer) -> Reply): Reply =
        header?.takeIf { it.startsWith("Bearer ") }?.let { tokens[it.substring(7)] }?.let(then)
            ?: error(401, "invalid_token", "Missing or invalid access token")

    private fun servers() = JsonParser.parseString(serversJson).asJsonObject.getAsJsonArray("servers").map { it.asJsonObject }
    private fun version(content: String) = "%08x".format(content.hashCode())
    private fun error(status: Int, code: String, message: String) = Reply(status, gson.toJson(mapOf("code" to code, "message" to message)))
    private fun json(body: String) = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
    private fun JsonObject?.str(k: String) = this?.get(k)?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
    private fun form(body: String) = body.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }
    private fun hex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    /** A fresh Curve25519 key, base64 (private keys clamped). */
    private fun key(clamp: Boolean): String {
        val k = ByteArray(32).also(random::nextBytes)
        if (clamp) { k[0] = (k[0].toInt() and 248).toByte(); k[31] = (k[31].toInt() and 127 or 64).toByte() }
        return Base64.getEncoder().encodeToString(k)
    }

    companion object {
        const val SHARED = "59160"
        const val DEDICATED = "99427"

        fun start(port: Int = 0) = ProviderServer().start(port)
    }
}

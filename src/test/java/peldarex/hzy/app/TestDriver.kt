package peldarex.hzy.app

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/** A driver moving an order on through the server replacement's driver-side calls, as the driver app would. */
class TestDriver(phone: String) {
    private val http = OkHttpClient()
    /**
     * Empty until login, so the login call itself sends an empty token header.
     */
    private var token = ""
    val id: Int

    init {
        // Every seeded driver is logged in with the password "123456".
        val me = call("user/login", "account" to phone, "password" to "123456").getAsJsonObject("data")
        token = me.get("token").asString
        id = me.get("id").asInt
    }

    fun call(path: String, vararg form: Pair<String, Any>): JsonObject {
        // Each value is sent as its toString().
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second.toString()) } }.build()
        val request = Request.Builder().url(TestHost.server.baseUrl + "driver/" + path).header("token_dudu_driver", token).post(body).build()
        // use closes the response; success is read from the JSON "status", not the HTTP code.
        http.newCall(request).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    /** accepts the order pushed to this driver; false when it can't (not pushed, busy, already taken) */
    fun accept(orderId: String): Boolean {
        val push = call("order/orderPushList", "status" to 0).getAsJsonObject("data").getAsJsonArray("list")
                .map { it.asJsonObject }.firstOrNull { it.get("orderId").asString == orderId } ?: return false
        return call("order/orderPushUpdateStatus", "orderPushId" to push.get("id").asInt, "status" to 1).get("status").asInt == 200
    }

    /** 2 arrived, 3 started, 4 ended */
    fun run(orderId: String, runStatus: Int) = check(call("order/updateOrderRunStatus", "orderId" to orderId, "runStatus" to runStatus).get("status").asInt == 200)

    companion object {
        /** the first seeded driver that takes the order */
        fun take(orderId: String): TestDriver = (101..105).asSequence().map { TestDriver("13900000$it") }.first { it.accept(orderId) }
    }
}

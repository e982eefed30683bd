package com.kontakt.sdk.android.cloud.api.executor

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException
import com.kontakt.sdk.android.cloud.response.CloudCallback
import com.kontakt.sdk.android.common.FileData
import java.util.concurrent.*
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import okhttp3.mockwebserver.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import retrofit2.*
import retrofit2.http.*

class ExecutorsTest {
    interface Api {
        @GET("file") fun file(): Call<ResponseBody>
        @GET("file") suspend fun fileSuspending(): ResponseBody
        @DELETE("x") fun delete(): Call<Void>
        @DELETE("x") suspend fun deleteSuspending(): Response<Unit>
    }

    private val server = MockWebServer()
    private val api = Retrofit.Builder().baseUrl(server.url("/")).build().create(Api::class.java)
    private val files = object : FileRequestExecutor() {
        override fun prepareCall() = api.file()
        override suspend fun makeSuspendingRequest() = api.fileSuspending()
    }
    private val deletes = object : EmptyResponseRequestExecutor() {
        override fun prepareCall() = api.delete()
        override suspend fun makeSuspendingRequest() = api.deleteSuspending()
    }

    @After
    fun tearDown() = server.shutdown()

    // For each response (code, body): what the callback, blocking and suspending forms give.
    private fun <T> outcomes(vararg responses: Pair<Int, String>, async: (CloudCallback<T>) -> Unit, sync: () -> Any?,
                             susp: suspend () -> Any?) = responses.map { (code, body) ->
        repeat(3) { server.enqueue(MockResponse().setResponseCode(code).setBody(body)) }
        val results = LinkedBlockingQueue<List<Any?>>()
        async(object : CloudCallback<T> {
            override fun onSuccess(response: T) = results.put(listOf(response))
            override fun onError(exception: KontaktCloudException) = results.put(listOf(exception))
        })
        listOf(results.poll(5, TimeUnit.SECONDS)!![0], catching { sync() }, catching(susp))
    }

    private fun catching(block: suspend () -> Any?) =
        try { runBlocking { block() } } catch (e: KontaktCloudException) { e }

    @Test
    fun fileExecutorGivesBytesOrTheCloudError() {
        val error = """{"id":"e1","status":404,"cause":"c","message":"Not found","details":null}"""
        val (ok, failed) = outcomes<FileData>(200 to "abc", 404 to error, async = { files.execute(it) },
            sync = { files.execute() }) { files.executeSuspending() }
        assertEquals(List(3) { "abc" }, ok.map { String((it as FileData).bytes) })
        assertEquals(List(3) { 404 to "Not found" }, failed.map { (it as KontaktCloudException).run { errorCode to message } })
    }

    @Test
    fun emptyResponseExecutorPassesNoContentAndFailsOnError() {
        val (ok, failed) = outcomes<Void?>(204 to "", 422 to "", async = { deletes.execute(it) },
            sync = { deletes.execute() }) { deletes.executeSuspending() }
        assertEquals(listOf(null, Unit, Unit), ok)
        assertEquals(List(3) { 422 }, failed.map { (it as KontaktCloudException).errorCode })
    }
}

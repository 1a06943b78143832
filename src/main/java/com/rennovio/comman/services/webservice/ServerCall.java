package com.rennovio.comman.services.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.utils.Utility;
import com.rennovio.comman.utils.network.HttpConnector;
import com.rennovio.vos.ServerResponseVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;

/**
 * Posts one request of the app's services to the shop server and reads the answer. Sets
 * PostParseGet's error flags for the call: isNetError when the server could not be reached,
 * isOtherError when the address or the answer was unusable; either way the answer is null.
 */
final class ServerCall {

    /**
     * Reads what a call hands back out of its whole answer.
     */
    interface AnswerReader<T> {
        T read(Gson gson, JSONObject answer) throws JSONException;
    }

    private ServerCall() {
    }

    /**
     * The answer as reader reads it, or null on an error (see the flags).
     */
    static <T> T postFor(String url, JSONObject body, AnswerReader<T> reader) {
        PostParseGet.isNetError = false;
        PostParseGet.isOtherError = false;
        try {
            Utility.debugger("jvs request " + url + " " + body);
            return reader.read(new Gson(), HttpConnector.getJSONObject(url, body));
        } catch (MalformedURLException e) {
            PostParseGet.isOtherError = true;
        } catch (IOException e) {
            PostParseGet.isNetError = true;
        } catch (JSONException | JsonParseException e) {
            PostParseGet.isOtherError = true;
        }
        return null;
    }

    /**
     * The whole answer parsed into answerType, or null on an error (see the flags).
     */
    static <T> T postFor(String url, JSONObject body, Class<T> answerType) {
        return postFor(url, body, (gson, answer) -> gson.fromJson(answer.toString(), answerType));
    }

    /**
     * The common answer {"status","msg","data",...} as a ServerResponseVO, its data parsed into
     * dataType (kept as read when dataType is null), or null on an error (see the flags).
     */
    static ServerResponseVO post(String url, JSONObject body, Type dataType) {
        if (dataType == null) {
            return postFor(url, body, ServerResponseVO.class);
        }
        return postWithData(url, body, (gson, answer) -> {
            Object data = answer.opt("data");
            return data == null || data == JSONObject.NULL ? null : gson.fromJson(data.toString(), dataType);
        });
    }

    /**
     * The common answer as a ServerResponseVO whose data is what data reads from the whole answer,
     * or null on an error (see the flags).
     */
    static ServerResponseVO postWithData(String url, JSONObject body, AnswerReader<?> data) {
        return postFor(url, body, (gson, answer) -> {
            ServerResponseVO response = gson.fromJson(answer.toString(), ServerResponseVO.class);
            response.setData(data.read(gson, answer));
            return response;
        });
    }

    /**
     * The answer's data parsed into dataType when it is a JSON object, otherwise null.
     */
    static AnswerReader<Object> objectData(Type dataType) {
        return (gson, answer) -> {
            JSONObject data = answer.optJSONObject("data");
            return data == null ? null : gson.fromJson(data.toString(), dataType);
        };
    }

    /**
     * The answer's data parsed into dataType when it is a JSON array, otherwise null.
     */
    static AnswerReader<Object> listData(Type dataType) {
        return (gson, answer) -> {
            JSONArray data = answer.optJSONArray("data");
            return data == null ? null : gson.fromJson(data.toString(), dataType);
        };
    }

    /**
     * A user answer's data: the whole answer ({"data":{status, msg, user}}) as a GetLoginData when
     * its data is a JSON object, otherwise null.
     */
    static AnswerReader<GetLoginData> loginData() {
        return (gson, answer) -> answer.optJSONObject("data") == null ? null
                : gson.fromJson(answer.toString(), GetLoginData.class);
    }
}

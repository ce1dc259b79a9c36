/*
 * Parses a JSON body into CommonResponse<T>, reading T at run time from the subclass's generic
 * superclass so Gson can build the nested type.
 */
package cn.priridex.dcclouds.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.priridex.dcclouds.model.CommonResponse;

/**
 * 用匿名子类保留泛型：new GsonResponseParser&lt;T&gt;() {}.parse(json)
 */
public abstract class GsonResponseParser<T> {

    public CommonResponse<T> parse(String json) {
        // A subclass that extends the raw type has a plain Class as superclass, and this cast then
        // throws ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(json, TypeToken.getParameterized(CommonResponse.class, type).getType());
    }
}

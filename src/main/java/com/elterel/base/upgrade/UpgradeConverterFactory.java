/*
 * Retrofit converter factory that parses every response body straight into the type Retrofit asks
 * for. It uses one shared Gson set to skip fields without @Expose. Only response conversion is
 * provided, so request bodies are left to Retrofit's other converters.
 */
package com.elterel.base.upgrade;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the upgrade file (JSON) into the reply type; only fields marked @Expose are filled.
 */
public class UpgradeConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * Private, so instances come only from create().
     */
    private UpgradeConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static UpgradeConverterFactory create() {
        return new UpgradeConverterFactory(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return gson.fromJson(value.charStream(), type);
                } finally {
                    // Closed in finally, so the body is released even when parsing throws.
                    value.close();
                }
            }
        };
    }
}

package com.evnorix.daihuobao.nohttp;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class JsonUtils {

    /** The JSON indented for the log; text that isn't JSON comes back as it is. */
    public static String format(String json) {
        try {
            // Builds a new Gson on each call. HTML characters such as < and & stay unescaped in
            // the output.
            return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                    .toJson(new JsonParser().parse(json));
        } catch (JsonParseException e) {
            return json;
        }
    }
}

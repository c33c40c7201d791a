package nl.seldavan.toon.android;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * The type of the seen screen ids: dialog id to its screen ids.
 */
class HashMapTypeToken extends TypeToken<Map<String, List<String>>> {
    final ToonApplication application;

    HashMapTypeToken(ToonApplication application) {
        this.application = application;
    }
}

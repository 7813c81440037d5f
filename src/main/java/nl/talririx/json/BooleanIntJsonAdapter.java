/*
 * Gson adapter that writes a Boolean as the JSON number 1 or 0 and reads it back as true only when
 * the integer is exactly 1, so 2 or -1 read as false.
 */
package nl.talririx.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class BooleanIntJsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // src must be a Boolean, because the cast fails for any other type.
        if(((Boolean) src).booleanValue()) {
            return (JsonElement)(new JsonPrimitive(1));
        } else {
            return (JsonElement)(new JsonPrimitive(0));
        }
    }

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return (Object) Boolean.valueOf(json.getAsInt() == 1);
    }
}

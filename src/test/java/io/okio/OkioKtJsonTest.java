/*
 * Checks OkioKt's JSON helpers through Gson: parseJson reads a whole string into a JsonElement and
 * rejects trailing values or broken syntax, while parseJsonElement reads leniently from a caller's
 * JsonReader and then puts back the reader's own lenient setting.
 */
package io.okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

import org.junit.Test;

public class OkioKtJsonTest {

    @Test
    public void parsesADocument() {
        JsonElement element = OkioKt.parseJson("{\"name\":\"vpn\",\"ports\":[1,2]}");
        assertEquals("vpn", element.getAsJsonObject().get("name").getAsString());
        assertEquals(2, element.getAsJsonObject().getAsJsonArray("ports").size());
        // The literal null parses to Gson's JsonNull singleton, not a Java null.
        assertEquals(JsonNull.INSTANCE, OkioKt.parseJson("null"));
    }

    @Test
    public void refusesTrailingDataAndBadSyntax() {
        // Each value alone is valid, but a second value after the first counts as trailing data.
        assertThrows(JsonSyntaxException.class, () -> OkioKt.parseJson("1 2"));
        assertThrows(JsonSyntaxException.class, () -> OkioKt.parseJson("{\"a\":}"));
    }

    @Test
    public void elementParsingIsLenientAndRestoresTheSetting() {
        JsonReader reader = new JsonReader(new StringReader("{a:'b'}"));
        assertEquals("b", OkioKt.parseJsonElement(reader).getAsJsonObject().get("a").getAsString());
        // The reader began strict, so it must be strict again after the lenient read.
        assertFalse(reader.isLenient());
        JsonReader lenient = new JsonReader(new StringReader("[1]"));
        lenient.setLenient(true);
        OkioKt.parseJsonElement(lenient);
        assertTrue(lenient.isLenient());
    }
}

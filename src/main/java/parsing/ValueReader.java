package parsing;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one animation value: a number, or an array of numbers (for points also an {x, y} object),
 * scaled by the given factor where the value is a length.
 */
public interface ValueReader<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}

package parsing;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/** A number (or the first of an array), times the scale, rounded. */
public final class IntegerReader implements ValueReader<Integer> {
    public static final IntegerReader INSTANCE = new IntegerReader();

    @Override
    public Integer parse(JsonReader reader, float scale) throws IOException {
        return Math.round(KeyframeListParser.readNumbers(reader)[0] * scale);
    }
}

package parsing;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/** A number (or the first of an array), times the scale. */
public final class FloatReader implements ValueReader<Float> {
    public static final FloatReader INSTANCE = new FloatReader();

    @Override
    public Float parse(JsonReader reader, float scale) throws IOException {
        return KeyframeListParser.readNumbers(reader)[0] * scale;
    }
}

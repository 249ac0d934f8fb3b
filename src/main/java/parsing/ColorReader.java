package parsing;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * An [r, g, b] or [r, g, b, a] array as an ARGB int; parts are 0..1, or 0..255 when any part is
 * above 1. Colours are never scaled.
 */
public final class ColorReader implements ValueReader<Integer> {
    public static final ColorReader INSTANCE = new ColorReader();

    @Override
    public Integer parse(JsonReader reader, float scale) throws IOException {
        float[] parts = KeyframeListParser.readNumbers(reader);
        float max = 1f;
        for (float part : parts) max = Math.max(max, part);
        float factor = max > 1f ? 1f : 255f;
        int argb = parts.length > 3 ? Math.round(parts[3] * factor) : 255;
        for (int i = 0; i < 3; i++) {
            argb = (argb << 8) | Math.round((i < parts.length ? parts[i] : 0f) * factor);
        }
        return argb;
    }
}

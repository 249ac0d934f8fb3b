/*
 * Parses a point from either an [x, y] array or an {"x", "y"} object, and applies the scale to
 * both coordinates.
 */
package parsing;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/** An [x, y] array or an {"x", "y"} object (each part a number or an array), times the scale. */
public final class PointReader implements ValueReader<PointF> {
    public static final PointReader INSTANCE = new PointReader();

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
            float[] xy = KeyframeListParser.readNumbers(reader);
            // A one-number array gives y = 0, e.g. [4] at scale 2 gives (8, 0).
            return new PointF(xy[0] * scale, (xy.length > 1 ? xy[1] : 0f) * scale);
        }
        float x = 0f;
        float y = 0f;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("x".equals(name)) {
                // Only the first number of an "x" or "y" array counts; a missing key leaves the
                // coordinate at 0 before scaling.
                x = KeyframeListParser.readNumbers(reader)[0];
            } else if ("y".equals(name)) {
                y = KeyframeListParser.readNumbers(reader)[0];
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new PointF(x * scale, y * scale);
    }
}

/*
 * Turns one animatable property of a Lottie JSON into keyframes. The property can come in three
 * shapes: a bare value, an array of numbers taken as one static value, or an array of keyframe
 * objects. parse walks the property object and parseKeyframe reads each keyframe. setEndFrames
 * then links neighbours: each keyframe takes the next one's start frame and, when its own end
 * value is missing, the next one's start value. The ValueReader passed in decides how a value
 * becomes T. readNumbers is the shared helper through which the readers pull numbers.
 */
package parsing;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

/**
 * Reads an animatable property, {"k": value or [keyframe, ...]}, into its keyframes. Each keyframe
 * ends where the next one starts and, without its own "e", runs to the next one's start value.
 * Eases ("i", "o") are read past: values change linearly between keyframes.
 */
public final class KeyframeListParser {
    /**
     * One instance serves every keyframe; LinearInterpolator holds no state.
     */
    private static final LinearInterpolator LINEAR = new LinearInterpolator();

    private KeyframeListParser() {
    }

    public static <T> List<Keyframe<T>> parse(JsonReader reader, LottieComposition composition, float scale,
                                              ValueReader<T> valueReader, boolean multiDimensional) throws IOException {
        List<Keyframe<T>> keyframes = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            // Every key other than "k" is skipped.
            if (!"k".equals(reader.nextName())) {
                reader.skipValue();
            } else if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                // A bare number or an object becomes one static keyframe with no frames of its
                // own.
                keyframes.add(new Keyframe<>(valueReader.parse(reader, scale)));
            } else {
                reader.beginArray();
                // The first element decides the shape: an object means keyframes, and a number
                // means a static vector such as [10, 20].
                if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
                    while (reader.hasNext()) {
                        keyframes.add(parseKeyframe(reader, composition, scale, valueReader, multiDimensional));
                    }
                } else {
                    // A static value that is itself an array of numbers: handed to the value reader whole.
                    StringBuilder numbers = new StringBuilder("[");
                    while (reader.hasNext()) {
                        // The numbers are written back out with commas between them, e.g.
                        // "[10.0,20.0]", because the array start has already been consumed and the
                        // value reader must see the whole array.
                        numbers.append(numbers.length() > 1 ? "," : "").append(reader.nextDouble());
                    }
                    // A fresh JsonReader over an Okio buffer hands the value reader an ordinary
                    // array.
                    JsonReader value = JsonReader.of(new Buffer().writeUtf8(numbers.append(']').toString()));
                    keyframes.add(new Keyframe<>(valueReader.parse(value, scale)));
                }
                // Closes the array in both branches.
                reader.endArray();
            }
        }
        reader.endObject();
        // End frames need the whole list, so they are set only after every keyframe is read.
        setEndFrames(keyframes);
        return keyframes;
    }

    private static <T> Keyframe<T> parseKeyframe(JsonReader reader, LottieComposition composition, float scale,
                                                 ValueReader<T> valueReader, boolean multiDimensional) throws IOException {
        // A keyframe without "t" starts at frame 0.
        float startFrame = 0f;
        T startValue = null;
        T endValue = null;
        boolean hold = false;
        PointF pathCp1 = null;
        PointF pathCp2 = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("t".equals(name)) {
                startFrame = (float) reader.nextDouble();
            } else if ("s".equals(name)) {
                startValue = valueReader.parse(reader, scale);
            } else if ("e".equals(name)) {
                endValue = valueReader.parse(reader, scale);
            } else if ("h".equals(name)) {
                // Only "h": 1 marks a hold; any other number leaves the value animating.
                hold = reader.nextInt() == 1;
            } else if (multiDimensional && "to".equals(name)) {
                pathCp1 = PointReader.INSTANCE.parse(reader, scale);
            } else if (multiDimensional && "ti".equals(name)) {
                pathCp2 = PointReader.INSTANCE.parse(reader, scale);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (hold) {
            // A hold ends on its own start value. setEndFrames fills the end value only if the
            // start value was missing too.
            endValue = startValue;
        }
        // The end frame is left unset here; setEndFrames fills it from the following keyframe.
        Keyframe<T> keyframe = new Keyframe<>(composition, startValue, endValue, LINEAR, startFrame, null);
        keyframe.pathCp1 = pathCp1;
        keyframe.pathCp2 = pathCp2;
        return keyframe;
    }

    private static <T> void setEndFrames(List<Keyframe<T>> keyframes) {
        for (int i = 0; i < keyframes.size() - 1; i++) {
            Keyframe<T> keyframe = keyframes.get(i);
            Keyframe<T> next = keyframes.get(i + 1);
            // Example: keyframes at t=0 with s=1 and at t=30 with s=5 give the first keyframe
            // frames 0 to 30 and end value 5.
            keyframe.endFrame = next.startFrame;
            // An explicit "e" wins over the next start value.
            if (keyframe.endValue == null && next.startValue != null) {
                keyframe.endValue = next.startValue;
            }
        }
        // The last keyframe often only marks where the one before it ends.
        if (keyframes.size() > 1 && keyframes.get(keyframes.size() - 1).startValue == null) {
            // Only the last keyframe is dropped, and only when there is more than one.
            keyframes.remove(keyframes.size() - 1);
        }
    }

    /** The numbers of a value: one bare number, or all numbers of an array. */
    static float[] readNumbers(JsonReader reader) throws IOException {
        if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
            // A bare number becomes a one-element array, the same shape as an array holding one
            // number.
            return new float[]{(float) reader.nextDouble()};
        }
        List<Float> numbers = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            numbers.add((float) reader.nextDouble());
        }
        reader.endArray();
        // The numbers are copied into a primitive array because the list holds boxed Floats.
        float[] values = new float[numbers.size()];
        for (int i = 0; i < values.length; i++) values[i] = numbers.get(i);
        return values;
    }
}

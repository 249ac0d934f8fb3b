/*
 * Runs OkioKt's keyframe parsers on small JSON snippets, read by Lottie's moshi JsonReader over an
 * Okio Buffer. Robolectric runs at xhdpi, so the system density is 2. The tests check how each
 * keyframe's end comes from the next one, that floats and points are multiplied by the density,
 * and that colours and integers are not.
 */
package io.okio;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;
import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi", application = Application.class)
public class OkioKtAnimationTest {
    private final LottieComposition composition = new LottieComposition();

    private static JsonReader json(String text) {
        return JsonReader.of(new Buffer().writeUtf8(text));
    }

    @Test
    public void keyframesRunToTheNextOne() throws Exception {
        // Entries sit at frames 0, 30, 60 and 90. The last has no s and only closes the third, so
        // three keyframes remain, each ending at the next one's frame and start.
        List<Keyframe<Float>> keyframes = OkioKt.parseFloat(json(
                "{\"a\":1,\"k\":[{\"t\":0,\"s\":[10]},{\"t\":30,\"s\":[20],\"h\":1},{\"t\":60,\"s\":[5]},{\"t\":90}]}"),
                composition, false).getKeyframes();
        assertEquals(3, keyframes.size());
        assertEquals(30f, keyframes.get(0).endFrame, 0f);
        assertEquals(20f, keyframes.get(0).endValue, 0f);
        // h 1 makes the second keyframe a hold, so it ends on its own 20 rather than the next
        // start, 5.
        assertEquals(20f, keyframes.get(1).endValue, 0f);
        assertEquals(90f, keyframes.get(2).endFrame, 0f);
        assertNull(keyframes.get(2).endValue);
    }

    @Test
    public void floatsAndPointsAreScaledByDensity() throws Exception {
        float density = Resources.getSystem().getDisplayMetrics().density;
        assertEquals(2f, density, 0f);
        assertEquals(8f, OkioKt.parseFloat(json("{\"k\":4}"), composition).getKeyframes().get(0).startValue, 0f);
        PointF point = OkioKt.parsePoint(json("{\"k\":[3,4,0]}"), composition).getKeyframes().get(0).startValue;
        assertEquals(new PointF(6f, 8f), point);
        // x is read as given and y from its first array element: (1, 2), scaled to (2, 4).
        PointF fromObject = OkioKt.parsePoint(json("{\"k\":[{\"t\":0,\"s\":{\"x\":1,\"y\":[2]}}]}"), composition)
                .getKeyframes().get(0).startValue;
        assertEquals(new PointF(2f, 4f), fromObject);
    }

    @Test
    public void colorsAndIntegersAreNotScaled() throws Exception {
        assertEquals(0xFFFF0000, (int) OkioKt.parseColor(json("{\"k\":[1,0,0,1]}"), composition)
                .getKeyframes().get(0).startValue);
        // Channels above 1 are taken as 0 to 255: alpha 128 leads, then 255, 128 and 0.
        assertEquals(0x80FF8000, (int) OkioKt.parseColor(json("{\"k\":[255,128,0,128]}"), composition)
                .getKeyframes().get(0).startValue);
        // 49.6 rounds to 50, with no density factor.
        assertEquals(50, (int) OkioKt.parseInteger(json("{\"k\":49.6}"), composition).getKeyframes().get(0).startValue);
    }
}

/*
 * Static helpers in three groups: object naming for debug text, thin wrappers over Okio sinks and
 * sources, and parsing. The helpers share no state, and each call works only from its arguments.
 * JSON parsing runs from parseJson to parseJsonElement to Gson's Streams.parse. The Lottie
 * keyframe helpers all end in KeyframeListParser.parse with a chosen scale and value reader.
 */
package io.okio;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.Socket;
import java.util.List;
import java.util.Objects;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuation;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import parsing.ColorReader;
import parsing.FloatReader;
import parsing.IntegerReader;
import parsing.KeyframeListParser;
import parsing.PointReader;
import parsing.ValueReader;

public class OkioKt {
    /**
     * Throws NullPointerException for null; anonymous classes give an empty name.
     */
    public static final String simpleClassName(final Object obj) {
        return obj.getClass().getSimpleName();
    }

    /**
     * Uses the identity hash rather than hashCode, so an overridden hashCode has no effect; null
     * gives 0.
     */
    public static final String hexIdentityHash(final Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Appends "null" for null, otherwise the short class name, '{' and the identity hash in hex.
     */
    public static void appendShortClassTag(Object obj, StringBuilder builder) {
        String s;
        if (obj == null) {
            s = "null";
        } else {
            String simpleName = obj.getClass().getSimpleName();
            if (simpleName.length() <= 0) {
                // Anonymous classes: fall back to the name after the last '.'
                simpleName = obj.getClass().getName();
                int lastIndexOf = simpleName.lastIndexOf('.');
                // A class in the default package has no dot, so lastIndexOf is -1 and the full
                // name is kept. Example: pkg.Outer$1 becomes Outer$1, which yields Outer$1{
                // followed by the hex hash.
                if (lastIndexOf > 0) {
                    simpleName = simpleName.substring(lastIndexOf + 1);
                }
            }
            builder.append(simpleName);
            builder.append('{');
            s = Integer.toHexString(System.identityHashCode(obj));
        }
        builder.append(s);
    }


    /**
     * Returns the continuation's own toString for dispatched continuations,
     * otherwise `"$this@$hexIdentityHash"`, or `"$class@$hexIdentityHash"` if that fails.
     */
    public static final String describeContinuation(Continuation<?> continuation) {
        String str;
        if (continuation instanceof DispatchedContinuation) {
            str = continuation.toString();
        } else {
            Object result;
            // The concatenation calls the continuation's toString, which may throw. Any throwable
            // is stored as a Result failure instead of propagating.
            try {
                result = continuation + "@" + hexIdentityHash(continuation);
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            // On failure the class name replaces toString, for example com.example.Foo@1a2b. The
            // cast applies only on the success path, where result holds the built String.
            str = (String) (result instanceof Result.Failure ? continuation.getClass().getName() + "@" + hexIdentityHash(continuation) : result);
        }
        return str;
    }


    /**
     * Returns a sink that appends bytes to this file.
     *
     * @throws FileNotFoundException
     */
    public static final Sink appendingSink(File file) throws FileNotFoundException {
        return Okio.appendingSink(file);
    }
    public static final Sink socketSink(Socket socket) throws IOException {
        // Okio's socket sink times out through the socket's own timeout.
        return Okio.sink(socket);
    }
    /**
     * Passing false opens the file without append, so existing contents are replaced. A missing
     * file is created, and a directory or unwritable path throws FileNotFoundException.
     */
    public static final Sink overwriteSink(File file) throws FileNotFoundException {
        return Okio.sink(file, false);
    }

    /**
     * Getting the socket's input stream can fail, which is why IOException is declared.
     */
    public static final Source socketSource(Socket socket) throws IOException {
        return Okio.source(socket);
    }

    /**
     * The stream is wrapped without buffering, so each read goes straight to the stream unless
     * bufferSource is applied.
     */
    public static final Source inputStreamSource(InputStream inputStream) {
        return Okio.source(inputStream);
    }
    /**
     * Returns true only when the error has a cause and its message contains getsockname failed. A
     * causeless error or a null message gives false.
     */
    public static final boolean isGetsocknameError(AssertionError assertionError) {
        if (assertionError.getCause() != null) {
            String message = assertionError.getMessage();
            if (message != null && message.contains("getsockname failed"))
                return true;
        }
        return false;
    }

    /**
     * Written bytes stay in the buffer until flush, emit or close pushes them to the wrapped sink.
     */
    public static final BufferedSink buffer(Sink sink) {
        return Okio.buffer(sink);
    }


    public static final BufferedSource bufferSource(Source source) {
        return Okio.buffer(source);
    }


    // ---- JSON text to JsonNode tree
    public static JsonElement parseJsonElement(com.google.gson.stream.JsonReader reader) {
        // The caller's lenient flag is saved here and restored in finally. The reader therefore
        // leaves in the state it arrived in, even when parsing throws.
        boolean lenient = reader.isLenient();
        reader.setLenient(true);
        try {
            return Streams.parse(reader);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.setLenient(lenient);
        }
    }

    public static JsonElement parseJson(String jsonString) {
        StringReader stringReader = new StringReader(jsonString);

        try {
            com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(stringReader);
            JsonElement element = parseJsonElement(reader);
            // Throws NullPointerException if Streams.parse returns null.
            Objects.requireNonNull(element);
            // A JsonNull result skips the end-of-document check; any other result must be
            // followed by END_DOCUMENT, so "1 2" is rejected.
            if (!(element instanceof JsonNull) && reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
            return element;
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    // ---- animation keyframe values

    public static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition, ValueReader<T> valueReader) throws IOException {
        // Uses scale 1.0, which leaves values as parsed; parseColor and parseInteger go through
        // here.
        return KeyframeListParser.parse(reader, composition, 1.0F, valueReader, false);
    }

    public static AnimatableColorValue parseColor(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatableColorValue(parseKeyframes(reader, composition, ColorReader.INSTANCE));
    }

    public static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition) throws IOException {
        // Defaults isDp to true, so plain float parsing applies the density scale.
        return parseFloat(reader, composition, true);
    }

    // Scales the values by the screen density when isDp is set.
    public static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition, boolean isDp) throws IOException {
        return new AnimatableFloatValue(KeyframeListParser.parse(reader, composition, isDp ? Utils.dpScale() : 1.0F, FloatReader.INSTANCE, false));
    }

    public static AnimatableIntegerValue parseInteger(JsonReader reader, LottieComposition composition) throws IOException {
        return new AnimatableIntegerValue(parseKeyframes(reader, composition, IntegerReader.INSTANCE));
    }

    public static AnimatablePointValue parsePoint(JsonReader reader, LottieComposition composition) throws IOException {
        // Always scales by dpScale. Unlike the other helpers, it passes true as the final flag to
        // KeyframeListParser.parse.
        return new AnimatablePointValue(KeyframeListParser.parse(reader, composition, Utils.dpScale(), PointReader.INSTANCE, true));
    }
}

package io.okio;

import animatable.AnimatedColor;
import animatable.AnimatedFloat;
import animatable.AnimatedInteger;
import animatable.AnimatedPoint;

import animation.AnimationComposition;

import com.airbnb.lottie.parser.moshi.JsonEncodingException;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import coroutines.SuspendContinuation;

import display.ScreenUtils;

import internals.DispatchingContinuation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.Socket;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import jsoninternal.JsonStreams;

import jsonstream.JsonTokenReader;

import jsontree.JsonNode;
import jsontree.JsonNullNode;

import keyframes.KeyframeValue;

import kotlin.Result;

import parsing.ColorReader;
import parsing.FloatReader;
import parsing.IntegerReader;
import parsing.KeyframeListParser;
import parsing.PointReader;
import parsing.ValueReader;

import runtime.RuntimeChecks;

import streams.BufferedDataSink;
import streams.BufferedDataSource;
import streams.BufferingSink;
import streams.BufferingSource;
import streams.DataSink;
import streams.DataSource;
import streams.InputStreamDataSource;
import streams.IoTimeout;
import streams.OutputStreamDataSink;
import streams.SocketTimeout;
import streams.StreamLogging;
import streams.TimedSink;
import streams.TimedSource;

import support.ResultFailures;

import text.StringSearch;

public class OkioKt {
    /**
     * Empty for anonymous classes; appendShortClassTag handles that case.
     */
    public static final String simpleClassName(final Object obj) {
        return obj.getClass().getSimpleName();
    }

    /**
     * Uses the identity hash, so an overridden hashCode() does not change the result.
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
                // Only trims when a dot follows the first character: "a.b.Outer$1" becomes
                // "Outer$1", and a name with no dot stays whole.
                if (lastIndexOf > 0) {
                    simpleName = simpleName.substring(lastIndexOf + 1);
                }
            }
            builder.append(simpleName);
            // Only the opening brace is written here; nothing in this method closes it.
            builder.append('{');
            s = Integer.toHexString(System.identityHashCode(obj));
        }
        builder.append(s);
    }


    /**
     * Returns the continuation's own toString for dispatched continuations,
     * otherwise `"$this@$hexIdentityHash"`, or `"$class@$hexIdentityHash"` if that fails.
     */
    public static final String describeContinuation(SuspendContinuation<?> continuation) {
        String str;
        // These continuations already give a useful toString, so no identity hash is added.
        if (continuation instanceof DispatchingContinuation) {
            str = continuation.toString();
        } else {
            Object result;
            try {
                // Concatenation calls the continuation's own toString, which may throw; the catch
                // keeps this method from failing.
                result = continuation + "@" + hexIdentityHash(continuation);
            } catch (Throwable th) {
                result = ResultFailures.createFailure(th);
            }
            // The fallback uses getClass().getName(), which never calls the object's toString.
            str = (String) (Result.a(result) != null ? continuation.getClass().getName() + "@" + hexIdentityHash(continuation) : result);
        }
        return str;
    }


    /**
     * Returns a sink that appends bytes to this file.
     *
     * @throws FileNotFoundException
     */
    public static final DataSink appendingSink(File file) throws FileNotFoundException {
        Logger logger = StreamLogging.logger;
        // Append mode keeps the file's existing bytes; overwriteSink passes false and truncates
        // them.
        FileOutputStream stream = new FileOutputStream(file, true);
        return new OutputStreamDataSink(stream, new IoTimeout());
    }
    public static final DataSink socketSink(Socket socket) throws IOException {
        Logger logger = StreamLogging.logger;
        // The same timeout object goes to both the raw sink and the TimedSink wrapper that
        // surrounds it.
        SocketTimeout timeout = new SocketTimeout(socket);
        OutputStream outputStream = socket.getOutputStream();
        RuntimeChecks.checkNotNullExpressionValue(outputStream, "getOutputStream()");
        OutputStreamDataSink sink = new OutputStreamDataSink(outputStream, timeout);
        return new TimedSink(timeout, sink);
    }
    public static final DataSink overwriteSink(File file) throws FileNotFoundException {
        Logger logger = StreamLogging.logger;
        FileOutputStream stream = new FileOutputStream(file, false);
        return new OutputStreamDataSink(stream, new IoTimeout());
    }

    public static final DataSource socketSource(Socket socket) throws IOException {
        Logger logger = StreamLogging.logger;
        SocketTimeout timeout = new SocketTimeout(socket);
        InputStream inputStream = socket.getInputStream();
        RuntimeChecks.checkNotNullExpressionValue(inputStream, "getInputStream()");
        InputStreamDataSource source = new InputStreamDataSource(inputStream, timeout);
        return new TimedSource(timeout, source);
    }

    public static final DataSource inputStreamSource(InputStream inputStream) {
        Logger logger = StreamLogging.logger;
        RuntimeChecks.checkNotNullParameter(inputStream, "$this$source");
        return new InputStreamDataSource(inputStream, new IoTimeout());
    }
    public static final boolean isGetsocknameError(AssertionError assertionError) {
        Logger logger = StreamLogging.logger;
        // Needs both a cause and a message with "getsockname failed"; a null message yields false.
        if (assertionError.getCause() != null) {
            String message = assertionError.getMessage();
            if (message != null ? StringSearch.contains(message, "getsockname failed", false, 2) : false)
                return true;
        }
        return false;
    }

    public static final BufferedDataSink buffer(DataSink sink) {
        RuntimeChecks.checkNotNullParameter(sink, "$this$buffer");
        return new BufferingSink(sink);
    }


    public static final BufferedDataSource bufferSource(DataSource source) {
        return new BufferingSource(source);
    }


    // ---- JSON text to JsonNode tree
    public static JsonNode parseJsonElement(JsonTokenReader reader) {
        boolean lenient = reader.lenient;
        // Lenient mode is forced for the parse and the caller's setting comes back in finally,
        // even when parsing throws.
        reader.lenient = true;
        try {
            return JsonStreams.parse(reader);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.lenient = lenient;
        }
    }

    public static JsonNode parseJson(String jsonString) {
        StringReader stringReader = new StringReader(jsonString);

        try {
            JsonTokenReader reader = new JsonTokenReader(stringReader);
            JsonNode element = parseJsonElement(reader);
            Objects.requireNonNull(element);
            // A JsonNullNode result skips the end-of-document check; any other result must be
            // followed by END_DOCUMENT, so "1 2" is rejected.
            if (!(element instanceof JsonNullNode) && reader.peek() != JsonToken.END_DOCUMENT) {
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

    public static <T> List<KeyframeValue<T>> parseKeyframes(JsonReader reader, AnimationComposition composition, ValueReader<T> valueReader) throws JsonEncodingException {
        // Keyframe values are read unscaled (factor 1.0).
        return KeyframeListParser.parse(reader, composition, 1.0F, valueReader, false);
    }

    public static AnimatedColor parseColor(JsonReader reader, AnimationComposition composition) throws JsonEncodingException {
        return new AnimatedColor(parseKeyframes(reader, composition, ColorReader.INSTANCE));
    }

    public static AnimatedFloat parseFloat(JsonReader reader, AnimationComposition composition) throws JsonEncodingException {
        // A float without a flag is treated as dp, so it is scaled by screen density.
        return parseFloat(reader, composition, true);
    }

    // Scales the values by the screen density when isDp is set.
    public static AnimatedFloat parseFloat(JsonReader reader, AnimationComposition composition, boolean isDp) throws JsonEncodingException {
        return new AnimatedFloat(KeyframeListParser.parse(reader, composition, isDp ? ScreenUtils.dpScale() : 1.0F, FloatReader.INSTANCE, false));
    }

    public static AnimatedInteger parseInteger(JsonReader reader, AnimationComposition composition) throws JsonEncodingException {
        return new AnimatedInteger(parseKeyframes(reader, composition, IntegerReader.INSTANCE));
    }

    public static AnimatedPoint parsePoint(JsonReader reader, AnimationComposition composition) throws JsonEncodingException {
        // Points always use the density scale; colors and integers always use 1.0.
        return new AnimatedPoint(KeyframeListParser.parse(reader, composition, ScreenUtils.dpScale(), PointReader.INSTANCE, true));
    }
}

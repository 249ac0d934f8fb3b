package asm.util;

import com.tradplus.ads.common.serialization.parser.deserializer.ASMDeserializerFactory;

public final class DescriptorAppender {

    // Appends both parts and returns the context's variable slot for the resulting name.
    public static int appendAndVar(StringBuilder sb, String key, String value, ASMDeserializerFactory.Context var) {
        // The builder is changed in place: key then value are appended after whatever it already
        // holds.
        sb.append(key);
        sb.append(value);
        // The lookup uses the builder's whole contents, so text left in sb from earlier calls
        // becomes part of the name.
        return var.var(sb.toString());
    }
}

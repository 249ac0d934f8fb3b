// Stand-in for TradPlus's serialization ASMDeserializerFactory (the TradPlus SDK is not served):
// only its Context, which hands out local variable slots by name.
package com.tradplus.ads.common.serialization.parser.deserializer;

import java.util.HashMap;
import java.util.Map;

public class ASMDeserializerFactory {

    public static class Context {
        private final Map<String, Integer> variants = new HashMap<>();
        private int variantIndex;

        public Context(int firstFreeSlot) {
            variantIndex = firstFreeSlot;
        }

        /** The slot of the named variable, a new one the first time the name is asked for. */
        public int var(String name) {
            Integer index = variants.get(name);
            if (index == null) {
                index = variantIndex++;
                variants.put(name, index);
            }
            return index;
        }
    }
}

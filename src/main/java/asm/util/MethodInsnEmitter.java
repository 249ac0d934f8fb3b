package asm.util;

import com.tradplus.ads.common.serialization.asm.MethodWriter;

/**
 * Emits a method instruction through MethodWriter and returns a fresh StringBuilder.
 */
public final class MethodInsnEmitter {

    /**
     * The returned builder is empty and not tied to the instruction just written.
     */
    public static StringBuilder emitMethodInsn(MethodWriter mv, int opcode, String owner, String name, String descriptor) {
        mv.visitMethodInsn(opcode, owner, name, descriptor);
        return new StringBuilder();
    }
}

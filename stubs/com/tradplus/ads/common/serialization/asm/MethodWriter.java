// Stand-in for TradPlus's serialization MethodWriter (the TradPlus SDK is not served): it hands
// each instruction on to a method visitor of the served ASM library.
package com.tradplus.ads.common.serialization.asm;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class MethodWriter {
    private final MethodVisitor visitor;

    public MethodWriter(MethodVisitor visitor) {
        this.visitor = visitor;
    }

    public void visitMethodInsn(int opcode, String owner, String name, String descriptor) {
        visitor.visitMethodInsn(opcode, owner, name, descriptor, opcode == Opcodes.INVOKEINTERFACE);
    }
}

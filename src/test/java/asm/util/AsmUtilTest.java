/*
 * Checks two ASM helpers. emitMethodInsn writes one method-call instruction through a MethodWriter
 * into a tree MethodNode and returns an empty builder. appendAndVar appends a name and suffix to
 * the builder it is given.
 */
package asm.util;

import static org.junit.Assert.assertEquals;

import com.tradplus.ads.common.serialization.asm.MethodWriter;
import com.tradplus.ads.common.serialization.parser.deserializer.ASMDeserializerFactory;

import org.junit.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public class AsmUtilTest {

    /** The instruction is written and a fresh builder returned; names are appended to what the builder holds. */
    @Test
    public void emitsTheInstructionAndAppendsNames() {
        // A MethodNode records what it is visited with, so the written call shows up as the first
        // node of its instruction list.
        MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, "m", "()V", null, null);
        StringBuilder builder = MethodInsnEmitter.emitMethodInsn(new MethodWriter(method),
                Opcodes.INVOKEINTERFACE, "java/util/List", "size", "()I");
        MethodInsnNode insn = (MethodInsnNode) method.instructions.getFirst();
        assertEquals(Opcodes.INVOKEINTERFACE, insn.getOpcode());
        assertEquals("java/util/List.size()I", insn.owner + "." + insn.name + insn.desc);
        assertEquals(0, builder.length());

        // The builder already holds name_asm, so the expected doubled text shows the pair is
        // appended, not written over.
        StringBuilder used = new StringBuilder("name_asm");
        DescriptorAppender.appendAndVar(used, "name", "_asm", new ASMDeserializerFactory.Context(5));
        assertEquals("name_asmname_asm", used.toString());
    }
}

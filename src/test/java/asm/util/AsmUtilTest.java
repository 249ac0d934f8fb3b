package asm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tradplus.ads.common.serialization.asm.MethodWriter;
import com.tradplus.ads.common.serialization.parser.deserializer.ASMDeserializerFactory;

import org.junit.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public class AsmUtilTest {

    @Test
    public void emitsTheInstructionAndAnEmptyBuilder() {
        MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, "m", "()V", null, null);
        StringBuilder builder = MethodInsnEmitter.emitMethodInsn(new MethodWriter(method),
                Opcodes.INVOKEINTERFACE, "java/util/List", "size", "()I");
        MethodInsnNode insn = (MethodInsnNode) method.instructions.getFirst();
        assertEquals("java/util/List.size()I", insn.owner + "." + insn.name + insn.desc);
        assertEquals(true, insn.itf);
        assertEquals(0, builder.length());
    }

    @Test
    public void appendedNamesGetStableSlots() {
        ASMDeserializerFactory.Context context = new ASMDeserializerFactory.Context(5);
        int first = DescriptorAppender.appendAndVar(new StringBuilder(), "name", "_asm", context);
        assertEquals(first, DescriptorAppender.appendAndVar(new StringBuilder("na"), "me", "_asm", context));
        StringBuilder used = new StringBuilder("name_asm");
        assertNotEquals(first, DescriptorAppender.appendAndVar(used, "name", "_asm", context));
        assertEquals("name_asmname_asm", used.toString());
    }
}

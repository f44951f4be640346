package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

/**
 * Stand-in for Minecraft 1.20.1's PacketByteBuf (intermediary class_2540): a netty buffer that
 * forwards its bytes to the one it wraps. Not the real class.
 */
@SuppressWarnings("deprecation")
public class class_2540 extends DuplicatedByteBuf {
    public class_2540(ByteBuf parent) {
        super(parent);
    }
}

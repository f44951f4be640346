package net.minecraft;

/**
 * Stand-in for Minecraft 1.20.1's ClientWorld (intermediary class_638): the client's copy of a level,
 * fed by the server's block entity update packets. Not the real class.
 */
public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    /** Host: applies a block entity packet, making the client copy when it has none yet. */
    public void apply(class_2622 packet) {
        class_2586 be = blockEntities.get(packet.pos());
        if (be == null || be.getType() != packet.type()) {
            blocks.put(packet.pos(), packet.state());
            be = packet.type().instantiate(packet.pos(), packet.state());
            addBlockEntity(be);
        }
        be.method_11014(packet.nbt());
    }

    /** Host: the server removed the block. */
    public void removeBlock(class_2338 pos) {
        blocks.remove(pos);
        removeBlockEntity(pos);
    }

    /** Host: one client tick of the level clock. */
    public void tick() {
        time++;
    }
}

/*
 * Carries a named player action with integer parameters, written as a modified-UTF-8 string, an
 * int count, then each int, and read back in that same order. Decode checks the count before
 * reading any parameters.
 */
package net.velnovio.network.c2s;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client-to-Server: a player action.
 *
 * actionType: name of the action
 * params: action-specific integer parameters, at most 16 on decode
 */
public class GameActionPacket {
    private final String actionType;
    private final List<Integer> params;

    public GameActionPacket(String actionType, List<Integer> params) {
        this.actionType = actionType;
        // Copies the caller's list so later changes to it do not alter the packet; a null list
        // throws NullPointerException.
        this.params = new ArrayList<>(params);
    }

    public String getActionType() { return actionType; }
    public List<Integer> getParams() { return Collections.unmodifiableList(params); }

    public void encode(DataOutputStream out) throws IOException {
        out.writeUTF(actionType);
        out.writeInt(params.size());
        for (int p : params) out.writeInt(p);
    }

    public static GameActionPacket decode(DataInputStream in) throws IOException {
        String action = in.readUTF();
        int size = in.readInt();
        // A count outside 0 to 16 throws here, before any parameter is read or stored, so a
        // corrupt count such as 17 or -1 fails at once.
        if (size < 0 || size > 16) throw new IOException("Invalid action param count: " + size);
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < size; i++) list.add(in.readInt());
        return new GameActionPacket(action, list);
    }
}

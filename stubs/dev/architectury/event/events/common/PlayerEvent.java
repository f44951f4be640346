package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.class_3222;

/** Stand-in for Architectury's PlayerEvent: a player joined or left the server. Not the real interface. */
public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = new Event<>(PlayerJoin.class);
    Event<PlayerQuit> PLAYER_QUIT = new Event<>(PlayerQuit.class);

    @FunctionalInterface
    interface PlayerJoin {
        void join(class_3222 player);
    }

    @FunctionalInterface
    interface PlayerQuit {
        void quit(class_3222 player);
    }
}

package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Architectury's LifecycleEvent: the server start. Not the real interface. */
public interface LifecycleEvent {
    Event<ServerState> SERVER_STARTING = new Event<>(ServerState.class);

    interface InstanceState<T> {
        void stateChanged(T instance);
    }

    @FunctionalInterface
    interface ServerState extends InstanceState<MinecraftServer> {
    }
}

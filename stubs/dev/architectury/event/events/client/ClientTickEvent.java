package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.class_310;

/** Stand-in for Architectury's ClientTickEvent: fired after each client tick. Not the real interface. */
public interface ClientTickEvent<T> {
    Event<Client> CLIENT_POST = new Event<>(Client.class);

    void tick(T instance);

    @FunctionalInterface
    interface Client extends ClientTickEvent<class_310> {
    }
}

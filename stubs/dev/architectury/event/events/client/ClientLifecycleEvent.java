package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.events.common.LifecycleEvent;
import net.minecraft.class_310;

/** Stand-in for Architectury's ClientLifecycleEvent: client setup. Not the real interface. */
public interface ClientLifecycleEvent {
    Event<ClientState> CLIENT_SETUP = new Event<>(ClientState.class);

    @FunctionalInterface
    interface ClientState extends LifecycleEvent.InstanceState<class_310> {
    }
}

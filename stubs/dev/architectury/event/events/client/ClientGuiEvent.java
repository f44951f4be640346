package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.class_332;

/** Stand-in for Architectury's ClientGuiEvent: the HUD render event. Not the real interface. */
public interface ClientGuiEvent {
    Event<RenderHud> RENDER_HUD = new Event<>(RenderHud.class);

    @FunctionalInterface
    interface RenderHud {
        void renderHud(class_332 graphics, float tickDelta);
    }
}

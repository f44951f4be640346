package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's IEventBus: the mod's event bus, handed on to Architectury. Not the real interface. */
public interface IEventBus {
}

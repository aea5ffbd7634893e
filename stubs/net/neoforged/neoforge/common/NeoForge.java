// Stand-in for NeoForge's NeoForge class, not NeoForge's code: the game bus is the real one from the event bus
// library; each stand-in server start makes a new one, as each run of the game has its own.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}

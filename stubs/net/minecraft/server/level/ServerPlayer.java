// Stand-in for Minecraft's ServerPlayer, not the game's code: a player standing at 0.5, 64, 0.5 of the server's level.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Entity {
    public final MinecraftServer server;
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private final RandomSource random = new Random()::nextFloat;
    private final Inventory inventory = new Inventory();
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    public final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    public ItemStack mainHand = new ItemStack(Items.AIR, 0);

    public ServerPlayer(MinecraftServer server, String name) {
        super(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace("player")), server.level, 0.5, 64, 0.5);
        this.server = server;
        this.name = name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return new Component(name);
    }

    public RandomSource getRandom() {
        return random;
    }

    public Level serverLevel() {
        return level;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Throws the stack down at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        // Both flags are ignored and the item appears at the player's feet without motion, while
        // the game spawns it just below eye height with a throwing velocity.
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute.value(), a -> new AttributeInstance());
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }
}

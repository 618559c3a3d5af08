/*
 * Client entrypoint that registers two client commands, which read or set the per-tick action
 * limits, and a handler run at the end of every client tick. Each tick, once field_1724,
 * field_1687 and field_1761 are set and field_1755 is null, it polls the right mouse button
 * through GLFW. While pressed, a hand holding field_8469 aimed at a cauldron or water target takes
 * priority and triggers fillBottle; otherwise a hand holding an isThrowable item triggers
 * throwItem. The first pressed tick acts once, and later held ticks repeat up to the limit.
 * wasPressed carries the press state between ticks.
 */
package name.modid;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_3965;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

public class FastEXPClient implements ClientModInitializer {
    // Max actions per tick (change with commands)
    private static int throwsPerTick = 5;
    /**
     * Both limits are static, so the command lambdas and the tick handler share them; the command
     * argument bounds keep any set value within 1 to 50, and they start at 5.
     */
    private static int fillsPerTick = 5;

    // Track if right-click was pressed last tick
    private boolean wasPressed = false;

    /**
     * The tick handler is bound to this instance, so wasPressed lives here, while the rates set by
     * commands are class-wide.
     */
    @Override
    public void onInitializeClient() {
        registerCommands();

        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
    }

    private void registerCommands() {
        // Each command has a bare form that reports the current value and a form with an integer
        // argument that replaces it; returning 1 marks the command as successful.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // /cFastXPRate <1-50> - for XP throwing
            dispatcher.register(ClientCommandManager.literal("cFastXPRate")
                .executes(context -> {
                    context.getSource().sendFeedback(class_2561.method_43470("§7Current throw rate: §e" + throwsPerTick + " §7per tick"));
                    return 1;
                })
                .then(ClientCommandManager.argument("rate", IntegerArgumentType.integer(1, 50))
                    .executes(context -> {
                        // Brigadier rejects values outside 1 to 50 before this runs, so the value
                        // needs no further check; it takes effect on the next held tick.
                        int newRate = IntegerArgumentType.getInteger(context, "rate");
                        throwsPerTick = newRate;
                        context.getSource().sendFeedback(class_2561.method_43470("§aThrow rate set to: §e" + throwsPerTick + " §aper tick"));
                        return 1;
                    })
                )
            );

            // /cFastFillRate <1-50> - for bottle filling
            dispatcher.register(ClientCommandManager.literal("cFastFillRate")
                .executes(context -> {
                    context.getSource().sendFeedback(class_2561.method_43470("§7Current fill rate: §e" + fillsPerTick + " §7per tick"));
                    return 1;
                })
                .then(ClientCommandManager.argument("rate", IntegerArgumentType.integer(1, 50))
                    .executes(context -> {
                        // Same bounds as the throw rate; only the fill loop reads this value.
                        int newRate = IntegerArgumentType.getInteger(context, "rate");
                        fillsPerTick = newRate;
                        context.getSource().sendFeedback(class_2561.method_43470("§aFill rate set to: §e" + fillsPerTick + " §aper tick"));
                        return 1;
                    })
                )
            );
        });
    }

    private void onClientTick(class_310 client) {
        // Clearing wasPressed on every early return makes the first press after the guard clears
        // count as a fresh press, giving one action rather than a burst.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            wasPressed = false;
            return;
        }

        // Don't process if a screen is open
        if (client.field_1755 != null) {
            wasPressed = false;
            return;
        }

        // Check if right mouse button is held
        long window = client.method_22683().method_4490();
        // Reads the physical button state directly each tick, so a held button keeps acting
        // without waiting for repeated input events.
        boolean isPressed = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;

        if (isPressed) {
            // Both hands are resolved up front, but the throw hand is used only when the bottle
            // branch does not apply.
            class_1268 bottleHand = getBottleHand(client.field_1724);
            class_1268 throwHand = getThrowableHand(client.field_1724);

            // Check what we're looking at
            boolean lookingAtCauldron = isLookingAtWaterCauldron(client);
            boolean lookingAtWater = isLookingAtWater(client);

            // Priority: if we have bottles and are looking at water source, fill them
            if (bottleHand != null && (lookingAtCauldron || lookingAtWater)) {
                // Example with the default of 5: the tick the button goes down does one fill, and
                // each later tick while it stays held does up to 5.
                if (wasPressed) {
                    // Holding - do multiple fills per tick
                    for (int i = 0; i < fillsPerTick; i++) {
                        // Hand and target are read again on every pass because each fill can use
                        // up the held stack or change the target; once either check fails, the
                        // loop stops early.
                        bottleHand = getBottleHand(client.field_1724);
                        // Re-check if still looking at water source (bottle was filled)
                        boolean stillLookingAtCauldron = isLookingAtWaterCauldron(client);
                        boolean stillLookingAtWater = isLookingAtWater(client);
                        if (bottleHand != null && (stillLookingAtCauldron || stillLookingAtWater)) {
                            // When both checks pass, the cauldron flag sends fillBottle down its
                            // block-interaction path.
                            fillBottle(client, bottleHand, stillLookingAtCauldron);
                        } else {
                            // No more bottles or not looking at water - stop
                            break;
                        }
                    }
                } else {
                    // Just pressed - single fill
                    fillBottle(client, bottleHand, lookingAtCauldron);
                }
            }
            // Otherwise try to throw items
            else if (throwHand != null) {
                // Same press-then-hold pattern as filling: one throw on the first tick, then up to
                // throwsPerTick on each held tick.
                if (wasPressed) {
                    // Holding - do multiple throws per tick
                    for (int i = 0; i < throwsPerTick; i++) {
                        // Re-resolved each pass since a throw can empty the stack; the loop breaks
                        // once neither hand holds a throwable item.
                        throwHand = getThrowableHand(client.field_1724);
                        if (throwHand != null) {
                            throwItem(client, throwHand);
                        } else {
                            break;
                        }
                    }
                } else {
                    // Just pressed - single throw
                    throwItem(client, throwHand);
                }
            }
        }

        // Update state for next tick
        wasPressed = isPressed;
    }

    /**
     * Calls method_2919 with the chosen hand, the same call fillBottle makes for non-cauldron
     * targets; nothing happens if either field is null.
     */
    private void throwItem(class_310 client, class_1268 hand) {
        if (client.field_1761 != null && client.field_1724 != null) {
            client.field_1761.method_2919(client.field_1724, hand);
        }
    }

    private void fillBottle(class_310 client, class_1268 hand, boolean isCauldron) {
        if (client.field_1761 != null && client.field_1724 != null) {
            // The pattern match also needs field_1765 to be a class_3965, so a cauldron flag
            // without a block hit falls back to method_2919.
            if (isCauldron && client.field_1765 instanceof class_3965 blockHitResult) {
                // For cauldrons, use interactBlock
                client.field_1761.method_2896(client.field_1724, hand, blockHitResult);
            } else {
                // For water sources (rivers, lakes, etc.), use interactItem with the hand
                client.field_1761.method_2919(client.field_1724, hand);
            }
        }
    }

    private boolean isLookingAtWaterCauldron(class_310 client) {
        // Uses the hit result field_1765 already holds rather than casting a new ray; only
        // field_1332 hits pass, which makes the cast below valid.
        if (client.field_1765 == null || client.field_1765.method_17783() != class_239.class_240.field_1332 || client.field_1687 == null) {
            return false;
        }

        class_3965 blockHit = (class_3965) client.field_1765;
        // Compares the block at the hit position by identity with class_2246.field_27097.
        class_2248 targetBlock = client.field_1687.method_8320(blockHit.method_17777()).method_26204();
        return targetBlock == class_2246.field_27097;
    }

    private boolean isLookingAtWater(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return false;
        }

        // Raycast including fluids
        double reach = client.field_1724.method_55754();
        // Unlike the cauldron check, this casts its own ray using the reach from method_55754, so
        // it can hit a different position than field_1765.
        class_239 fluidHit = client.field_1724.method_5745(reach, 1.0F, true);

        // Non-field_1332 results return false, which also guards the cast.
        if (fluidHit.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHitResult = (class_3965) fluidHit;
            class_2338 pos = blockHitResult.method_17777();

            // Check if it's a water fluid (not flowing)
            class_3610 fluidState = client.field_1687.method_8316(pos);
            if (fluidState.method_39360(class_3612.field_15910)) {
                return true;
            }

            // Also check for the water block itself
            class_2248 block = client.field_1687.method_8320(pos).method_26204();
            // Fallback that compares the block at the hit position with class_2246.field_10382
            // when the fluid check fails.
            if (block == class_2246.field_10382) {
                return true;
            }
        }

        return false;
    }

    /**
     * Identity checks against exactly five item constants; adding one here lets the throw branch
     * use it.
     */
    private boolean isThrowable(class_1792 item) {
        return item == class_1802.field_8287 ||
               item == class_1802.field_8436 ||
               item == class_1802.field_8150 ||
               item == class_1802.field_8543 ||
               item == class_1802.field_8803;
    }

    /**
     * The stack from method_6047 is checked first, so field_5808 wins when both hands qualify;
     * null means neither hand holds a throwable item.
     */
    private class_1268 getThrowableHand(class_746 player) {
        if (isThrowable(player.method_6047().method_7909())) {
            return class_1268.field_5808;
        }
        if (isThrowable(player.method_6079().method_7909())) {
            return class_1268.field_5810;
        }
        return null;
    }

    /**
     * Same order as getThrowableHand, but it matches only field_8469; null sends onClientTick on
     * to the throw branch.
     */
    private class_1268 getBottleHand(class_746 player) {
        if (player.method_6047().method_7909() == class_1802.field_8469) {
            return class_1268.field_5808;
        }
        if (player.method_6079().method_7909() == class_1802.field_8469) {
            return class_1268.field_5810;
        }
        return null;
    }
}

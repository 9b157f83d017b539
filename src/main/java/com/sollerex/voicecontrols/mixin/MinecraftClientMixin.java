/*
 * Calls VoiceControlsClient's onClientTick once at the end of every class_310 tick, passing the
 * ticking instance.
 */
package com.sollerex.voicecontrols.mixin;

import com.sollerex.voicecontrols.VoiceControlsClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

    @Inject(method = "tick", at = @At("TAIL"))
    private void voicecontrols$onTick(CallbackInfo ci) {
        // The cast through Object compiles despite the unrelated types; at runtime this code runs
        // inside class_310.
        VoiceControlsClient.getInstance().onClientTick((class_310)(Object)this);
    }
}

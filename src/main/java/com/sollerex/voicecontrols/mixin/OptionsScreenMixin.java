/*
 * Appends a "Voice Controls..." button once class_429's init finishes; pressing it opens
 * VoiceCommandSettingsScreen with this screen as its argument.
 */
package com.sollerex.voicecontrols.mixin;

import com.sollerex.voicecontrols.VoiceCommandSettingsScreen;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a "Voice Controls..." button to the main Options screen.
 */
@Mixin(class_429.class)
public abstract class OptionsScreenMixin extends class_437 {

    /**
     * Exists so the class compiles against class_437's constructor.
     */
    protected OptionsScreenMixin() {
        super(class_2561.method_43473());
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void voicecontrols$addButton(CallbackInfo ci) {
        // x = field_22789 / 2 - 75 centers the 150-wide button on field_22789 / 2; e.g. 400 and
        // 300 give x = 125, y = 250.
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43470("Voice Controls..."),
                        button -> field_22787.method_1507(new VoiceCommandSettingsScreen(this)))
                .method_46434(this.field_22789 / 2 - 75, this.field_22790 - 50, 150, 20)
                .method_46431());
    }
}

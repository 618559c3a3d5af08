/*
 * Adds a cape settings button to the front of class_440's widget list and turns the literal 0 in
 * method_60325 into 1, so the new button keeps the first slot.
 */
package dev.solrarix.custom_capes.mixin;

import dev.solrarix.custom_capes.CapeOptionsScreen;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_339;
import net.minecraft.class_353;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_440;
import net.minecraft.class_4667;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_440.class)
public abstract class SkinCustomizationScreenMixin extends class_4667 {

	public SkinCustomizationScreenMixin(class_437 parent, class_315 gameOptions, class_2561 title) {
		super(parent, gameOptions, title);
	}

	/**
	 * Without an ordinal, every int literal 0 in method_60325 is matched, not just the first.
	 */
	@ModifyConstant(method = "method_60325()V", constant = @Constant(intValue = 0))
	public int initIndex(int constant) {
		return 1; // Slot 0 is taken by the cape settings button
	}
	
	@Redirect(method = "method_60325()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_353;method_58227(Ljava/util/List;)V"))
	public void init(class_353 instance, List<class_339> widgets) {
		// addFirst needs a mutable list; the button sits at field_22789 / 2 - 155, field_22790 /
		// 6, sized 150 by 20, e.g. 400 and 240 give 45, 40, and clicking opens CapeOptionsScreen
		// with this screen and field_21336.
		widgets.addFirst(class_4185.method_46430(class_2561.method_43471("epcc.options.capeSettings"), button -> class_310.method_1551().method_1507(new CapeOptionsScreen(this, field_21336)))
				.method_46434(this.field_22789 / 2 - 155, this.field_22790/6,150, 20).method_46431());
		instance.method_58227(widgets);
	}

}

/*
 * Defines the two client-to-server messages as records, each with an identifier under MOD_ID and a
 * codec built from its single field. TogglePayload carries one boolean for entering or leaving the
 * mode, and ReleasePayload carries the list of marked entity ids in marking order.
 */
package com.sollerex.deadeye;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class DeadEyePayloads {
	private DeadEyePayloads() {
	}

	public record TogglePayload(boolean active) implements class_8710 {
		public static final class_8710.class_9154<TogglePayload> ID = new class_8710.class_9154<>(class_2960.method_60655(DeadEyeMod.MOD_ID, "toggle"));
		/**
		 * Composes one field codec with the record accessor and constructor, so the wire form is
		 * just that boolean.
		 */
		public static final class_9139<class_2540, TogglePayload> CODEC = class_9139.method_56434(class_9135.field_48547, TogglePayload::active, TogglePayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}

	public record ReleasePayload(List<Integer> targetIds) implements class_8710 {
		public static final class_8710.class_9154<ReleasePayload> ID = new class_8710.class_9154<>(class_2960.method_60655(DeadEyeMod.MOD_ID, "release"));
		/**
		 * The list codec wraps the element codec field_48550 and rebuilds the list as an
		 * ArrayList, keeping the order in which the client sent the ids.
		 */
		public static final class_9139<class_2540, ReleasePayload> CODEC = class_9139.method_56434(class_9135.method_56376(ArrayList::new, class_9135.field_48550), ReleasePayload::targetIds, ReleasePayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}
}

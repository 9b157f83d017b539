// Stand-in for Minecraft's Entity (class_1297): id, UUID, name, position, height and rotation.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	private static int nextId;
	private final int id = nextId++;
	private final UUID uuid = UUID.randomUUID();
	private final class_3218 world;
	final String name;
	double x, y, z;
	private float yaw, pitch;
	float headYaw, bodyYaw;
	boolean alive = true;

	public class_1297(class_3218 world, String name, double x, double y, double z) {
		this.world = world;
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int method_5628() {
		return id;
	}

	public UUID method_5667() {
		return uuid;
	}

	public boolean method_5805() {
		return alive;
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	public double method_23317() {
		return x;
	}

	public double method_23321() {
		return z;
	}

	public double method_23320() {
		return y + method_17682() * 0.85F;
	}

	public double method_23323(double heightFraction) {
		return y + method_17682() * heightFraction;
	}

	public class_243 method_19538() {
		return new class_243(x, y, z);
	}

	public class_243 method_33571() {
		return new class_243(x, method_23320(), z);
	}

	public float method_17682() {
		// All entities are 1.8 tall here, so eyes sit 1.53 above y. Minecraft sizes each entity
		// type, and puts players' eyes at 1.62.
		return 1.8F;
	}

	public class_243 method_24515() {
		// Gives the floored coordinates as a class_243, where Minecraft returns a block position.
		return new class_243(Math.floor(x), Math.floor(y), Math.floor(z));
	}

	public class_3218 method_37908() {
		return world;
	}

	public float method_36454() {
		return yaw;
	}

	public float method_36455() {
		return pitch;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public void method_36457(float pitch) {
		this.pitch = pitch;
	}

	public void method_5847(float headYaw) {
		this.headYaw = headYaw;
	}

	public void method_5636(float bodyYaw) {
		this.bodyYaw = bodyYaw;
	}

	@Override
	public String toString() {
		return id + " " + name + " at " + method_19538() + (alive ? "" : " dead");
	}
}

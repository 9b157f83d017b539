// Stand-in for Minecraft's ProjectileEntity (class_1676): leaves its owner's eyes with a velocity.
package net.minecraft;

public class class_1676 extends class_1297 {
	private class_243 velocity = new class_243(0, 0, 0);

	protected class_1676(class_3218 world, class_1309 owner, String name) {
		super(world, name, owner.method_23317(), owner.method_23320(), owner.method_23321());
	}

	// The direction scaled to speed; this stand-in has no randomness to spread it by divergence.
	public void method_7485(double x, double y, double z, float speed, float divergence) {
		double length = Math.sqrt(x * x + y * y + z * z);
		velocity = new class_243(x / length * speed, y / length * speed, z / length * speed);
	}

	@Override
	public String toString() {
		return super.toString() + " velocity " + velocity;
	}
}

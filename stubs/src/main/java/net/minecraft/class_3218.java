// Stand-in for Minecraft's ServerWorld (class_3218), the one world that the client shares: its
// entities, and sounds, which are printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3218 {
	final List<class_1297> entities = new ArrayList<>();
	public final class_5819 field_9229 = new class_5819();

	public class_1297 method_8469(int id) {
		return entities.stream().filter(entity -> entity.method_5628() == id).findFirst().orElse(null);
	}

	public class_1297 method_14190(UUID uuid) {
		return entities.stream().filter(entity -> entity.method_5667().equals(uuid)).findFirst().orElse(null);
	}

	public boolean method_8649(class_1297 entity) {
		return entities.add(entity);
	}

	public void method_8396(class_1657 except, class_243 pos, String sound, class_3419 category, float volume, float pitch) {
		System.out.printf("sound %s (%s) at %s volume %.1f pitch %.2f%n", sound, category, pos, volume, pitch);
	}
}

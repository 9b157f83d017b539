// Stand-in for Minecraft's ScreenHandler (class_1703): a container's sync id and slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1703 {
	public final List<class_1799> field_7761;
	public final int field_7763;

	public class_1703(int syncId, int slots) {
		field_7763 = syncId;
		field_7761 = new ArrayList<>(Collections.nCopies(slots, class_1799.field_8037));
	}
}

// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): a slot click is printed as
// the server would receive it.
package net.minecraft;

public class class_636 {
	public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 player) {
		System.out.println("slot click: container " + syncId + " slot " + slotId + " button " + button + " " + action);
	}
}

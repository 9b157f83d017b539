// Stand-in for Minecraft's PacketByteBuf (class_2540): bytes written, then read in the same order.
package net.minecraft;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class class_2540 {
	private final ByteBuffer buffer;

	public class_2540() {
		// Fixed at 64 KiB, so overflow throws. Minecraft's Netty-backed buffer grows.
		buffer = ByteBuffer.allocate(1 << 16);
	}

	public class_2540(byte[] bytes) {
		buffer = ByteBuffer.wrap(bytes);
	}

	public byte[] toByteArray() {
		return Arrays.copyOf(buffer.array(), buffer.position());
	}

	public void writeBoolean(boolean value) {
		buffer.put((byte) (value ? 1 : 0));
	}

	public boolean readBoolean() {
		return buffer.get() != 0;
	}

	public void writeInt(int value) {
		buffer.putInt(value);
	}

	public int readInt() {
		return buffer.getInt();
	}
}

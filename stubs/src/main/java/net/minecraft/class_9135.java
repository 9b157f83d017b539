// Stand-in for Minecraft's PacketCodecs (class_9135).
package net.minecraft;

import java.util.Collection;
import java.util.function.IntFunction;

public interface class_9135 {
	class_9139<class_2540, Boolean> field_48547 = class_9139.of(class_2540::writeBoolean, class_2540::readBoolean);
	class_9139<class_2540, Integer> field_48550 = class_9139.of(class_2540::writeInt, class_2540::readInt);

	static <B extends class_2540, V, C extends Collection<V>> class_9139<B, C> method_56376(IntFunction<C> factory, class_9139<? super B, V> elementCodec) {
		return class_9139.of((buf, values) -> {
			// Writes the size as a fixed four-byte int, while Minecraft writes a VarInt and limits
			// it.
			buf.writeInt(values.size());
			values.forEach(value -> elementCodec.encode(buf, value));
		}, buf -> {
			int size = buf.readInt();
			C values = factory.apply(size);
			for (int i = 0; i < size; i++) {
				values.add(elementCodec.decode(buf));
			}
			return values;
		});
	}
}
